/*
 * Shows one saved product per row, with its image, name, summary and booking price; tapping a row
 * opens the case detail for that product.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.module.home.CaseDetailsActivity;
import com.zalsalin.beforemarriage.util.SpannableStringSimplify;
import com.zalsalin.beforemarriage.util.StringFormatUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的收藏项目
 */
public class ProductCollectionViewBinder
        extends ItemViewBinder<BusProductEntity, ProductCollectionViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ProductCollectionViewBinder.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching; the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_product_collection, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProductCollectionViewBinder.ViewHolder holder,
            @NonNull BusProductEntity product) {
        holder.bind(product);
    }

    /**
     * Listeners are set once in the constructor and read the product field at click time, so a
     * reused holder opens whichever product it bound last; the field is null before the first
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivProductImg;
        private TextView tvProductName;
        private TextView tvProductPrice;
        private TextView tvProductSummary;
        private BusProductEntity product;

        ViewHolder(View root) {
            super(root);
            ivProductImg = root.findViewById(R.id.iv_product_img);
            tvProductName = root.findViewById(R.id.tv_product_name);
            tvProductPrice = root.findViewById(R.id.tv_product_price);
            tvProductSummary = root.findViewById(R.id.tv_product_summary);

            // The id is turned into a string with + "" before it is passed on.
            root.setOnClickListener(
                    v -> CaseDetailsActivity.start(v.getContext(), product.getProductId() + ""));
        }

        /**
         * Stores the product first for the click listener, then fills the views. In the price, the
         * ¥ sign keeps the base size and the formatted amount is drawn 1.5 times larger, both in
         * the same color.
         */
        void bind(BusProductEntity product) {
            this.product = product;

            ImageLoader.load(product.getImgCover(), ivProductImg);
            tvProductName.setText(product.getProductName());
            tvProductSummary.setText(product.getBrief());
            tvProductPrice.setText(new SpannableStringSimplify("预订价 ")
                    .appendWithColorScale("¥", 0xffee0000, 1.0f)
                    .appendWithColorScale(StringFormatUtils.formatMoney(product.getPriceBook()),
                            0xffee0000, 1.5f));
        }
    }
}

/*
 * Binds a BusProductEntity into the compact item_product_small row. The ViewHolder caches the
 * image, name and price views, and bind loads the cover and sets the name and a styled booking
 * price. Unlike the large variant, it shows no logo or summary. Clicking the row opens
 * CaseDetailsActivity with the id of the product stored by the latest bind.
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
 * 产品精选
 */
public class ProductSmallViewBinder
        extends ItemViewBinder<BusProductEntity, ProductSmallViewBinder.ViewHolder> {

    @NonNull
    @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_product_small, parent, false);
        return new ViewHolder(root);
    }

    @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
                                              @NonNull BusProductEntity entity) {
        holder.bind(entity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind and read when the row is clicked, so the click follows recycling.
         */
        private BusProductEntity product;
        private ImageView ivProductImg;
        private TextView tvProductName;
        private TextView tvProductPrice;

        ViewHolder(View root) {
            super(root);
            ivProductImg = root.findViewById(R.id.iv_product_img);
            tvProductName = root.findViewById(R.id.tv_product_name);
            tvProductPrice = root.findViewById(R.id.tv_product_price);
            root.setOnClickListener(v -> {
                // The id becomes a String through concatenation with an empty string.
                CaseDetailsActivity.start(v.getContext(), product.getProductId() + "");
            });
        }

        void bind(BusProductEntity product) {
            this.product = product;
            ImageLoader.load(product.getImgCover(), ivProductImg);
            tvProductName.setText(product.getProductName());
            // Here the currency sign gets the larger scale argument (1.25) and the amount gets
            // 1.17, both in color 0xFFEE0000, after the same "预订价 " label.
            tvProductPrice.setText(
                    new SpannableStringSimplify("预订价 ")
                            .appendWithColorScale("¥",
                                    0xFFEE0000,
                                    1.25f)
                            .appendWithColorScale(StringFormatUtils.formatMoney(product.getPriceBook()),
                                    0xFFEE0000,
                                    1.17f)
            );
        }
    }
}

/*
 * Shows one BusProductEntity as a large-image row in a MultiType list. onCreateViewHolder inflates
 * item_product_large_image, and the ViewHolder looks up its views once. onBindViewHolder then
 * hands each product to ViewHolder.bind, which fills the cover, company logo, name, brief and a
 * styled booking price. A click on the row opens CaseDetailsActivity for the product bound last,
 * because the listener reads the holder's product field instead of capturing an entity.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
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
public class ProductLargeImageViewBinder
        extends ItemViewBinder<BusProductEntity, ProductLargeImageViewBinder.ViewHolder> {

    @NonNull
    @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's own layout params apply.
        View root = inflater.inflate(R.layout.item_product_large_image, parent, false);
        return new ViewHolder(root);
    }

    @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
                                              @NonNull BusProductEntity product) {
        holder.bind(product);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written by bind and read by the click listener, so a recycled holder always reports the
         * product it currently shows.
         */
        private BusProductEntity product;
        private ImageView ivLogo;
        private RoundedImageView ivProductImg;
        private TextView tvProductName;
        private TextView tvProductPrice;
        private TextView tvProductSummary;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo  = itemView.findViewById(R.id.iv_logo);
            ivProductImg  = itemView.findViewById(R.id.iv_product_img);
            tvProductName  = itemView.findViewById(R.id.tv_product_name);
            tvProductPrice  = itemView.findViewById(R.id.tv_product_price);
            tvProductSummary  = itemView.findViewById(R.id.tv_product_summary);
            itemView.setOnClickListener(v -> {
                // The product id is turned into a String by concatenation before it is passed on.
                CaseDetailsActivity.start(v.getContext(), product.getProductId() + "");
            });
        }

        void bind(BusProductEntity product) {
            this.product = product;
            ImageLoader.load(product.getImgCover(), ivProductImg);
            ImageLoader.load(product.getCompanyLogo(),ivLogo);
            tvProductName.setText(product.getProductName());
            tvProductSummary.setText(product.getBrief());
            // The price is the label "预订价 ", then "¥", then the formatted getPriceBook value, both
            // in color 0xFFE52E4C. The amount gets the larger scale argument (1.66 against 1.1 for
            // the sign).
            tvProductPrice.setText(
                    new SpannableStringSimplify("预订价 ")
                            .appendWithColorScale("¥",
                                    0xFFE52E4C,
                                    1.1f)
                            .appendWithColorScale(StringFormatUtils.formatMoney(product.getPriceBook()),
                                    0xFFE52E4C,
                                    1.66f)
            );
        }
    }
}

/*
 * Binds a product entity into a home-page card. The card shows the cover image and company logo
 * through ImageLoader, the name, the brief, a styled booking price, and a tag that appears only
 * when extend1 is non-empty. Tapping the card opens CaseDetailsActivity with the product id as a
 * string. The holder keeps the last bound product, so the click listener set once in the
 * constructor acts on the current row.
 */
package com.zalsalin.beforemarriage.multitype;

import android.text.TextUtils;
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

public class HomeProductViewBinder extends ItemViewBinder<BusProductEntity, HomeProductViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected HomeProductViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_item_product, parent, false);
        return new HomeProductViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeProductViewBinder.ViewHolder holder, @NonNull BusProductEntity product) {
        holder.bind(product);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private BusProductEntity product;

        private View vrTag;
        private ImageView ivProductImg;
        private ImageView riv_product_company_logo;
        private TextView tvProductName;
        private TextView tv_product_name2;
        private TextView tvProductPrice;

        ViewHolder(View root) {
            super(root);

            vrTag = root.findViewById(R.id.tvVRTag);
            ivProductImg = root.findViewById(R.id.iv_product_img);
            riv_product_company_logo = root.findViewById(R.id.riv_product_company_logo);
            tvProductName = root.findViewById(R.id.tv_product_name);
            tv_product_name2 = root.findViewById(R.id.tv_product_name2);
            tvProductPrice = root.findViewById(R.id.tv_product_price);

            // Concatenating with an empty string turns the id into text whatever its type; for
            // example, 42 becomes "42".
            root.setOnClickListener(v -> CaseDetailsActivity.start(v.getContext(), product.getProductId()+""));
        }

        void bind(BusProductEntity product) {
            // Must be set before the card can be tapped, since the listener reads this field.
            this.product = product;
            //load image
            ImageLoader.load(product.getImgCover(), ivProductImg);
            ImageLoader.load(product.getCompanyLogo(), riv_product_company_logo);
            tvProductName.setText(product.getProductName());
            tv_product_name2.setText(product.getBrief());
            // The price is built as a plain prefix label, then the currency sign and the formatted
            // amount. Both of these share the same red, and the amount is scaled larger (1.66)
            // than the sign (1.1).
            tvProductPrice.setText(
                    new SpannableStringSimplify("预订价 ")
                            .appendWithColorScale("¥", 0xFFE52E4C, 1.1f)
                            .appendWithColorScale(
                                    StringFormatUtils.formatMoney(product.getPriceBook()),
                                    0xFFE52E4C, 1.66f)
            );

            //vr图标
            if (!TextUtils.isEmpty(product.getExtend1())){
                // Both branches set visibility, so a recycled card never keeps the previous
                // product's tag state. TextUtils.isEmpty treats null and an empty string alike.
                vrTag.setVisibility(View.VISIBLE);
            }else{
                vrTag.setVisibility(View.GONE);
            }
        }
    }
}

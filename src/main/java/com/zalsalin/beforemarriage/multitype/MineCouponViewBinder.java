/*
 * Binds MineCoupon items to coupon cards. Each row's background cycles through four drawables by
 * row position, and the company name, address, discount amount, discount name and company logo
 * come from the coupon's nested CouponsVoBean and CompanyBean. Each of these five views is filled
 * in its own try block, so a null anywhere on one path blanks only that view. All five are set on
 * every bind, so a recycled row keeps nothing from a previous coupon.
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
import com.zalsalin.beforemarriage.glide.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class MineCouponViewBinder extends ItemViewBinder<MineCoupon, MineCouponViewBinder.ViewHolder> {
    private static final int[] itemBackgrounds = {
            R.drawable.bg_coupon_1,
            R.drawable.bg_coupon_2,
            R.drawable.bg_coupon_3,
            R.drawable.bg_coupon_4
    };
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_mine_coupon, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MineCoupon mineCoupon) {
        // Row 0 gets bg_coupon_1 and row 3 gets bg_coupon_4, while row 5 wraps back to bg_coupon_2
        // because 5 % 4 = 1.
        holder.itemView.setBackgroundResource(itemBackgrounds[holder.getAdapterPosition() % itemBackgrounds.length]); //背景

        try {
            // A null coupon or company throws NullPointerException on this chain, and the catch
            // clears the text instead of leaving the previous row's name.
            holder.tvMineCouponTitle.setText(mineCoupon.getCouponsVo().getCompany().getCompanyName());//商家名称
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvMineCouponTitle.setText("");
        }
        try {
            holder.tvMineCouponLocation.setText(mineCoupon.getCouponsVo().getCompany().getAddress());//商家地址
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvMineCouponLocation.setText("");
        }
        try {
            String amount = mineCoupon.getCouponsVo().getDiscountmoney();
            // Parses the string and formats it to two decimals, so "12.5" shows as ¥12.50; null or
            // non-numeric text throws and falls back to ¥0.
            holder.tvMineCouponPrice.setText(String.format("¥%.2f", Double.valueOf(amount)));//优惠券面额
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvMineCouponPrice.setText("¥0");
        }
        try {
            holder.tvMineCouponPriceTip.setText(mineCoupon.getCouponsVo().getDiscountname());//优惠券描述
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvMineCouponPriceTip.setText("");
        }
        // With no logo, the catch clears the image view, so it shows no other coupon's logo.
        try {
            ImageLoader.load(mineCoupon.getCouponsVo().getCompany().getLogo(), holder.ivMineCoupon);//logo
        } catch (Exception e) {
            e.printStackTrace();
            holder.ivMineCoupon.setImageDrawable(null);
        }
    }

    /**
     * Looks each view up once when the row is created, so binding only has to set values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMineCoupon;
        private TextView tvMineCouponTitle;
        private TextView tvMineCouponLocation;
        private TextView tvMineCouponPrice;
        private TextView tvMineCouponPriceTip;
        private ImageView imageView13;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivMineCoupon = itemView.findViewById(R.id.iv_mine_coupon);
            tvMineCouponTitle = itemView.findViewById(R.id.tv_mine_coupon_title);
            tvMineCouponLocation = itemView.findViewById(R.id.tv_mine_coupon_location);
            tvMineCouponPrice = itemView.findViewById(R.id.tv_mine_coupon_price);
            tvMineCouponPriceTip = itemView.findViewById(R.id.tv_mine_coupon_price_tip);
            imageView13 = itemView.findViewById(R.id.imageView13);
        }
    }
}

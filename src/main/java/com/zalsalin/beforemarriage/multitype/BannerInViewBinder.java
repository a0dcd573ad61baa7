/*
 * Draws one banner page-indicator dot from an Integer flag: 0 shows the non-current image and any
 * other value shows the current one. HomeBannerViewBinder fills its inner list with these flags,
 * one per banner page, with 1 on the selected page and 0 elsewhere.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalsalin.beforemarriage.R;

import me.drakeet.multitype.ItemViewBinder;

public class BannerInViewBinder extends ItemViewBinder<Integer, BannerInViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_banner_in, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Integer s) {
        // Any non-zero value counts as current, e.g. 1 or 2 both show icon_banner_in_current. The
        // value is unboxed here, so the flag list must hold no nulls.
        if (s == 0) {
            holder.iv_banner_in_src.setImageResource(R.drawable.icon_banner_in_nocurrent);
        } else {
            holder.iv_banner_in_src.setImageResource(R.drawable.icon_banner_in_current);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_banner_in_src;

        ViewHolder(View itemView) {
            super(itemView);
            iv_banner_in_src = itemView.findViewById(R.id.iv_banner_in_src);
        }
    }
}

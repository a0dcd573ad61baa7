/*
 * Shows a SquareImage as a RoundedSquareImageView built in code rather than from a layout. Each
 * bind loads the item's imageSource into that view through ImageLoader.
 */
package com.zalsalin.beforemarriage.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.util.DisplayUtils;
import com.zalsalin.beforemarriage.widget.RoundedSquareImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 圆角矩形图片
 */
public class SquareImageViewBinder
        extends ItemViewBinder<SquareImage, SquareImageViewBinder.ViewHolder> {

    @NonNull
    @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {

        RoundedSquareImageView imageView = new RoundedSquareImageView(parent.getContext());
        // The 2dp corner radius is converted to pixels for the current screen density before it is
        // set.
        imageView.setCornerRadius(DisplayUtils.dp2px(parent.getContext(), 2.0f));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The view spans the full list width; its height is WRAP_CONTENT, so the final height
        // comes from the view's own measuring.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The same view serves as the holder's itemView and as its typed imageView field, so bind
        // needs no lookup.
        return new ViewHolder(imageView, imageView);
    }

    @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
                                              @NonNull SquareImage image) {
        ImageLoader.load(image.imageSource, holder.imageView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }
}

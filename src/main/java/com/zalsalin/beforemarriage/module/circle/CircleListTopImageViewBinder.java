/*
 * Binds CircleListTopImage rows to a full-width image banner built in code. onCreateViewHolder
 * makes the ImageView and its holder. onBindViewHolder loads the row's image and records the row
 * on the holder. A tap on the banner calls the advertisement's jump with the view's context.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.util.DisplayUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CircleListTopImageViewBinder extends ItemViewBinder<CircleListTopImage, CircleListTopImageViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull CircleListTopImageViewBinder.ViewHolder holder, @NonNull CircleListTopImage circleListTopImage) {
        // The click listener is set once when the holder is created, so it reads this field at tap
        // time to act on whichever row is bound now, even after recycling.
        holder.circleListTopImage = circleListTopImage;
        ImageLoader.load(circleListTopImage.getImage(), holder.imageView);
    }

    @NonNull
    @Override
    protected CircleListTopImageViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(parent.getContext(), 90)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new CircleListTopImageViewBinder.ViewHolder(imageView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        CircleListTopImage circleListTopImage;

        ViewHolder(View imageView){
            super(imageView);
            this.imageView = (ImageView)imageView;
            // Reads the bound row when the tap happens; the field is set by onBindViewHolder.
            imageView.setOnClickListener(v -> {
                circleListTopImage.getAd().jump(imageView.getContext());
            });
        }

    }
}

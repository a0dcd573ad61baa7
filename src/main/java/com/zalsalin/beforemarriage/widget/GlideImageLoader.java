package com.zalsalin.beforemarriage.widget;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader that passes the image path straight to the app's image loader.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object is passed through unchanged, so any type the app loader accepts works.
        com.zalsalin.beforemarriage.glide.ImageLoader.load(path, imageView);
    }
}

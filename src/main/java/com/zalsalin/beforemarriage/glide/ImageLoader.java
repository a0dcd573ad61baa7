package com.zalsalin.beforemarriage.glide;

import android.widget.ImageView;

/**
 * Loads a URL, a drawable id or a file into an ImageView.
 */
public class ImageLoader {

    public static void load(Object source, ImageView target) {
        GlideApp.with(target).load(source).into(target);
    }
}

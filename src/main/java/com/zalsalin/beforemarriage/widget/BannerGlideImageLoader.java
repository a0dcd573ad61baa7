package com.zalsalin.beforemarriage.widget;

import android.content.Context;
import android.widget.ImageView;

import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader that shows the image of an advertisement entity.
 */
public class BannerGlideImageLoader extends ImageLoader {

    /**
     * Each banner item must be an InfAdvertisementEntity; any other object type throws
     * ClassCastException here. Only its advertisement image is loaded.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        com.zalsalin.beforemarriage.glide.ImageLoader.load(((InfAdvertisementEntity) path).getAdvertisementimg(), imageView);
    }


}

/*
 * Wraps one untyped image source that SquareImageViewBinder passes to ImageLoader.
 */
package com.zalsalin.beforemarriage.multitype;

/**
 * 圆角矩形图片
 */
public class SquareImage {

    public final Object imageSource;

    public SquareImage(Object imageSource) {
        this.imageSource = imageSource;
    }
}

/*
 * Divider item carrying a height in pixels and an ARGB color, drawn by DividerViewBinder.
 */
package com.zalsalin.beforemarriage.multitype;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;

public class Divider {

    @Px
    public final int height;

    @ColorInt
    public final int color;

    public Divider(@Px int height, @ColorInt int color) {
        this.height = height;
        this.color = color;
    }
}

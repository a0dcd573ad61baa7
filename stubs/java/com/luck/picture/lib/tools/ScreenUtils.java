/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), which no registry serves:
 * the screen width from the display metrics.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

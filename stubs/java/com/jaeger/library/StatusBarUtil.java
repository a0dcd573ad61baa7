/*
 * Stand-in for the StatusBarUtil library (com.jaeger.library), which no registry serves:
 * the one call the app makes.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Makes the status bar transparent and lets the layout draw behind it. The app passes null for
     * needOffsetView, so no view is pushed below the bar.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}

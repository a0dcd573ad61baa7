package com.zalsalin.beforemarriage.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ViewUtils {

    /**
     * Keeps the toolbar's title centred horizontally: after every layout of the toolbar, its
     * title view is shifted to the middle, so titles set later are centred too.
     */
    public static void toolbarTitleCenter(Toolbar toolbar) {
        toolbar.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), toolbar.getTitle())) {
                    child.setTranslationX((toolbar.getWidth() - child.getWidth()) / 2f - child.getLeft());
                    return;
                }
            }
        });
    }
}

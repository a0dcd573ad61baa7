/*
 * Text view that always draws with a font file bundled in the app's assets, whatever typeface
 * callers pass in.
 */
package com.zalsalin.beforemarriage.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ChineseFontTextView extends AppCompatTextView {
    public ChineseFontTextView(Context context) {
        super(context);
    }

    public ChineseFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        // The passed typeface is ignored and only the style is kept. Each call loads the asset
        // font again through createTypeface, with no caching.
        super.setTypeface(createTypeface(getContext(), "fonts/FZCHYJW.TTF"), style);
    }

    private Typeface createTypeface(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        // Throws if the file is not in the assets folder.
        return Typeface.createFromAsset(assetManager, fileName);
    }
}

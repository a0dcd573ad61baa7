/*
 * Stand-in for the Google VR panorama widget (com.google.vr.sdk.widgets.pano), a renderer that is
 * not rebuilt: this is not the VR SDK. It shows the loaded image flat in an ImageView.
 */
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VrPanoramaView extends FrameLayout {

    private final ImageView imageView;

    public VrPanoramaView(Context context) {
        this(context, null);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** There is no info button in the flat view. */
    public void setInfoButtonEnabled(boolean enabled) {
    }

    /** A stereo over-under image holds one eye's view in each half; the top half is shown. */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        if (options != null && options.inputType == Options.TYPE_STEREO_OVER_UNDER) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.max(1, bitmap.getHeight() / 2));
        }
        imageView.setImageBitmap(bitmap);
    }

    /** Nothing renders continuously in the flat view. */
    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    public void shutdown() {
        imageView.setImageDrawable(null);
    }

    public static class Options {

        public static final int TYPE_STEREO_OVER_UNDER = 2;

        public int inputType;
    }
}

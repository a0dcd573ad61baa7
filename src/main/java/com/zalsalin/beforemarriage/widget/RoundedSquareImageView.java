/*
 * Rounded image view that always lays itself out as a square, taking its side length from the
 * measure specs it is given.
 */
package com.zalsalin.beforemarriage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;

public class RoundedSquareImageView extends RoundedImageView {
    public RoundedSquareImageView(Context context) {
        super(context);
    }

    public RoundedSquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedSquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取到测量尺寸
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both sizes are zero, as with an unspecified spec: measure normally, then cut both sides
        // to the smaller measured one.
        if (widthSize == 0 && heightSize == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int suggestedMinimumWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumWidth);
        } else {
            int size;
            // When both sizes are set, the smaller wins, so 300 by 500 gives 300. When one is
            // zero, the other is used, so 300 by 0 gives 300.
            if (widthSize != 0 && heightSize != 0) {
                size = Math.min(widthSize, heightSize);
            } else {
                size = Math.max(widthSize, heightSize);
            }
            // 宽高使用同一尺寸，保持正方形
            int newSize = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(newSize, newSize);
        }
    }
}

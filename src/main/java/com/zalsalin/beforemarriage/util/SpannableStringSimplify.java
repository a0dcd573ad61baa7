/*
 * Extends SpannableStringBuilder with append helpers that attach a colour span, a relative-size
 * span or both to just the newly appended text. Each helper returns this, so calls chain, and all
 * of them route through one private method that records where the new text starts.
 */
package com.zalsalin.beforemarriage.util;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.ColorInt;

/**
 * A SpannableStringBuilder whose appends can colour or scale the appended text, chainable.
 */
public class SpannableStringSimplify extends SpannableStringBuilder {

    public SpannableStringSimplify() {
    }

    public SpannableStringSimplify(CharSequence text) {
        super(text);
    }

    public SpannableStringSimplify appendWithColor(CharSequence text, @ColorInt int color) {
        return appendWithSpans(text, new ForegroundColorSpan(color));
    }

    /**
     * The scale is relative to the surrounding text size: 1.5 makes the appended text one and a
     * half times as large.
     */
    public SpannableStringSimplify appendWithScale(CharSequence text, float scale) {
        return appendWithSpans(text, new RelativeSizeSpan(scale));
    }

    public SpannableStringSimplify appendWithColorScale(CharSequence text, @ColorInt int color, float scale) {
        return appendWithSpans(text, new ForegroundColorSpan(color), new RelativeSizeSpan(scale));
    }

    private SpannableStringSimplify appendWithSpans(CharSequence text, Object... spans) {
        // The length is taken before appending so the spans cover only the new text: appending "元"
        // after "800" gives start 3 and end 4.
        int start = length();
        append(text);
        for (Object span : spans) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends outside the span, so text added
            // afterwards stays unstyled. An empty text would produce a zero-length span, which
            // SpannableStringBuilder rejects for this flag, so pass non-empty text.
            setSpan(span, start, length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}

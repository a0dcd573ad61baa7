/*
 * Nested scroll view that decides in onInterceptTouchEvent whether to take a gesture from its
 * children. It sums horizontal and vertical travel since the gesture started and takes the gesture
 * only when the move is mostly vertical, has passed the system touch slop, and setNeedScroll has
 * not switched vertical scrolling off. Scroll changes are forwarded to an optional listener after
 * NestedScrollView handles them.
 */
package com.zalsalin.beforemarriage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class JudgeNestedScrollView extends NestedScrollView {

    /**
     * Travel totals since the last ACTION_DOWN, plus the previous pointer position each step is
     * measured from.
     */
    private float xDistance, yDistance, xLast, yLast;

    private boolean isNeedScroll = true;

    /**
     * Set in the three-argument constructor, which the other constructors chain to.
     */
    private int scaledTouchSlop;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaledTouchSlop = ViewConfiguration
                .get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down still reaches the super call below, so NestedScrollView records the gesture start;
        // move events return early and skip the parent's own intercept check.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // reset
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                // Example: steps of (3, 10) then (2, 8) px give xDistance 5 and yDistance 18, so
                // with a slop of 16 px the second move is intercepted.
                yDistance += Math.abs(curY - yLast);

                xLast = curX;
                yLast = curY;

                Log.e("ScrollDebug", "xDistance ：" + xDistance
                + "---yDistance:" + yDistance);

                // intercept only a mainly vertical move past the touch slop
                return xDistance < yDistance && yDistance >= scaledTouchSlop && isNeedScroll;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    private ObservableScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ObservableScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * 是否需要竖直方向上可滑动、
     *
     * @param isNeedScroll
     */
    public void setNeedScroll(boolean isNeedScroll) {
        // With false, moves are never intercepted and children keep the whole gesture.
        this.isNeedScroll = isNeedScroll;
    }

    public interface ObservableScrollViewListener {
        void onScrollChanged(JudgeNestedScrollView scrollView,
                             int x, int y, int oldX, int oldY);
    }
}

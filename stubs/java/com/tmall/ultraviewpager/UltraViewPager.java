// Stand-in for the com.tmall.ultraviewpager library, which no registry serves: a ViewPager wrapped in a layout,
// with an indicator row drawn from a focus and a normal icon, placed by gravity and margins.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A bare ViewPager with a row of icons. The library can also turn pages by itself and loop them
 * endlessly, and this stub does neither. Its indicator draws only the focus and normal icons,
 * while the library's can also draw plain dots from colours and a radius.
 */
public class UltraViewPager extends FrameLayout {

    public enum Orientation {
        HORIZONTAL
    }

    private final ViewPager pager;
    private Indicator indicator;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
    }

    public Indicator initIndicator() {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = new Indicator(getContext());
        return indicator;
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        refreshIndicator();
    }

    /**
     * Rebuilds every page from the adapter, for an adapter whose data changed.
     */
    public void refresh() {
        pager.setAdapter(pager.getAdapter());
        refreshIndicator();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.setOnPageChangeListener(listener);
    }

    private void refreshIndicator() {
        if (indicator != null) {
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    /**
     * One icon per page in a row, the focus icon at the current page.
     */
    public class Indicator extends View {
        private int gravity;
        private int left, top, right, bottom;
        private Bitmap focusIcon, normalIcon;
        private int padding;

        Indicator(Context context) {
            super(context);
        }

        public Indicator setOrientation(Orientation orientation) {
            // HORIZONTAL, the only orientation, is how the row is drawn
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        public Indicator setFocusIcon(Bitmap focusIcon) {
            this.focusIcon = focusIcon;
            return this;
        }

        public Indicator setNormalIcon(Bitmap normalIcon) {
            this.normalIcon = normalIcon;
            return this;
        }

        public Indicator setIndicatorPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public void build() {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
            lp.setMargins(left, top, right, bottom);
            UltraViewPager.this.addView(this, lp);
        }

        private int count() {
            return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        }

        private int iconWidth() {
            return Math.max(focusIcon.getWidth(), normalIcon.getWidth());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int n = count();
            if (n == 0) {
                setMeasuredDimension(0, 0);
                return;
            }
            setMeasuredDimension(n * iconWidth() + (n - 1) * padding,
                    Math.max(focusIcon.getHeight(), normalIcon.getHeight()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = count();
            for (int i = 0; i < n; i++) {
                Bitmap icon = i == pager.getCurrentItem() ? focusIcon : normalIcon;
                canvas.drawBitmap(icon, i * (iconWidth() + padding), 0, null);
            }
        }
    }
}

// Stand-in for the com.zhy.view circle menu, which no registry serves: menu items (an icon, given as a drawable id
// or an image URL loaded with Glide, over a text) laid out evenly around a circle with a round centre button.
// A drag turns the circle, so items pushed off screen can be brought back; a tap reports the item or the centre.
package com.zhy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class CircleMenuLayout extends ViewGroup {

    public interface OnMenuItemClickListener {

        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    private final View center;
    private final int touchSlop;
    private OnMenuItemClickListener listener;
    /**
     * Angle of the first item, in degrees clockwise from the right.
     */
    private double startAngle;
    private float lastX, lastY;
    private boolean dragging;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFFE05A7A);
        center = new View(context);
        center.setBackground(round);
        center.setOnClickListener(v -> listener.itemCenterClick(v));
        addView(center);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param icons an Integer drawable id or a String image URL per item
     */
    public void setMenuItemIconsAndTexts(List<Object> icons, List<String> texts) {
        removeViews(1, getChildCount() - 1);
        for (int i = 0; i < icons.size(); i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (icons.get(i) instanceof Integer) {
                icon.setImageResource((Integer) icons.get(i));
            } else {
                Glide.with(this).load((String) icons.get(i)).into(icon);
            }
            item.addView(icon, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            TextView text = new TextView(getContext());
            text.setText(texts.get(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(Color.WHITE);
            text.setShadowLayer(2, 0, 1, Color.BLACK);
            text.setSingleLine();
            text.setGravity(Gravity.CENTER);
            item.addView(text);
            int pos = i;
            item.setOnClickListener(v -> listener.itemClick(v, pos));
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screen = getResources().getDisplayMetrics().widthPixels;
        int size = Math.min(resolveSize(screen, widthMeasureSpec), resolveSize(screen, heightMeasureSpec));
        setMeasuredDimension(size, size);
        int centerSpec = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.EXACTLY);
        center.measure(centerSpec, centerSpec);
        int itemSpec = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int half = getMeasuredWidth() / 2;
        int c = center.getMeasuredWidth() / 2;
        center.layout(half - c, half - c, half + c, half + c);
        int n = getChildCount() - 1;
        for (int i = 0; i < n; i++) {
            View item = getChildAt(i + 1);
            int itemHalf = item.getMeasuredWidth() / 2;
            double angle = Math.toRadians(startAngle + 360.0 * i / n);
            int x = half + (int) ((half - itemHalf) * Math.cos(angle));
            int y = half + (int) ((half - itemHalf) * Math.sin(angle));
            item.layout(x - itemHalf, y - itemHalf, x + itemHalf, y + itemHalf);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    /**
     * Rotation follows the finger only while it moves, and the circle stops where it is when the
     * finger lifts. Unlike the com.zhy.view CircleMenuLayout, this stub has no fling that keeps
     * the circle turning after a quick swipe.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float half = getWidth() / 2f;
            double from = Math.atan2(lastY - half, lastX - half);
            double to = Math.atan2(ev.getY() - half, ev.getX() - half);
            startAngle += Math.toDegrees(to - from);
            lastX = ev.getX();
            lastY = ev.getY();
            requestLayout();
        }
        return true;
    }
}

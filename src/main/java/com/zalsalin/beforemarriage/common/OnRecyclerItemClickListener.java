package com.zalsalin.beforemarriage.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a RecyclerView row with the row's adapter position. The touch is only
 * watched, never consumed, so scrolling and the rows' own views work as before.
 */
public abstract class OnRecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(child, position);
                }
            }
        }
        return false;
    }

    public abstract void onItemClick(View view, int position);
}

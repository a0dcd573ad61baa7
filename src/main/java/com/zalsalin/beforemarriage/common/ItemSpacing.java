/*
 * Adds even gaps between RecyclerView items. In a grid it splits the gap across the cells of a row
 * so every one-span cell gives up the same width. In a linear list it puts the gap before each
 * item except the first. Grid is tested first because GridLayoutManager is itself a
 * LinearLayoutManager.
 */
package com.zalsalin.beforemarriage.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacing extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ItemSpacing(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            getGridOffsets(outRect, position, (GridLayoutManager) parent.getLayoutManager());
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            getLinearOffsets(outRect, position, (LinearLayoutManager) parent.getLayoutManager());
        }
    }

    private void getGridOffsets(Rect outRect, int position, GridLayoutManager layoutManager) {
        int spanCount = layoutManager.getSpanCount();
        // The share of gap space each cell gives up: with space 30 and 3 spans, 30*2/3 = 20. Three
        // cells then hold 60 in total, the same as two gaps of 30.
        float full = mSpace * (spanCount - 1) / (float) spanCount;
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        // The leading offset for a middle cell. Span 1 of 3 gets 30*1/3 = 10 before it and 20-10 =
        // 10 after. Since the first cell has 20 after it and the last has 20 before it, every gap
        // comes to 30.
        float spot = mSpace * spanIndex / (float) spanCount;

        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // Only cells one span wide get offsets; a wider item, such as one spanning the whole
            // row, gets none.
            if (lookup.getSpanSize(position) == 1) {
                outRect.bottom = Math.round(mSpace);

                if (spanIndex == 0) {
                    outRect.right = Math.round(full);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = Math.round(full);
                } else {
                    outRect.left = Math.round(spot);
                    outRect.right = Math.round(full - spot);
                }
            }
        } else if (layoutManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
            // The same split runs across the rows of a horizontal grid, with the full gap placed
            // after each item.
            if (lookup.getSpanSize(position) == 1) {
                outRect.right = Math.round(mSpace);

                if (spanIndex == 0) {
                    outRect.bottom = Math.round(full);
                } else if (spanIndex == spanCount - 1) {
                    outRect.top = Math.round(full);
                } else {
                    outRect.top = Math.round(spot);
                    outRect.bottom = Math.round(full - spot);
                }
            }
        }
    }

    private void getLinearOffsets(Rect outRect, int position, LinearLayoutManager layoutManager) {
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // The first item gets no leading gap, and neither does a view without an adapter
            // position, which reports -1.
            if (position > 0) {
                outRect.top = mSpace;
            }
        } else if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            if (position > 0) {
                outRect.left = mSpace;
            }
        }
    }
}

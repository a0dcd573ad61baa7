package com.zalsalin.beforemarriage.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollUtils {

    /**
     * Jumps without animation so that the item at position sits at the top of the list. The list
     * must use a LinearLayoutManager (GridLayoutManager included).
     */
    public static void fastScrollToTop(RecyclerView recyclerView, int position) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}

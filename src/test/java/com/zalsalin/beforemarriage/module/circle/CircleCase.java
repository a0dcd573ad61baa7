package com.zalsalin.beforemarriage.module.circle;

import androidx.fragment.app.FragmentActivity;

import com.zalsalin.beforemarriage.AppCase;



/** Base of the circle tests: the moment list of a screen, once laid out. */
abstract class CircleCase extends AppCase {

    /** The moment list in the activity's frame, once its first rows are laid out. */
    static CircleListFragment list(FragmentActivity activity, int frame) {
        CircleListFragment list = (CircleListFragment) activity.getSupportFragmentManager().findFragmentById(frame);
        waitUntil(() -> list.getRecyclerView() != null && !list.getItems().isEmpty()
                && list.getRecyclerView().getChildCount() > 0);
        return list;
    }
}

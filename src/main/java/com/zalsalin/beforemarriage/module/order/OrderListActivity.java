/*
 * Hosts an order list screen: start() packs a title and an optional set of status codes into the
 * launching Intent, and onCreate() reads them back, sets the title and adds an OrderListFragment
 * built from those statuses into the order container.
 */
package com.zalsalin.beforemarriage.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;

/**
 * Orders page
 *
 */
public class OrderListActivity extends ToolbarActivity {
    /**
     * Title of the page
     *
     * @see android.app.Activity#getTitle()
     */
    private static final String KEY_TITLE = "title";
    /**
     * orders status
     */
    private static final String KEY_STATUS = "status";

    /**
     * Passing no status values yields an empty array, which the fragment treats as the unfiltered
     * list of all orders.
     */
    public static void start(Context context, CharSequence title, int... status) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_STATUS, status);
        context.startActivity(intent);
    }

    private int[] status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        Intent intent = getIntent();
        setTitle(intent.getCharSequenceExtra(KEY_TITLE));
        status = intent.getIntArrayExtra(KEY_STATUS);
        // After recreation the FragmentManager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.order_container, OrderListFragment.newInstance(status)).commit();
        }
    }
}

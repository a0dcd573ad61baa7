/*
 * Shows a store's moment list with a floating button for writing a new moment. The store id from
 * the intent is passed to CircleListFragment, and the button opens PostMomentActivity.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;

public class StoreCircleActivity extends ToolbarActivity {

    private static final String KEY_STORE_ID = "key_store_id";

    public static void start(Context context, long storeId) {
        Intent intent = new Intent(context, StoreCircleActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_circle);

        // Uses the overload without an order id, so a login check applies and the post carries a
        // null order number.
        findViewById(R.id.fab_circle_edit).setOnClickListener(v -> {
            PostMomentActivity.start(v.getContext());
        });

        // The list fragment is added only on first creation, so recreation does not stack a second
        // copy. A missing store id falls back to 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_circle_list, CircleListFragment.newInstance(getIntent().getLongExtra(KEY_STORE_ID, 0)))
                    .commit();
        }
    }

}

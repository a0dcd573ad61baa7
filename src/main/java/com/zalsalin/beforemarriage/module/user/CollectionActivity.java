/*
 * Opens a toolbar screen titled 我的收藏 that inflates the shared simple-list layout. On first
 * creation only, it places a CollectionListFragment into the layout's fragment container. start is
 * the entry point from any Context.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;

/**
 * 我的收藏: hosts CollectionListFragment.
 */
public class CollectionActivity extends ToolbarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.fragment_container, or the fragment transaction below
        // fails when it runs.
        setContentView(R.layout.activity_simple_list);
        setTitle("我的收藏");
        // After recreation the FragmentManager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, new CollectionListFragment())
                    .commit();
        }
    }
}

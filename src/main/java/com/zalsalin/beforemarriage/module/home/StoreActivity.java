/*
 * Opens the store screen, which shows its layout and gives only one action: the search icon opens
 * SearchActivity. start adds no extras, and nothing is loaded in code.
 */
package com.zalsalin.beforemarriage.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.module.search.SearchActivity;

public class StoreActivity extends ToolbarActivity {
    public static void start(Context context){
        Intent intent = new Intent(context, StoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
    }

    /**
     * The search icon is the only view wired up here, and the rest of the screen comes from
     * activity_store.
     */
    private void initView() {
        (findViewById(R.id.iv_search)).setOnClickListener(v ->
                SearchActivity.start(this)
        );
    }
}

/*
 * Hosts the moment list for one theme. start passes the theme as a JSON string extra. onCreate
 * parses it into InfDictVo before initView and initData run, because initData needs it for the
 * title and the fragment arguments. The publish button opens PostMomentActivity.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.entity.InfDictVo;

public class CircleThemeActivity extends ToolbarActivity {

    private ImageView iv_pulish;
    private FrameLayout fragment_theme_circle_list;
    private InfDictVo infDictVo;

    public static void start(Context context, String theme) {
        Intent intent = new Intent(context, CircleThemeActivity.class);
        // The key "theme" must match the getStringExtra call in onCreate.
        intent.putExtra("theme", theme);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.parseColor("#ffcfe5"));
        setContentView(R.layout.activity_circle_theme);
        // Parsed before initData, which reads name and remarks from this object.
        infDictVo = new Gson().fromJson(getIntent().getStringExtra("theme"), InfDictVo.class);
        initView();
        initData(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        setTitle(infDictVo.getName());
        // Only a fresh start adds the list fragment; after recreation the fragment manager
        // restores the existing one, so adding again would stack a second list in the same
        // container.
        if (savedInstanceState == null){
            // 添加列表Fragment
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_theme_circle_list, CircleListFragment.newInstance(infDictVo.getName(), infDictVo.getRemarks()))
                    .commit();
        }
    }

    private void initView(){
        fragment_theme_circle_list = findViewById(R.id.fragment_theme_circle_list);
        iv_pulish = findViewById(R.id.iv_pulish);
        iv_pulish.setOnClickListener(v -> PostMomentActivity.start(v.getContext()));
    }

}

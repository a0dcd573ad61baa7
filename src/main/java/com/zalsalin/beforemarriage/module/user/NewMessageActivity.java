/*
 * Shows the user's messages by hosting NewMessageFragment; start sends users who are not logged in
 * to LoginActivity instead.
 */
package com.zalsalin.beforemarriage.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.common.CheckUserLevelDelegate;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;

public class NewMessageActivity extends ToolbarActivity {

    public static void start(Context context) {
        context.startActivity(CheckUserLevelDelegate.isLogin() ?
                new Intent(context, NewMessageActivity.class) :
                new Intent(context, LoginActivity.class)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        setTitle("消息");
        // Adding only on first creation avoids a second fragment after recreation, when the
        // restored one is already in place.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_message, new NewMessageFragment()).commit();
    }
}

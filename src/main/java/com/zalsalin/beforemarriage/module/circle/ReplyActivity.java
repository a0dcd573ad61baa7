/*
 * Hosts the comment list for one moment. start puts the moment id in the intent, and onCreate
 * titles the screen and places a ReplyListFragment built with that id into frame_reply.
 */
package com.zalsalin.beforemarriage.module.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.ToolbarActivity;

public class ReplyActivity extends ToolbarActivity {

    static final String KEY_ID = "id";

    public static void start(Context context, long id) {
        final Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        setTitle("评论");
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and a second add would stack a copy.
        if (savedInstanceState == null) {
            // A missing id falls back to 0.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_reply, ReplyListFragment.newInstance(getIntent().getLongExtra(KEY_ID, 0)))
                    .commit();
        }
    }

}

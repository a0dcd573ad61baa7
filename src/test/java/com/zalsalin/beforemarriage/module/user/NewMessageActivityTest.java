/*
 * Robolectric test of the message list for a fixed account that has one unread message. It checks
 * the badge count and opens the message twice, first while the server is out of service and then
 * normally. It checks the red dot and the web page shown, and that a fresh user tab then reports
 * zero and hides the badge.
 */
package com.zalsalin.beforemarriage.module.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.WebViewActivity;
import com.zalsalin.beforemarriage.module.HomeActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewMessageActivityTest extends UserCase {

    @Test
    public void openingAMessageShowsItAndMarksItRead() throws Exception {
        login("13900000000", "654321");
        HomeActivity home = userTab();
        TextView badge = home.findViewById(R.id.tv_mine_message_count);
        // The badge appears only after the count arrives, so the test waits for it before reading
        // the text.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        NewMessageActivity messages = open(home, R.id.ll_mine_fun_message, NewMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_fragment_list);
        View row = row(list, 0);
        assertEquals("婚期提醒", text(row, R.id.tv_message_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_red_dot).getVisibility());
        // opened while the server is out of service: the failure is shown and the message stays unread
        List<Throwable> unhandled = unhandledErrors();
        server.down = true;
        row.performClick();
        // The page still opens when the call fails; the failure shows only as a toast.
        follow(messages, WebViewActivity.class);
        waitUntil(() -> "服务维护中".equals(lastToast()));
        server.down = false;
        assertEquals(Collections.emptyList(), unhandled);
        // After the failure the dot stays visible, so the message is still unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_red_dot).getVisibility());
        row.performClick();
        WebViewActivity page = follow(messages, WebViewActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请尽早确认婚宴酒店"));
        // The dot turns INVISIBLE, not GONE, once the read is accepted.
        waitUntil(() -> row.findViewById(R.id.view_red_dot).getVisibility() == View.INVISIBLE);

        HomeActivity again = userTab();
        // messageCount stays null until the count arrives, so the test waits for it before
        // checking for 0 and a GONE badge.
        waitUntil(() -> again.messageCount != null);
        assertEquals(0, again.messageCount.intValue());
        assertEquals(View.GONE, again.findViewById(R.id.tv_mine_message_count).getVisibility());
    }
}

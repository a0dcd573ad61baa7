/*
 * Robolectric test that opens the about screen from the user tab and checks the server's HTML in
 * its web view and the version label. It then taps the version to check for an update.
 */
package com.zalsalin.beforemarriage.module.user;

import android.webkit.WebView;

import com.zalsalin.beforemarriage.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutActivityTest extends UserCase {

    @Test
    public void aboutShowsTheServersTextAndChecksForAnUpdate() {
        AboutActivity about = open(userTab(), R.id.ll_mine_fun_about_app, AboutActivity.class);
        WebView web = about.findViewById(R.id.web_view);
        // The HTML arrives asynchronously, so the test waits until the shadow has recorded a
        // loadDataWithBaseURL call.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>关于我们</h3><p>婚前，陪你走好婚礼前的每一步。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.tv_about_version));

        about.findViewById(R.id.tv_about_version).performClick();
        waitUntil(() -> "当前已是最新版本！".equals(lastToast()));
    }
}

/*
 * Drives the home screen against the stub server. It covers the version check's dialog for an
 * older install and its absence for the same version, and the retry shown when the server is out
 * of service with no Rx error left unhandled. It also covers the unread badge and the login gate
 * on the orders tab, and the share entry on the user tab. Most tests reach the screen through
 * openHome, which waits for the feed to lay out rows before any assertion.
 */
package com.zalsalin.beforemarriage.module;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.module.home.HomeFragment;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppCase {

    @Before
    public void knownCity() {
        // HomeFragment.city is static and outlives a test; set here as the city picker sets it
        HomeFragment.city = "库尔勒市";
    }

    /**
     * Waits on laid-out children rather than adapter items, so the feed has both loaded and been
     * drawn.
     */
    private HomeActivity openHome() {
        HomeActivity home = start(HomeActivity.class, null);
        RecyclerView feed = home.findViewById(R.id.rv_home);
        waitUntil(() -> feed.getChildCount() > 0);
        return home;
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() {
        // an installed build older than the one the server offers
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        openHome();
        // The dialog comes from a version check that runs on its own, so it is awaited apart from
        // the feed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** With the server out of service the home page offers a retry, and the failed version check is handled. */
    @Test
    public void serverDownShowsRetryAndLeavesNoErrorUnhandled() {
        // The handler is installed before the screen starts, so errors from its first requests are
        // caught too.
        List<Throwable> unhandled = unhandledErrors();
        server.down = true;
        HomeActivity home = start(HomeActivity.class, null);
        waitUntil(() -> home.findViewById(R.id.btn_retry) != null && home.findViewById(R.id.btn_retry).isShown());
        // settle gives late failures, such as the version check, time to reach the handler before
        // the list is checked empty.
        settle();
        assertEquals(Collections.emptyList(), unhandled);
    }

    @Test
    public void sameVersionShowsNothing() {
        openHome();
        // Checked only after the feed has loaded, so a dialog would have had time to appear.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void badgeShowsTheUnreadCountAndOrdersWantALogin() throws Exception {
        HomeActivity home = openHome();
        BottomNavigationView tabs = home.findViewById(R.id.navigation_home);
        assertEquals(View.GONE, home.findViewById(R.id.tv_message_count).getVisibility());
        tabs.findViewById(R.id.navi_order).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Without a session the orders tab opens the login screen, and the selection stays on
        // home.
        assertEquals(R.id.navi_home, tabs.getSelectedItemId());

        loginSeedUser();
        // The expected count is asked of the server directly as the seed user, so the test does
        // not depend on its value.
        int unread = ApiProvider.getConfigApi().messageCount().blockingGet();
        HomeActivity again = openHome();
        waitUntil(() -> again.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), text(again.getWindow().getDecorView(), R.id.tv_message_count));
    }

    @Test
    public void shareHandsTheDownloadLinkToTheChooser() throws Exception {
        loginSeedUser();
        HomeActivity home = openHome();
        home.findViewById(R.id.navi_user).performClick();
        // Idling the looper lets the tab switch take effect before the share row is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_mine_fun_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.wedding.example/download/", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Drives the user tab of HomeActivity through "switch account" and checks that it logs the seeded
 * user out. The checks cover the stored user, the API token, the push alias and the tab's name
 * label, and confirm that the login screen is opened next.
 */
package com.zalsalin.beforemarriage.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends AppCase {

    @Test
    public void switchAccountLogsOutAndOpensLogin() throws Exception {
        loginSeedUser();
        SharedPreferences jpush = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // The alias is written before the activity starts so that the later null check shows the
        // logout removed it; commit writes synchronously, so the value is in place at once.
        jpush.edit().putString("alias", "13800000000").commit();
        HomeActivity home = start(HomeActivity.class, null);
        ((BottomNavigationView) home.findViewById(R.id.navigation_home)).setSelectedItemId(R.id.navi_user);
        // Waits until the logout row is visible, so that the id check and the click run against
        // the filled user tab.
        waitUntil(() -> home.findViewById(R.id.rl_mine_user_logout).getVisibility() == View.VISIBLE);
        assertEquals("ID:13800000000", text(home.getWindow().getDecorView(), R.id.tv_mine_id));

        home.findViewById(R.id.rl_mine_user_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示\n确认要切换账号吗？", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_alert_message));
        // The test clicks the view with this id, and the checks below expect the logout to have
        // run after it, so this button confirms the switch.
        dialog.findViewById(R.id.tv_dialog_alert_cancel).performClick();
        // Runs the work posted to the main looper so the logout's effects are in place before the
        // assertions read them.
        shadowOf(getMainLooper()).idle();

        assertFalse(ReactiveUser.exists().blockingGet());
        assertNull(ApiProvider.getToken());
        assertNull(jpush.getString("alias", null));
        assertEquals("登录/注册", text(home.getWindow().getDecorView(), R.id.tv_mine_name));
        // Expects LoginActivity to be the next activity started from HomeActivity.
        follow(home, LoginActivity.class);
    }
}

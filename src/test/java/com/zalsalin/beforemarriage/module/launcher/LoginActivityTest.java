/*
 * Drives the login screen through type and logIn, helpers that the other launcher tests share. One
 * test logs in from the order tab and checks the session, the login event and the remembered
 * phone. The other checks each validation message and a refused password.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.event.LoginEvent;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;

import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class LoginActivityTest extends AppCase {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_login_phone, mobile);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Read right after the click, so only a toast shown during the click is seen; server
        // answers need a waitUntil, as the callers use.
        return lastToast();
    }

    @Test
    public void logInFromAGateLeavesTheScreenBelow() {
        HomeActivity home = start(HomeActivity.class, null);
        ((BottomNavigationView) home.findViewById(R.id.navigation_home)).setSelectedItemId(R.id.navi_order);
        LoginActivity login = follow(home, LoginActivity.class);
        // Subscribed before logging in so the single LoginEvent is caught.
        TestSubscriber<LoginEvent> events = RxBus.flowable(LoginEvent.class).test();

        logIn(login, "13900000000", "654321");
        waitUntil(login::isFinishing);
        // Only login closes; the home screen stays under it.
        assertFalse(home.isFinishing());
        events.assertValueCount(1);
        assertEquals("天山小两口", ReactiveUser.read().blockingGet().getUsername());
        assertNotNull(ApiProvider.getToken());
        // the phone is remembered for the next login
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("13900000000", ((EditText) again.findViewById(R.id.et_login_phone)).getText().toString());
    }

    @Test
    public void eachEmptyFieldAndAWrongPasswordStopWithTheirMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("请输入手机号码", logIn(login, "", "654321"));
        // A number starting with 2 fails the format check before any request.
        assertEquals("手机号码格式不正确", logIn(login, "23900000000", "654321"));
        assertEquals("请输入密码", logIn(login, "13900000000", ""));
        // A wrong password passes the local checks and is refused by the server.
        logIn(login, "13900000000", "123456");
        waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(ReactiveUser.exists().blockingGet());
    }
}

/*
 * Checks registration from the login screen with a code sent by the server and the agreement
 * opened in a web page. A finished registration logs the user in. The second test runs each check
 * that stops a bad form. register fills both password fields with the same value, presses register
 * and returns the last toast at that moment.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.content.Context;
import android.widget.CheckBox;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.common.WebViewActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.zalsalin.beforemarriage.module.launcher.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppCase {

    private static String register(RegisterActivity activity, String mobile, String code, String password) {
        type(activity, R.id.et_register_phone, mobile);
        type(activity, R.id.et_register_code, code);
        type(activity, R.id.et_register_password, password);
        type(activity, R.id.et_login_again_password, password);
        activity.findViewById(R.id.btn_register_register).performClick();
        // Only toasts that appear during the click are returned; callers await the server's answer
        // themselves.
        return lastToast();
    }

    @Test
    public void registerFromLogin() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_register).performClick();
        RegisterActivity activity = follow(login, RegisterActivity.class);
        String mobile = "13707000003";
        type(activity, R.id.et_register_phone, mobile);
        activity.findViewById(R.id.btn_register_get_code).performClick();
        waitUntil(() -> "手机验证码发送成功".equals(lastToast()));
        // The phone field locks once the code was sent.
        assertFalse(activity.findViewById(R.id.et_register_phone).isEnabled());

        // the agreement comes from the server; reading it ticks the box
        ((CheckBox) activity.findViewById(R.id.cb_register_protocol)).setChecked(false);
        // The box was unticked just above, so the tick seen later can only come from opening the
        // agreement.
        activity.findViewById(R.id.tv_register_protocol).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Robolectric records the requested activity without starting it, so the web page is built
        // from that intent to check its title and the content it was given.
        ActivityController<WebViewActivity> web =
                Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("注册协议", web.get().getTitle().toString());
        assertTrue(web.get().getIntent().getStringExtra("content").contains("用户注册协议"));
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_register_protocol)).isChecked());
        // The web page is torn down so it does not outlive the test.
        web.pause().stop().destroy();

        register(activity, mobile, server.smsCode(mobile), "abc123");
        waitUntil(activity::isFinishing);
        // A finished registration closes login too, and stores the user, the token and the jpush
        // alias.
        assertTrue(login.isFinishing());
        assertEquals(mobile, ReactiveUser.read().blockingGet().getMobile());
        assertNotNull(ApiProvider.getToken());
        assertEquals(mobile, context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void badFieldsUntickedAgreementAndWrongCodeStop() {
        RegisterActivity activity = start(RegisterActivity.class, null);
        activity.findViewById(R.id.btn_register_get_code).performClick();
        assertEquals("请输入手机号码", lastToast());
        type(activity, R.id.et_register_phone, "23707000004");
        activity.findViewById(R.id.btn_register_get_code).performClick();
        assertEquals("手机号码格式不正确", lastToast());

        ((CheckBox) activity.findViewById(R.id.cb_register_protocol)).setChecked(false);
        // With a valid form, the unticked agreement alone stops it. Each call below then breaks
        // one field with the box ticked.
        assertEquals("请先阅读用户注册协议", register(activity, "13707000004", "123456", "abc123"));
        ((CheckBox) activity.findViewById(R.id.cb_register_protocol)).setChecked(true);
        assertEquals("请输入手机号码", register(activity, "", "123456", "abc123"));
        assertEquals("手机号码格式不正确", register(activity, "23707000004", "123456", "abc123"));
        assertEquals("请输入验证码", register(activity, "13707000004", "", "abc123"));
        assertEquals("请输入密码", register(activity, "13707000004", "123456", ""));
        // abc12 has five characters, one short of the minimum of six.
        assertEquals("密码最少六位", register(activity, "13707000004", "123456", "abc12"));
        // A well-formed but wrong code passes the local checks and is refused by the server, so no
        // user is stored.
        register(activity, "13707000004", "000000", "abc123");
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(ReactiveUser.exists().blockingGet());
    }
}

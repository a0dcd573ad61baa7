/*
 * Registers an account through the user API, then resets its password through the forget-password
 * screen opened from login. It checks that only the new password logs in afterwards.
 */
package com.zalsalin.beforemarriage.module.launcher;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.api.UserApi;
import com.zalsalin.beforemarriage.util.DesUtil;

import org.junit.Test;

import static com.zalsalin.beforemarriage.module.launcher.LoginActivityTest.logIn;
import static com.zalsalin.beforemarriage.module.launcher.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ForgetPasswordActivityTest extends AppCase {

    @Test
    public void resetThenLogInWithTheNewPassword() throws Exception {
        // an account of this test's own, registered through the app's API
        String mobile = "13707000005";
        UserApi api = ApiProvider.getUserApi();
        // The mobile number goes with its DES-encrypted form, and server.smsCode then reads back
        // the code the server issued to it.
        api.getMobileCode("1", mobile, DesUtil.encrypt(mobile, "DES_KEY_MOBILE")).blockingFirst();
        String old = DesUtil.encrypt("abc123", "DES_KEY_PASSWORD");
        // The password is sent encrypted, once as the password and once as its confirmation.
        api.appRegister(mobile, old, old, server.smsCode(mobile)).blockingFirst();

        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_forget_password).performClick();
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_forget_phone, mobile);
        forget.findViewById(R.id.btn_forget_get_code).performClick();
        // The phone field turns disabled once the code request goes through, so the code is read
        // only after that.
        waitUntil(() -> !forget.findViewById(R.id.et_forget_phone).isEnabled());
        type(forget, R.id.et_forget_code, server.smsCode(mobile));
        type(forget, R.id.et_forget_password, "xyz789");
        type(forget, R.id.et_login_again_password, "xyz789");
        forget.findViewById(R.id.btn_forget_forget).performClick();
        waitUntil(forget::isFinishing);
        // Login is still open beneath the closed reset screen, ready for the two attempts below.
        assertEquals("密码修改成功", lastToast());
        assertFalse(login.isFinishing());

        // The old password is now refused, and the new one logs in, closing login and storing the
        // user.
        logIn(login, mobile, "abc123");
        waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        logIn(login, mobile, "xyz789");
        waitUntil(login::isFinishing);
        assertEquals(mobile, ReactiveUser.read().blockingGet().getMobile());
    }
}

/*
 * Turns a failed request into user feedback. An ApiException with code 101 opens login, broadcasts
 * a token-invalid event, deletes the stored user and clears the shared token. Other ApiExceptions
 * show their message or a fallback, while socket timeouts and failures show fixed messages. Every
 * error, handled or not, is logged through Timber.
 */
package com.zalsalin.beforemarriage.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.common.RxBus;
import com.zalsalin.beforemarriage.event.TokenInvalidEvent;
import com.zalsalin.beforemarriage.module.launcher.LoginActivity;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.annotations.Nullable;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import timber.log.Timber;

public class ErrorHandlers {
    public static void handlerError(@Nullable Context context, Throwable e) {
        if (e instanceof ApiException) {
            int code = ((ApiException) e).getCode();
            if (code == 101) {
                //重新登陆
                LoginActivity.start(context, 1);
                RxBus.post(new TokenInvalidEvent());//通知登录失效
                ReactiveUser.delete().subscribe();//删除本地的user
                // Clearing the token stops the header interceptor from sending it on later
                // requests.
                ApiProvider.setToken(null);
            } else {
                String msg = e.getMessage();
                Toaster.show(TextUtils.isEmpty(msg) ? "有点问题" : msg);
            }
        } else if (e instanceof SocketTimeoutException) {
            Toaster.show("连接超时");
        } else if (e instanceof SocketException) {
            Toaster.show("连接失败");
        }

        Timber.e(e);
    }
}

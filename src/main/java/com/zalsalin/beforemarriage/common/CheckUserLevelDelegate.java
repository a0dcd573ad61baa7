/*
 * Gates screens on login state. userLevel is 1 when a user record is stored locally and 0
 * otherwise, and check compares it with the level the owning activity requires. When the level is
 * too low and it is 0, the activity opens LoginActivity and finishes itself.
 */
package com.zalsalin.beforemarriage.common;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zalsalin.beforemarriage.module.launcher.LoginActivity;

public class CheckUserLevelDelegate {

    private final Activity activity;

    private final int accessLevel;

    /**
     * The owner must be an Activity that also reports its required level through accessLevel.
     */
    public static <Owner extends Activity & UserAccessLevel>  void check(@NonNull Owner owner) {
        new CheckUserLevelDelegate(owner, owner.accessLevel()).check();
    }

    /** 本地存有用户信息时返回 1，否则返回 0 */
    public static int userLevel() {
        // blockingGet waits for the storage check on the calling thread, so each call to userLevel
        // or isLogin blocks until it completes.
        return ReactiveUser.exists().blockingGet() ? 1 : 0;
    }

    /** 用户等级不为 0 即视为已登录 */
    public static boolean isLogin() {
        return userLevel() != 0;
    }

    private CheckUserLevelDelegate(Activity activity, int accessLevel) {
        this.activity = activity;
        this.accessLevel = accessLevel;
    }

    public void check() {
        int level = userLevel();
        if (level < accessLevel) {
            onUserLevelToLow(accessLevel, level);
        }
    }

    public void onUserLevelToLow(int accessLevel, int userLevel) {
        if (userLevel == 0) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}

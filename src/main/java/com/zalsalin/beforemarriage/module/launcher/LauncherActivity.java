/*
 * Runs the start screen. On the first launch in a process it reads the stored user and applies its
 * token. It refreshes the user from the server, saves it and registers the phone number as a push
 * alias. Whether that succeeds or fails, it moves on to the location and storage permission check.
 * Once permissions are granted it opens the home screen, or the guide if it was never completed,
 * and finishes. A static flag lets later launches skip straight to the permission step.
 */
package com.zalsalin.beforemarriage.module.launcher;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zalsalin.beforemarriage.base.BaseActivity;
import com.zalsalin.beforemarriage.common.PaperKeys;
import com.zalsalin.beforemarriage.common.ReactiveUser;
import com.zalsalin.beforemarriage.jpush.ExampleUtil;
import com.zalsalin.beforemarriage.jpush.TagAliasOperatorHelper;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.Toaster;

import io.paperdb.Paper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动Activity
 * <p>
 * 此Activity需要申请权限
 */
@RuntimePermissions
public class LauncherActivity extends BaseActivity {
    /**
     * Static, so it lasts for the process: set on the first onDestroy, after which onCreate skips
     * the user refresh and next skips the guide.
     */
    private static boolean launched;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 让内容延伸到状态栏下方
        final View decorView = getWindow().getDecorView();
        // The layout flags are added to the existing ones rather than replacing them.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // 将状态栏设置为透明，能有效避免状态栏中的文字消失或不显示
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Later launches in the same process go straight to the permission check.
        if (launched) {
            LauncherActivityPermissionsDispatcher.nextWithPermissionCheck(this);
        } else {
            // 把本地的读出来，赋值到请求头
            ReactiveUser.read()
                    .doOnSuccess(user -> ApiProvider.setToken(user.getToken()))
                    // 再去服务器请求一次，看是否是账户已失效。
                    .flatMap(user -> ApiProvider.getUserApi().getUserInfoUsingGET())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(untilDestroyScope()).subscribe(user -> {
                // 请求成功
                // 1、更新Header token、2、保存用户信息 3、极光Alias
                ApiProvider.setToken(user.getToken());
                // The save is started without waiting; the next step does not depend on it.
                ReactiveUser.write(user).subscribe();
                //存入登录极光别名
                if (!TextUtils.isEmpty(user.getMobile()) && ExampleUtil.isValidTagAndAlias(user.getMobile())) {
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                    tagAliasBean.alias = user.getMobile();
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                }
                LauncherActivityPermissionsDispatcher.nextWithPermissionCheck(this);
            }, throwable -> {
                // 请求失败也继续进入下一步
                LauncherActivityPermissionsDispatcher.nextWithPermissionCheck(this);
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        launched = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes back from the settings screen opened by showNeverAsk; permissions
        // are checked again, which either proceeds or shows a dialog again.
        if (requestCode == 1) {
             LauncherActivityPermissionsDispatcher.nextWithPermissionCheck(this);
        }
    }

    @NeedsPermission({
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    })
    public void next() {
        // Home is chosen when this process launched before or the guided key exists in storage,
        // otherwise the guide. Either way this activity finishes so it leaves the back stack.
        if (launched || Paper.book().contains(PaperKeys.GUIDED)) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            GuideActivity.start(this);
        }
        finish();
    }

    @OnPermissionDenied({
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    })
    void showDenied() {
        // Not cancelable, so the user must choose: continue asks for the permissions again, cancel
        // closes the launcher with a toast.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("此应用需要 定位 权限才能正常运行，请您授予权限。")
                .setPositiveButton("继续", (di, i) -> LauncherActivityPermissionsDispatcher.nextWithPermissionCheck(this))
                .setNegativeButton("取消", (di, i) -> {
                    Toaster.show("没有获取到权限");
                    finish();
                })
                .show();
    }

    /**
     * 用户选择了不在询问，且权限被拒绝的情况下，弹窗引导用户去设置页面手动授权
     */
    @OnNeverAskAgain({
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    })
    void showNeverAsk() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("此应用需要 定位 权限才能正常运行，请您到设置页面手动授权。")
                .setPositiveButton("好，去设置", (di, i) -> {
                    Intent intent = new Intent();
                    // Opens this app's own details page in system settings through a package URI;
                    // the return lands in onActivityResult with request code 1.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                })
                .setNegativeButton("取消", (di, i) -> {
                    Toaster.show("没有获取到权限");
                    finish();
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher turns the result into a call to next, showDenied or showNeverAsk.
        LauncherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // 禁用返回按钮
    }
}

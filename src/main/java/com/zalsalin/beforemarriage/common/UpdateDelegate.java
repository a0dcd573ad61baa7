/*
 * Fetches the latest version record from the config API on an IO thread and compares its version
 * code with the installed versionCode on the main thread. If the server's code is higher, it shows
 * an upgrade dialog whose confirm button starts a background download. attach registers an
 * instance as a lifecycle observer, so the check runs at ON_CREATE and a pending request is
 * disposed at ON_STOP. check runs a one-off manual check that also reports when the app is already
 * current.
 */
package com.zalsalin.beforemarriage.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.zalsalin.beforemarriage.entity.VersionVo;
import com.zalsalin.beforemarriage.module.HomeActivity;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.net.ErrorHandlers;
import com.zalsalin.beforemarriage.util.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpdateDelegate implements LifecycleObserver {

    /**
     * True only for manual checks, and it decides whether an up-to-date result is reported to the
     * user.
     */
    private boolean onClick = false;
    private final Activity activity;
    /**
     * Holds the in-flight request so onStop can dispose it.
     */
    private Disposable disposable;

    /**
     * The intersection bound lets one argument supply both the Activity used for dialogs and the
     * Lifecycle to observe.
     */
    public static<Owner extends Activity&LifecycleOwner> void attach(@NonNull Owner activity) {
        UpdateDelegate updateDelegate = new UpdateDelegate(activity);
        activity.getLifecycle().addObserver(updateDelegate);
    }

    public static void check(Activity activity) {
        UpdateDelegate updateDelegate = new UpdateDelegate(activity);
        updateDelegate.onClick = true;
        updateDelegate.checkVersion();
    }

    private UpdateDelegate(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        checkVersion();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if(disposable != null) {
            // Dropping the response keeps dialogs off a stopped activity, and because the check
            // only runs at ON_CREATE, this instance does not request again.
            disposable.dispose();
        }
    }

    private void checkVersion() {
        disposable = ApiProvider.getConfigApi().findNewInfVersionInfoEntity().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((versionVo -> check(versionVo, onClick)), e -> ErrorHandlers.handlerError(activity, e));
    }

    private void check(VersionVo versionVo, boolean onClick) {
        int newVersion = versionVo.getVersioncode();
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            int oldVersion = packageInfo.versionCode;
            // A manual check shows the dialog for a newer code, and otherwise shows a toast except
            // on HomeActivity. For example, server 12 against installed 11 shows the dialog, while
            // 11 against 11 shows the toast.
            if(onClick) {
                if(newVersion > oldVersion) {
                    showUpdateDialog(versionVo);
                } else {
                    if(!(activity instanceof HomeActivity)) {
                        Toaster.show("当前已是最新版本！");
                    }
                }
            } else {
                if(newVersion > oldVersion) {
                    showUpdateDialog(versionVo);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(VersionVo versionVo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("版本升级")
                .setMessage(versionVo.getUpdatecontent())
                .setPositiveButton("确定", ((dialog, which) -> {
                    // Downloads from the version's URL with a system notification instead of a
                    // progress dialog, fetching the file again even if a copy already exists.
                    AllenVersionChecker.getInstance()
                            .downloadOnly(UIData.create()
                            .setDownloadUrl(versionVo.getDownloadurl()))
                            .setShowDownloadingDialog(false)
                            .setShowNotification(true)
                            .setDirectDownload(true)
                            .setForceRedownload(true)
                            .excuteMission(activity);
                }));
        // An isforceupdate of 0 allows dismissing by back or the cancel button, while any other
        // value leaves only the confirm button.
        if(versionVo.getIsforceupdate() == 0) {
            builder.setCancelable(true).setNegativeButton("取消", null);
        } else {
            builder.setCancelable(false);
        }
        builder.show();
    }

}

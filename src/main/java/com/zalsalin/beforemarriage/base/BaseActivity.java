/*
 * Provides the base for the app's activities. Each instance registers with BaseAppManager in
 * onCreate and leaves in onDestroy. It offers Rx scopes that dispose at destroy or stop, a lazily
 * built loading dialog, a status layout attached to a chosen view, and status bar icon tinting.
 * Gallery picks come back through onActivityResult into onPictureCropFinish.
 */
package com.zalsalin.beforemarriage.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.Lifecycle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.common.BaseAppManager;
import com.zalsalin.beforemarriage.dialog.LoadingDialogs;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * Common activity base: loading dialog, lifecycle-bound Rx disposal, status layouts, status bar
 * light mode and picture picking. Every instance is on BaseAppManager's stack while it lives.
 */
public class BaseActivity extends AppCompatActivity implements OnStatusChildClickListener {

    /**
     * Created on the first showLoading and reused afterwards, so repeated calls change one
     * dialog's message instead of stacking dialogs.
     */
    private LoadingDialogs loadingDialog;

    /**
     * Set by setStatusContent. getStatusLayoutManager fills it on first use when no target was
     * chosen.
     */
    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate, so BaseAppManager.removeSomeActivity can finish
        // this screen for as long as it lives.
        BaseAppManager.getInstance().addActivity(this);
        // enableLightMode is called from inside this onCreate, so an override must not depend on
        // state that the subclass sets later in its own onCreate.
        setLightModeEnable(enableLightMode());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so no dialog window stays
        // attached to a destroyed activity.
        hideLoading();
        // Removed before super.onDestroy, so the stack never holds an activity past this point.
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Used as observable.as(untilDestroyScope()); the subscription is disposed when this activity
     * reaches ON_DESTROY.
     */
    public <T> AutoDisposeConverter<T> untilDestroyScope() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Disposes at ON_STOP, so work bound this way ends when the screen leaves the foreground and
     * does not resume on return.
     */
    public <T> AutoDisposeConverter<T> untilStopScope() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_STOP));
    }

    public void showLoading() {
        // The default message, shown when the caller passes none.
        showLoading("加载中");
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogs(this);
        }
        // The message is set on every call, so a reused dialog shows the latest text.
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        // The dialog is null when showLoading was never called, so hiding is then a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void setStatusContent(@IdRes int id) {
        // findViewById returns null for an id that is not in the current layout, so this belongs
        // after setContentView.
        setStatusContent(findViewById(id));
    }

    protected void setStatusContent(View target) {
        // Each call replaces the previous manager.
        statusLayoutManager = initStatusLayoutManager(target);
    }

    /**
     * Without a setStatusContent call, the whole content view is the target.
     */
    protected StatusLayoutManager getStatusLayoutManager() {
        // Falls back to the first child of android.R.id.content, which is the root of the layout
        // given to setContentView. Before setContentView that child is null.
        if (statusLayoutManager == null) {
            setStatusContent(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        }
        return statusLayoutManager;
    }

    protected StatusLayoutManager initStatusLayoutManager(View target) {
        // Override this to use other layouts. The default shares defaultStatusLayout with
        // BaseFragment.
        return defaultStatusLayout(target, this);
    }

    /** The loading and error layouts every screen shares; BaseFragment builds its own the same way. */
    static StatusLayoutManager defaultStatusLayout(View target, OnStatusChildClickListener listener) {
        // Clicks on the error layout's btn_retry reach listener.onErrorChildClick.
        return new StatusLayoutManager.Builder(target)
                .setLoadingLayout(R.layout.item_loading)
                .setErrorLayout(R.layout.status_error)
                .setErrorClickViewID(R.id.btn_retry)
                .setOnStatusChildClickListener(listener)
                .build();
    }

    /**
     * The status click callbacks are empty by default. Override the one that matches the layout a
     * screen shows.
     */
    @Override
    public void onEmptyChildClick(View view) {
    }

    @Override
    public void onErrorChildClick(View view) {
    }

    @Override
    public void onCustomerChildClick(View view) {
    }

    /**
     * Light mode gives dark status bar icons for a light bar; return false to keep them light.
     */
    protected boolean enableLightMode() {
        // By default, every screen gets dark status bar icons.
        return true;
    }

    protected void setLightModeEnable(boolean enable) {
        // Acts on this window's decor view and can be called again at any time to switch the
        // icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(enable);
    }

    /**
     * Opens the picker for up to maxCount images; the compressed picks arrive in
     * onPictureCropFinish.
     */
    protected void showBoottomDialog(Activity activity, boolean crop, int maxCount) {
        // Opens from the given activity with a camera entry and compression on. The result returns
        // to that activity's onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .isCamera(true)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Empty by default. It is called only when the picker returns RESULT_OK.
     */
    protected void onPictureCropFinish(List<LocalMedia> result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, is ignored here, so onPictureCropFinish
        // never receives a cancel.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            onPictureCropFinish(PictureSelector.obtainMultipleResult(data));
        }
    }
}

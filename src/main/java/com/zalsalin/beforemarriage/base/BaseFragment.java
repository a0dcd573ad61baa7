/*
 * Gives fragments the same Rx disposal scopes and status layout setup as BaseActivity. The layouts
 * come from the shared defaultStatusLayout, and the status click callbacks are empty for
 * subclasses to override.
 */
package com.zalsalin.beforemarriage.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * Fragment counterpart of BaseActivity. The scopes follow the fragment's own lifecycle, not its
 * view's, so they may be taken in onCreate.
 */
public class BaseFragment extends Fragment implements OnStatusChildClickListener {

    /**
     * Unlike BaseActivity, this has no fallback to the fragment's own view.
     */
    private StatusLayoutManager statusLayoutManager;

    public <T> AutoDisposeConverter<T> untilDestroyScope() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * ON_STOP here is the fragment's own stop, which follows its host activity's stop.
     */
    public <T> AutoDisposeConverter<T> untilStopScope() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_STOP));
    }

    protected void setStatusContent(View target) {
        // The target must already be inflated. Each call replaces the previous manager.
        statusLayoutManager = initStatusLayoutManager(target);
    }

    /**
     * Null until setStatusContent is called.
     */
    protected StatusLayoutManager getStatusLayoutManager() {
        return statusLayoutManager;
    }

    protected StatusLayoutManager initStatusLayoutManager(View target) {
        // Reuses the activity's layouts and routes status clicks to this fragment.
        return BaseActivity.defaultStatusLayout(target, this);
    }

    @Override
    public void onEmptyChildClick(View view) {
    }

    @Override
    public void onErrorChildClick(View view) {
    }

    @Override
    public void onCustomerChildClick(View view) {
    }
}

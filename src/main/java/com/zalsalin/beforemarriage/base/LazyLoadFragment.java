package com.zalsalin.beforemarriage.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Runs onLazyLoad at most once per view, on whichever comes last: the view being created or the
 * fragment becoming visible to the user.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean mIsViewCreated = false;
    // 在用户第一次浏览时才正式初始化
    private boolean mIsLoaded = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mIsViewCreated = true;
        if (getUserVisibleHint() && ! mIsLoaded) {
            onLazyLoad();
            mIsLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check matters because the visibility hint can arrive before onCreateView, when
        // the views onLazyLoad uses do not exist yet.
        if (mIsViewCreated && isVisibleToUser && ! mIsLoaded) {
            onLazyLoad();
            mIsLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后需重新加载
        mIsViewCreated = false;
        mIsLoaded = false;
    }

    /** 是否已经懒加载过了 */
    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * 每个视图第一次进入的时候才会调用的方法
     */
    protected abstract void onLazyLoad();
}

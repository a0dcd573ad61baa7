package com.zalsalin.beforemarriage.base;

import android.content.Context;

import com.zalsalin.beforemarriage.net.ErrorHandlers;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Single counterpart of BaseObserver: the loading dialog is hidden on success or error, and errors
 * go to ErrorHandlers. Subclasses call super in each method they override.
 */
public class BaseSingleObserver<T> implements SingleObserver<T> {

    private final Context context;

    public BaseSingleObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
        BaseObserver.hideLoading(context);
    }

    @Override
    public void onError(Throwable e) {
        BaseObserver.hideLoading(context);
        ErrorHandlers.handlerError(context, e);
    }
}

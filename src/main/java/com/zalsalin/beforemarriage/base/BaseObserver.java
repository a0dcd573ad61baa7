package com.zalsalin.beforemarriage.base;

import android.content.Context;

import com.zalsalin.beforemarriage.net.ErrorHandlers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Ends a request that the caller started with BaseActivity.showLoading: the loading dialog is
 * hidden on completion or error (onNext leaves it), and errors go to ErrorHandlers.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        hideLoading(context);
        ErrorHandlers.handlerError(context, e);
    }

    @Override
    public void onComplete() {
        hideLoading(context);
    }

    /** Hides the loading dialog of the BaseActivity that started the request; BaseSingleObserver shares it. */
    static void hideLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }
}

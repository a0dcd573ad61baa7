/*
 * Stores the logged-in user through RxPaperBook and mirrors it in a static in-memory cache. write
 * and delete update the cache only after storage completes, and read answers from the cache when
 * it is set. flowable emits the current user if it can be read, then each later change to the key.
 */
package com.zalsalin.beforemarriage.common;

import androidx.annotation.CheckResult;

import com.zalsalin.beforemarriage.entity.UserVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

public final class ReactiveUser {

    private static final String KEY = PaperKeys.USER;

    private static final RxPaperBook RX_PAPER_BOOK= RxPaperBook.with();

    private static UserVo cache;

    /** 保存用户信息 */
    @CheckResult
    public static Completable write(UserVo user) {
        return RX_PAPER_BOOK.write(KEY, user)
                .doOnComplete(() ->
                        cache = user);
    }

    /** 读取本地保存的用户信息 */
    @CheckResult
    public static Single<UserVo> read() {
        // The cache is checked when read() is called, not on subscribe, so a Single obtained while
        // the cache is set keeps that user even after a later delete.
        if (cache != null) {
            return Single.just(cache);
        }
        return RX_PAPER_BOOK.read(KEY)
                .doOnSuccess(user ->
                        cache = user);
    }

    /** 删除本地保存的用户信息。通常为注销操作 */
    @CheckResult
    public static Completable delete() {
        return RX_PAPER_BOOK.delete(KEY)
                .doOnComplete(() ->
                        cache = null);
    }

    /** 得到一个监听本地用户信息变化的响应序列 */
    @CheckResult
    public static Flowable<UserVo> flowable() {
        // An error from the first read is replaced by an empty stream, so subscribers still go on
        // to observe later changes.
        return read().toFlowable()
                .onErrorResumeNext(Flowable.empty())
                .concatWith(
                        RX_PAPER_BOOK.observe(KEY, UserVo.class, BackpressureStrategy.LATEST));
    }

    @CheckResult
    public static Single<Boolean> exists() {
        return RX_PAPER_BOOK.contains(KEY);
    }
}

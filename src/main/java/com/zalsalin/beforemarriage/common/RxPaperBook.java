package com.zalsalin.beforemarriage.common;

import android.util.Pair;

import com.zalsalin.beforemarriage.entity.UserVo;

import io.paperdb.Paper;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Rx access to Paper's default book. Each operation runs when subscribed, on the subscriber's
 * thread.
 */
public final class RxPaperBook {

    private static final RxPaperBook INSTANCE = new RxPaperBook();

    /** Every completed write as (key, value), for observe. */
    private final Subject<Pair<String, Object>> writes =
            PublishSubject.<Pair<String, Object>>create().toSerialized();

    public static RxPaperBook with() {
        return INSTANCE;
    }

    public <T> Completable write(String key, T value) {
        return Completable.fromAction(() -> {
            Paper.book().write(key, value);
            writes.onNext(Pair.create(key, value));
        });
    }

    /**
     * The user is the only value the app reads through here. A missing key ends in an error.
     */
    public Single<UserVo> read(String key) {
        return Single.fromCallable(() -> Paper.book().read(key));
    }

    public Completable delete(String key) {
        return Completable.fromAction(() -> Paper.book().delete(key));
    }

    public Single<Boolean> contains(String key) {
        return Single.fromCallable(() -> Paper.book().contains(key));
    }

    /**
     * Emits each value written to key after subscription; deletes emit nothing.
     */
    public <T> Flowable<T> observe(String key, Class<T> cls, BackpressureStrategy strategy) {
        return writes.filter(write -> write.first.equals(key))
                .map(write -> cls.cast(write.second))
                .toFlowable(strategy);
    }
}

/*
 * Process-wide event bus: post hands any object to current subscribers, and flowable delivers only
 * events of one type, buffering when a subscriber falls behind.
 */
package com.zalsalin.beforemarriage.common;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * 一个简单的 RxBus 实现
 */
public final class RxBus {

    /**
     * Serialized so posts from several threads reach subscribers one at a time. A PublishRelay
     * replays nothing, so subscribers see only later posts.
     */
    private static Relay<Object> relay = PublishRelay.create().toSerialized();

    public static void post(Object object) {
        relay.accept(object);
    }

    public static <T> Flowable<T> flowable(Class<T> tClass) {
        return relay.ofType(tClass)
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    public static boolean hasObservers() {
        return relay.hasObservers();
    }
}

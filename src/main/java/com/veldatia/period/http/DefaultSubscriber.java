package com.veldatia.period.http;

import com.veldatia.period.util.LogUtils;

import rx.Subscriber;

/**
 * Default subscriber base class: does nothing with the events, so subclasses override only what
 * they need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        // no-op by default.
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("DefaultSubscriber", String.valueOf(e));
    }

    @Override
    public void onNext(T t) {
        // no-op by default.
    }
}

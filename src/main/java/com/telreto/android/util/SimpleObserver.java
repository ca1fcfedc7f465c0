package com.telreto.android.util;

import rx.Observer;

/**
 * Simple class for an rx.Observer, implementing onCompleted by default.
 */
public abstract class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {
    }

    /**
     * Each item is passed to onData. Subclasses must still implement onError.
     */
    @Override
    public void onNext(T response) {
        onData(response);
    }

    public abstract void onData(T data);
}

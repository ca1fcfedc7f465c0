package com.telreto.android.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Turns a listener-style call into a blocking one: the listener sets the result and calls
 * notifyReady(), and get() waits for that.
 */
public class AsyncLoadTask<T> {
    private final CountDownLatch ready = new CountDownLatch(1);
    private T result;

    public void setResult(T result) {
        this.result = result;
    }

    public void notifyReady() {
        ready.countDown();
    }

    /** Blocks until notifyReady(); gives null when no result was set. */
    public T get() throws ExecutionException, InterruptedException {
        ready.await();
        return result;
    }
}

/*
 * Wraps an RxJava Observable with retry behaviour from RetryPolicy: first a retry on network
 * errors, then an outer retry for expired tokens when a token refresh handler is given. The
 * shorter overloads fill in defaults of 3 retries, a 2000 ms delay and no token handler.
 */
package com.telreto.sdk;

import rx.Observable;

class NetworkOperation {

    public static <T> Observable<T> from(Observable<T> source, RetryPolicy.ConnectivityCheckHelper connectivityCheckHelper) {
        return from(source, connectivityCheckHelper, null);
    }

    public static <T> Observable<T> from(Observable<T> source, RetryPolicy.ConnectivityCheckHelper connectivityCheckHelper,
                                         RetryPolicy.TokenRefreshHandler tokenRefreshHelper) {
        return from(source, 3, 2000, connectivityCheckHelper, tokenRefreshHelper);
    }

    public static <T> Observable<T> from(Observable<T> source, int max_retries, int retry_delay_ms,
                                         RetryPolicy.ConnectivityCheckHelper connectivityCheckHelper, RetryPolicy.TokenRefreshHandler tokenRefreshHelper) {
        Observable<T> networkObservable = source.retryWhen(RetryPolicy.retryNetworkErrors(connectivityCheckHelper, max_retries, retry_delay_ms));
        if (tokenRefreshHelper != null) {
            // Added after the network retry, so a token retry resubscribes the whole
            // network-retrying chain above it.
            networkObservable = networkObservable.retryWhen(RetryPolicy.retryExpiredToken(connectivityCheckHelper, tokenRefreshHelper, max_retries, retry_delay_ms));
        }

        return networkObservable;

    }
}

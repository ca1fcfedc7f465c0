/*
 * Decides whether a failed request should be retried and when. Its shape fits RxJava's retryWhen,
 * where each item from the returned Observable triggers a resubscribe and an error ends the
 * sequence. A 401 triggers a token refresh when a handler is set. A 504 or 404 triggers a delayed
 * retry, but only while the device reports a connection. Both paths draw on one retryCount budget
 * that lives on the instance.
 */
package com.telreto.sdk;

import android.util.Log;

import com.telreto.sdk.data.DefaultResponse;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.exceptions.AssemblyStackTraceException;
import rx.functions.Func1;

class RetryPolicy implements Func1<Observable<? extends Throwable>, Observable<?>> {

    /**
     * Queried only before a delayed retry, never for a 401.
     */
    public interface ConnectivityCheckHelper {
        boolean hasConnection();
    }

    /**
     * The Observable returned here becomes the retry signal, so the request is repeated after the
     * refresh emits.
     */
    public interface TokenRefreshHandler {
        Observable<DefaultResponse> refreshToken();
    }

    public RetryPolicy(TokenRefreshHandler refreshTokenHandler, ConnectivityCheckHelper connectivityCheckHelper,
                       int maxRetries, int retryDelayMillis) {
        this.refreshTokenHandler = refreshTokenHandler;
        this.connectivityCheckHelper = connectivityCheckHelper;
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    /**
     * Builds a policy with no token handler, so a 401 is always passed straight to the caller.
     */
    public static RetryPolicy retryNetworkErrors(ConnectivityCheckHelper connectivityCheckHelper,
                                                 int max_retries, int retry_delay_ms) {
        return new RetryPolicy(null, connectivityCheckHelper, max_retries, retry_delay_ms);
    }

    public static RetryPolicy retryExpiredToken(ConnectivityCheckHelper connectivityCheckHelper,
                                                TokenRefreshHandler refreshTokenHandler,
                                                int max_retries, int retry_delay_ms) {
        return new RetryPolicy(refreshTokenHandler, connectivityCheckHelper, max_retries, retry_delay_ms);
    }

    private final ConnectivityCheckHelper connectivityCheckHelper;
    private final TokenRefreshHandler refreshTokenHandler;
    private int maxRetries = 3;
    private int retryDelayMillis = 2000;
    /**
     * Never reset in this class, so the budget covers every error passed through one instance.
     */
    private int retryCount;


    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Every error is logged before the decision, including ones that are then
                        // retried.
                        Log.e("RetryPolicy", "Error", throwable);
                        // A token refresh advances retryCount twice. With maxRetries 3, a first
                        // 401 takes it to 2 and a second to 4, so a third 401 fails the budget
                        // check. It then falls to the next branch, where it is not retryable. When
                        // the connection check fails, the count is not advanced at all.
                        if (isTokenExpired(throwable) && ++retryCount <= maxRetries) {
                            if (refreshTokenHandler != null) {
                                retryCount++;
                                return refreshTokenHandler.refreshToken();
                            }
                            return Observable.error(throwable);
                        } else if (connectivityCheckHelper.hasConnection() && shouldRetry(throwable) && ++retryCount <= maxRetries) {
                            // Retry after a delay that grows with each attempt
                            if (retryDelayMillis > 0) {
                                // With the default 2000 ms and retryCount 2, the wait is 4000 ms.
                                return Observable.timer(retryDelayMillis * retryCount, TimeUnit.MILLISECONDS);
                            }
                            // Without a delay, retry immediately.
                            return Observable.just(Boolean.TRUE);
                        }

                        // Propagate the error up to the caller and let it handle.
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Treats only HTTP 401 as an expired token, whether the error is thrown directly or wrapped as
     * the cause of an AssemblyStackTraceException.
     */
    private static boolean isTokenExpired(Throwable throwable) {
        boolean expired = false;
        if (throwable instanceof AssemblyStackTraceException) {
            AssemblyStackTraceException exception = (AssemblyStackTraceException) throwable;
            Throwable cause = exception.getCause();
            expired = cause instanceof HttpException && ((HttpException) cause).code() == 401;
        }
        else if (throwable instanceof HttpException) {
            expired = ((HttpException) throwable).code() == 401;
        }
        return expired;
    }

    /**
     * Only 504 and 404 are retried; any other status or non-HTTP error is passed to the caller.
     */
    private boolean shouldRetry(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpError = (HttpException) throwable;
            return httpError.code() == 504 || httpError.code() == 404;
        }
        return false;
    }


}

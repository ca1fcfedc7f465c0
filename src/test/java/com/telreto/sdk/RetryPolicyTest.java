/*
 * Drives RetryPolicy as a retryWhen handler over a deferred call that fails with chosen HTTP
 * codes, one per attempt, and then succeeds. The calls field counts attempts and refreshes counts
 * token refreshes. Connectivity is a flag the tests flip, and the refresh handler succeeds at
 * once. The counters belong to the test instance, so a test resets them between its own scenarios.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.DefaultResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.functions.Func0;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;

/**
 * Which failures RetryPolicy retries, and how a 401 spends the budget on token refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryPolicyTest {

    /**
     * Counts each subscription to the call made by failing, including every resubscription caused
     * by a retry.
     */
    private final AtomicInteger calls = new AtomicInteger();
    private final AtomicInteger refreshes = new AtomicInteger();
    /**
     * Read by connectivity on each retry decision; false makes the policy stop retrying.
     */
    private boolean online = true;

    private final RetryPolicy.ConnectivityCheckHelper connectivity = new RetryPolicy.ConnectivityCheckHelper() {
        @Override
        public boolean hasConnection() {
            return online;
        }
    };

    /**
     * Counts the refresh and returns an empty response at once, so the retry follows immediately.
     */
    private final RetryPolicy.TokenRefreshHandler refresher = new RetryPolicy.TokenRefreshHandler() {
        @Override
        public Observable<DefaultResponse> refreshToken() {
            refreshes.incrementAndGet();
            return Observable.just(new DefaultResponse());
        }
    };

    /** A call that fails with the given codes, one per attempt, then answers "ok". */
    private Observable<String> failing(final int... codes) {
        // defer runs call() again on each resubscription, so each attempt sees the next code in
        // the list.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                // The attempt index comes from the shared counter, which is why a test must reset
                // calls before reusing failing.
                int attempt = calls.getAndIncrement();
                if (attempt < codes.length) {
                    return Observable.error(new HttpException(Response.error(codes[attempt],
                            ResponseBody.create(MediaType.parse("application/json"), "{}"))));
                }
                return Observable.just("ok");
            }
        });
    }

    /**
     * awaitTerminalEvent blocks until the call completes or fails for good, so the counters can be
     * read as soon as run returns.
     */
    private TestSubscriber<String> run(Observable<String> call, RetryPolicy policy) {
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        call.retryWhen(policy).subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        return subscriber;
    }

    @Test
    public void transientErrorsAreRetriedUpToTheBudget() {
        // 504, 404 and 504 are each retried. Three failures use up the budget of three retries,
        // and the fourth call answers ok: four calls in all.
        run(failing(504, 404, 504), RetryPolicy.retryNetworkErrors(connectivity, 3, 0)).assertValue("ok");
        assertEquals(4, calls.get());

        calls.set(0);
        // After four failures the budget is spent, so the fourth error passes through; the call
        // count is still four.
        TestSubscriber<String> exhausted = run(failing(504, 504, 504, 504), RetryPolicy.retryNetworkErrors(connectivity, 3, 0));
        exhausted.assertError(HttpException.class);
        assertEquals(4, calls.get());
    }

    @Test
    public void otherErrorsAndOfflineAreNotRetried() {
        // A 400 is not retried, so there is exactly one call.
        run(failing(400), RetryPolicy.retryNetworkErrors(connectivity, 3, 0)).assertError(HttpException.class);
        assertEquals(1, calls.get());

        calls.set(0);
        online = false;
        // Offline, even a 504 that would otherwise be retried stops after one call.
        run(failing(504), RetryPolicy.retryNetworkErrors(connectivity, 3, 0)).assertError(HttpException.class);
        assertEquals(1, calls.get());
    }

    @Test
    public void unauthorizedRefreshesTheTokenTwiceAtMost() {
        // A single 401 costs one refresh, and the retried call then succeeds.
        run(failing(401), RetryPolicy.retryExpiredToken(connectivity, refresher, 3, 0)).assertValue("ok");
        assertEquals(1, refreshes.get());

        calls.set(0);
        refreshes.set(0);
        // With three 401s only two refreshes happen, and the third 401 is passed on as the error.
        run(failing(401, 401, 401), RetryPolicy.retryExpiredToken(connectivity, refresher, 3, 0)).assertError(HttpException.class);
        assertEquals(2, refreshes.get());

        calls.set(0);
        // retryNetworkErrors does not treat 401 as retriable: there is one call and no refresh.
        run(failing(401), RetryPolicy.retryNetworkErrors(connectivity, 3, 0)).assertError(HttpException.class);
        assertEquals(1, calls.get());
    }
}

/*
 * Gives SDK API classes shared access to the SDK and to Retrofit service creation. Its doNetworkOp
 * wrapper adds connectivity checking and token refresh, runs the request on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.telreto.sdk;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseApiService {

    protected final TelreToSdk sdk;
    protected final RetryPolicy.ConnectivityCheckHelper connectivityCheckHelper;
    protected final TokenRefreshHelper tokenRefreshHelper;

    public BaseApiService(TelreToSdk sdk) {
        this.sdk = sdk;
        connectivityCheckHelper = new ConnectivityHelper(sdk.context);
        // The refresh helper shares this instance's connectivity helper.
        tokenRefreshHelper = new TokenRefreshHelper(sdk, connectivityCheckHelper);
    }

    protected <T> Observable<T> doNetworkOp(Observable<T> src) {
        return NetworkOperation.from(src, connectivityCheckHelper, tokenRefreshHelper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Generate a service from the SDK's retrofit instance.
     */
    protected <T> T createService(Class<? extends T> serviceClass) {
        return sdk.retrofit.create(serviceClass);
    }
}

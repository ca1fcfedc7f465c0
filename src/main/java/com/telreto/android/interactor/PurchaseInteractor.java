/*
 * Keeps the purchase token cached in preferences fresh. When the user is logged in and the stored
 * token is missing or stale, it fetches a new one in the background and saves it with the fetch
 * time. Customer info is passed straight through from the API.
 */
package com.telreto.android.interactor;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.data.PurchaseTokenInfo;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.PurchaseAPI;
import com.telreto.sdk.data.braintree.BTCustomerInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchaseInteractor {

    private final PurchaseAPI purchaseApi;
    private final TelreToPreferences preferences;

    public PurchaseInteractor(TelreToSdk sdk, TelreToPreferences preferences) {
        this.preferences = preferences;
        this.purchaseApi = sdk.PurchaseAPI();
    }

    public void refreshTokenIfNeeded() {
        PurchaseTokenInfo purchaseTokenInfo = preferences.getPurchaseTokenInfo();
        if (preferences.isLoggedIn()) {
            // 10 * 60 * 1000 is 600000 ms. The check is strict, so a token updated 600000 ms ago
            // is kept and one updated 650000 ms ago is refreshed.
            if (purchaseTokenInfo.getToken() == null ||
                    (System.currentTimeMillis() - purchaseTokenInfo.getLastUpdateTime()) > 10 * 60 * 1000) {
                refreshPurchaseToken();
            }
        }
    }

    public Observable<BTCustomerInfo> getCustomerInfo() {
        return purchaseApi.getCustomerInfo();
    }

    private void refreshPurchaseToken() {
        // Fetched on the io scheduler and stored on the main thread. Errors are ignored, so the
        // old token info stays and the next refreshTokenIfNeeded call tries again.
        purchaseApi.getPurchaseToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<String>() {
            @Override
            public void onData(String token) {
                preferences.setPurchaseTokenInfo(new PurchaseTokenInfo(System.currentTimeMillis(), token));
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}

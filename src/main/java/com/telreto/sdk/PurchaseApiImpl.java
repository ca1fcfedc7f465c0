/*
 * Exposes the payment calls by passing the two PurchaseService requests through doNetworkOp. The
 * token request is reduced to its token string, while customer info is returned as the service
 * emits it.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.PurchaseAPI;
import com.telreto.sdk.data.braintree.BTCustomerInfo;

import rx.Observable;
import rx.functions.Func1;

class PurchaseApiImpl extends BaseApiService implements PurchaseAPI {

    final PurchaseService service;

    public PurchaseApiImpl(TelreToSdk sdk) {
        super(sdk);
        this.service = createService(PurchaseService.class);
    }

    @Override
    public Observable<String> getPurchaseToken() {
        return doNetworkOp(service.getPurchaseToken())
                .map(new Func1<PurchaseTokenResponse, String>() {
                    @Override
                    public String call(PurchaseTokenResponse response) {
                        // Only the token is passed on; the rest of the response object is dropped.
                        return response.getToken();
                    }
                });
    }

    @Override
    public Observable<BTCustomerInfo> getCustomerInfo() {
        return doNetworkOp(service.getCustomerInfo());
    }

}

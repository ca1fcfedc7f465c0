/*
 * Declares the two authenticated payment GET requests, one for a purchase token and one for
 * customer info.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.braintree.BTCustomerInfo;

import retrofit2.http.GET;

import rx.Observable;

interface PurchaseService {

    @GET("/api/v1/authed/payments/generate_token")
    Observable<PurchaseTokenResponse> getPurchaseToken();

    @GET("/api/v1/authed/payments/customer_info")
    Observable<BTCustomerInfo> getCustomerInfo();

}

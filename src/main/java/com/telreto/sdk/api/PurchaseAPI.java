/*
 * Declares two Observable calls: fetching payment customer information and obtaining a purchase
 * token.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.data.braintree.BTCustomerInfo;

import rx.Observable;

public interface PurchaseAPI {
    Observable<BTCustomerInfo> getCustomerInfo();

    Observable<String> getPurchaseToken();
}

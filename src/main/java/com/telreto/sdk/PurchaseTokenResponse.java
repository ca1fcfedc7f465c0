/*
 * Holds the token string read from the purchase-token response.
 */
package com.telreto.sdk;

public class PurchaseTokenResponse {

    String token;

    public String getToken() {
        return token;
    }
}

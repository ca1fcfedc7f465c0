/*
 * Stand-in for Google Wallet's FullWalletRequest (see Wallet).
 */
package com.google.android.gms.wallet;

public final class FullWalletRequest {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Drops its values; the library's request keeps them.
         */
        public Builder setCart(Cart cart) {
            return this;
        }

        public Builder setGoogleTransactionId(String googleTransactionId) {
            return this;
        }

        public FullWalletRequest build() {
            return new FullWalletRequest();
        }
    }
}

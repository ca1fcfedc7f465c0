/*
 * Stand-in for Google Wallet's LineItem (see Wallet).
 */
package com.google.android.gms.wallet;

public final class LineItem {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Every setter here drops its value, which the library's LineItem keeps.
         */
        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setQuantity(String quantity) {
            return this;
        }

        public Builder setUnitPrice(String unitPrice) {
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            return this;
        }

        public LineItem build() {
            return new LineItem();
        }
    }
}

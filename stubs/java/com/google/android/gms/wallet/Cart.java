/*
 * Stand-in for Google Wallet's Cart (see Wallet).
 */
package com.google.android.gms.wallet;

public final class Cart {
    private String currencyCode;
    private String totalPrice;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Cart cart = new Cart();

        public Builder setCurrencyCode(String currencyCode) {
            cart.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            cart.totalPrice = totalPrice;
            return this;
        }

        /**
         * Drops the item; the library's Cart keeps its line items.
         */
        public Builder addLineItem(LineItem item) {
            return this;
        }

        public Cart build() {
            return cart;
        }
    }
}

/*
 * Stand-in for Google Wallet's MaskedWalletRequest (see Wallet).
 */
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.CountrySpecification;

import java.util.Collection;

public final class MaskedWalletRequest {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter ignores its argument and build gives an empty request, unlike Play services,
     * whose builder keeps each value on the request.
     */
    public static final class Builder {
        public Builder setMerchantName(String merchantName) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public Builder setCart(Cart cart) {
            return this;
        }

        public Builder setEstimatedTotalPrice(String price) {
            return this;
        }

        public Builder setShippingAddressRequired(boolean required) {
            return this;
        }

        public Builder setPhoneNumberRequired(boolean required) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            return this;
        }

        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            return this;
        }

        public Builder addAllowedCountrySpecificationForShipping(CountrySpecification country) {
            return this;
        }

        public MaskedWalletRequest build() {
            return new MaskedWalletRequest();
        }
    }
}

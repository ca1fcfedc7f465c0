/*
 * Stand-in for Google Wallet's CountrySpecification (play-services-wallet is not served; see Wallet).
 */
package com.google.android.gms.identity.intents.model;

public class CountrySpecification {
    private final String countryCode;

    public CountrySpecification(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

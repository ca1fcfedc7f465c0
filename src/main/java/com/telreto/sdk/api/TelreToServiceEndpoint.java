/*
 * Immutable holder of three connection values, set once in the constructor and only read back
 * through getters; nothing here checks them for null or form.
 */
package com.telreto.sdk.api;

/**
 * The backend's base URL and the app's OAuth client credentials.
 */
public class TelreToServiceEndpoint {
    private final String url;
    private final String clientId;
    private final String clientSecret;

    public TelreToServiceEndpoint(String url, String clientId, String clientSecret) {
        this.url = url;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getUrl() {
        return url;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}

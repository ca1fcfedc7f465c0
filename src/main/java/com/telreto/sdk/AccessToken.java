package com.telreto.sdk;

/**
 * OAuth token as /oauth/token returns it. Gson reads and writes it reflectively, both from the
 * server and from the stored preferences, so the fields carry the wire names.
 */
public class AccessToken {
    private String access_token;
    private String token_type;
    private long expires_in;
    private String refresh_token;

    public AccessToken() {
    }

    public AccessToken(String tokenType, String accessToken, long expiresIn, String refreshToken) {
        this.token_type = tokenType;
        this.access_token = accessToken;
        this.expires_in = expiresIn;
        this.refresh_token = refreshToken;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getTokenType() {
        return token_type;
    }

    public long getExpiresIn() {
        return expires_in;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    /**
     * The Authorization header value.
     */
    public String getAuthorizationString() {
        return "Bearer " + access_token;
    }
}

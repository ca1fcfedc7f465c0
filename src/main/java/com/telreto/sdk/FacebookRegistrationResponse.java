/*
 * Holds profile fields and token fields of a registration response and turns the token fields into
 * an AccessToken.
 */
package com.telreto.sdk;

class FacebookRegistrationResponse {
    private int sex;
    private String _id;
    private String username;
    private String name;
    private String facebookId;
    private int followerCount;
    private int followingCount;

    private long expires_in;
    private String access_token;
    private String token_type;
    private String refresh_token;

    public AccessToken getAccessToken() {
        AccessToken token = null;
        // Returns null when no access token was received, regardless of the other token fields.
        if (access_token != null) {
            token = new AccessToken(token_type, access_token, expires_in, refresh_token);
        }
        return token;
    }
}

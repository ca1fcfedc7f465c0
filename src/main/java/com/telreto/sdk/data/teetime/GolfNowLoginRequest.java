/*
 * Holds an email and password, fixed at construction, for a login request.
 */
package com.telreto.sdk.data.teetime;

public class GolfNowLoginRequest {
    final String email;
    final String password;

    public GolfNowLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}

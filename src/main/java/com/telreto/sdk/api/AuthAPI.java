/*
 * Declares the authentication contract: logging in, registering by email or by a user id plus
 * token, resetting a password, refreshing the access token and checking login state. Most
 * operations come in two forms, one reporting to a listener callback and one returning an rx
 * Observable, so callers can pick either style. refreshAccessToken and isLoggedIn have only one
 * form each.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.AuthResult;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.PasswordResetResponse;

import rx.Observable;

public interface AuthAPI {
    interface AuthListener {
        void onAuthResult(final AuthResult result);
    }

    interface RegisterListener {
        void onRegisterSuccess();

        /**
         * Failure reports a single boolean rather than a Throwable, so handlers can branch on that
         * flag alone.
         */
        void onRegisterFailure(final boolean isNewAccount);
    }

    interface PasswordResetListener {
        void onPasswordResetSuccess(final String email);

        /**
         * Both reset callbacks carry the email back, letting a listener tell which request
         * finished.
         */
        void onPasswordResetError(final String email, final Throwable error);
    }

    void login(final String email, final String password, final AuthListener listener);

    Observable<AuthResult> login(final String email, final String password);

    void register(final String email, final String password, final String username, final String firstName, final String lastName, final AuthListener listener);

    Observable<AuthResult> register(final String email, final String password, final String username, final String firstName, final String lastName);

    void registerFacebook(final String userId, final String token, final AuthListener listener);

    Observable<AuthResult> registerFacebook(final String userId, final String token);

    void resetPassword(final String email, final PasswordResetListener listener);

    Observable<PasswordResetResponse> resetPassword(final String email);

    Observable<DefaultResponse> refreshAccessToken();

    boolean isLoggedIn();
}

/*
 * Refreshes the stored access token using the saved refresh token, as the token-refresh handler
 * for the retry policy. On success the new token is written to SdkPreferences before a success
 * DefaultResponse is emitted. Network and server failures come back as a DefaultResponse value
 * instead of an error. Only the logged-out case produces an error signal.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.data.DefaultResponse;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

class TokenRefreshHelper implements RetryPolicy.TokenRefreshHandler {

    final TelreToServiceEndpoint endpoint;
    private final SdkPreferences preferences;
    final RetryPolicy.ConnectivityCheckHelper connectivityCheckHelper;
    final AuthService authService;

    public TokenRefreshHelper(TelreToSdk telreToSdk, RetryPolicy.ConnectivityCheckHelper connectivityCheckHelper) {
        endpoint = telreToSdk.endpoint;
        this.connectivityCheckHelper = connectivityCheckHelper;
        preferences = SdkPreferences.getInstance(telreToSdk.context);
        authService = telreToSdk.retrofit.create(AuthService.class);
    }

    @Override
    public Observable<DefaultResponse> refreshToken() {
        Observable<DefaultResponse> obs;
        // Without a login there is no refresh token to send.
        if (preferences.isLoggedIn()) {
            String refreshToken = preferences.getAccessToken().getRefreshToken();
            // This is an OAuth-style refresh_token grant with the endpoint's client id and secret.
            // It is wrapped with the connectivity check only, with no token refresh handler
            // passed.
            obs = NetworkOperation.from(
                    authService.refreshToken(endpoint.getClientId(), endpoint.getClientSecret(), "refresh_token", refreshToken),
                    connectivityCheckHelper)
                    .doOnNext(new Action1<AccessToken>() { // saving access token in case of success
                        @Override
                        public void call(AccessToken token) {
                            preferences.putAccessToken(token);
                        }
                    })
                    .flatMap(new Func1<AccessToken, Observable<DefaultResponse>>() { // successfully refreshed token
                        @Override
                        public Observable<DefaultResponse> call(AccessToken accessToken) {
                            DefaultResponse defaultResponse = new DefaultResponse();
                            defaultResponse.setSuccess(true);
                            return Observable.just(defaultResponse);
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, DefaultResponse>() {
                        @Override
                        public DefaultResponse call(Throwable throwable) {
                            DefaultResponse result = TelreToUtils.decodeErrorResponse(throwable);
                            // If decodeErrorResponse returns null, a plain failure with success
                            // set to false is substituted.
                            if (result == null) {
                                result = new DefaultResponse();
                                result.setSuccess(false);
                            }
                            return result;
                        }
                    });
        } else {
            // The logged-out case is the one path that signals onError.
            obs = Observable.error(new IllegalStateException("Not logged in"));
        }

        return obs;
    }
}

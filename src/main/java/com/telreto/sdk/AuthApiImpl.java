/*
 * Implements the SDK's authentication calls against the Retrofit AuthService: password login,
 * native and Facebook registration, token refresh and password reset. Most operations come in two
 * forms, one that delivers an AuthResult to a listener and one that returns an Observable. Both
 * forms run the request on the io scheduler and deliver on the Android main thread. A successful
 * response stores its access token in SdkPreferences through doOnNext before any subscriber sees
 * it, and isLoggedIn later reads that stored token. AuthResult operation codes are 1 for login, 2
 * for registration and 3 for Facebook registration.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.AuthAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.PasswordResetResponse;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class AuthApiImpl extends BaseApiService implements AuthAPI {

    final SdkPreferences preferences;
    final AuthService authService;
    final RetryPolicy.TokenRefreshHandler tokenRefreshHandler;

    public AuthApiImpl(TelreToSdk sdk) {
        super(sdk);
        preferences = SdkPreferences.getInstance(sdk.context);
        authService = createService(AuthService.class);
        // Built with its own ConnectivityHelper and used here only by refreshAccessToken; the base
        // class holds a separate TokenRefreshHelper for doNetworkOp.
        tokenRefreshHandler = new TokenRefreshHelper(sdk, new ConnectivityHelper(sdk.context));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void login(String email, String password, final AuthListener listener) {
        // authenticate has already stored the token by the time onNext reports success, so callers
        // can rely on isLoggedIn inside the callback.
        NetworkOperation.from(authenticate(email, password), connectivityCheckHelper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AccessToken>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every failure, whether HTTP or network, is classified by AuthResult.error(1, e)
                // from the Throwable itself.
                listener.onAuthResult(AuthResult.error(1, e));
            }

            @Override
            public void onNext(AccessToken accessToken) {
                listener.onAuthResult(AuthResult.success(1));
            }
        });
    }

    @Override
    public Observable<AuthResult> login(String email, String password) {
        // onErrorReturn turns errors into an error AuthResult, so subscribers receive a result in
        // onNext for failed requests too instead of reaching onError.
        return NetworkOperation.from(authenticate(email, password), connectivityCheckHelper)
                .map(new Func1<AccessToken, AuthResult>() {
                    @Override
                    public AuthResult call(AccessToken accessToken) {
                        return AuthResult.success(1);
                    }
                })
                .onErrorReturn(new Func1<Throwable, AuthResult>() {
                    @Override
                    public AuthResult call(Throwable throwable) {
                        return AuthResult.error(1, throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void register(String name, String email, String password, String fbUserId,
                         String fbToken, final AuthListener listener) {
        // If either Facebook value is missing, both are cleared, so the request carries the pair
        // together or not at all.
        if (fbUserId == null || fbToken == null) {
            fbUserId = null;
            fbToken = null;
        }

        NetworkOperation.from(authService.register(name, email, password, fbUserId, fbToken),
                connectivityCheckHelper).doOnNext(new Action1<AccessToken>() {
                    @Override
                    public void call(AccessToken accessToken) {
                        // Stores the new token before onNext runs on the main thread, so a
                        // successful registration also makes isLoggedIn true.
                        preferences.putAccessToken(accessToken);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccessToken>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onAuthResult(AuthResult.error(2, e));
                    }

                    @Override
                    public void onNext(AccessToken accessToken) {
                        listener.onAuthResult(AuthResult.success(2));
                    }
                });
    }

    @Override
    public Observable<AuthResult> register(String name, String email, String password, String fbUserId, String fbToken) {
        if (fbUserId == null || fbToken == null) {
            fbUserId = null;
            fbToken = null;
        }

        // Unlike the Observable login, failures here are not mapped to an AuthResult and reach the
        // subscriber's onError.
        return NetworkOperation.from(authService.register(name, email, password, fbUserId, fbToken), connectivityCheckHelper)
                .doOnNext(new Action1<AccessToken>() {
                    @Override
                    public void call(AccessToken accessToken) {
                        preferences.putAccessToken(accessToken);
                    }
                })
                .map(new Func1<AccessToken, AuthResult>() {
                    @Override
                    public AuthResult call(AccessToken accessToken) {
                        return AuthResult.success(2);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerFacebook(String fbUserId, String fbToken, final AuthListener listener) {
        // The server may answer without a token; in that case nothing is stored and the listener
        // gets error 6 instead of success.
        NetworkOperation.from(authService.registerFacebook(fbUserId, fbToken),
                connectivityCheckHelper).doOnNext(new Action1<FacebookRegistrationResponse>() {
                    @Override
                    public void call(FacebookRegistrationResponse accessToken) {
                        if (accessToken.getAccessToken() != null) {
                            preferences.putAccessToken(accessToken.getAccessToken());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FacebookRegistrationResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onAuthResult(AuthResult.error(3, e));
                    }

                    @Override
                    public void onNext(FacebookRegistrationResponse accessToken) {
                        if (accessToken.getAccessToken() == null) {
                            // Error 6 marks a reply that arrived without an access token, as
                            // opposed to a request that failed.
                            listener.onAuthResult(AuthResult.error(3, 6));
                        } else {
                            listener.onAuthResult(AuthResult.success(3));
                        }
                    }
                });
    }

    @Override
    public Observable<AuthResult> registerFacebook(String fbUserId, String fbToken) {
        return NetworkOperation.from(authService.registerFacebook(fbUserId, fbToken), connectivityCheckHelper)
                .doOnNext(new Action1<FacebookRegistrationResponse>() {
                    @Override
                    public void call(FacebookRegistrationResponse facebookRegistrationResponse) {
                        if (facebookRegistrationResponse.getAccessToken() != null) {
                            preferences.putAccessToken(facebookRegistrationResponse.getAccessToken());
                        }
                    }
                })
                .map(new Func1<FacebookRegistrationResponse, AuthResult>() {
                    @Override
                    public AuthResult call(FacebookRegistrationResponse registrationResponse) {
                        // Same rule as the listener form: a response without a token maps to error
                        // 6, and request failures pass through to onError.
                        if (registrationResponse.getAccessToken() == null) {
                            return AuthResult.error(3, 6);
                        } else {
                            return AuthResult.success(3);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean isLoggedIn() {
        // True whenever preferences hold any token, as written by authenticate, register or
        // registerFacebook.
        return getAccessToken() != null;
    }

    private AccessToken getAccessToken() {
        return preferences.getAccessToken();
    }

    private Observable<AccessToken> authenticate(String email, String password) {
        // Uses the OAuth password grant with the endpoint's client id and secret; the token is
        // saved in doOnNext, so both login forms persist it.
        return authService.login(sdk.endpoint.getClientId(), sdk.endpoint.getClientSecret(),
                "password", email, password).doOnNext(new Action1<AccessToken>() {
            @Override
            public void call(AccessToken accessToken) {
                preferences.putAccessToken(accessToken);
            }
        });
    }

    /**
     * Refreshes the access token through the token refresh handler.
     */
    @Override
    public Observable<DefaultResponse> refreshAccessToken() {
        return tokenRefreshHandler.refreshToken();
    }

    @Override
    public void resetPassword(final String email, final PasswordResetListener listener) {
        NetworkOperation.from(authService.resetPassword(email), connectivityCheckHelper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PasswordResetResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPasswordResetError(email, e);
                    }

                    @Override
                    public void onNext(PasswordResetResponse passwordResetResponse) {
                        // A response that arrives but reports failure goes to the error callback
                        // with a bare IllegalArgumentException, so listeners see one path for both
                        // kinds of failure.
                        if (passwordResetResponse.isSuccess()) {
                            listener.onPasswordResetSuccess(email);
                        } else {
                            listener.onPasswordResetError(email, new IllegalArgumentException());
                        }
                    }
                });
    }

    @Override
    public Observable<PasswordResetResponse> resetPassword(final String email) {
        // Goes through doNetworkOp, which adds the base class's TokenRefreshHelper and the same
        // io/main-thread scheduling, and hands the raw response to the caller without checking
        // isSuccess.
        return doNetworkOp(authService.resetPassword(email));
    }
}

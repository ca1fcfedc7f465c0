/*
 * Handles sign-in, registration, password reset and token refresh against the SDK's auth API. Most
 * requests use a fresh PublishSubject that is subscribed to the caller's observer before the API
 * observable starts, and they return the observer's subscription. The preferences are used only in
 * onAuthResult, where a successful result marks the user as logged in before it is forwarded.
 */
package com.telreto.android.interactor;

import com.telreto.android.TelreToPreferences;
import com.telreto.sdk.AuthResult;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.AuthAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.PasswordResetResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class IdentityServiceInteractor implements AuthAPI.AuthListener, AuthAPI.PasswordResetListener
{
    private final TelreToPreferences preferences;
    private final AuthAPI authApi;

    private AuthAPI.AuthListener authListener = null;
    private AuthAPI.PasswordResetListener passwordResetListener = null;


    public IdentityServiceInteractor(TelreToPreferences preferences, TelreToSdk sdk)
    {
        this.preferences = preferences;
        this.authApi = sdk.AuthApi();
    }


    /**
     * Results go straight to the observer without passing through onAuthResult, so the preferences
     * are not changed on this path.
     */
    public Subscription login(String email, String password, Observer<AuthResult> authResultObserver)
    {
        PublishSubject<AuthResult> authResult = PublishSubject.create();
        Subscription subscription = authResult.subscribe(authResultObserver);


        authApi.login(email, password)
                    .subscribe(authResult);

        return subscription;
    }


    public Subscription register(String username, String email, String password,
                                 String fbUserId, String fbToken, Observer<AuthResult> authResultObserver)
    {

        PublishSubject<AuthResult> authResult = PublishSubject.create();
        Subscription subscription = authResult.subscribe(authResultObserver);

        authApi.register(username, email, password, fbUserId, fbToken)
                .subscribe(authResult);

        return subscription;
    }


    /**
     * Returns the API observable untouched, leaving subscription, threading and any preference
     * updates to the caller.
     */
    public Observable<AuthResult> registerFacebookRx(String fbUserId, String fbToken)
    {
        return authApi.registerFacebook(fbUserId, fbToken);
    }


    public Subscription resetPassword(String email, Observer<PasswordResetResponse> observer)
    {
        PublishSubject<PasswordResetResponse> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        authApi.resetPassword(email).subscribe(request);

        return subscription;
    }


    /**
     * The only request here with explicit threads: the API call runs on the io scheduler, and the
     * subject, and so the observer, is notified on the Android main thread.
     */
    public Subscription refreshToken(Observer<DefaultResponse> observer)
    {
        PublishSubject<DefaultResponse> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        authApi.refreshAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);

        return subscription;
    }


    @Override
    public void onAuthResult(AuthResult result)
    {
        // Preferences are written before the listener is notified, so the listener already sees
        // the logged-in state; a failed result leaves them unchanged.
        if (result.isSuccess())
        {
            preferences.setIsLoggedIn(true);
            preferences.setHomeLocationConfirmed();
        }

        if (this.authListener != null)
        {
            this.authListener.onAuthResult(result);
        }
    }


    @Override
    public void onPasswordResetSuccess(String email)
    {
        if (passwordResetListener != null)
        {
            passwordResetListener.onPasswordResetSuccess(email);
        }
    }


    @Override
    public void onPasswordResetError(final String email, final Throwable error)
    {
        if (passwordResetListener != null)
        {
            passwordResetListener.onPasswordResetError(email, error);
        }
    }
}

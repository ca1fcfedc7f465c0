/*
 * The first onboarding slide, offering Facebook connect, sign up and log in. A tap on the Facebook
 * button opens a progress dialog. The login result comes back through onActivityResult to
 * callbackManager, whose callback fetches the Facebook profile, registers it with authInteractor
 * and pairs the two results. A successful registration loads the player, stores it in preferences
 * and opens MainActivity. One error code leads instead to the Facebook signup slide, and any other
 * failure clears the access token. The sign up and log in buttons fade the slide out and then push
 * their own flow. progressDialog and facebookConnectSubscription are shared by these callbacks and
 * are released in onDestroyView.
 */
package com.telreto.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.FacebookInteractor;
import com.telreto.android.interactor.IdentityServiceInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.pusher.PusherHelper;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.misc.NativeFragmentWrapper;
import com.telreto.sdk.AuthResult;
import com.telreto.sdk.data.Player;

import java.util.Date;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class WelcomeFragment extends OnboardingFragment {

    /**
     * The four injected fields stay null until the inject call in onCreate fills them, so no code
     * may use them before that.
     */
    @Inject
    FacebookInteractor facebookInteractor;
    @Inject
    IdentityServiceInteractor authInteractor;
    @Inject
    PlayersInteractor playersInteractor;
    @Inject
    PusherHelper pusherHelper;

    /**
     * The generated view binding assigns these views and nulls them again when it unbinds.
     */
    @BindView(R.id.button_facebook) LoginButton buttonFacebook;
    @BindView(R.id.button_signup) View buttonSignUp;
    @BindView(R.id.button_login) View buttonLogin;
    @BindView(R.id.text1) View text;
    @BindView(R.id.image1) View imageLogo;

    //Facebook related
    private CallbackManager callbackManager;
    /**
     * Null until the first Facebook tap; each tap replaces it, and the login callbacks, the
     * registration chain and onDestroyView dismiss it.
     */
    private MaterialDialog progressDialog;
    /**
     * Held so that onDestroyView can stop results from reaching a fragment whose views are gone.
     */
    private Subscription facebookConnectSubscription;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    protected int getSlideId() {
        return 4;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new CallbackManager is built each time the view is created, so onActivityResult always
        // forwards to the manager registered on the current button.
        setupFacebookButton();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first stops a late onNext from dismissing the dialog or starting an
        // animation after the views are torn down.
        if (facebookConnectSubscription != null) facebookConnectSubscription.unsubscribe();
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroyView();
    }

    private void setupFacebookButton() {
        setupFacebookButtonView();

        callbackManager = CallbackManager.Factory.create();

        // The permissions are passed as one comma-separated string.
        buttonFacebook.setReadPermissions("public_profile, email, user_birthday");
        // With this behavior the Facebook app handles the login if it is installed; otherwise the
        // SDK falls back to a web dialog.
        buttonFacebook.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // Setting the fragment makes the login activity's result come back to this fragment's
        // onActivityResult, which passes it to callbackManager.
        buttonFacebook.setFragment(NativeFragmentWrapper.from(this));

        // The tap only opens the progress dialog, which the callbacks below or the registration
        // chain must later dismiss.
        buttonFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showProgress();
            }
        });

        buttonFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                AnalyticsHelper.tappedSignUp(getAnalytics(), true);
                // The dialog stays open while the profile fetch and the registration run.
                handleFacebookConnect(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // The null check is needed because the dialog exists only after a tap has created
                // it.
                if (progressDialog != null) progressDialog.dismiss();
            }

            @Override
            public void onError(final FacebookException error) {
                Log.e("FB-LOGIN", error.getMessage(), error);
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
    }

    private void handleFacebookConnect(final AccessToken accessToken) {
        // The profile fetch runs first and its result feeds the registration, all on the io
        // scheduler; results are delivered on the main thread because they touch the dialog and
        // the views.
        facebookConnectSubscription = facebookInteractor.getFacebookUserData(accessToken)
                .flatMap(new Func1<FacebookInteractor.FacebookUserData, Observable<Pair<FacebookInteractor.FacebookUserData, AuthResult>>>() {
                    @Override
                    public Observable<Pair<FacebookInteractor.FacebookUserData, AuthResult>> call(final FacebookInteractor.FacebookUserData fbUser) {
                        // Zipping just(fbUser) with the registration emits one pair per
                        // registration result, so onNext keeps the profile that the signup slide
                        // needs.
                        return Observable.zip(Observable.just(fbUser), authInteractor.registerFacebookRx(fbUser.getFbUserId(), accessToken.getToken()),
                                new Func2<FacebookInteractor.FacebookUserData, AuthResult, Pair<FacebookInteractor.FacebookUserData, AuthResult>>() {
                                    @Override
                                    public Pair<FacebookInteractor.FacebookUserData, AuthResult> call(FacebookInteractor.FacebookUserData facebookUserData, AuthResult authResult) {
                                        return new Pair<>(facebookUserData, authResult);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<FacebookInteractor.FacebookUserData, AuthResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either step only closes the dialog; no message is shown and
                        // the Facebook token stays set.
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(Pair<FacebookInteractor.FacebookUserData, AuthResult> result) {
                        progressDialog.dismiss();

                        final FacebookInteractor.FacebookUserData userData = result.first;
                        final AuthResult authResult = result.second;

                        // The three outcomes are success, which logs the user in; the single error
                        // code handled here, which moves to signup; and any other error.
                        if (authResult.isSuccess()) {
                            handleFacebookLogin();
                        } else if (authResult.getError() == 6) {
                            // The slide fades out first, and the signup slide with the Facebook
                            // profile and token opens only when the last fade ends.
                            animateExit(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    showNextSlideWithBackstack(SignupLoginFragment.facebookSignupFlow(userData, accessToken));
                                }
                            });
                        } else {
                            // Clearing the current token means the SDK no longer holds this login.
                            AccessToken.setCurrentAccessToken(null);
                        }
                    }
                });
    }

    private void handleFacebookLogin() {
        // Errors are ignored here, so if getMe fails the user stays on this slide with the dialog
        // already closed.
        playersInteractor.getMe(new Observer<Player>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Player player) {
                getAnalytics().identifyPlayer(player, true);
                // The player and the logged-in flag are saved before MainActivity starts.
                getPreferences().setLoggedInPlayer(player);
                getPreferences().setIsLoggedIn(true);

                // The home location is marked confirmed only when both the city and the location
                // are set.
                if (player.getHomeCity() != null && player.getHomeLocation() != null) {
                    getPreferences().setHomeLocationConfirmed();
                }
                pusherHelper.updateAccessToken();
                getAnalytics().updatePlayer(player, new Date());

                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the activity keeps Back from returning to onboarding.
                getActivity().finish();
            }
        });
    }

    private void setupFacebookButtonView() {
        // The icon is enlarged by this factor and the result truncated; a 24 px icon becomes 34
        // px, because 24 × 1.45 = 34.8.
        final float fbIconScale = 1.45F;
        final Drawable drawable = ContextCompat.getDrawable(getActivity(),
                R.drawable.com_facebook_button_icon);
        // The bounds must be set here because setCompoundDrawables draws with the drawable's own
        // bounds.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * fbIconScale),
                (int) (drawable.getIntrinsicHeight() * fbIconScale));
        buttonFacebook.setCompoundDrawables(drawable, null, null, null);
        buttonFacebook.setCompoundDrawablePadding(getResources().
                getDimensionPixelSize(R.dimen.fb_margin_override_textpadding));
        // The right padding is zero, and the left, top and bottom padding come from dimension
        // resources.
        buttonFacebook.setPadding(
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_lr),
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_top),
                0,
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_bottom));
        buttonFacebook.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        buttonFacebook.setTypeface(Typeface.DEFAULT);
        buttonFacebook.setText(getString(R.string.connect_with_fb));
    }

    @Override
    protected void animateEnter(@Nullable final AnimatorListenerAdapter listener) {
        // Each fade returns the delay for the next view, so the views appear one after another
        // from the text down to buttonLogin, and the listener is attached only to the last fade.
        int delay = 0;

        delay = animateEnterFade(text, delay);
        delay = animateEnterFade(imageLogo, delay);
        delay = animateEnterFade(buttonFacebook, delay);
        delay = animateEnterFade(buttonSignUp, delay);
        animateEnterFade(buttonLogin, delay, listener);
    }

    /**
     * Only sign up and log in are switched off here; the Facebook button stays enabled.
     */
    @Override
    protected void disableUI() {
        buttonLogin.setEnabled(false);
        buttonSignUp.setEnabled(false);
    }

    @Override
    protected void enableUI() {
        buttonLogin.setEnabled(true);
        buttonSignUp.setEnabled(true);
    }

    private void animateExit(@Nullable final AnimatorListenerAdapter listener) {
        // Disabling first stops a second tap during the exit from starting another transition.
        disableUI();
        int delay = 0;

        delay = animateExitFade(text, delay, null);
        delay = animateExitFade(imageLogo, delay, null);
        delay = animateExitFade(buttonFacebook, delay, null);
        delay = animateExitFade(buttonSignUp, delay, null);
        // Only buttonLogin's fade carries the listener, so the next slide opens after every view
        // has faded out.
        animateExitFade(buttonLogin, delay, listener);
    }

    @OnClick(R.id.button_signup)
    public void onSignupClick() {
        // The signup flow is pushed with a back stack entry, so Back returns to this slide.
        animateExit(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@Nullable final Animator animation) {
                showNextSlideWithBackstack(SignupLoginFragment.signupFlow());
            }
        });
    }

    @OnClick(R.id.button_login)
    public void onLoginClick() {
        // The login flow opens the same way, after the full exit animation.
        animateExit(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@Nullable final Animator animation) {
                showNextSlideWithBackstack(SignupLoginFragment.loginFlow());
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is null until onViewCreated runs, so results that arrive earlier are
        // ignored; otherwise the Facebook callbacks above fire from here.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showProgress() {
        // The dialog is indeterminate and cannot be cancelled by the user, so only the code paths
        // that dismiss it can close it.
        progressDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.signing_in)
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

}

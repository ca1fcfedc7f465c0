/*
 * Final onboarding slide: once its view exists it sends the logged-in user's update through
 * PlayersInteractor. On success it stores the player and sets the logged-in flag, refreshes the
 * Pusher access token and GCM registration, and records analytics. It then fades its views out and
 * replaces the host activity with MainActivity. Dependencies are injected in onCreate, and the
 * update's Subscription is held from onViewCreated until onDestroyView cancels it.
 */
package com.telreto.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.gcm.GcmHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.pusher.PusherHelper;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.sdk.data.Player;

import java.util.Date;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

public class FinalFragment extends OnboardingFragment {
    @Inject PlayersInteractor playersInteractor;
    @Inject PusherHelper pusherHelper;
    @Inject GcmHelper gcmHelper;

    @BindView(R.id.image1) View image;
    @BindView(R.id.text1) View text;
    @BindView(R.id.progress_bar) View progress;

    private Subscription updateRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before onViewCreated, so playersInteractor and
        // the helpers are set when updatePlayer uses them.
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The update starts on every view creation, including after recreation from saved state;
        // the request of a destroyed view is dropped.
        updatePlayer();
    }

    @Override
    public void onDestroyView() {
        // The subscription is dropped before super.onDestroyView, so no callback reaches the view
        // fields once teardown starts.
        updateRequest.unsubscribe();
        super.onDestroyView();
    }

    @Override
    protected int getSlideId() {
        return 11;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_final;
    }

    @Override
    protected void animateEnter(AnimatorListenerAdapter progressExitListener) {
        // Each animateEnterFade returns the delay for the next view, chaining image then text. The
        // progress bar waits an extra 500 on top of that and carries the listener passed in.
        int delay = animateEnterFade(image, 0);
        delay = animateEnterFade(text, delay);
        animateEnterFade(progress, delay + 500, progressExitListener);
    }

    @Override
    protected void disableUI() {
        // Do nothing
    }

    @Override
    protected void enableUI() {
        // Do nothing
    }

    private void updatePlayer() {
        // Login state is written only in onNext. On error the player is told and the progress
        // goes; the next launch resumes on this slide. The trailing 3 is passed to updatePlayer as
        // is.
        updateRequest = playersInteractor.updatePlayer(getPreferences().getLoggedInUser(), new Observer<Player>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                animateExitFade(progress, 0, null);
            }

            @Override
            public void onNext(Player player) {
                // Every step of the login bookkeeping and analytics runs before animateExit, so
                // MainActivity starts only after the player is stored.
                getAnalytics().identifyPlayer(player, true);
                getPreferences().setLoggedInPlayer(player);
                getPreferences().setIsLoggedIn(true);
                pusherHelper.updateAccessToken();
                gcmHelper.checkAndRegisterWithGcm();
                getAnalytics().updatePlayer(player, new Date());
                AnalyticsHelper.onboardingComplete(getAnalytics());
                animateExit();
            }
        }, 3);
    }

    private void animateExit() {
        // Fades image, text, then progress, each starting at the previous returned delay, and only
        // the last carries a listener, so MainActivity starts after all three have faded.
        int delay = animateExitFade(image, 0, null);
        delay = animateExitFade(text, delay, null);
        animateExitFade(progress, delay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startActivity(new Intent(FinalFragment.this.getActivity(), MainActivity.class));
                // Finishing the onboarding activity right after starting MainActivity keeps it off
                // the back stack, so Back does not return to it.
                FinalFragment.this.getActivity().finish();
            }
        });
    }
}

/*
 * Base for each onboarding slide. It inflates the subclass layout, binds views with ButterKnife
 * and disables the UI while the subclass's enter animation runs, enabling it again when the
 * animation listener reports the end. The navigation methods replace the activity's container
 * content with the next slide and store that slide's id in preferences, which OnboardingActivity
 * reads to resume. The animation helpers return a start delay for the next view, so subclasses can
 * chain staggered entrances. The fragment must be hosted by an OnboardingActivity, because
 * preferences and analytics come from casting the host.
 */
package com.telreto.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;

import butterknife.ButterKnife;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseFragment;

/**
 * Custom fragment to be the basis of all fragments used by the onboarding activity
 */
public abstract class OnboardingFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on restore, so a rotation or process restart does not log the same screen view
        // twice.
        if (savedInstanceState == null) {
            reportOnboardingScreenShowEvent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disabled before the animation starts so taps during the entrance are ignored; enableUI
        // runs only if the subclass passes this listener to an animation that ends.
        disableUI();
        // Enable UI when animation finishes
        animateEnter(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                enableUI();
            }
        });
    }

    /**
     * Set the next slide to the one passed to the method
     *
     * @param nextSlideFragment the next slide to be shown
     */
    protected void showNextSlide(OnboardingFragment nextSlideFragment) {
        showNextSlide(nextSlideFragment, false);
    }

    /**
     * Set the next slide to the one passed to the method
     *
     * @param nextSlideFragment the next slide to be shown
     * @param clearBackstack    whether to clear fragment backstack or not
     */
    protected void showNextSlide(OnboardingFragment nextSlideFragment, boolean clearBackstack) {
        if (clearBackstack) {
            // A null name with the inclusive flag pops every back-stack entry, so Back cannot
            // return to earlier slides.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getActivity().getFragmentManager().beginTransaction().replace(R.id.container, nextSlideFragment, "")
                .commit();
        // Stored right after commit so a later restart of OnboardingActivity resumes at this
        // slide; commit is asynchronous, so the new fragment may not be on screen yet.
        getPreferences().setCurrentOnboardingSlide(nextSlideFragment.getSlideId());
    }


    /**
     * Set the next slide to the one passed to the method, placing the current fragment in the back-stack
     *
     * @param nextSlideFragment the next slide to be shown
     */
    protected void showNextSlideWithBackstack(OnboardingFragment nextSlideFragment) {
        final FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.replace(R.id.container, nextSlideFragment, "");
        // Back restores the current slide, but the stored slide id still moves forward to the new
        // one.
        ft.addToBackStack(null);
        ft.commit();
        getPreferences().setCurrentOnboardingSlide(nextSlideFragment.getSlideId());
    }

    /**
     * Get the shared golf match preferences
     */
    protected TelreToPreferences getPreferences() {
        // Throws ClassCastException if the host is not an OnboardingActivity; getActivity() is
        // null while the fragment is detached.
        return ((OnboardingActivity) getActivity()).getPreferences();
    }

    /**
     * Get the shared analytics object
     */
    protected Analytics getAnalytics() {
        return ((OnboardingActivity) getActivity()).getAnalytics();
    }

    protected int animateEnterFade(View view, int startDelay) {
        // Uses the default 500 ms duration and no listener.
        return animateEnterFade(view, startDelay, 500);
    }

    protected int animateEnterFade(View view, int startDelay, AnimatorListenerAdapter listener) {
        return animateEnterFade(view, startDelay, 500, listener);
    }

    protected int animateEnterFade(View view, int startDelay, int duration) {
        return animateEnterFade(view, startDelay, duration, null);
    }

    /**
     * Starts the view transparent and 100 pixels lower, then fades it in and moves it up. Returns
     * startDelay + 150 as the start for the next view, so entrances overlap: with startDelay 0 and
     * duration 500, the next view starts at 150 while this one runs until 500.
     */
    protected int animateEnterFade(View view, int startDelay, int duration, AnimatorListenerAdapter listener) {
        view.setAlpha(0);
        view.setTranslationY(100);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1).translationY(0).setDuration(duration)
                .setStartDelay(startDelay).setInterpolator(new FastOutSlowInInterpolator())
                .setListener(listener);
        return startDelay + 150;
    }

    /**
     * Fades to transparent over 200 ms and returns startDelay + 100 for the next exit; visibility
     * and position are left unchanged.
     */
    protected int animateExitFade(View view, int startDelay, AnimatorListenerAdapter listener) {
        view.animate().alpha(0).setDuration(200)
                .setStartDelay(startDelay).setInterpolator(new AnticipateInterpolator())
                .setListener(listener);
        return startDelay + 100;
    }

    protected int animateEnterSlide(View view, int startDelay) {
        return animateEnterSlide(view, startDelay, null);
    }

    /**
     * Same pattern as the fade entrance, but the view comes from 200 pixels to the right; returns
     * startDelay + 200.
     */
    protected int animateEnterSlide(View view, int startDelay, AnimatorListenerAdapter listener) {

        view.setAlpha(0f);
        view.setTranslationX(200f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1).translationX(0).setDuration(500)
                .setStartDelay(startDelay).setInterpolator(new FastOutSlowInInterpolator())
                .setListener(listener);

        return startDelay + 200;
    }

    /**
     * Fades the view and moves it 300 pixels left over 300 ms. It returns nothing, so callers time
     * the following steps through the listener.
     */
    protected void animateExitSlide(View view, int startDelay, AnimatorListenerAdapter listener) {
        view.animate().alpha(0).translationX(-300).setDuration(300)
                .setStartDelay(startDelay).setInterpolator(new AccelerateInterpolator())
                .setListener(listener);
    }

    protected abstract int getLayoutId();

    /**
     * Slide number stored in preferences and used to pick the analytics event; it must match a
     * number OnboardingActivity maps back to a fragment.
     */
    protected abstract int getSlideId();

    protected abstract void animateEnter(AnimatorListenerAdapter listener);

    protected abstract void disableUI();

    protected abstract void enableUI();

    private void reportOnboardingScreenShowEvent() {

        // Ids with no case here, such as 5, log nothing.
        switch (getSlideId()) {
            case 1:
                AnalyticsHelper.showOnboardingTutorial1(getAnalytics());
                break;
            case 2:
                AnalyticsHelper.showOnboardingTutorial2(getAnalytics());
                break;
            case 3:
                AnalyticsHelper.showOnboardingTutorial3(getAnalytics());
                break;
            case 4:
                AnalyticsHelper.showOnboardingWelcome(getAnalytics());
                break;
            case 6:
                AnalyticsHelper.showOnboardingLocationPriming(getAnalytics());
                break;
            case 7:
                AnalyticsHelper.showOnboardingPlayStyles(getAnalytics());
                break;
            case 8:
                AnalyticsHelper.showOnboardingTeeTimeOrMatchPromo(getAnalytics());
                break;
            case 9:
                AnalyticsHelper.showOnboardingUserInfo(getAnalytics());
                break;
            case 10:
                AnalyticsHelper.showOnboardingGroupPromo(getAnalytics());
                break;
            case 11:
                AnalyticsHelper.showOnboardingComplete(getAnalytics());
                break;
        }
    }
}

/*
 * Drives one step of a three-slide tutorial. The layout and slide index travel in the fragment
 * arguments. The enter animation reveals the images, the text and the Next button in sequence. A
 * Next tap disables the button and slides everything out, and when the button's exit ends the next
 * slide goes to showNextSlide. Slides 1 and 2 chain to further tutorial slides, and slide 3 leads
 * to WelcomeFragment.
 */
package com.telreto.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;

public class TutorialFragment extends OnboardingFragment {

    @BindView(R.id.buttonNext) View button;
    @BindView(R.id.image1) View image;
    /**
     * Optional in the layout and null when absent; the enter and exit animations branch on it.
     */
    @BindView(R.id.image2) View image2;
    @BindView(R.id.text1) View text;

    /**
     * Stores both values as arguments so getLayoutId and getSlideId can read them back, including
     * after the fragment is recreated.
     */
    public static TutorialFragment newInstance(int fragmentLayoutId, int slideIndex) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_LAYOUT_ID", fragmentLayoutId);
        args.putInt("ARG_SLIDE_INDEX", slideIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.buttonNext) void onNextClick(View view) {
        // Only the last slide logs the get-started event before leaving.
        if (getSlideId() == 3) {
            AnalyticsHelper.showOnboardingGetStartedTapped(getAnalytics());
        }
        animateExit();
    }

    @Override protected void animateEnter(AnimatorListenerAdapter listener) {
        int nextStartDelay;
        if (image2 != null) {
            // With two images, image fades in after 200 ms for 500 ms, and image2 starts 300 ms
            // after the delay returned for image.
            nextStartDelay = animateEnterFade(image, 200, 500);
            nextStartDelay = animateEnterFade(image2, nextStartDelay + 300, 500);
        } else {
            nextStartDelay = animateEnterSlide(image, 0);
        }
        nextStartDelay = animateEnterSlide(text, nextStartDelay);
        animateEnterSlide(button, nextStartDelay, listener);
    }

    private void animateExit() {
        // Disabling the button first stops a second tap from starting another exit while this one
        // runs.
        disableUI();
        if (image2 != null) {
            animateExitSlide(image, 100, null);
            animateExitSlide(image2, 0, null);
        } else {
            animateExitSlide(image, 0, null);
        }
        animateExitSlide(text, 200, null);
        // The button's exit has the longest delay, 400 ms, and its end listener is the one that
        // picks the next slide.
        animateExitSlide(button, 400, new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                OnboardingFragment nextFragment = null;
                // Slide 1 goes to layout two as slide 2, and slide 2 goes to layout three as slide
                // 3. Slide 3 goes to WelcomeFragment, and any other index leaves nextFragment
                // null.
                switch (getSlideId()) {
                    case 1:
                        nextFragment = TutorialFragment.newInstance(R.layout.fragment_tutorial_2, 2);
                        break;
                    case 2:
                        nextFragment = TutorialFragment.newInstance(R.layout.fragment_tutorial_3, 3);
                        break;
                    case 3:
                        nextFragment = new WelcomeFragment();
                        break;
                }
                showNextSlide(nextFragment);
            }
        });
    }

    @Override protected int getSlideId() {
        return getArguments().getInt("ARG_SLIDE_INDEX");
    }

    @Override protected int getLayoutId() {
        return getArguments().getInt("ARG_LAYOUT_ID");
    }

    @Override protected void disableUI() {
        button.setEnabled(false);
    }

    @Override protected void enableUI() {
        button.setEnabled(true);
    }
}

/*
 * Collects the player's gender, age and average score on a fixed onboarding slide, showing each
 * slider's value in its label as it moves. Its enter animation fades in the title, each label and
 * control, and the Done button one after another. Done writes the choices into the logged-in
 * player, saves the player back to preferences, logs it to analytics and moves to
 * GroupPromoFragment.
 */
package com.telreto.android.ui.onboarding;

import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.widget.MaterialButtonGroup;
import com.telreto.sdk.data.Player;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class UserInfoPickerFragment extends OnboardingFragment {

    @BindView(R.id.text1) View textTitle;
    @BindView(R.id.text_label_gender) TextView textLabelGender;
    @BindView(R.id.gender_group) MaterialButtonGroup genderSelector;
    @BindView(R.id.text_label_age) TextView textLabelAge;
    @BindView(R.id.slider_age) DiscreteSeekBar sliderAge;
    @BindView(R.id.text_label_score) TextView textLabelScore;
    @BindView(R.id.slider_score) DiscreteSeekBar sliderScore;
    @BindView(R.id.button_done) View buttonDone;

    @Override protected int getSlideId() {
        // A fixed index, unlike the tutorial slides, which read theirs from arguments.
        return 9;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_user_info_picker;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        sliderAge.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The value is both the plural quantity and the format argument, so the age label
                // picks the singular or plural form that matches the number it shows.
                textLabelAge.setText(getResources().getQuantityString(R.plurals.age_label, value, value));
            }

            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        });
        sliderScore.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Updates the score label on every change, whether it comes from the user or from
                // code, since fromUser is not checked.
                textLabelScore.setText(getString(R.string.average_score_value, value));
            }

            @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
            @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override protected void animateEnter(AnimatorListenerAdapter listener) {
        int nextStartDelay = 0;
        int fadeDuration = 300;

        // Each fade starts 100 ms before the previous one ends, so they overlap slightly
        nextStartDelay = animateEnterFade(textTitle, nextStartDelay, fadeDuration);
        // If a fade that starts at 0 for 300 ms returns 300, the next one starts at 200, and each
        // later step repeats that offset.
        nextStartDelay = animateEnterFade(textLabelGender, nextStartDelay - 100, fadeDuration);
        nextStartDelay = animateEnterFade(genderSelector, nextStartDelay - 100, fadeDuration);

        nextStartDelay = animateEnterFade(textLabelAge, nextStartDelay - 100, fadeDuration);
        nextStartDelay = animateEnterFade(sliderAge, nextStartDelay - 100, fadeDuration);

        nextStartDelay = animateEnterFade(textLabelScore, nextStartDelay - 100, fadeDuration);
        nextStartDelay = animateEnterFade(sliderScore, nextStartDelay - 100, fadeDuration);

        // Only this last fade receives the listener, so it belongs to the end of the whole
        // sequence.
        animateEnterFade(buttonDone, nextStartDelay - 100, fadeDuration, listener);
    }

    /**
     * Empty: no control is toggled while this slide animates.
     */
    @Override protected void disableUI() {

    }

    @Override protected void enableUI() {

    }

    @OnClick(R.id.button_done) public void onDoneClick(View view) {
        Player registeredPlayer = getPreferences().getLoggedInUser();
        // Index 0 in the gender group maps to sex 1, and any other selection maps to 2.
        registeredPlayer.setSex((genderSelector.getSelectedItem() == 0) ? 1 : 2);
        // Age and handicap take the sliders' current progress values as they stand.
        registeredPlayer.setAgeAtStart(sliderAge.getProgress());
        registeredPlayer.setHandicap(sliderScore.getProgress());
        // The updated player is saved before it is logged and before moving on.
        getPreferences().setLoggedInPlayer(registeredPlayer);
        AnalyticsHelper.onboardingUserInfoSet(getAnalytics(), registeredPlayer);
        showNextSlide(new GroupPromoFragment());
    }
}

/*
 * Onboarding slide 7, where the user ticks any of eight play-style checkboxes. The title, the
 * checkboxes and then the Next button fade in one after another, and only the button's animation
 * carries the listener that re-enables the UI. On Next, each ticked box adds its play-style code
 * to the logged-in player, the player is saved to preferences, and the flow moves to the tee-time
 * promo slide.
 */
package com.telreto.android.ui.onboarding;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telreto.android.R;
import com.telreto.sdk.data.Player;

public class SelectPlayStyleFragment extends OnboardingFragment {

    @BindView(R.id.text1)
    TextView textTitle;
    @BindView(R.id.checkBox1)
    CheckBox checkStyleBeginner;
    @BindView(R.id.checkBox2)
    CheckBox checkStyleCouples;
    @BindView(R.id.checkBox3)
    CheckBox checkStyleParentsWithKids;
    @BindView(R.id.checkBox4)
    CheckBox checkStyleFriendly;
    @BindView(R.id.checkBox5)
    CheckBox checkStyleDrinks;
    @BindView(R.id.checkBox6)
    CheckBox checkStyleCompetitive;
    @BindView(R.id.checkBox7)
    CheckBox checkStyleTeamPlay;
    @BindView(R.id.checkBox8)
    CheckBox checkStyleWager;
    @BindView(R.id.button_next)
    View buttonNext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_playstyle;
    }

    @Override
    protected int getSlideId() {
        // OnboardingActivity maps 7 back to this fragment when resuming.
        return 7;
    }

    @Override
    protected void disableUI() {
        buttonNext.setEnabled(false);
    }

    @Override
    protected void enableUI() {
        buttonNext.setEnabled(true);
    }

    @Override
    protected void animateEnter(AnimatorListenerAdapter listener) {
        int lowAnimationTime = 200;
        int delay = 0;
        // Each call returns its start plus 150, and the next start is that value minus 100, so
        // views begin 50 ms apart: the title at 0, the first checkbox at 50, the second at 100,
        // and so on up to the Next button at 450, each fading for 200 ms.
        delay = animateEnterFade(textTitle, delay, lowAnimationTime);
        delay = animateEnterFade(checkStyleBeginner, delay - 100, lowAnimationTime);
        delay = animateEnterFade(checkStyleCouples, delay - 100, lowAnimationTime);
        delay = animateEnterFade(checkStyleParentsWithKids, delay - 100, lowAnimationTime);
        delay = animateEnterFade(checkStyleFriendly, delay - 100, lowAnimationTime);
        delay = animateEnterFade(checkStyleDrinks, delay - 100, lowAnimationTime);
        delay = animateEnterFade(checkStyleCompetitive, delay - 100, lowAnimationTime);
        delay = animateEnterFade(checkStyleTeamPlay, delay - 100, lowAnimationTime);
        delay = animateEnterFade(checkStyleWager, delay - 100, lowAnimationTime);
        // Only this last animation carries the listener, so enableUI runs when the button's fade
        // ends, at about 650 ms.
        animateEnterFade(buttonNext, delay - 100, lowAnimationTime, listener);
    }

    @OnClick(R.id.button_next)
    public void onNextClick() {
        // Blocks repeated taps that would add the play styles and push the next slide a second
        // time.
        disableUI();

        // Save checked playstyles
        Player registeredPlayer = getPreferences().getLoggedInUser();
        // The codes do not follow checkbox order; for example checkBox1 (beginner) adds 5 and
        // checkBox6 (competitive) adds 1. Ticked styles are added to whatever the stored player
        // already has, and nothing is removed here.
        if (checkStyleBeginner.isChecked()) {
            registeredPlayer.addPlayStyle(5);
        }
        if (checkStyleCouples.isChecked()) {
            registeredPlayer.addPlayStyle(4);
        }
        if (checkStyleParentsWithKids.isChecked()) {
            registeredPlayer.addPlayStyle(8);
        }
        if (checkStyleFriendly.isChecked()) {
            registeredPlayer.addPlayStyle(2);
        }
        if (checkStyleDrinks.isChecked()) {
            registeredPlayer.addPlayStyle(6);
        }
        if (checkStyleCompetitive.isChecked()) {
            registeredPlayer.addPlayStyle(1);
        }
        if (checkStyleTeamPlay.isChecked()) {
            registeredPlayer.addPlayStyle(7);
        }
        if (checkStyleWager.isChecked()) {
            registeredPlayer.addPlayStyle(3);
        }
        // Saves the player back to preferences with the added styles.
        getPreferences().setLoggedInPlayer(registeredPlayer);

        showNextSlide(new TeeTimePromoFragment());
    }
}

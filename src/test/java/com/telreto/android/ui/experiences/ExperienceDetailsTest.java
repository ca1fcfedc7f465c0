/*
 * Opens one experience by id, waits for its title, then toggles the player's interest on and off
 * and follows the two buttons. The interested button's label carries the state: a trailing check
 * mark while interested. The not-interested button shows only in that state.
 */
package com.telreto.android.ui.experiences;

import android.view.View;
import android.widget.Button;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening an experience and marking it as interesting, then not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExperienceDetailsTest {

    @Test
    public void interestIsMarkedAndWithdrawn() throws Exception {
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        // The launcher starts from the application context, so the intent is read from the
        // application's shadow.
        ExperienceDetailsActivity.show(RuntimeEnvironment.getApplication(), "e-scramble");
        final ExperienceDetailsActivity details = Robolectric.buildActivity(ExperienceDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(details.getWindow().getDecorView()).contains("Lions Charity Scramble"));
        final Button interested = (Button) details.findViewById(R.id.button_interested);
        final View notInterested = details.findViewById(R.id.button_not_interested);
        // Before any tap the player is not interested, so the label has no check mark.
        assertEquals("Interested", interested.getText().toString());

        interested.performClick();
        // The label changes only after the server answers, so this is polled and not checked once.
        AppTestSupport.idleUntil(() -> interested.getText().toString().equals("Interested ✓"));
        assertTrue(notInterested.getVisibility() == View.VISIBLE);

        notInterested.performClick();
        // Both the plain label and the hidden button are checked in one poll, so the wait ends
        // only when the withdrawal has fully shown.
        AppTestSupport.idleUntil(() -> interested.getText().toString().equals("Interested") && notInterested.getVisibility() == View.GONE);
    }
}

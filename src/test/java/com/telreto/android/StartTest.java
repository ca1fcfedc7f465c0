/*
 * Checks the first screens under Robolectric on a tall 360dp-wide display, against the prepared
 * server. Signed out, MainActivity hands over to onboarding and finishes. Signed in, it shows four
 * tabs with the newest feed post on screen, and its floating buttons start the Activity that
 * belongs to the page shown.
 */
package com.telreto.android;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telreto.android.ui.editgroup.EditGroupActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.onboarding.OnboardingActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher, the main screen's tabs and feed, and its floating actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StartTest {

    @Test
    public void loggedOutLaunchShowsOnboardingFirstSlide() throws Exception {
        AppTestSupport.server();
        // setup() runs the whole create, start and resume cycle, so the redirect has already been
        // requested when the next started Activity is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The onboarding screen is built from the captured intent, so it gets the same extras the
        // app passed.
        final OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // Waited for rather than read at once, so text that appears only after later main-looper
        // work still counts.
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(onboarding.getWindow().getDecorView())
                .contains(onboarding.getString(R.string.tutorial_1)));
    }

    @Test
    public void signedInLaunchShowsTheTabsAndTheFeed() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tabs are read by position: index 0 and index 3 are the first and last of the four.
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Golf feed", tabs.getTabAt(0).getText().toString());
        assertEquals("Experiences", tabs.getTabAt(3).getText().toString());

        // The newest post heads the feed.
        final String newest = AppTestSupport.feedMessages().get(0);
        // feedMessages() reads the server's feed, and its first entry is taken as the newest; the
        // wait ends once that text is anywhere in the window.
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(main.getWindow().getDecorView()).contains(newest));
    }

    @Test
    public void floatingActionReachesTheTabOfItsCode() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The news menu turning visible is taken as the sign that the floating actions are ready
        // to be clicked.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.fab_tee_time_search).performClick();
        assertEquals(TeeTimeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        // After the pager moves to position 2, the new-group button starts EditGroupActivity, so
        // the action offered follows the current page.
        main.findViewById(R.id.fab_new_group).performClick();
        assertEquals(EditGroupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

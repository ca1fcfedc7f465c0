package com.telreto.android.ui.playerprofile;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.sdk.data.Player;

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
 * Following a golfer from their profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlayerProfileTest {

    @Test
    public void followFromTheProfileMenu() throws Exception {
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        final Player bob = AppTestSupport.feedPost("Bob Diaz").getAuthor();
        PlayerProfileActivity.showProfile(RuntimeEnvironment.getApplication(), bob);
        final PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final Toolbar toolbar = (Toolbar) profile.findViewById(R.id.toolbar);
        AppTestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_follow_unfollow) != null);
        MenuItem follow = toolbar.getMenu().findItem(R.id.action_follow_unfollow);
        assertEquals("Follow", follow.getTitle().toString());

        toolbar.getMenu().performIdentifierAction(R.id.action_follow_unfollow, 0);
        AppTestSupport.idleUntil(() -> {
            profile.supportInvalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            return "Unfollow".equals(toolbar.getMenu().findItem(R.id.action_follow_unfollow).getTitle().toString());
        });
        assertTrue(AppTestSupport.signIn("cara@golf.example", "fairway123").isFollowing(bob));
    }
}

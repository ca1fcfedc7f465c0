/*
 * Checks following, unfollowing, notifications and golfer search under Robolectric, with the
 * worker-thread shadow in place. Each test signs in through AppTestSupport, starts the screen from
 * the intent captured on the application or activity, and waits for results by polling. Follow
 * state is read from the toolbar menu, which is invalidated and the main looper idled on every
 * poll so the title reflects the latest state; the server records or a fresh sign-in then confirm
 * the change.
 */
package com.telreto.android.ui.playerprofile;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.players.PlayersActivity;
import com.telreto.sdk.data.Player;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Golfers: following from a profile, unfollowing after the followers list, my notifications and
 * the golfers screen's search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class PlayerProfileTest {

    @Test
    public void followFromTheProfileMenu() throws Exception {
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        // The author is taken from a feed post, so the profile opens with a player object as the
        // feed supplies it.
        final Player bob = AppTestSupport.feedPost("Bob Diaz").getAuthor();
        PlayerProfileActivity.showProfile(RuntimeEnvironment.getApplication(), bob);
        final PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final Toolbar toolbar = (Toolbar) profile.findViewById(R.id.toolbar);
        AppTestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_follow_unfollow) != null);
        MenuItem follow = toolbar.getMenu().findItem(R.id.action_follow_unfollow);
        assertEquals("Follow", follow.getTitle().toString());

        toolbar.getMenu().performIdentifierAction(R.id.action_follow_unfollow, 0);
        // Each poll rebuilds the menu and runs the main looper, because the title changes only
        // when the menu is recreated.
        AppTestSupport.idleUntil(() -> {
            profile.supportInvalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            return "Unfollow".equals(toolbar.getMenu().findItem(R.id.action_follow_unfollow).getTitle().toString());
        });
        // Signing in again returns the player, which is asked whether it now follows the other
        // player.
        assertTrue(AppTestSupport.signIn("cara@golf.example", "fairway123").isFollowing(bob));
    }

    @Test
    public void unfollowAfterTheFollowersListReachesTheProfile() throws Exception {
        ServerState.newPlayer("Gil Roe", "gil@golf.example", "hybridclub1");
        // The follow is made on the server as the new player before signing in, so the profile
        // opens in the Unfollow state.
        ServerState.as("gil@golf.example", "hybridclub1", "PUT", "/api/v1/authed/players/" + ServerState.playerId("bob@golf.example") + "/follow", null);
        AppTestSupport.signIn("gil@golf.example", "hybridclub1");
        final Player bob = AppTestSupport.feedPost("Bob Diaz").getAuthor();
        PlayerProfileActivity.showProfile(RuntimeEnvironment.getApplication(), bob);
        ActivityController<PlayerProfileActivity> profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final Toolbar toolbar = (Toolbar) profile.get().findViewById(R.id.toolbar);
        AppTestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_follow_unfollow) != null
                && profile.get().findViewById(R.id.button_followers).isShown());

        // The followers list opens over the profile and closes again.
        profile.get().findViewById(R.id.button_followers).performClick();
        // The lifecycle steps follow Android's order when one activity covers another: the profile
        // pauses, the list starts, the profile stops; then the list pauses, the profile comes back
        // and the list is destroyed.
        Intent followers = shadowOf(profile.get()).getNextStartedActivity();
        profile.pause();
        ActivityController<PlayerListActivity> list = Robolectric.buildActivity(PlayerListActivity.class, followers).setup();
        profile.stop();
        // The new player's name in the followers list confirms the follow made in setup.
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(list.get().getWindow().getDecorView()).contains("Gil Roe"));
        list.pause();
        profile.restart().start().resume();
        list.stop().destroy();

        AppTestSupport.tapMenu(profile.get(), R.id.action_follow_unfollow);
        // The server record must lose the followed id before the menu title is checked.
        AppTestSupport.idleUntil(() -> !ServerState.player("gil@golf.example").getAsJsonArray("following").toString().contains(bob.getId()));
        AppTestSupport.idleUntil(() -> {
            profile.get().supportInvalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            return "Follow".equals(toolbar.getMenu().findItem(R.id.action_follow_unfollow).getTitle().toString());
        });
    }

    @Test
    public void myNotificationsOpenFromMyProfile() throws Exception {
        // The returned id is used to build the follow path for the other player.
        String eve = ServerState.newPlayer("Eve Ames", "eve@golf.example", "gapwedge12");
        // Another player follows the new one, which gives the notification the list is expected to
        // show.
        ServerState.as("bob@golf.example", "eagle12345", "PUT", "/api/v1/authed/players/" + eve + "/follow", null);
        AppTestSupport.signIn("eve@golf.example", "gapwedge12");
        PlayerProfileActivity.showMyProfile(RuntimeEnvironment.getApplication());
        final PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The click is repeated on each poll, since the button may start no activity until the
        // profile has loaded.
        AppTestSupport.idleUntil(() -> {
            profile.findViewById(R.id.button_notifications).performClick();
            return shadowOf(profile).peekNextStartedActivity() != null;
        });
        final NotificationListActivity notifications = Robolectric.buildActivity(NotificationListActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(notifications.getWindow().getDecorView())
                .contains(notifications.getString(R.string.started_following_you)));
    }

    @Test
    public void golfersAreSearchedByName() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final PlayersActivity golfers = Robolectric.buildActivity(PlayersActivity.class).setup().get();
        // The search field is only in the view tree after the search action runs.
        AppTestSupport.tapMenu(golfers, R.id.action_search);
        ((EditText) golfers.getWindow().getDecorView().findViewById(R.id.edit_search)).setText("cara");
        final View results = golfers.getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(results).contains("Cara Evans"));
        // Only matching names may stay visible, so a player whose name does not match must be
        // absent.
        assertTrue(!AppTestSupport.visibleTexts(results).contains("Bob Diaz"));
    }
}

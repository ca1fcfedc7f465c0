/*
 * Checks that a player who confirms the join dialog on someone else's match ends up among that
 * match's players. The test opens the match screen from the intent that showMatch starts. It then
 * calls the handler that the card's open slot uses and taps the dialog's positive button. Finally
 * it looks the match up again until the signed-in player's id appears in its player list.
 */
package com.telreto.android.ui.match;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.AppTestSupport;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Joining another golfer's match from the match screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class JoinMatchTest {
    private static final String ANNS_MATCH = "Looking for two golfers for a Sunday round at Lions.";

    /**
     * Walks the match's players and compares ids. playerId is the receiver of equals, so a player
     * whose id is null counts as no match instead of throwing.
     */
    private static boolean plays(Post match, String playerId) {
        for (Player player : match.getMatchPlayers()) {
            if (playerId.equals(player.getId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void confirmedJoinAddsThePlayer() throws Exception {
        final Player bob = AppTestSupport.signIn("bob@golf.example", "eagle12345");
        Post match = AppTestSupport.feedPostSaying(ANNS_MATCH);
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ViewMatchActivity.showMatch(from, match, null);
        // showMatch only starts an activity from the bare host. The captured intent is replayed
        // into a fully set-up ViewMatchActivity, so the screen gets the same extras it would get
        // in the app.
        ViewMatchActivity screen = Robolectric.buildActivity(ViewMatchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains(match.getMessage()));

        // What the open slot of the match card calls.
        screen.onMatchPlayerAddClickListener(match);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The match is looked up again by its message on every check instead of reusing the local
        // Post, so the loop sees the stored result of the join.
        AppTestSupport.idleUntil(() -> plays(AppTestSupport.feedPostSaying(ANNS_MATCH), bob.getId()));
    }
}

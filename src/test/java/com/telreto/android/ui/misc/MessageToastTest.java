/*
 * Checks the in-app message card on the players screen by posting pushes straight onto the
 * activity's event bus. setUp signs in, builds the screen and keeps its message_toast view. Each
 * test changes a preference or a chat mute first, then posts, then reads the card's visibility and
 * the next started activity.
 */
package com.telreto.android.ui.misc;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.pusher.PushedNotification;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.players.PlayersActivity;
import com.telreto.sdk.data.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes that arrive while a screen is open: the in-app card shows what the notification
 * preferences and chat mutes let through, and a tap opens what it is about.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageToastTest {
    private PlayersActivity activity;
    private View card;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        activity = Robolectric.buildActivity(PlayersActivity.class).setup().get();
        card = activity.findViewById(R.id.message_toast);
    }

    private PushedNotification follow() {
        // Builds a follow notification from an intent with payload and message extras. The subject
        // player is set by hand with only a display name.
        PushedNotification notification = PushedNotification.fromIntent(new Intent()
                .putExtra("payload", "{\"_id\":\"a-1\",\"activityType\":4}").putExtra("message", "Bob follows you"));
        Player bob = new Player();
        bob.setDisplayName("Bob Diaz");
        notification.setSubjectPlayer(bob);
        return notification;
    }

    @Test
    public void notificationShowsUnlessItsPreferenceIsOff() {
        // commit writes the preference synchronously, so the value is in place before the
        // notification is posted.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_pref_notif_follow", false).commit();
        activity.getEventBus().post(follow());
        assertEquals(View.GONE, card.getVisibility());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_pref_notif_follow", true).commit();
        activity.getEventBus().post(follow());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Bob follows you", ((TextView) card.findViewById(R.id.text_notification_message)).getText().toString());
        // A follow notification fills the message line only; the chat message layout stays gone.
        assertEquals(View.GONE, card.findViewById(R.id.message_layout).getVisibility());

        // A tap on the card must start the profile screen.
        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void mutedChatShowsNoCard() {
        PushedMessage message = PushedMessage.fromIntent(new Intent().putExtra("type", "message").putExtra("payload",
                "{\"_id\":\"m-1\",\"messageText\":\"Hi\",\"conversation\":\"conv-1\",\"from\":\"p-bob\"}"));
        // The muted conversation id matches the payload's conversation field, which is what ties
        // this message to the mute.
        new ChatMuteHelper(activity.getPreferences()).setChatMuted("conv-1", true);
        activity.getEventBus().post(message);
        assertEquals(View.GONE, card.getVisibility());
        // A muted message neither shows the card nor starts any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Three tests drive the signed-in player's own screens against the stub server state. The settings
 * test taps preference rows and builds the terms screen from the intent the tap started. It then
 * changes the chat notification setting and posts a pushed chat message to another screen's event
 * bus, expecting no message toast there. The other two tests edit a new player's display name and
 * send feedback, then poll the stub server until it holds the new name or a relayed message
 * carrying the feedback text.
 */
package com.telreto.android.ui.settings;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.ui.editprofile.EditProfileActivity;
import com.telreto.android.ui.feedback.FeedbackActivity;
import com.telreto.android.ui.players.PlayersActivity;
import com.telreto.android.ui.termsofservice.TermsOfServiceActivity;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's own account screens: settings, editing the profile and sending feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AccountSettingsTest {

    /** Taps the settings row of the preference with this key. */
    private static void tapPreference(AppSettingsActivity settings, String key) {
        // Looks through the settings list's adapter items for a Preference with the key and clicks
        // the first match by position. With no match the test fails with the key in the message.
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("No setting " + key);
    }

    @Test
    public void settingsShowTheTermsAndSilenceChatCards() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();

        tapPreference(settings, "key_pref_terms_of_service");
        Intent terms = shadowOf(settings).getNextStartedActivity();
        TermsOfServiceActivity shown = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
        assertTrue(AppTestSupport.visibleTexts(shown.getWindow().getDecorView()).contains(shown.getString(R.string.terms_of_service_text)));

        // This row is tapped before the other screen is built, so the setting has already changed
        // when the push arrives; the GONE check below depends on it.
        tapPreference(settings, "key_pref_notif_conversations");
        PlayersActivity other = Robolectric.buildActivity(PlayersActivity.class).setup().get();
        // The pushed message is built from an intent with a type extra and a JSON payload extra,
        // then posted straight onto the other screen's event bus.
        other.getEventBus().post(PushedMessage.fromIntent(new Intent().putExtra("type", "message").putExtra("payload",
                "{\"_id\":\"m-9\",\"messageText\":\"Hi\",\"conversation\":\"conv-9\",\"from\":\"p-bob\"}")));
        assertEquals(View.GONE, other.findViewById(R.id.message_toast).getVisibility());
    }

    @Test
    public void editedNameIsSaved() throws Exception {
        ServerState.newPlayer("Gus Hall", "gus@golf.example", "longdrive1");
        AppTestSupport.signIn("gus@golf.example", "longdrive1");
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_username)).setText("Gus Hallworth");
        // Waits for the save button to be shown after the name changes before clicking it.
        AppTestSupport.idleUntil(() -> edit.findViewById(R.id.fab).isShown());
        edit.findViewById(R.id.fab).performClick();
        AppTestSupport.idleUntil(() -> "Gus Hallworth".equals(ServerState.player("gus@golf.example").get("displayName").getAsString()));
    }

    @Test
    public void feedbackReachesTheTeam() throws Exception {
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Menu menu = ((Toolbar) feedback.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu is rebuilt and the main looper drained so the send item's visibility
        // reflects the still-empty text, which must hide it.
        feedback.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.action_send_feedback).isVisible());

        ((EditText) feedback.findViewById(R.id.text_content)).setText("The tee sheet could show the weather.");
        feedback.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is refreshed again for the non-empty text, then the send item's action is run
        // as a tap would run it.
        menu.performIdentifierAction(R.id.action_send_feedback, 0);
        AppTestSupport.idleUntil(feedback::isFinishing);
        // Each relayed message is searched as its JSON text, so any message containing the
        // feedback anywhere in the object counts.
        boolean received = false;
        for (JsonObject message : ServerState.slackMessages()) {
            received |= String.valueOf(message).contains("The tee sheet could show the weather.");
        }
        assertTrue(received);
    }
}

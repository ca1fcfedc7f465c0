/*
 * Tests MainActivity's session handling against the stub server by changing stored state behind
 * the app's back. The cases are tokens expired with the refresh allowed or refused, a stored
 * profile backdated, and a group message posted before sign-in. Each test then launches
 * MainActivity and polls until the screen, a dialog, the started activities or the stored
 * preferences show the expected outcome.
 */
package com.telreto.android.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telreto.android.AppTestSupport;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.MixPanelAnalytics;
import com.telreto.android.ui.onboarding.OnboardingActivity;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session behind the main screen: an expired token refreshed, a refused refresh ending in the
 * login, a profile older than an hour synced, and the unread counters on the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SessionTest {

    /**
     * A new instance is built on each call, so the helper carries no object between checks.
     */
    private static TelreToPreferences preferences() {
        return new TelreToPreferences(RuntimeEnvironment.getApplication(), new MixPanelAnalytics(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void expiredTokenIsRefreshedAndARefusedRefreshAsksToLogIn() throws Exception {
        String vic = ServerState.newPlayer("Vic Lane", "vic@golf.example", "temposwing1");
        ServerState.addPost(vic, "{\"message\":\"First round as a member.\"}");
        AppTestSupport.signIn("vic@golf.example", "temposwing1");
        // The first expiry, with false, is recovered from: the feed loads the post and the player
        // stays logged in.
        ServerState.expireTokens(vic, false);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(first.get().getWindow().getDecorView()).contains("First round as a member."));
        assertTrue(preferences().isLoggedIn());
        first.pause().stop().destroy();

        // With true the refresh is refused: a dialog appears, the player is already logged out
        // when it shows, and its positive button leads to OnboardingActivity.
        ServerState.expireTokens(vic, true);
        preferences().setNewsUpdateTimestamp(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(preferences().isLoggedIn());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean loginOpened = false;
        // Drains every activity the application started, since the login need not be the latest
        // one, and notes whether any of them was OnboardingActivity.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            loginOpened |= OnboardingActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(loginOpened);
    }

    @Test
    public void profileOlderThanAnHourIsSynced() throws Exception {
        ServerState.newPlayer("Wes Pike", "wes@golf.example", "drawshot12");
        AppTestSupport.signIn("wes@golf.example", "drawshot12");
        // The name changes only on the server, so the phone's stored copy stays stale until it is
        // synced.
        ServerState.as("wes@golf.example", "drawshot12", "PUT", "/api/v1/authed/players/" + ServerState.playerId("wes@golf.example"),
                "{\"displayName\":\"Wes Pike Jr.\"}");
        // The profile on the phone was stored two hours ago.
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        JsonObject profile = JsonParser.parseString(stored.getString("PREF_USER_PROFILE", null)).getAsJsonObject();
        // 2 * 3600 * 1000L is 7,200,000 ms, so the stored time lies two hours before now, past the
        // hour after which the profile is synced.
        profile.addProperty("lastUpdateTime", System.currentTimeMillis() - 2 * 3600 * 1000L);
        // commit writes synchronously, so the launch below reads the backdated time.
        stored.edit().putString("PREF_USER_PROFILE", profile.toString()).commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> "Wes Pike Jr.".equals(preferences().getLoggedInUser().getDisplayName()));
    }

    @Test
    public void tabsCountUnseenMatchesAndUnreadGroupMessages() throws Exception {
        String xia = ServerState.newPlayer("Xia Wu", "xia@golf.example", "putterface1");
        String groupId = ServerState.newGroup("Cedar Park Chippers", ServerState.playerId("bob@golf.example"), xia);
        String conversation = ServerState.get("groups", groupId).get("conversation").getAsString();
        // Bob's message is posted before Xia signs in, which gives her one unread message in the
        // group.
        ServerState.as("bob@golf.example", "eagle12345", "POST", "/api/v1/authed/conversations/" + conversation + "/messages",
                "{\"messageId\":\"count-1\",\"messageText\":\"Welcome, Xia!\"}");
        AppTestSupport.signIn("xia@golf.example", "putterface1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = main.findViewById(com.telreto.android.R.id.tabs);
        // Groups must show exactly one unread message, while Matches only needs some count, since
        // other matches on the server add to it.
        AppTestSupport.idleUntil(() -> "Groups (1)".equals(tabs.getTabAt(2).getText().toString())
                && tabs.getTabAt(1).getText().toString().startsWith("Matches ("));

        // Opening the Matches tab counts its matches as seen.
        tabs.getTabAt(1).select();
        // Checked straight after select, without idling the looper, so the count must clear on
        // selection itself.
        assertEquals("Matches", tabs.getTabAt(1).getText().toString());
    }
}

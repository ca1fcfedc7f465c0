/*
 * Drives the match flows against the stub server. Matches are seeded through ServerState, a player
 * signs in, and real activities are built from the intents each screen starts. Screens talk to
 * each other by starting an activity: the test builds that activity from the captured intent, acts
 * on it, and hands its result back to the caller with receiveResult. Editor sends go into a post
 * queue, so sendQueued has to run after the send action before the stored post can be read. Dialog
 * lookups idle the main looper first, so the latest dialog is the one just opened.
 */
package com.telreto.android.ui.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.postservice.NetworkTaskService;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.match.EditMatchActivity;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.selectcourses.SelectCoursesActivity;
import com.telreto.android.ui.selectdatetime.SelectDateTimeActivity;
import com.telreto.android.ui.selectdatetime.SelectDateTimeFragment;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.sdk.TelreToSdk;
import com.telreto.stubserver.ServerState;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The match jobs: the Matches tab near a chosen place, creating a match from its menu, editing and
 * deleting one, inviting golfers to it and opening its tee time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class MatchesTest {

    /** A match stored on the server for the player, at the course, in that many days. */
    private static String match(String authorEmail, String message, String courseId, double[] at, int inDays) throws Exception {
        // The match day is today plus inDays in local dates. With inDays 2, dateOfMatch becomes
        // that date at 15:00 UTC and dateOfMatchDisplay is the bare date.
        LocalDate day = LocalDate.now().plusDays(inDays);
        // The JSON is built by concatenation, so message and courseId must not hold quotes or
        // backslashes. at[0] and at[1] go into location in that order. The value returned is what
        // addPost returns; twoGolfersAreInvitedToAMatch later uses it as the post's key with
        // ServerState.get.
        return ServerState.addPost(ServerState.playerId(authorEmail), "{\"postType\":2,\"message\":\"" + message
                + "\",\"taggedCourses\":[\"" + courseId + "\"],\"location\":[" + at[0] + "," + at[1] + "],\"numberOfPlayersNeeded\":2,"
                + "\"timeOfDay\":1,\"dateOfMatch\":\"" + day + "T15:00:00.000Z\",\"dateOfMatchDisplay\":\"" + day + "\"}");
    }

    /** Types the start of a place and picks the first suggestion, as in the location fields. */
    private static void pickPlace(final AutoCompleteTextView field, String typed) throws Exception {
        // Setting the text starts the suggestion lookup. The click is sent only once the adapter
        // exists and holds at least one entry, because position 0 has to be there.
        field.setText(typed);
        AppTestSupport.idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        // The listener is called directly with a null parent and a null view, and position 0 picks
        // the first suggestion. This works only while the listener needs neither argument.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** The dialog that the last tap opened. */
    private static MaterialDialog dialog() {
        // Idling first lets a dialog posted by the last click actually show; without it
        // getLatestDialog could return an older dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a match the same way the join test does: showMatch starts an intent from a bare host,
     * and that intent is replayed into a set-up ViewMatchActivity. The method returns only once
     * the match's message is visible, so callers can tap its menus right away.
     */
    private static ViewMatchActivity openMatch(String message) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ViewMatchActivity.showMatch(from, AppTestSupport.feedPostSaying(message), null);
        final ViewMatchActivity view = Robolectric.buildActivity(ViewMatchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(view.getWindow().getDecorView()).contains(message));
        return view;
    }

    /** Runs the post queue until the server holds what was sent. */
    private static void sendQueued(Callable<Boolean> sent) throws Exception {
        // One service instance is reused. Each time the condition is checked, onStartCommand runs
        // first to work through queued tasks, and then the server is asked whether the expected
        // change has landed.
        final NetworkTaskService service = Robolectric.buildService(NetworkTaskService.class).create().get();
        AppTestSupport.idleUntil(() -> {
            service.onStartCommand(null, 0, 1);
            return sent.call();
        });
    }

    private static View matchesTab(MainActivity main) {
        // getRootView climbs to the top of the view hierarchy, so the returned view covers the
        // whole main window, not just the Matches tab.
        return main.findViewById(R.id.text_location).getRootView();
    }

    /** The texts of the Matches tab's first match card, or null while it has none. */
    private static List<String> firstMatch(MainActivity main) {
        // Finds the MatchesFragment among the framework fragments. Its list is scrolled back to
        // position 0 and the looper idled, so the children read next start from the top of the
        // list.
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof MatchesFragment) {
                RecyclerView list = (RecyclerView) fragment.getView().findViewById(android.R.id.list);
                list.scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Only a child that holds a text_content view counts as a match card; any
                    // other row is skipped.
                    if (list.getChildAt(i).findViewById(R.id.text_content) != null) {
                        return AppTestSupport.visibleTexts(list.getChildAt(i));
                    }
                }
            }
        }
        // Null while no MatchesFragment or no card has been laid out yet. Callers use a non-null
        // result as their wait condition.
        return null;
    }

    @Test
    public void matchesTabShowsItsMenuAndTheMatchesNearAChosenPlace() throws Exception {
        // Seeds a match at the chosen course two days ahead. The test expects it not to be first
        // near the player's home, but to be first once the place is changed.
        match("cara@golf.example", "Sunrise nine at TPC, anyone?", "c-tpc-scottsdale", new double[]{33.641, -111.9106}, 2);
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).isShown());

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the second tab must swap the floating menus: the Matches menu becomes visible
        // and the news menu becomes gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_menu_matches).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fab_menu_news).getVisibility());

        // Near home the first match is not in Scottsdale; near Scottsdale it is.
        final String scottsdale = "TPC Scottsdale - Scottsdale, AZ";
        // Waits for a first card to exist before reading its texts.
        AppTestSupport.idleUntil(() -> firstMatch(main) != null);
        assertTrue(!firstMatch(main).contains(scottsdale));

        // The location button opens a dialog with an autocomplete field. After a place is picked
        // and confirmed, the test waits until the first card names the course at that place.
        main.findViewById(R.id.button_location).performClick();
        MaterialDialog dialog = dialog();
        pickPlace((AutoCompleteTextView) dialog.findViewById(R.id.edit_location), "Scotts");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> firstMatch(main) != null && firstMatch(main).contains(scottsdale));
    }

    @Test
    public void matchCreatedFromTheMatchesMenuReachesTheServerAndTheTab() throws Exception {
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).isShown());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        main.findViewById(R.id.fab_matches_new_match).performClick();
        // The started intent is kept in creating so that, at the end, the editor's result can be
        // delivered back to the main screen against that same intent.
        Intent creating = shadowOf(main).getNextStartedActivity();
        final EditMatchActivity edit = Robolectric.buildActivity(EditMatchActivity.class, creating).setup().get();

        // Where: Scottsdale, then its TPC course.
        AppTestSupport.tapMenu(edit, R.id.action_set_location);
        MaterialDialog place = dialog();
        pickPlace((AutoCompleteTextView) place.findViewById(R.id.edit_location), "Scotts");
        place.getActionButton(DialogAction.POSITIVE).performClick();
        // With only a place chosen, the editor shows the course as any course in that place; the
        // wait matches that text anywhere in the window.
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(edit.getWindow().getDecorView()).toString().contains("Any course in Scottsdale"));

        edit.findViewById(R.id.button_course).performClick();
        Intent choosing = shadowOf(edit).getNextStartedActivity();
        final SelectCoursesActivity courses = Robolectric.buildActivity(SelectCoursesActivity.class, choosing).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.itemShowing(courses.getWindow().getDecorView(), "TPC Scottsdale") != null);
        AbsListView list = (AbsListView) courses.findViewById(R.id.courses_list);
        // The course row is clicked by its adapter position, found from the view that shows the
        // course name. A null view is passed to performItemClick because only the position is used
        // here.
        list.performItemClick(null, list.getPositionForView(AppTestSupport.itemShowing(list, "TPC Scottsdale")), 0);
        // No real activity stack returns results here, so the selection screen's result intent is
        // handed to the editor by hand.
        shadowOf(edit).receiveResult(choosing, Activity.RESULT_OK, shadowOf(courses).getResultIntent());

        // When: two days from now, in the afternoon.
        edit.findViewById(R.id.button_date_time).performClick();
        Intent dating = shadowOf(edit).getNextStartedActivity();
        SelectDateTimeActivity date = Robolectric.buildActivity(SelectDateTimeActivity.class, dating).setup().get();
        // The date fragment is found by its tag. onDateSelected is then called directly with the
        // calendar view, the chosen day and true, in place of a real tap on the calendar.
        SelectDateTimeFragment dateFragment = (SelectDateTimeFragment) date.getFragmentManager().findFragmentByTag("SET_DATE_FRAGMENT");
        LocalDate day = LocalDate.now().plusDays(2);
        dateFragment.onDateSelected((MaterialCalendarView) date.findViewById(R.id.calendarView), CalendarDay.from(day.toDate()), true);
        ViewGroup timeOfDay = (ViewGroup) date.findViewById(R.id.group_set_time);
        // There must be exactly three time-of-day choices. Child 1 is the middle one; the later
        // checks expect the pm suffix on screen and timeOfDay 2 in the stored post.
        assertEquals(3, timeOfDay.getChildCount());
        timeOfDay.getChildAt(1).performClick();
        // Half a second of looper time lets delayed work posted by the click run before the date
        // screen's result is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        shadowOf(edit).receiveResult(dating, Activity.RESULT_OK, shadowOf(date).getResultIntent());
        assertTrue(AppTestSupport.visibleTexts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.time_suffix_pm)));

        // Who: the players dialog's label "2".
        edit.findViewById(R.id.button_players).performClick();
        ViewGroup players = (ViewGroup) (dialog()).findViewById(R.id.players_group);
        // Clicks every child of the players group that has a text view reading "2"; the stored
        // numberOfPlayersNeeded is later checked to be 2.
        for (int i = 0; i < players.getChildCount(); i++) {
            if (AppTestSupport.textView(players.getChildAt(i), "2") != null) {
                players.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        // Next takes the editor to its message step, so the message field is filled only after
        // this click.
        edit.findViewById(R.id.button_next).performClick();
        ((EditText) edit.findViewById(R.id.edit_message)).setText("Afternoon round at TPC.");
        AppTestSupport.tapMenu(edit, R.id.action_send_post);
        // Sending only queues the post; sendQueued drives the queue until a post with this message
        // exists on the server.
        sendQueued(() -> ServerState.postSaying("Afternoon round at TPC.") != null);

        JsonObject stored = ServerState.postSaying("Afternoon round at TPC.");
        // The stored JSON must carry exactly one tagged course, the picked day as the display
        // date, time of day 2 and two players needed.
        assertEquals("[\"c-tpc-scottsdale\"]", stored.getAsJsonArray("taggedCourses").toString());
        assertEquals(day.toString(), stored.get("dateOfMatchDisplay").getAsString());
        assertEquals(2, stored.get("timeOfDay").getAsInt());
        assertEquals(2, stored.get("numberOfPlayersNeeded").getAsInt());

        // The editor's result goes back to the main screen against the creating intent before the
        // test waits for the new message anywhere in its window.
        shadowOf(main).receiveResult(creating, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(matchesTab(main)).contains("Afternoon round at TPC."));
    }

    @Test
    public void matchIsEditedThenDeleted() throws Exception {
        // The match's author is also the player who signs in, so the view screen is opened by the
        // author, who then edits and deletes the match.
        match("ann@golf.example", "Nine holes at Grey Rock.", "c-grey-rock", new double[]{30.1866, -97.8913}, 3);
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        ViewMatchActivity view = openMatch("Nine holes at Grey Rock.");

        AppTestSupport.tapMenu(view, R.id.action_edit);
        EditMatchActivity edit = Robolectric.buildActivity(EditMatchActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.button_players).performClick();
        ((ViewGroup) (dialog()).findViewById(R.id.players_group)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        edit.findViewById(R.id.button_date_time).performClick();
        Intent dating = shadowOf(edit).getNextStartedActivity();
        SelectDateTimeActivity date = Robolectric.buildActivity(SelectDateTimeActivity.class, dating).setup().get();
        // Five days ahead, so the new date differs from the seeded three days and the date check
        // proves the edit was stored.
        LocalDate day = LocalDate.now().plusDays(5);
        ((SelectDateTimeFragment) date.getFragmentManager().findFragmentByTag("SET_DATE_FRAGMENT"))
                .onDateSelected((MaterialCalendarView) date.findViewById(R.id.calendarView), CalendarDay.from(day.toDate()), true);
        ((ViewGroup) date.findViewById(R.id.group_set_time)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        shadowOf(edit).receiveResult(dating, Activity.RESULT_OK, shadowOf(date).getResultIntent());
        edit.findViewById(R.id.button_next).performClick();
        ((EditText) edit.findViewById(R.id.edit_message)).setText("Nine holes at Grey Rock, just one more golfer.");
        AppTestSupport.tapMenu(edit, R.id.action_send_post);
        sendQueued(() -> ServerState.postSaying("Nine holes at Grey Rock, just one more golfer.") != null);
        assertEquals(1, ServerState.postSaying("Nine holes at Grey Rock, just one more golfer.").get("numberOfPlayersNeeded").getAsInt());
        String dateOfMatch = ServerState.postSaying("Nine holes at Grey Rock, just one more golfer.").get("dateOfMatch").getAsString();
        // dateOfMatch is parsed with the SDK's formatter and reduced to a local date, which must
        // equal the day picked in the calendar.
        assertEquals(day, new LocalDate(TelreToSdk.DATE_FORMATTER.parse(dateOfMatch)));

        // Delete is tapped on the view screen opened before the edit. Confirming the dialog must
        // leave the server with no post holding the edited message.
        AppTestSupport.tapMenu(view, R.id.action_delete);
        (dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> ServerState.postSaying("Nine holes at Grey Rock, just one more golfer.") == null);
    }

    @Test
    public void twoGolfersAreInvitedToAMatch() throws Exception {
        // The seeded post's id is kept so its invite array can be read straight from the server at
        // the end.
        final String matchId = match("cara@golf.example", "Cart path only today, still in?", "c-tpc-scottsdale", new double[]{33.641, -111.9106}, 4);
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        ViewMatchActivity view = openMatch("Cart path only today, still in?");
        // The invite handler is called directly, with the post looked up again by its message and
        // null as the second argument.
        view.onInvitePlayersButtonClick(AppTestSupport.feedPostSaying("Cart path only today, still in?"), null);
        final InvitePlayersActivity invite = Robolectric.buildActivity(InvitePlayersActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        for (String name : new String[]{"Ann Carter", "Bob Diaz"}) {
            // For each name, the test waits until its row shows, finds the list again, and clicks
            // the row by the adapter position of the view that shows that name.
            AppTestSupport.idleUntil(() -> AppTestSupport.itemShowing(invite.getWindow().getDecorView(), name) != null);
            AbsListView players = (AbsListView) invite.findViewById(android.R.id.list);
            players.performItemClick(null, players.getPositionForView(AppTestSupport.itemShowing(players, name)), 0);
        }
        // The fab is clicked only after the test has waited for it to be shown, which follows both
        // picks.
        AppTestSupport.idleUntil(() -> invite.findViewById(R.id.fab).isShown());
        invite.findViewById(R.id.fab).performClick();
        // Passes once the post's invite array on the server holds exactly two entries.
        AppTestSupport.idleUntil(() -> ServerState.get("posts", matchId).getAsJsonArray("invite").size() == 2);
    }

    @Test
    public void matchTeeTimeOpensWithRoomForItsPlayers() throws Exception {
        match("ann@golf.example", "A foursome at Lions tomorrow.", "c-lions", new double[]{30.2888, -97.7773}, 1);
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        ViewMatchActivity view = openMatch("A foursome at Lions tomorrow.");
        view.findViewById(R.id.button_book_now).performClick();
        Intent teeTime = shadowOf(view).getNextStartedActivity();
        // The match's tee-time intent carries no ARG_TEE_TIME parcel, so the details screen has to
        // load a tee time itself; the test waits until booking is enabled and 7:00 AM is shown.
        assertNull(teeTime.getParcelableExtra("ARG_TEE_TIME"));
        final TeeTimeDetailsActivity details = Robolectric.buildActivity(TeeTimeDetailsActivity.class, teeTime).setup().get();
        // Two open slots at $35 a player: the first tee time that day, for both of them.
        AppTestSupport.idleUntil(() -> details.findViewById(R.id.button_book_now).isEnabled()
                && AppTestSupport.visibleTexts(details.getWindow().getDecorView()).contains("7:00 AM"));
        // The price line counts the match's open slots, two as seeded by match() through
        // numberOfPlayersNeeded, times the price per player.
        assertTrue(AppTestSupport.visibleTexts(details.getWindow().getDecorView()).contains("(2 players x $35.00)"));
    }
}

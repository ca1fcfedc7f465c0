/*
 * The tests read seeded tee times from the stub server state and drive the tee-time screens. Each
 * screen is built by hand from the intent its predecessor started, and the test waits on server
 * state or view state between steps. The helpers filter tee times to the search's default day, run
 * a default search to a populated results list, and make a player with a booking account already
 * linked. Tests that turn billing on always turn it off in a finally block, because that switch
 * lives in shared stub state.
 */
package com.telreto.android.ui.teetimes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.ui.golfnow.GolfNowLoginActivity;
import com.telreto.android.ui.golfnow.GolfNowProfileActivity;
import com.telreto.android.ui.golfnow.GolfNowRegisterActivity;
import com.telreto.android.ui.golfnowcards.GolfNowCreditCardEditActivity;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.playerprofile.rewards.RewardListActivity;
import com.telreto.android.util.TimeUtils;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tee-time jobs: choosing slots, a match's booked tee time, Hot Deals only, the GolfNow account,
 * the purchase declined and paid, and the reward after three Hot Deals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeeTimesTest {

    /** The stored tee times of the course on the search's date, the nearest Saturday. */
    private static List<JsonObject> teeTimesOnSearchDay(String courseId) throws Exception {
        // Formats the nearest Saturday as yyyy-MM-dd to match the stored dateOfMatch. Course and
        // day must both be equal, so the list comes back empty if nothing matches.
        String day = TimeUtils.getNearestSaturday().toString("yyyy-MM-dd");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject teeTime : ServerState.all("teeTimes")) {
            if (courseId.equals(teeTime.get("course").getAsString()) && day.equals(teeTime.get("dateOfMatch").getAsString())) {
                found.add(teeTime);
            }
        }
        return found;
    }

    /** The tee-time search with its default place and date, run: its results. */
    private static TeeTimesActivity results(TeeTimeSearchActivity search) throws Exception {
        // The click only records the started intent, so the results screen is built from that
        // intent by hand.
        search.findViewById(R.id.button_search).performClick();
        final TeeTimesActivity list = Robolectric.buildActivity(TeeTimesActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> {
            // The list is looked up again on each poll, and the wait ends once its adapter exists
            // and has at least one row.
            RecyclerView rows = (RecyclerView) list.findViewById(android.R.id.list);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        });
        return list;
    }

    private static String signedInPlayerWithGolfNow(String name, String email, String password) throws Exception {
        // Creates the player, then registers a linked booking account as that player on the stub
        // server before signing the app in. The account password is derived from the app password:
        // p becomes gn-p1. Returns the new player's id.
        String id = ServerState.newPlayer(name, email, password);
        ServerState.as(email, password, "POST", "/api/v1/authed/players/me/register_golfnow",
                "{\"EMailAddress\":\"" + email + "\",\"Password\":\"gn-" + password + "1\"}");
        AppTestSupport.signIn(email, password);
        return id;
    }

    @Test
    public void slotsChosenOnATeeTimeSetItsPriceAndBreakdown() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        JsonObject open = null;
        // Keeps the first tee time of the day with four open spots; the null check skips later
        // ones.
        for (JsonObject teeTime : teeTimesOnSearchDay("c-lions")) {
            if (open == null && teeTime.getAsJsonArray("spotsAvailable").size() == 4) {
                open = teeTime;
            }
        }
        TeeTimesActivity list = results(Robolectric.buildActivity(TeeTimeSearchActivity.class).setup().get());
        RecyclerView rows = (RecyclerView) list.findViewById(android.R.id.list);
        AppTestSupport.scrollToItem(rows, "Lions Municipal Golf Course");
        View course = AppTestSupport.itemShowing(rows, "Lions Municipal Golf Course");
        // Each course row holds its own nested tee-time list, which is scrolled until the row with
        // the chosen time is found and clicked.
        AppTestSupport.scrollToItem((RecyclerView) course.findViewById(R.id.tee_times_list), open.get("timeOfMatch").getAsString()).performClick();
        final TeeTimeDetailsActivity details = Robolectric.buildActivity(TeeTimeDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Formats the stored price with two decimals in US locale to match the breakdown, e.g.
        // 42.5 gives "(1 player x $42.50)".
        final String price = String.format(java.util.Locale.US, "%.2f", open.get("price").getAsFloat());
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(details.getWindow().getDecorView()).contains("(1 player x $" + price + ")"));

        // Tapping the second slot makes the breakdown read 2 players. The total is checked as
        // price times two, truncated to int: 42.5 and 42.75 both give 85.
        details.findViewById(R.id.image_slot_2).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(details.getWindow().getDecorView()).contains("(2 players x $" + price + ")"));
        assertTrue(AppTestSupport.visibleTexts(details.getWindow().getDecorView())
                .contains(String.valueOf((int) (open.get("price").getAsFloat() * 2))));
    }

    @Test
    public void teeTimeBookedForAMatchOpensFromIt() throws Exception {
        // Takes the first tee time of the search day at one course and adds another player's post
        // of type 2 naming it as booked. The post's date fields are built from that tee time's own
        // date.
        JsonObject teeTime = teeTimesOnSearchDay("c-grey-rock").get(0);
        String day = teeTime.get("dateOfMatch").getAsString();
        ServerState.addPost(ServerState.playerId("bob@golf.example"), "{\"postType\":2,\"message\":\"Booked Grey Rock, two spots left.\","
                + "\"taggedCourses\":[\"c-grey-rock\"],\"location\":[30.1866,-97.8913],\"numberOfPlayersNeeded\":2,\"timeOfDay\":1,"
                + "\"dateOfMatch\":\"" + day + "T15:00:00.000Z\",\"dateOfMatchDisplay\":\"" + day + "\",\"teeTimeBooked\":true,"
                + "\"teeTimeId\":\"" + teeTime.get("teeTimeId").getAsString() + "\"}");
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        // A plain created Activity only serves as the source for showMatch's intent, which is read
        // back to build the match screen.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ViewMatchActivity.showMatch(from, AppTestSupport.feedPostSaying("Booked Grey Rock, two spots left."), null);
        final ViewMatchActivity match = Robolectric.buildActivity(ViewMatchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> match.findViewById(R.id.button_book_now).isShown());
        match.findViewById(R.id.button_book_now).performClick();
        Intent opened = shadowOf(match).getNextStartedActivity();
        // The opened intent must carry the post's tee time, read back as a parcelable extra.
        assertEquals(teeTime.get("teeTimeId").getAsString(),
                ((com.telreto.sdk.data.teetime.TeeTime) opened.getParcelableExtra("ARG_TEE_TIME")).getTeeTimeId());
        final TeeTimeDetailsActivity details = Robolectric.buildActivity(TeeTimeDetailsActivity.class, opened).setup().get();
        AppTestSupport.idleUntil(() -> details.findViewById(R.id.button_book_now).isEnabled()
                && AppTestSupport.visibleTexts(details.getWindow().getDecorView()).contains(teeTime.get("timeOfMatch").getAsString()));
    }

    @Test
    public void hotDealsOnlyListsHotDeals() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        Set<String> hotDeals = new HashSet<>();
        Set<String> others = new HashSet<>();
        // Splits the day's times at one course by their hot-deal flag. A time held by both kinds
        // is in hotDeals, so the check below allows it.
        for (JsonObject teeTime : teeTimesOnSearchDay("c-lions")) {
            (teeTime.get("isHotDeal").getAsBoolean() ? hotDeals : others).add(teeTime.get("timeOfMatch").getAsString());
        }
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        TeeTimeSearchActivity.showHotDeals(from, 5);
        // The search screen is built from the intent showHotDeals started with the argument 5, so
        // it gets whatever that intent carries.
        TeeTimesActivity list = results(Robolectric.buildActivity(TeeTimeSearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get());
        List<String> shown = AppTestSupport.visibleTexts(list.getWindow().getDecorView());
        boolean anyHotDeal = false;
        // Any visible text that is only a non-hot-deal time fails, with the text as the message.
        // At least one hot-deal time must show, so an empty result would not pass.
        for (String text : shown) {
            assertFalse(text, others.contains(text) && !hotDeals.contains(text));
            anyHotDeal |= hotDeals.contains(text);
        }
        assertTrue(anyHotDeal);
    }

    @Test
    public void golfNowAccountIsRefusedRegisteredDisconnectedAndLinked() throws Exception {
        ServerState.newPlayer("Yan Cole", "yan@golf.example", "mulligan12");
        AppTestSupport.signIn("yan@golf.example", "mulligan12");
        final GolfNowLoginActivity login = Robolectric.buildActivity(GolfNowLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText("yan@golf.example");
        ((EditText) login.findViewById(R.id.edit_password)).setText("wrong-one1");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password must bring the invalid-credentials toast and leave the login screen
        // open.
        AppTestSupport.idleUntil(() -> "GolfNow credentials are invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.button_register).performClick();
        Intent registering = shadowOf(login).getNextStartedActivity();
        // Registration is built from the intent the login screen started and filled in, then must
        // finish with the player's record holding the linked id, equal to the e-mail.
        final GolfNowRegisterActivity register = Robolectric.buildActivity(GolfNowRegisterActivity.class, registering).setup().get();
        ((EditText) register.findViewById(R.id.edit_first_name)).setText("Yan");
        ((EditText) register.findViewById(R.id.edit_last_name)).setText("Cole");
        ((EditText) register.findViewById(R.id.edit_email)).setText("yan@golf.example");
        ((EditText) register.findViewById(R.id.edit_phone_number)).setText("512-555-0101");
        ((EditText) register.findViewById(R.id.edit_password)).setText("teebox2026");
        ((EditText) register.findViewById(R.id.edit_address_line)).setText("100 Congress Ave");
        ((EditText) register.findViewById(R.id.edit_postal_code)).setText("78701");
        ((EditText) register.findViewById(R.id.edit_city)).setText("Austin");
        register.findViewById(R.id.button_register).performClick();
        AppTestSupport.idleUntil(register::isFinishing);
        assertEquals("yan@golf.example", ServerState.player("yan@golf.example").get("golfNowId").getAsString());

        final GolfNowProfileActivity profile = Robolectric.buildActivity(GolfNowProfileActivity.class).setup().get();
        profile.findViewById(R.id.button_disconnect).performClick();
        // Disconnecting is checked on the stub server: the player's record loses the id field.
        AppTestSupport.idleUntil(() -> !ServerState.player("yan@golf.example").has("golfNowId"));

        final GolfNowLoginActivity again = Robolectric.buildActivity(GolfNowLoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.edit_email)).setText("yan@golf.example");
        ((EditText) again.findViewById(R.id.edit_password)).setText("teebox2026");
        // A fresh login screen, given the password chosen at registration, must finish and link
        // the account again.
        again.findViewById(R.id.button_login).performClick();
        AppTestSupport.idleUntil(again::isFinishing);
        assertTrue(ServerState.player("yan@golf.example").has("golfNowId"));
    }

    @Test
    public void purchaseIsDeclinedUnpaidAndConfirmedWhenPaid() throws Exception {
        String zoe = signedInPlayerWithGolfNow("Zoe Park", "zoe@golf.example", "greenread1");
        JsonObject teeTime = teeTimesOnSearchDay("c-austin-cc").get(0);
        // Opens the details screen directly from an intent holding the tee time id, course id and
        // course name rather than going through the search.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), TeeTimeDetailsActivity.class)
                .putExtra("ARG_TEE_TIME_ID", teeTime.get("teeTimeId").getAsString()).putExtra("ARG_COURSE_ID", "c-austin-cc")
                .putExtra("ARG_COURSE_NAME", "Austin Country Club");
        final TeeTimeDetailsActivity detail = Robolectric.buildActivity(TeeTimeDetailsActivity.class, details).setup().get();
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.button_book_now).isEnabled());
        detail.findViewById(R.id.button_book_now).performClick();
        final TeeTimeInvoiceActivity invoice = Robolectric.buildActivity(TeeTimeInvoiceActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> invoice.findViewById(R.id.button_payment_method).isShown());

        // A card, then the terms, then the purchase, which the payment service declines.
        invoice.findViewById(R.id.button_payment_method).performClick();
        Intent adding = shadowOf(invoice).getNextStartedActivity();
        GolfNowCreditCardEditActivity card = Robolectric.buildActivity(GolfNowCreditCardEditActivity.class, adding).setup().get();
        ((EditText) card.findViewById(R.id.edit_card_number)).setText("4111111111111111");
        ((EditText) card.findViewById(R.id.edit_cardholder_name)).setText("Zoe Park");
        ((EditText) card.findViewById(R.id.edit_card_expiration)).setText("1230");
        ((EditText) card.findViewById(R.id.edit_card_cvv)).setText("123");
        ((EditText) card.findViewById(R.id.edit_postal_code)).setText("78701");
        ((EditText) card.findViewById(R.id.edit_address_line)).setText("100 Congress Ave");
        card.findViewById(R.id.button_save_card).performClick();
        // The card and invoice screens are built separately, so the card screen's result intent is
        // handed to the invoice with receiveResult.
        shadowOf(invoice).receiveResult(adding, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        AppTestSupport.idleUntil(() -> invoice.findViewById(R.id.button_purchase_now).isEnabled());

        invoice.findViewById(R.id.button_purchase_now).performClick();
        // Draining the looper lets the confirmation dialog show so its positive button can be
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> "The payment was declined: no payment service is connected.".equals(ShadowToast.getTextOfLatestToast()));
        // A declined payment must start no next screen, leave the requested orientation
        // unspecified, and leave the player out of the tee time's booked players.
        assertNull(shadowOf(invoice).getNextStartedActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, invoice.getRequestedOrientation());
        assertFalse(ServerState.get("teeTimes", teeTime.get("teeTimeId").getAsString()).getAsJsonArray("telreToPlayers").toString().contains(zoe));

        // Billing is on only for the second attempt; finally turns it off even when an assertion
        // fails.
        ServerState.billingPays(true);
        try {
            invoice.findViewById(R.id.button_purchase_now).performClick();
            // peek leaves the intent queued so the next line can pop it and check its class.
            AppTestSupport.idleUntil(() -> shadowOf(invoice).peekNextStartedActivity() != null);
            assertEquals(BookingConfirmationActivity.class.getName(), shadowOf(invoice).getNextStartedActivity().getComponent().getClassName());
            assertTrue(ServerState.get("teeTimes", teeTime.get("teeTimeId").getAsString()).getAsJsonArray("telreToPlayers").toString().contains(zoe));
        } finally {
            ServerState.billingPays(false);
        }
    }

    @Test
    public void rewardIsClaimedAfterThreeHotDeals() throws Exception {
        signedInPlayerWithGolfNow("Abe Frost", "abe@golf.example", "flagstick1");
        int booked = 0;
        ServerState.billingPays(true);
        try {
            for (JsonObject teeTime : ServerState.all("teeTimes")) {
                // Books at most three hot-deal tee times with more than one open spot, one player
                // each, straight through the stub server; once booked reaches 3, later matches are
                // skipped.
                if (booked < 3 && teeTime.get("isHotDeal").getAsBoolean() && teeTime.getAsJsonArray("spotsAvailable").size() > 1) {
                    ServerState.as("abe@golf.example", "flagstick1", "PUT", "/api/v1/authed/courses/" + teeTime.get("course").getAsString()
                            + "/book_tee_time", "{\"teeTimeId\":\"" + teeTime.get("teeTimeId").getAsString() + "\",\"players\":1}");
                    booked++;
                }
            }
        } finally {
            ServerState.billingPays(false);
        }
        final RewardListActivity rewards = Robolectric.buildActivity(RewardListActivity.class).setup().get();
        // findViewById can return null before the view exists, so the null check comes before
        // isShown.
        AppTestSupport.idleUntil(() -> rewards.findViewById(R.id.view_deal_3_booked) != null && rewards.findViewById(R.id.view_deal_3_booked).isShown());

        rewards.findViewById(R.id.button_book_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog chooser = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(chooser);
        // Picks the first option in the reward chooser dialog, whose id must then be on the
        // player's record as the chosen reward.
        chooser.getListView().performItemClick(null, 0, 0);
        AppTestSupport.idleUntil(() -> ServerState.player("abe@golf.example").has("chosenReward"));
        assertEquals("r-balls", ServerState.player("abe@golf.example").getAsJsonObject("chosenReward").get("_id").getAsString());
    }
}

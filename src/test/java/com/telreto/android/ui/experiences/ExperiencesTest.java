/*
 * Covers the experience screens against the stub server under Robolectric: the tab's event groups
 * and full event list, the itinerary, the players and the discussion, and the reservation flow.
 * The helpers chain: details opens an event and waits for its title; choosePackage picks a package
 * in ReservationFlowActivity; payWithACard runs from the checkout through the card form and the
 * terms, handing each screen's result back to the flow by hand. Checkout tests first call
 * startAtMainScreen so that a payment token is stored. The stub server's billingPays switch
 * decides whether a payment succeeds. Where a test turns it on, a finally block turns it off
 * again, so a failing test cannot leave later ones charging.
 */
package com.telreto.android.ui.experiences;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.MixPanelAnalytics;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.ui.experiences.reservation.AddPaymentMethodActivity;
import com.telreto.android.ui.experiences.reservation.ReservationPackageView;
import com.telreto.android.ui.experiences.reservation.ReservationFlowActivity;
import com.telreto.android.ui.experiences.reservation.TermsAndConditionsActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.sdk.data.Message;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The experience jobs: the tab and an event list, the itinerary, the players and the discussion,
 * reserving through review to the checkout, editing a pending reservation and paying a balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class ExperiencesTest {

    /**
     * Returns the event screen only after its title appears, so callers can rely on its loaded
     * views.
     */
    private static ExperienceDetailsActivity details(String eventId, String title) throws Exception {
        ExperienceDetailsActivity.show(RuntimeEnvironment.getApplication(), eventId);
        final ExperienceDetailsActivity details = Robolectric.buildActivity(ExperienceDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(details.getWindow().getDecorView()).contains(title));
        return details;
    }

    /** The main screen, where the app starts: it fetches the payment token that the checkout uses. */
    private static void startAtMainScreen() throws Exception {
        // Only the start-up work of the main screen is needed, so the built activity is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        final TelreToPreferences preferences = new TelreToPreferences(RuntimeEnvironment.getApplication(),
                new MixPanelAnalytics(RuntimeEnvironment.getApplication()));
        // A separate preferences object reads the token the main screen fetched; the wait ends
        // once it is non-null.
        AppTestSupport.idleUntil(() -> preferences.getPurchaseTokenInfo().getToken() != null);
    }

    /** The fragment of the reservation flow now shown. */
    private static android.app.Fragment step(ReservationFlowActivity flow) {
        // Idling the main looper first commits any pending fragment transaction, so the lookup
        // sees the current step.
        shadowOf(Looper.getMainLooper()).idle();
        return flow.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the package whose name shows, once the flow lists it. */
    private static void choosePackage(final ReservationFlowActivity flow, final String name) throws Exception {
        // The lookup is repeated once it succeeds because the wait gives back no view.
        AppTestSupport.idleUntil(() -> AppTestSupport.textView(flow.getWindow().getDecorView(), name) != null);
        View view = AppTestSupport.textView(flow.getWindow().getDecorView(), name);
        // The name is only a label inside the package view, which handles the click, so the loop
        // walks up the parents; it relies on such an ancestor existing.
        while (!(view instanceof ReservationPackageView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** From the checkout's button: a card saved on the card form, then the terms. */
    private static void payWithACard(ReservationFlowActivity flow) throws Exception {
        // With no saved card, the checkout's button opens the card form instead of paying.
        flow.findViewById(R.id.button_reserve_now).performClick();
        Intent adding = shadowOf(flow).getNextStartedActivity();
        assertEquals(AddPaymentMethodActivity.class.getName(), adding.getComponent().getClassName());
        // The card form, once the payment library has its configuration from the server.
        final AddPaymentMethodActivity add = Robolectric.buildActivity(AddPaymentMethodActivity.class, adding).setup().get();
        // The card fields are filled only after the progress layout hides, meaning the form's
        // configuration has arrived.
        AppTestSupport.idleUntil(() -> !add.findViewById(R.id.progress_layout).isShown());
        // The two arrays are matched by index, so each value goes into the field at the same
        // position.
        int[] fields = {R.id.edit_card_number, R.id.edit_cardholder_name, R.id.edit_card_expiration,
                R.id.edit_card_cvv, R.id.edit_postal_code, R.id.edit_address_line};
        String[] card = {"4111111111111111", "Pat Player", "12/29", "123", "78701", "1 Fairway Dr"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(card[i]);
        }
        add.findViewById(R.id.button_save_card).performClick();
        // The form finishes once the card is saved; its result intent is read only after that.
        AppTestSupport.idleUntil(add::isFinishing);
        // Robolectric does not carry results between separately built activities, so the form's
        // result is fed to the flow by hand with the original intent.
        shadowOf(flow).receiveResult(adding, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The checkout must now name the saved card before the second tap.
        assertTrue(AppTestSupport.visibleTexts(flow.getWindow().getDecorView()).toString().contains("ends in 11"));
        // With a card in place, the same button now opens the terms.
        flow.findViewById(R.id.button_reserve_now).performClick();
        Intent terms = shadowOf(flow).getNextStartedActivity();
        TermsAndConditionsActivity accept = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get();
        accept.findViewById(R.id.button_accept).performClick();
        // Handing back the accepted terms is what lets the flow go on to the payment.
        shadowOf(flow).receiveResult(terms, Activity.RESULT_OK, shadowOf(accept).getResultIntent());
    }

    @Test
    public void experiencesTabOpensAnEventAndAGroupsFullList() throws Exception {
        // Each copy of the trip event gets a new title, which lets the last check tell copies from
        // the original in the full list.
        for (String title : new String[]{"Kiawah Island Getaway", "Pinehurst Long Weekend", "Bandon Dunes Trip"}) {
            ServerState.copyEvent("e-pebble-trip", title);
        }
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).isShown());
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        // The groups list is found through its fragment; if no ExperiencesFragment is attached, it
        // stays null and the scroll below fails.
        RecyclerView groups = null;
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof ExperiencesFragment) {
                groups = (RecyclerView) fragment.getView().findViewById(android.R.id.list);
            }
        }
        // scrollToItem returns the row's view, so the event inside it can be clicked.
        View local = AppTestSupport.scrollToItem(groups, "Lions Charity Scramble");
        local.findViewById(R.id.event_layout).performClick();
        assertEquals(ExperienceDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // More events than a card shows: its last tile opens them all.
        View vacation = AppTestSupport.scrollToItem(groups, "Vacation packages");
        RecyclerView events = (RecyclerView) vacation.findViewById(R.id.events_list);
        // The tile at position 3 is scrolled to and laid out first, because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        events.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        events.findViewHolderForAdapterPosition(3).itemView.performClick();
        ExperiencesListActivity list = Robolectric.buildActivity(ExperiencesListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView all = (RecyclerView) list.findViewById(android.R.id.list);
        // The full list must hold both a copy and the original event.
        AppTestSupport.scrollToItem(all, "Bandon Dunes Trip");
        AppTestSupport.scrollToItem(all, "Monterey Peninsula Golf Weekend");
    }

    @Test
    public void itineraryListsEachDay() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        ExperienceDetailsActivity event = details("e-pebble-trip", "Monterey Peninsula Golf Weekend");
        // Tapping the description is what opens the itinerary.
        event.findViewById(R.id.text_event_description).performClick();
        final EventItineraryActivity itinerary = Robolectric.buildActivity(EventItineraryActivity.class,
                shadowOf(event).getNextStartedActivity()).setup().get();
        RecyclerView days = (RecyclerView) itinerary.findViewById(R.id.list_content);
        // The first and last days are both looked for, so the whole list must be present, not just
        // its top.
        AppTestSupport.scrollToItem(days, "Arrival and check-in");
        AppTestSupport.scrollToItem(days, "Departure");
    }

    @Test
    public void eventPlayersAndDiscussion() throws Exception {
        // More players than the avatars show, so that all can be viewed.
        for (int fan = 1; fan <= 7; fan++) {
            // Each player marks interest through the server as that player, so all seven count as
            // interested in this event.
            ServerState.newPlayer("Scramble Fan " + fan, "fan" + fan + "@golf.example", "scramble" + fan + "fan");
            ServerState.as("fan" + fan + "@golf.example", "scramble" + fan + "fan", "PUT", "/api/v1/authed/sales/sale/e-scramble/interested", null);
        }
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        ExperienceDetailsActivity event = details("e-scramble", "Lions Charity Scramble");
        RecyclerView avatars = (RecyclerView) event.findViewById(R.id.list_players);
        // The seventh cell views all the players.
        AppTestSupport.idleUntil(() -> {
            avatars.scrollToPosition(6);
            return avatars.findViewHolderForAdapterPosition(6) != null;
        });
        // Position 6 is the seventh cell.
        avatars.findViewHolderForAdapterPosition(6).itemView.performClick();
        final EventPlayersListActivity players = Robolectric.buildActivity(EventPlayersListActivity.class,
                shadowOf(event).getNextStartedActivity()).setup().get();
        AppTestSupport.scrollToItem((RecyclerView) players.findViewById(R.id.list_players), "Scramble Fan 7");

        event.findViewById(R.id.comments_touch_target).performClick();
        final ExperienceCommentsActivity discussion = Robolectric.buildActivity(ExperienceCommentsActivity.class,
                shadowOf(event).getNextStartedActivity()).setup().get();
        ((EditText) discussion.findViewById(R.id.edit_message)).setText("   ");
        discussion.findViewById(R.id.button_send).performClick();
        ((EditText) discussion.findViewById(R.id.edit_message)).setText("Is there a cart for each pair?");
        discussion.findViewById(R.id.button_send).performClick();
        AppTestSupport.idleUntil(() -> {
            ListAdapter messages = ((ListView) discussion.findViewById(android.R.id.list)).getAdapter();
            for (int i = 0; messages != null && i < messages.getCount(); i++) {
                // Only a Message with a creation time counts, so an entry still lacking one does
                // not end the wait.
                if (messages.getItem(i) instanceof Message && ((Message) messages.getItem(i)).getCreated() != null
                        && "Is there a cart for each pair?".equals(((Message) messages.getItem(i)).getMessageText())) {
                    return true;
                }
            }
            return false;
        });
        // The blank message was never sent: the discussion holds the one message.
        int stored = 0;
        // Stored messages are counted by their event field, so messages of other events are
        // ignored.
        for (JsonObject message : ServerState.all("eventMessages")) {
            stored += "e-scramble".equals(message.get("event").getAsString()) ? 1 : 0;
        }
        assertEquals(1, stored);
    }

    @Test
    public void reservationGoesThroughReviewToTheCheckoutsDecline() throws Exception {
        // A new player has no reservation, so the last assertion depends only on this checkout.
        ServerState.newPlayer("Bea Voss", "bea@golf.example", "sandtrap12");
        AppTestSupport.signIn("bea@golf.example", "sandtrap12");
        // The checkout needs the payment token, so it is fetched before the flow opens.
        startAtMainScreen();
        ExperienceDetailsActivity event = details("e-telreto-classic", "TelreTo Winter Classic");
        event.findViewById(R.id.button_reserve).performClick();
        final ReservationFlowActivity flow = Robolectric.buildActivity(ReservationFlowActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();

        choosePackage(flow, "Entry");
        // Done on the package step leads to the review step, which has the continue button.
        flow.findViewById(R.id.button_done).performClick();
        AppTestSupport.idleUntil(() -> flow.findViewById(R.id.button_continue) != null);
        // The review must show the package's price before going on.
        assertTrue(AppTestSupport.visibleTexts(flow.getWindow().getDecorView()).contains("$300"));
        flow.findViewById(R.id.button_continue).performClick();
        AppTestSupport.idleUntil(() -> flow.findViewById(R.id.button_reserve_now) != null);

        payWithACard(flow);
        // Billing is left off here, so the payment is declined and the toast gives the reason.
        AppTestSupport.idleUntil(() -> "The payment was declined: no payment service is connected.".equals(ShadowToast.getTextOfLatestToast()));
        // A declined payment must leave no reservation for the player on the event.
        assertTrue(!ServerState.get("events", "e-telreto-classic").getAsJsonObject("reservations").has(ServerState.playerId("bea@golf.example")));
    }

    @Test
    public void pendingReservationIsEdited() throws Exception {
        ServerState.newPlayer("Cal Nash", "cal@golf.example", "wedgeplay1");
        AppTestSupport.signIn("cal@golf.example", "wedgeplay1");
        ExperienceDetailsActivity event = details("e-pebble-trip", "Monterey Peninsula Golf Weekend");
        event.findViewById(R.id.button_reserve).performClick();
        final ReservationFlowActivity flow = Robolectric.buildActivity(ReservationFlowActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();
        // The package chosen here leads, once reopened, to a second player-name field.
        choosePackage(flow, "Shared Room");
        flow.findViewById(R.id.button_done).performClick();
        AppTestSupport.idleUntil(() -> flow.findViewById(R.id.button_continue) != null);

        // The reservation, not yet paid, is opened again and given a roommate.
        RecyclerView reservations = (RecyclerView) flow.findViewById(R.id.list);
        // The first row of the review is the unpaid reservation just made; tapping it reopens it
        // for editing.
        reservations.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.idleUntil(() -> flow.findViewById(R.id.edit_player_name_2) != null && flow.findViewById(R.id.edit_player_name_2).isShown());
        ((EditText) flow.findViewById(R.id.edit_player_name_2)).setText("Dee Nash");
        flow.findViewById(R.id.button_done).performClick();
        AppTestSupport.idleUntil(() -> flow.findViewById(R.id.button_continue) != null
                && AppTestSupport.visibleTexts(flow.getWindow().getDecorView()).contains("Cal Nash & Dee Nash"));
        // The wait alone does not prove the save worked, so this also rules out the update-error
        // toast.
        assertTrue(!flow.getString(R.string.reservation_update_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void balanceIsPaidFromTheEventScreen() throws Exception {
        ServerState.newPlayer("Dot Lin", "dot@golf.example", "birdieputt1");
        // Billing is on only for this call, so the reservation is made already paid in part and
        // leaves a balance.
        ServerState.billingPays(true);
        try {
            // The reservation is made through the server API as the player, not through the app.
            ServerState.as("dot@golf.example", "birdieputt1", "POST", "/api/v1/authed/sales/sale/e-scramble/reserve",
                    "{\"packages\":[{\"packageId\":\"pk-golfer\"}],\"nonce\":\"nonce-visa-11\"}");
        } finally {
            ServerState.billingPays(false);
        }
        AppTestSupport.signIn("dot@golf.example", "birdieputt1");
        startAtMainScreen();
        ExperienceDetailsActivity event = details("e-scramble", "Lions Charity Scramble");
        final View balance = event.findViewById(R.id.text_remaining_balance_date);
        // The remaining-balance text shows only for a reservation with a balance, so the test
        // waits for it before tapping.
        AppTestSupport.idleUntil(balance::isShown);
        balance.performClick();
        final ReservationFlowActivity flow = Robolectric.buildActivity(ReservationFlowActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();
        // Opened from the balance, the flow goes straight to the checkout.
        AppTestSupport.idleUntil(() -> flow.findViewById(R.id.button_reserve_now) != null);

        // Billing is turned on again so the app's payment succeeds, and it is turned off in the
        // finally block even if the payment fails.
        ServerState.billingPays(true);
        try {
            payWithACard(flow);
            AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(flow.getString(R.string.payment_successful)));
        } finally {
            ServerState.billingPays(false);
        }
        JsonObject reservation = ServerState.get("events", "e-scramble").getAsJsonObject("reservations")
                .getAsJsonObject(ServerState.playerId("dot@golf.example"));
        // A paid amount equal to the total, within 0.01, means the balance was paid in full.
        assertEquals(reservation.get("totalAmount").getAsFloat(), reservation.get("paidAmount").getAsFloat(), 0.01);
        assertNotNull(reservation);
    }
}

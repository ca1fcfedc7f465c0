/*
 * Drives the sign-up, login, password-reset, home-town and logout flows under Robolectric, from
 * the launcher or a profile screen through to the activity that follows. The static helpers wait
 * for a view to be tappable, walk the three tutorial pages to the welcome slide, and fill in the
 * sign-up form. Each test then checks the screen (field errors, toasts, dialogs, the next started
 * activity) and the stored outcome in ServerState or TelreToPreferences. Results that arrive
 * asynchronously are always awaited by polling with AppTestSupport.idleUntil rather than with
 * fixed delays.
 */
package com.telreto.android.ui.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.MixPanelAnalytics;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the launcher: signing up and the onboarding slides, logging in, resetting
 * the password, confirming the home town and logging out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AccountTest {

    /**
     * A new instance is built on every call, bound to the test application, so each assertion
     * reads the flags and user as they stand after the app has acted.
     */
    private static TelreToPreferences preferences() {
        return new TelreToPreferences(RuntimeEnvironment.getApplication(), new MixPanelAnalytics(RuntimeEnvironment.getApplication()));
    }

    /** Waits for the view to show and take taps, as a player waiting for the slide would. */
    static View shown(final Activity activity, final int id) throws Exception {
        // Polls until the view exists, is shown, is enabled and is fully opaque; the alpha check
        // makes a fade-in finish before any tap, so a click never lands on a half-drawn slide.
        AppTestSupport.idleUntil(() -> {
            View view = activity.findViewById(id);
            return view != null && view.isShown() && view.isEnabled() && view.getAlpha() == 1f;
        });
        // Looked up again because the view found inside the lambda is not visible here; the wait
        // above guarantees it is present.
        return activity.findViewById(id);
    }

    /**
     * Because the wait is built in, callers never need a separate wait before tapping.
     */
    static void tap(Activity activity, int id) throws Exception {
        shown(activity, id).performClick();
    }

    /** From the launcher through the tutorial to the welcome slide. */
    private static OnboardingActivity welcome() throws Exception {
        // Called before any activity is built, so the app starts with the server support already
        // in place.
        AppTestSupport.server();
        // The launcher is set up first and onboarding is built from the intent it started, so the
        // launcher's routing to onboarding is exercised too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // One Next tap per tutorial page; after each, the loop waits until the container's
        // fragment has a view so the next tap reaches the new page.
        for (int page = 0; page < 3; page++) {
            tap(onboarding, R.id.buttonNext);
            AppTestSupport.idleUntil(() -> onboarding.getFragmentManager().findFragmentById(R.id.container).getView() != null);
        }
        // After the third page the sign-up button marks the welcome slide.
        AppTestSupport.idleUntil(() -> onboarding.findViewById(R.id.button_signup) != null);
        return onboarding;
    }

    /**
     * Returns null when the layout shows no error, so assertEquals and equals checks can treat "no
     * error" and a message alike.
     */
    private static String error(Activity activity, int inputId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(inputId)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Fills the three fields but never submits, so each caller chooses when to tap the submit
     * button and what to check first.
     */
    private static OnboardingActivity signUp(String name, String email, String password) throws Exception {
        OnboardingActivity onboarding = welcome();
        tap(onboarding, R.id.button_signup);
        shown(onboarding, R.id.edit_user_name);
        ((EditText) onboarding.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) onboarding.findViewById(R.id.edit_email)).setText(email);
        ((EditText) onboarding.findViewById(R.id.edit_password)).setText(password);
        return onboarding;
    }

    @Test
    public void emailSignUpChecksItsFieldsThenCreatesThePlayer() throws Exception {
        // The address has no @ and the password is four letters, which produces the two field
        // errors checked below.
        final OnboardingActivity onboarding = signUp("Dana Reyes", "dana.golf.example", "putt");
        // The photo: one tap asks for the permission, and the grant opens the picker.
        tap(onboarding, R.id.image_userpic);
        // The first tap only starts the permission request; the picker is not opened yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(onboarding).getNextStartedActivity().getAction());
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The grant is delivered by hand to the container's fragment with request code 1, and a
        // started activity is then expected as the picker.
        onboarding.getFragmentManager().findFragmentById(R.id.container).onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(onboarding).getNextStartedActivity());

        // Both errors and the disabled submit button must still hold after the photo step.
        assertEquals(onboarding.getString(R.string.invalid_email), error(onboarding, R.id.input_email));
        assertEquals(onboarding.getString(R.string.password_rules_message), error(onboarding, R.id.input_password));
        assertFalse(onboarding.findViewById(R.id.button_signup_login).isEnabled());

        // An address that is taken is refused by the server.
        ((EditText) onboarding.findViewById(R.id.edit_email)).setText("ann@golf.example");
        ((EditText) onboarding.findViewById(R.id.edit_password)).setText("putter2024");
        // Only a valid address and password reach the server here, and this address is expected to
        // be taken already.
        tap(onboarding, R.id.button_signup_login);
        AppTestSupport.idleUntil(() -> onboarding.getString(R.string.email_is_already_used).equals(error(onboarding, R.id.input_email)));
        // The refused sign-up must leave no record under the address used next.
        assertNull(ServerState.player("dana@golf.example"));

        ((EditText) onboarding.findViewById(R.id.edit_email)).setText("dana@golf.example");
        tap(onboarding, R.id.button_signup_login);
        // The home-town field appearing is the sign that sign-up finished and the next slide
        // loaded.
        AppTestSupport.idleUntil(() -> onboarding.findViewById(R.id.edit_location) != null);
        assertEquals("Dana Reyes", ServerState.player("dana@golf.example").get("name").getAsString());
    }

    @Test
    public void onboardingSavesEachSlidesChoiceAndEndsOnTheMainScreen() throws Exception {
        final OnboardingActivity onboarding = signUp("Erin Walsh", "erin@golf.example", "chipshot9");
        // Submits the valid form so the onboarding slides start.
        tap(onboarding, R.id.button_signup_login);

        // Home town: without the location permission, the player types it.
        tap(onboarding, R.id.button_later);
        final AutoCompleteTextView town = (AutoCompleteTextView) onboarding.findViewById(R.id.edit_location);
        town.setText("Scotts");
        // Suggestions load asynchronously; the listener is then called directly with position 0,
        // so the first suggestion becomes the stored town checked below.
        AppTestSupport.idleUntil(() -> town.getAdapter().getCount() > 0);
        town.getOnItemClickListener().onItemClick(null, null, 0, 0);
        tap(onboarding, R.id.button_next);

        // Play styles: "Friendly" and "Wager".
        AppTestSupport.idleUntil(() -> onboarding.findViewById(R.id.checkBox4) != null);
        // The checkbox ids are fixed; the label assertion ties the id to the expected style before
        // it is ticked.
        CheckBox friendly = (CheckBox) onboarding.findViewById(R.id.checkBox4);
        CheckBox wager = (CheckBox) onboarding.findViewById(R.id.checkBox8);
        assertEquals("Friendly", friendly.getText().toString());
        friendly.setChecked(true);
        wager.setChecked(true);
        tap(onboarding, R.id.button_next);

        // Skips the slide between play styles and gender with its later button.
        tap(onboarding, R.id.button_later);

        // Gender: the second label, Female.
        AppTestSupport.idleUntil(() -> onboarding.findViewById(R.id.gender_group) != null);
        ViewGroup gender = (ViewGroup) onboarding.findViewById(R.id.gender_group);
        // Exactly two options are expected; index 1 is picked, which the server later holds as sex
        // 2.
        assertEquals(2, gender.getChildCount());
        gender.getChildAt(1).performClick();
        tap(onboarding, R.id.button_done);

        // The suggested group: ask to join, then go on.
        tap(onboarding, R.id.button_request_join);
        tap(onboarding, R.id.button_got_it);

        // peek waits without consuming the intent, so the get below still returns it.
        AppTestSupport.idleUntil(() -> shadowOf(onboarding).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences().isLoggedIn());

        JsonObject erin = ServerState.player("erin@golf.example");
        assertEquals("Scottsdale", erin.get("homeCity").getAsString());
        // Compared as JSON text, so the stored order of the two styles matters.
        assertEquals("[\"Friendly\",\"Wager\"]", erin.get("playStyles").toString());
        assertEquals(2, erin.get("sex").getAsInt());
        // The suggested group holds the request to join.
        boolean requested = false;
        // The flag is OR-ed over every invite, so any one matching invite for this player with
        // status 3 and a group makes it true.
        for (JsonObject invite : ServerState.all("invites")) {
            requested |= erin.get("_id").getAsString().equals(invite.get("invitedUser").getAsString())
                    && invite.get("status").getAsInt() == 3 && invite.has("group");
        }
        assertTrue(requested);
        // Push registration ends the onboarding with this device uploaded for the player.
        AppTestSupport.idleUntil(() -> {
            for (JsonObject device : ServerState.devices()) {
                if (erin.get("_id").getAsString().equals(device.get("player").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void logInRefusesAWrongPasswordThenOpensTheMainScreen() throws Exception {
        final OnboardingActivity onboarding = welcome();
        tap(onboarding, R.id.button_login);
        shown(onboarding, R.id.edit_password);
        ((EditText) onboarding.findViewById(R.id.edit_email)).setText("bob@golf.example");
        ((EditText) onboarding.findViewById(R.id.edit_password)).setText("bogey12345");
        tap(onboarding, R.id.button_signup_login);
        // A wrong password must set the password field's error and leave the player logged out.
        AppTestSupport.idleUntil(() -> onboarding.getString(R.string.invalid_password).equals(error(onboarding, R.id.input_password)));
        assertFalse(preferences().isLoggedIn());

        ((EditText) onboarding.findViewById(R.id.edit_password)).setText("eagle12345");
        tap(onboarding, R.id.button_signup_login);
        AppTestSupport.idleUntil(() -> shadowOf(onboarding).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences().isLoggedIn());
        // The stored user's name comes from the login response for this account.
        assertEquals("Bob Diaz", preferences().getLoggedInUser().getName());
    }

    @Test
    public void passwordResetIsSentOnlyForAKnownAddress() throws Exception {
        final OnboardingActivity onboarding = welcome();
        tap(onboarding, R.id.button_login);
        shown(onboarding, R.id.edit_password);
        ((EditText) onboarding.findViewById(R.id.edit_email)).setText("nobody@golf.example");
        // The reset is asked for from the login form with an address the server does not hold.
        tap(onboarding, R.id.button_forgot_password);
        AppTestSupport.idleUntil(() -> onboarding.getString(R.string.email_not_found).equals(error(onboarding, R.id.input_email)));

        ((EditText) onboarding.findViewById(R.id.edit_email)).setText("cara@golf.example");
        tap(onboarding, R.id.button_forgot_password);
        // The toast text is the resource formatted with the address, so only a sent reset for this
        // address matches.
        AppTestSupport.idleUntil(() -> onboarding.getString(R.string.password_reset_message, "cara@golf.example")
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmedHomeTownIsSaved() throws Exception {
        // The new player has no home town, which is what makes the main screen show the
        // confirmation dialog.
        ServerState.newPlayer("Finn Moore", "finn@golf.example", "sandwedge1");
        AppTestSupport.signIn("finn@golf.example", "sandwedge1", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        final AutoCompleteTextView town = (AutoCompleteTextView) dialog.findViewById(R.id.edit_location);
        // Confirming with an empty field must keep the dialog open, set the field's error and
        // leave the flag unset.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please set your home city", town.getError().toString());
        assertFalse(preferences().isLocationConfirmed());

        town.setText("Orlan");
        AppTestSupport.idleUntil(() -> town.getAdapter().getCount() > 0);
        // As in onboarding, the first suggestion is chosen through the listener.
        town.getOnItemClickListener().onItemClick(null, null, 0, 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The dialog closing is the sign the save finished, so the flag and server record are
        // checked only after it.
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        assertTrue(preferences().isLocationConfirmed());
        assertEquals("Orlando", ServerState.player("finn@golf.example").get("homeCity").getAsString());
    }

    @Test
    public void logOutReturnsToOnboardingWithNothingKept() throws Exception {
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        PlayerProfileActivity.showMyProfile(RuntimeEnvironment.getApplication());
        final PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final Toolbar toolbar = (Toolbar) profile.findViewById(R.id.toolbar);
        AppTestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_logout) != null);
        // Runs the logout menu action directly once the menu has been built.
        toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);

        assertEquals(OnboardingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The profile must finish and the logged-in user be cleared, so no account data is left
        // behind.
        assertTrue(profile.isFinishing());
        assertFalse(preferences().isLoggedIn());
        assertNull(preferences().getLoggedInUser());
    }

    @Test
    public void teeTimeSlideOffersItsTeeTimeAgainAfterTheScreenIsRecreated() throws Exception {
        AppTestSupport.signIn("cara@golf.example", "fairway123", false);
        // Signed in but marked logged out, with onboarding set to resume at slide 8.
        preferences().setIsLoggedIn(false);
        preferences().setCurrentOnboardingSlide(8);
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup();
        shown(onboarding.get(), R.id.button_later);
        // Recreating the activity must restore the same slide, so its later button shows again.
        onboarding.recreate();
        shown(onboarding.get(), R.id.button_later);
    }
}

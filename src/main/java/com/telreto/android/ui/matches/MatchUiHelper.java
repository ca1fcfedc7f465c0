package com.telreto.android.ui.matches;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import org.joda.time.DateTime;

/**
 * Static helpers for drawing match slots and showing the join, book and leave dialogs.
 */
public class MatchUiHelper {

    public static void setupPlayerImage(final Context context, final Post post, final RequestManager glide, int index, final ImageView matchImage, final String userId,
                                        boolean realTeeTimeBooked, boolean isAuthor, boolean showAsDisabled, final ContentCardOnClickListener clickListener) {

        // Passes no name view, so only the image and its click handler are updated.
        setupPlayerImage(context, post, glide, index, matchImage, null, userId, realTeeTimeBooked, isAuthor, showAsDisabled, clickListener);
    }

    /**
     * Sets the status of a match slot (Free slot, taken slot or locked slot) and sets the click
     * handler correctly for the given action. If the slot is free an add player action is shown.
     * If there is someone in the current slot view profile, remove player or remove self actions
     * are shown. Locked slots do not have any click handlers.
     *
     * @param glide            {@link com.bumptech.glide.Glide} instance to allow efficient loading of the
     *                         profile image into the ui
     * @param index            an index of the slot being updated
     * @param matchImage       image view to load the profile image or set the locked/add
     *                         placeholder image into
     * @param matchName        text view to load the name of the player in the given slot or to
     *                         clear it if the slot is empty or locked
     * @param userId           id of the user viewing the match ui. Calculates whether the user is in
     *                         the current match or not
     * @param realTeeTimeBooked together with the match's tee time decides whether free slots
     *                          can be joined
     * @param isAuthor         whether the current user is the author of the match (can remove any
     *                         player from the match, not just themselves)
     * @param showAsDisabled   whether the ui should use the "faded" image for free slots and
     *                         disallow joining them
     * @param clickListener    Used to trigger remove and add player actions in the host/calling
     *                         component
     */
    public static void setupPlayerImage(final Context context, final Post post, final RequestManager glide, int index, final ImageView matchImage,
                                        TextView matchName, final String userId, boolean realTeeTimeBooked, boolean isAuthor, boolean showAsDisabled,
                                        final ContentCardOnClickListener clickListener) {
        // Cleared first because the image view may still hold a listener from an earlier call.
        // Locked slots depend on this to end up unclickable.
        matchImage.setOnClickListener(null);
        // Total slot count. Example: 2 joined and 2 still needed gives 4 slots. Indexes 0-1 show
        // players, 2-3 show add images, and 4 and up are locked.
        int playersInMatch = post.getNumberOfPlayersNeeded() + post.getMatchPlayers().size();
        if (matchName != null) {
            matchName.setText(null);
        }
        // Slots are ordered as joined players first, then free slots, then locked slots.
        if (post.getMatchPlayers().size() > index) {
            final Player player = post.getMatchPlayers().get(index);
            //there are players in this slot
            if (player.getProfileImageUri() != null) {
                glide.load(player.getProfileImageUri())
                        .centerCrop()
                        .error(R.drawable.ic_social_person)
                        .placeholder(R.drawable.ic_social_person)
                        .dontAnimate()
                        .into(matchImage);
            } else {
                matchImage.setImageResource(R.drawable.ic_social_person);
            }
            if (matchName != null) {
                matchName.setText(player.getDisplayName());
            }
            // A null userId never equals a player id, so a viewer without an id never gets the
            // self-remove action.
            if (player.getId().equals(userId)) {
                matchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true marks the viewer as the player being removed.
                        clickListener.onMatchPlayerRemoveClickListener(post, player, true);
                    }
                });
            } else if (isAuthor) {
                //user is the author show remove player action
                matchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing another player needs a known viewer id. Without one the tap
                        // does nothing.
                        if (userId != null) {
                            clickListener.onMatchPlayerRemoveClickListener(post, player, false);
                        }
                    }
                });
            } else {
                //show the profile of the given player
                matchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerProfileActivity.showProfile(context, player);
                    }
                });
            }
        } else if (playersInMatch > index) {
            //show plus image
            if (showAsDisabled) {
                matchImage.setImageResource(R.drawable.ic_match_player_add_disabled);
            } else {
                matchImage.setImageResource(R.drawable.ic_match_player_add_normal);
                // The join label is only set on enabled free slots. Otherwise the name view stays
                // cleared.
                if (matchName != null) {
                    matchName.setText(R.string.join_now);
                }
            }
            // Joining needs a viewer id and an enabled slot, plus either a tee time on the match
            // or no real tee time booked.
            if (userId != null && !showAsDisabled &&
                    (post.getTeeTime() != null || !realTeeTimeBooked)) {
                //allow users to add themselves to the match
                matchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onMatchPlayerAddClickListener(post);
                    }
                });
            }
        } else {
            //show locked slot
            matchImage.setImageResource(R.drawable.ic_match_player_locked);
        }
    }

    /**
     * Shows a dialog allowing a user to confirm their intent to book a tee time
     *
     * @param onClickCallback callback triggered once a user has confirmed their intent to book
     */
    public static void showBookConfirmDialog(Context context, MaterialDialog.SingleButtonCallback onClickCallback) {

        // The callback fires only on the positive button. Cancel triggers no callback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("Book a tee time");
        builder.content("Booking a tee time for the match");
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.book_tee_time);
        builder.positiveColor(ContextCompat.getColor(context, R.color.accent));
        builder.onPositive(onClickCallback);
        builder.show();
    }

    /**
     * Displays a dialog allowing the user to confirm their intent to join a match. If the match
     * does not have a tee time a standard dialog is shown (or a toast if the match date has
     * passed). If the match has a tee time the tee time details activity is shown
     *
     * @param activity        the host activity
     * @param post            the match in question
     * @param onClickCallback the listener for when a user confirms they want to join the match
     */
    public static void showReserveSlotDialog(final Activity activity, final Post post, final MaterialDialog.SingleButtonCallback onClickCallback) {

        showReserveSlotDialog(activity, null, post, onClickCallback);
    }

    /**
     * Displays a dialog allowing the user to confirm their intent to join a match. If the match
     * does not have a tee time a standard dialog is shown (or a toast if the match date has
     * passed). If the match has a tee time the tee time details activity is shown
     *
     * @param fragment        the host fragment
     * @param post            the match in question
     * @param onClickCallback the listener for when a user confirms they want to join the match
     */
    public static void showReserveSlotDialog(final Fragment fragment, final Post post, final MaterialDialog.SingleButtonCallback onClickCallback) {

        showReserveSlotDialog(null, fragment, post, onClickCallback);
    }

    /**
     * One of activity or fragment is expected. The public overloads always pass one and null the
     * other.
     */
    private static void showReserveSlotDialog(Activity activity, final Fragment fragment, final Post post, final MaterialDialog.SingleButtonCallback onClickCallback) {
        Context context;
        if (activity != null) {
            context = activity;
        } else {
            context = fragment.getActivity();
        }
        if (post.getTeeTime() == null) {
            //don't show place details unless the tee time is booked
            DateTime matchDate = new DateTime(post.getDateOfMatch());
            // Compared with the start of today, so a match dated earlier today can still be
            // joined. Only matches on earlier days show the toast.
            if (matchDate.isBefore(DateTime.now().withTimeAtStartOfDay())) {
                Toast.makeText(context, "This match is no longer available to join", Toast.LENGTH_SHORT).show();
            } else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.title("Reserve a slot");
                builder.content("Would you like to join this match?");
                builder.negativeText(R.string.cancel);
                builder.positiveText(R.string.yes_i_am_in);
                builder.positiveColor(ContextCompat.getColor(context, R.color.accent));
                builder.onPositive(onClickCallback);
                builder.show();
            }
        } else {
            if (activity != null) {
                TeeTimeDetailsActivity.showTeeTime(activity, post);
            } else {
                TeeTimeDetailsActivity.showTeeTime(fragment, post);
            }
        }
    }

    /**
     * Offers leaving the match (self) or removing another player from it. Once a real tee time is
     * booked, no removal is offered and the player's profile opens instead.
     */
    public static void showLeaveMatchDialog(boolean amIThePlayerToBeRemoved, boolean realTeeTimeBooked, final Context context, final Player playerToRemove, MaterialDialog.SingleButtonCallback onClickCallback) {

        if (realTeeTimeBooked) {
            //show the player's profile rather than an option to remove them
            PlayerProfileActivity.showProfile(context, playerToRemove);
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            if (amIThePlayerToBeRemoved) {
                builder.title("Leave match");
                builder.content("Would you like to leave this match?");
                builder.positiveText(R.string.leave);
            } else {
                builder.title("Remove player");
                builder.content("Would you like to remove this player from match?");
                builder.positiveText(R.string.remove);
                // Only the dialog for removing someone else gets a profile button.
                builder.neutralText("View profile");
                builder.neutralColor(ContextCompat.getColor(context, R.color.primary));
            }
            builder.negativeText(R.string.cancel);
            builder.positiveColor(ContextCompat.getColor(context, R.color.accent));
            builder.onPositive(onClickCallback);
            // Registered in both cases, but it can only fire when the neutral button was added
            // above.
            builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    PlayerProfileActivity.showProfile(context, playerToRemove);
                }
            });
            builder.show();
        }
    }
}

/*
 * Shows an in-app card, looked up in the activity layout as R.id.message_toast, for pushed chat
 * messages and activity notifications. show routes by content type. Each path checks the user's
 * preference switches (and chat mute for messages), plays the default notification sound, fills
 * either the message or the notification layout, and sets a tap target that opens the matching
 * screen. showToast fades the card in when it is hidden and restarts a 5 second auto-dismiss on a
 * main-thread Handler; the timer, the close button and any tap fade it out. When the layout has no
 * such card, only the sound plays.
 */
package com.telreto.android.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.pusher.PushedNotification;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

public class MessageToastHelper {
    private Activity activity;
    /**
     * Null when the activity layout has no message_toast view; the view fields below then stay
     * null, and the show paths skip all view work.
     */
    private final CardView toastView;
    private View messageLayout;
    private View notificationLayout;
    private ImageView imageUserpic;
    private TextView textUserName;
    private TextView textMessage;
    private TextView textNotificationUserName;
    private TextView textNotificationMessage;

    private final ChatMuteHelper chatMuteHelper;
    private final TelreToPreferences preferences;

    /**
     * Bound to the main looper, so the dismiss task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same instance is posted and removed, which lets removeCallbacks in showToast cancel a
     * pending dismiss.
     */
    private Runnable toastDismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private static final long DISMISS_DELAY_MS = 5000;

    public MessageToastHelper(Activity activity,
                              ChatMuteHelper chatMuteHelper,
                              TelreToPreferences preferences) {
        this.activity = activity;
        this.chatMuteHelper = chatMuteHelper;
        this.preferences = preferences;

        toastView = (CardView)activity.findViewById(R.id.message_toast);
        if (toastView != null) {
            // Elevation is 4 dp converted to pixels; for example, a display density of 2.0 gives 8
            // px.
            toastView.setCardElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics()));
            imageUserpic = (ImageView) toastView.findViewById(R.id.image_userpic);
            messageLayout = toastView.findViewById(R.id.message_layout);
            notificationLayout = toastView.findViewById(R.id.notification_layout);

            textUserName = (TextView) toastView.findViewById(R.id.text_user_name);
            textMessage = (TextView) toastView.findViewById(R.id.text_message);

            textNotificationUserName = (TextView) toastView.findViewById(R.id.text_notification_user_name);
            textNotificationMessage = (TextView) toastView.findViewById(R.id.text_notification_message);

            final View closeButton = toastView.findViewById(R.id.button_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }



    public void show(PushedContent pushedContent) {
        // Only the "message" type is gated by the chat switch. Anything else is cast to
        // PushedNotification, which throws ClassCastException if it is some other kind.
        if (pushedContent.getType().equals("message")) {
            if (preferences.isChatNotificationsAllowed()) {
                showPushedMessage((PushedMessage) pushedContent);
            }
        } else {
            showPushedNotification((PushedNotification) pushedContent);
        }
    }

    private void showPushedNotification(final PushedNotification notification) {
        // Activity types 1 to 5 each have their own preference switch; any other type passes this
        // filter unchecked.
        switch (notification.getActivityType()) {
            case 1:
            {
                if (!preferences.isPostNotificationsAllowed()) {
                    return;
                }
                break;
            }
            case 2:
            {
                if (!preferences.isCommentNotificationsAllowed()) {
                    return;
                }
                break;
            }
            case 3:
            {
                if (!preferences.isLikeNotificationsAllowed()) {
                    return;
                }
                break;
            }
            case 4:
            {
                if (!preferences.isFollowNotificationsAllowed()) {
                    return;
                }
                break;
            }
            case 5:
            {
                if (!preferences.isInviteNotificationsAllowed()) {
                    return;
                }
                break;
            }
        }

        // The sound plays before the view check, so it is heard even when there is no card.
        playNotificationSound();
        if (toastView != null) {
            textNotificationUserName.setText(notification.getSubjectPlayer().getDisplayName());
            textNotificationMessage.setText(notification.getPushedMessage());
            // Chooses the icon: for type 1, post types 2 and 4 get the matches icon, as do types 5
            // and 7 to 10. Types not listed keep whatever image was set last.
            switch (notification.getActivityType()) {
                case 1:
                    if (notification.getPostType() == 2 || notification.getPostType() == 4) {
                        imageUserpic.setImageResource(R.drawable.ic_action_type_matches);
                    } else {
                        imageUserpic.setImageResource(R.drawable.ic_action_type_post);
                    }
                    break;
                case 2:
                    imageUserpic.setImageResource(R.drawable.ic_action_type_comment);
                    break;
                case 3:
                    imageUserpic.setImageResource(R.drawable.ic_action_type_like);
                    break;
                case 4:
                    imageUserpic.setImageResource(R.drawable.ic_action_type_follow);
                    break;
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                    imageUserpic.setImageResource(R.drawable.ic_action_type_matches);
                    break;
            }
            // Only one of the two layouts is visible at a time; the message path sets the reverse.
            notificationLayout.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
            // The listener is replaced on each show, so a tap follows the latest notification.
            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (notification.getActivityType()) {
                        case 1:
                        case 3:
                        case 5:
                            // A post with a match date opens the match screen, and any other post
                            // opens the post view; both receive the activity id.
                            if (notification.getSubjectPost().getDateOfMatchDisplay() != null) {
                                ViewMatchActivity.showMatch(activity, notification.getSubjectPost(), notification.getActivityId());
                            } else {
                                PostViewActivity.showPost(activity, notification.getSubjectPost(), notification.getActivityId());
                            }
                            break;
                        case 2:
                            if (notification.getSubjectPost().getDateOfMatchDisplay() != null) {
                                ViewMatchActivity.showMatch(activity, notification.getSubjectPost(), notification.getActivityId());
                            } else {
                                PostViewActivity.showPostComments(activity, notification.getSubjectPost(), notification.getActivityId());
                            }
                            break;
                        case 4:
                            PlayerProfileActivity.showProfile(activity, notification.getSubjectPlayer());
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            ViewMatchActivity.showMatch(activity, notification.getSubjectPost(), notification.getActivityId());
                            break;
                    }
                    // Types with no case here open nothing but still close the card.
                    dismiss();
                }
            });
            showToast();
        }
    }

    private void showPushedMessage(final PushedMessage message) {
        // Muted conversations return before the sound, so they stay fully silent.
        if (chatMuteHelper.isChatMuted(message.getConversationId())) {
            return;
        }

        playNotificationSound();
        if (toastView != null) {
            // A message that carries a match shows the match's group name and image with fixed
            // text; otherwise the sender's name and picture are used.
            Post match = message.getMessage().getMatch();
            if (match != null) {
                if (match.getGroup().getGroupImageUri() != null) {
                    Glide.with(activity).load(match.getGroup().getGroupImageUri())
                            .into(imageUserpic);
                } else {
                    Glide.with(activity).load(R.drawable.ic_action_type_matches)
                            .into(imageUserpic);
                }
                textUserName.setText(match.getGroup().getGroupName());
                textMessage.setText("New match scheduled!");
            } else {
                Player player = message.getMessage().getFrom();
                if (player.getProfileImageUri() != null) {
                    Glide.with(activity).load(player.getProfileImageUri())
                            .into(imageUserpic);
                } else {
                    Glide.with(activity).load(R.drawable.ic_social_person)
                            .into(imageUserpic);
                }
                textUserName.setText(player.getDisplayName());
                // An attachment replaces the text with a string resource, even if the message also
                // has text.
                if (message.getMessage().hasAttachments()) {
                    textMessage.setText(R.string.sent_you_an_image);
                } else {
                    textMessage.setText(message.getMessage().getMessageText());
                }
            }
            messageLayout.setVisibility(View.VISIBLE);
            notificationLayout.setVisibility(View.GONE);
            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Messages with a group id open the group screen; others open the conversation
                    // by its id.
                    if (message.getGroupId() != null) {
                        GroupActivity.showGroup(activity, message.getGroupId());
                    } else {
                        ChatActivity.openChat(activity, message.getConversationId());
                    }
                    dismiss();
                }
            });
            showToast();
        }
    }

    private void showToast() {
        // Fades in only from GONE; a card that is already showing just has its timer restarted.
        // For example, a second push at 4 s keeps the card up until 9 s.
        if (toastView.getVisibility() == View.GONE) {
            toastView.setAlpha(0);
            toastView.setVisibility(View.VISIBLE);
            toastView
                    .animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null);
        }

        // Removing first leaves a single pending dismiss, so each show resets the 5 s countdown.
        handler.removeCallbacks(toastDismissTask);
        handler.postDelayed(toastDismissTask, DISMISS_DELAY_MS);
    }

    public void playNotificationSound() {
        // Any exception from the ringtone lookup or playback is printed and swallowed, so showing
        // the card goes on.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(activity.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Skipped when there is no card or it is already GONE, so an auto-dismiss firing after a
        // tap does nothing. The card becomes GONE only when the 300 ms fade ends.
        if (toastView != null && toastView.getVisibility() != View.GONE) {
            toastView
                    .animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            toastView.setVisibility(View.GONE);
                        }
                    });
        }
    }
}

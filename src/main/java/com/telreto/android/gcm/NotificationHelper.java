/*
 * Posts Android system notifications for three kinds of push: direct chat messages, activity
 * notifications about posts or players, and group messages or invites. Each public
 * showNotification overload first checks preferences, the chat mute state or the group's own flag.
 * It then builds a tap target that puts MainActivity under the target screen and posts the result
 * through dispatchNotification, which keys it by a string tag with the fixed id 1. A newer
 * notification with the same tag therefore replaces the older one. For chat, a per-conversation
 * counter held in NotificationsData and saved through the preferences chooses between a
 * single-message view and a combined count view; cancelNotification resets that counter.
 */
package com.telreto.android.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.pusher.PushedGroupMessage;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.pusher.PushedNotification;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.ui.groupinvite.GroupInviteActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.util.MediaUtils;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import io.fabric.sdk.android.Fabric;

import java.security.InvalidParameterException;
import java.util.concurrent.ExecutionException;

/**
 * Keeps no state of its own beyond the two collaborators passed in; the chat counters are read
 * from and written back to the preferences on each call.
 */
public class NotificationHelper {
    private final TelreToPreferences preferences;
    private final ChatMuteHelper chatMuteHelper;

    public NotificationHelper(TelreToPreferences preferences, ChatMuteHelper chatMuteHelper) {
        this.preferences = preferences;
        this.chatMuteHelper = chatMuteHelper;
    }

    /**
     * Nothing is shown when chat notifications are off or the conversation is muted, and the
     * counter is left untouched in those cases. The counter is read before posting and incremented
     * after, so the first push after a clear shows the full text or image, and any later one shows
     * the combined view.
     */
    public void showNotification(Context context, PushedMessage pushedMessage) {
        if (preferences.isChatNotificationsAllowed()) {
            String conversationId = pushedMessage.getConversationId();

            if (!chatMuteHelper.isChatMuted(conversationId)) {
                NotificationsData notificationsData = preferences.getNotificationsData();

                // Number of notifications already posted for this conversation since the last
                // clear, or 0 if there is no entry.
                int notificationsCount = notificationsData.getNotificationsCount(conversationId);
                if (notificationsCount == 0) {
                    // Only the presence of attachments decides the image path; the text of such a
                    // message is not shown.
                    if (pushedMessage.getMessage().hasAttachments()) {
                        showImageMessageNotification(context, pushedMessage);
                    } else {
                        showTextMessageNotification(context, pushedMessage);
                    }
                } else {
                    showCombinedTextNotification(context, notificationsCount, pushedMessage);
                }

                // The increment happens after the notification is built, and it only persists
                // through the save on the next line, so both calls are needed for the next push to
                // take the combined branch.
                notificationsData.addNotificationForConversation(conversationId);
                preferences.saveNotificationsData(notificationsData);
            }
        }
    }

    /**
     * Activity types 6, 7, 8, 9 and 10, and any unlisted type, pass the preference check because
     * the first switch has no case for them.
     */
    public void showNotification(Context context, PushedNotification pushedNotification) {
        // Activity types 1-5 (post, comment, like, follow, invite) can be switched off in the preferences
        switch (pushedNotification.getActivityType()) {
            case 1:
                if (!preferences.isPostNotificationsAllowed()) {
                    return;
                }
                break;
            case 2:
                if (!preferences.isCommentNotificationsAllowed()) {
                    return;
                }
                break;
            case 3:
                if (!preferences.isLikeNotificationsAllowed()) {
                    return;
                }
                break;
            case 4:
                if (!preferences.isFollowNotificationsAllowed()) {
                    return;
                }
                break;
            case 5:
                if (!preferences.isInviteNotificationsAllowed()) {
                    return;
                }
                break;
        }

        // The subject player's display name is the title for every activity type, including those
        // that open a post.
        String title = pushedNotification.getSubjectPlayer().getDisplayName();
        String message = pushedNotification.getPushedMessage();

        PendingIntent contentIntent = null;

        // Types 1, 3, 5 and 10 open the post without scrolling, type 2 opens it scrolled to
        // comments, type 4 opens the subject player's profile, and types 7 to 9 always open the
        // match view. Any other type leaves contentIntent null, so the notification has no tap
        // target.
        switch (pushedNotification.getActivityType()) {
            case 1:
            case 3:
            case 5:
            case 10:
                // A missing post is logged through Fabric's logger and the method returns, so no
                // notification is posted for it.
                if (pushedNotification.getSubjectPost() == null) {
                    Fabric.getLogger().e("PUSH-ERROR", "Post is NULL in notification " + pushedNotification.getPushedMessage(), new InvalidParameterException());
                    return;
                }

                // Post types 2 and 4 are shown in the match view
                if (pushedNotification.getPostType() == 2 || pushedNotification.getPostType() == 4) {
                    contentIntent = getPendingIntentForMatchViewActivity(context, pushedNotification.getSubjectPost(), pushedNotification.getActivityId(), false);
                } else
                    contentIntent = getPendingIntentForPostActivity(context, pushedNotification.getSubjectPost(), pushedNotification.getActivityId(), false);
                break;
            case 2:
                if (pushedNotification.getSubjectPost() == null) {
                    Fabric.getLogger().e("PUSH-ERROR", "Post is NULL in notification " + pushedNotification.getPushedMessage(), new InvalidParameterException());
                    return;
                }

                // Same split as above; the true argument asks the target screen to scroll to
                // comments.
                if (pushedNotification.getPostType() == 2 || pushedNotification.getPostType() == 4) {
                    contentIntent = getPendingIntentForMatchViewActivity(context, pushedNotification.getSubjectPost(), pushedNotification.getActivityId(), true);
                } else
                    contentIntent = getPendingIntentForPostActivity(context, pushedNotification.getSubjectPost(), pushedNotification.getActivityId(), true);
                break;
            case 4:
                contentIntent = getPendingIntentForProfileActivity(context, pushedNotification.getSubjectPlayer());
                break;
            case 7:
            case 8:
            case 9:
                if (pushedNotification.getSubjectPost() == null) {
                    Fabric.getLogger().e("PUSH-ERROR", "Post is NULL in notification " + pushedNotification.getPushedMessage(), new InvalidParameterException());
                    return;
                }

                contentIntent = getPendingIntentForMatchViewActivity(context, pushedNotification.getSubjectPost(), pushedNotification.getActivityId(), false);
                break;
        }

        // Auto-cancel removes the notification when tapped; the activity id is the tag, so each
        // activity gets its own notification slot.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_telreto)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));

        dispatchNotification(context, pushedNotification.getActivityId(), builder.build());
    }

    /**
     * Invites are always shown; other group messages only when the group's notification flag is
     * on.
     */
    public void showNotification(Context context, PushedGroupMessage message) {
        if (message.isInvite() || message.getGroup().isNotificationsEnabled()) {
            Bitmap groupImage = null;

            // The image is fetched synchronously through Glide's future at 256x256 and cropped by
            // MediaUtils. A failed load is only printed, and the notification still goes out
            // without a large icon.
            if (message.getGroup().getGroupImageUri() != null) {
                try {
                    Bitmap img = Glide.with(context)
                            .load(message.getGroup().getGroupImageUri())
                            .asBitmap()
                            .into(256, 256)
                            .get();

                    groupImage = MediaUtils.getCroppedBitmap(img);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_stat_telreto);
            builder.setContentTitle(message.getGroup().getGroupName());
            builder.setDefaults(Notification.DEFAULT_ALL);

            // An invite opens the invite screen and has no extra action. A normal message opens
            // the group and adds a button that broadcasts a request to turn off this group's
            // notifications.
            if (message.isInvite()) {
                builder.setContentIntent(
                        getPendingIntentForGroupInvite(context, message.getGroup())
                );
            } else {
                builder.setContentIntent(
                        getPendingIntentForGroup(context, message.getGroup()));

                builder.addAction(
                        R.drawable.ic_group_notifications_off,
                        context.getString(R.string.disable_notifications),
                        getPendingIntentForGroupNotificationsDisable(context, message.getGroup()));
            }

            // The group id travels in the extra named ARG_CONVERSATION_ID, because the delete
            // intent helper is shared with chat notifications.
            builder.setDeleteIntent(
                    getDeletePendingIntent(context, message.getGroupId())
            );

            builder.setContentText(message.getMessageText());
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(message.getMessageText()));

            if (groupImage != null) {
                builder.setLargeIcon(groupImage);
            }
            // The group id is the tag, so each new message from the same group replaces the
            // previous notification for it.
            dispatchNotification(context, message.getGroupId(), builder.build());
        }
    }

    /**
     * The quantity passed is notificationsCount + 1 to include the message being posted. For
     * example, with 2 already shown the plural resource is resolved for 3. The body is only the
     * sender's name, and it is not expanded.
     */
    private void showCombinedTextNotification(Context context, int notificationsCount, PushedMessage message) {
        String title = context.getResources().getQuantityString(R.plurals.messages, notificationsCount + 1, notificationsCount + 1);
        String content = message.getMessage().getFrom().getDisplayName();

        dispatchTextNotification(context, message.getMessage(), title, content, false);
    }

    /**
     * Shared builder for both chat text views. Tapping opens the conversation, and dismissing
     * sends the delete broadcast so the receiver can reset the counter. BigTextStyle is added only
     * when isExpanded is true, which is the single-message case.
     */
    private void dispatchTextNotification(Context context, Message message, String title, String contentText, boolean isExpanded) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_telreto)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(getPendingIntentForChatMessage(context, message.getConversationId()))
                .setDeleteIntent(getDeletePendingIntent(context, message.getConversationId()))
                .setContentText(contentText);

        if (isExpanded) {
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(contentText));
        }

        dispatchNotification(context, message.getConversationId(), builder.build());
    }

    /**
     * Uses a fixed body string and shows the image as a BigPictureStyle; the conversation id is
     * the tag, as for text notifications.
     */
    private void dispatchImageNotification(Context context, Message message, String title, Bitmap image) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_telreto)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(context.getString(R.string.sent_you_an_image))
                .setContentIntent(getPendingIntentForChatMessage(context, message.getConversationId()))
                .setDeleteIntent(getDeletePendingIntent(context, message.getConversationId()))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));

        dispatchNotification(context, message.getConversationId(), builder.build());
    }

    /**
     * The id is always 1, so the tag alone tells notifications apart. Chat, activity and group
     * notifications share one tag space, and equal tags replace each other.
     */
    private void dispatchNotification(Context context, String tag, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(tag, 1, notification);
    }

    private void showTextMessageNotification(Context context, PushedMessage pushedMessage) {
        String title = pushedMessage.getMessage().getFrom().getDisplayName();
        String content = pushedMessage.getMessage().getMessageText();

        dispatchTextNotification(context, pushedMessage.getMessage(), title, content, true);
    }

    /**
     * Only the first attachment is loaded, bounded to 2048x2048, and the call blocks until Glide
     * finishes. On failure the stack trace is printed and nothing is posted, but the caller still
     * increments the counter.
     */
    private void showImageMessageNotification(Context context, PushedMessage pushedMessage) {
        Message message = pushedMessage.getMessage();
        try {
            Bitmap bitmap = Glide.with(context).load(message.getAttachments().get(0).getMediaUri())
                    .asBitmap()
                    .into(2048, 2048)
                    .get();

            dispatchImageNotification(context, pushedMessage.getMessage(), message.getFrom().getDisplayName(), bitmap);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code comes from the conversation id's hash, so each group gets its own broadcast
     * PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
     */
    private PendingIntent getPendingIntentForGroupNotificationsDisable(Context context, Group group) {

        Intent resultIntent = new Intent(context, CustomNotificationsReceiver.class);
        resultIntent.setAction("com.telreto.android.DISABLE_GROUP_NOTIFICATIONS");
        resultIntent.putExtra("ARG_CONVERSATION_ID", group.getConversationId());
        resultIntent.putExtra("ARG_GROUP_ID", group.getId());

        return PendingIntent.getBroadcast(
                context,
                group.getConversationId().hashCode(),
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * MainActivity sits under ChatActivity on the synthetic back stack, so Back from the chat
     * returns to the main screen. PendingIntent identity ignores extras, so the per-conversation
     * request code keeps one conversation's ARG_CONVERSATION_ID from overwriting another's.
     */
    private PendingIntent getPendingIntentForChatMessage(Context context, String conversationId) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        Intent resultIntent = new Intent(context, ChatActivity.class);
        resultIntent.putExtra("ARG_CONVERSATION_ID", conversationId);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setAction("com.telreto.android.ACTION_OPENED_FROM_NOTIFICATION");

        stackBuilder.addNextIntent(mainActivityIntent);
        stackBuilder.addNextIntent(resultIntent);

        return stackBuilder.getPendingIntent(
                conversationId.hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Keyed by the group id's hash, so taps on the same group share one PendingIntent with the
     * latest extras. Unlike the chat stack, the main-screen intent here carries NEW_TASK and
     * CLEAR_TOP flags as well.
     */
    private PendingIntent getPendingIntentForGroup(Context context, Group group) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        Intent resultIntent = new Intent(context, GroupActivity.class);
        resultIntent.putExtra("ARG_GROUP", group);
        resultIntent.putExtra("ARG_SEND_MESSAGE", false);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setAction("com.telreto.android.ACTION_OPENED_FROM_GROUPS_NOTIFICATION");
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        stackBuilder.addNextIntent(mainActivityIntent);
        stackBuilder.addNextIntent(resultIntent);

        return stackBuilder.getPendingIntent(
                group.getId().hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Uses the same request code as getPendingIntentForGroup, so group and invite taps for one
     * group resolve to the same PendingIntent slot when their intents match. The invite placed in
     * the extra is null when the logged-in user has no invite in the group.
     */
    private PendingIntent getPendingIntentForGroupInvite(Context context, Group group) {
        Invite invite = getInviteFromGroup(group);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        Intent resultIntent = new Intent(context, GroupInviteActivity.class);
        resultIntent.putExtra("ARG_INVITE", invite);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setAction("com.telreto.android.ACTION_OPENED_FROM_GROUPS_NOTIFICATION");
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        stackBuilder.addNextIntent(mainActivityIntent);
        stackBuilder.addNextIntent(resultIntent);

        return stackBuilder.getPendingIntent(
                group.getId().hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Returns a copy of the first invite addressed to the logged-in user, with the group admin set
     * as the inviting user and the group attached. It returns null if no invite matches or the
     * list is empty.
     */
    private Invite getInviteFromGroup(Group group) {
        Invite invite = null;

        String loggedInUserId = preferences.getLoggedInUser().getId();

        for (Invite groupInvite : group.getInvites()) {
            if (groupInvite.getInvitedUserId().equals(loggedInUserId)) {
                invite = new Invite(groupInvite);
                invite.setInvitingUser(group.getAdmin());
                invite.setGroup(group);

                break;
            }
        }

        return invite;
    }

    /**
     * Keyed by the post id's hash, so two notifications about the same post share one
     * PendingIntent. Because of FLAG_UPDATE_CURRENT, the latest activity id and scroll flag apply
     * to both.
     */
    private PendingIntent getPendingIntentForPostActivity(Context context, Post post, String activityId, boolean scrollToComments) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        Intent resultIntent = new Intent(context, PostViewActivity.class);
        resultIntent.putExtra("ARG_POST_DATA", post);
        resultIntent.putExtra("ARG_ACTIVITY_ID", activityId);
        resultIntent.putExtra("ARG_SCROLL_TO_COMMENTS", scrollToComments);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setAction("com.telreto.android.ACTION_POST_OPENED_FROM_NOTIFICATION");

        stackBuilder.addNextIntent(mainActivityIntent);
        stackBuilder.addNextIntent(resultIntent);

        return stackBuilder.getPendingIntent(
                post.getId().hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The match screen reads the post under ARG_POST, while the post screen uses ARG_POST_DATA;
     * the other extras use the same keys.
     */
    private PendingIntent getPendingIntentForMatchViewActivity(Context context, Post post, String activityId, boolean scrollToComments) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        Intent resultIntent = new Intent(context, ViewMatchActivity.class);
        resultIntent.putExtra("ARG_POST", post);
        resultIntent.putExtra("ARG_ACTIVITY_ID", activityId);
        resultIntent.putExtra("ARG_SCROLL_TO_COMMENTS", scrollToComments);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setAction("com.telreto.android.ACTION_POST_OPENED_FROM_NOTIFICATION");

        stackBuilder.addNextIntent(mainActivityIntent);
        stackBuilder.addNextIntent(resultIntent);

        return stackBuilder.getPendingIntent(
                post.getId().hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Keyed by the player id's hash, so follow notifications about the same player share one tap
     * target.
     */
    private PendingIntent getPendingIntentForProfileActivity(Context context, Player player) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        Intent resultIntent = new Intent(context, PlayerProfileActivity.class);
        resultIntent.putExtra("ARG_PLAYER", player);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setAction("com.telreto.android.ACTION_OPENED_FROM_NOTIFICATION");

        stackBuilder.addNextIntent(mainActivityIntent);
        stackBuilder.addNextIntent(resultIntent);

        return stackBuilder.getPendingIntent(
                player.getId().hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fired when the user dismisses the notification. The id may be a conversation id or a group
     * id, and the receiver gets it as ARG_CONVERSATION_ID. Its hash is the request code, which
     * keeps one broadcast per id.
     */
    private PendingIntent getDeletePendingIntent(Context context, String pendingItentId) {
        Intent resultIntent = new Intent(context, CustomNotificationsReceiver.class);
        resultIntent.setAction("com.telreto.android.ACTION_DELETE_NOTIFICATION");
        resultIntent.putExtra("ARG_CONVERSATION_ID", pendingItentId);

        return PendingIntent.getBroadcast(
                context,
                pendingItentId.hashCode(),
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes the notification tagged with this id and clears its counter, so the next message for
     * the conversation shows as a single full message again. The cleared data only persists
     * through the save.
     */
    public void cancelNotification(Context context, String conversationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(conversationId, 1);

        NotificationsData data = preferences.getNotificationsData();
        data.clearNotifications(conversationId);

        preferences.saveNotificationsData(data);
    }
}

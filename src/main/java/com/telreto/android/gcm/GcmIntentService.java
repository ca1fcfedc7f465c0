/*
 * Handles intents given to the app's GCM intent service on a worker thread and turns them into
 * local notifications, stored notification changes or main-thread bus events. Two local actions
 * are checked first: one clears stored notifications for a conversation and one turns off a
 * group's notifications. Any other intent with extras is treated as a push only when the user is
 * logged in and GCM reports a regular message; its type extra selects how it is enriched with data
 * loaded synchronously through the interactors. Whether the app is in the background decides
 * between a system notification and an Otto bus post made through a main-looper Handler.
 */
package com.telreto.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.misc.ActivityStateTracker;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.pusher.PushedGroupMessage;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.pusher.PushedNotification;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import rx.Observer;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    @Inject ActivityStateTracker activityStateTracker;
    @Inject TelreToPreferences preferences;
    @Inject NotificationHelper notificationHelper;
    @Inject PlayersInteractor playersInteractor;
    @Inject GroupsInteractor groupsInteractor;
    @Inject PostsInteractor postsInteractor;
    @Inject ChatMuteHelper chatMuteHelper;
    @Inject Bus eventBus;

    private Handler handler;

    public GcmIntentService() {
        super(TAG);
        // The Handler is bound to the main looper so bus posts made from onHandleIntent's worker
        // thread are delivered on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override public void onCreate() {
        // Fields are injected here, after super, so they are set before any intent reaches
        // onHandleIntent.
        super.onCreate();
        ((TelreToApplication)getApplication()).inject(this);
    }

    @Override protected void onHandleIntent(final Intent intent) {
        Log.d(TAG, "onHandleIntent: " + intent);

        final Bundle extras = intent.getExtras();
        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        final String messageType = gcm.getMessageType(intent);

        // An intent with no extras, or empty ones, skips all handling and goes straight to the
        // completion call at the end.
        if (extras != null && !extras.isEmpty()) {
            if ("com.telreto.android.ACTION_DELETE_NOTIFICATION".equals(intent.getAction())) {
                final String conversationId = intent.getStringExtra("ARG_CONVERSATION_ID");
                NotificationsData notificationsData = preferences.getNotificationsData();
                // The stored notification data is read, changed and written back as a whole.
                notificationsData.clearNotifications(conversationId);
                preferences.saveNotificationsData(notificationsData);

            } else if ("com.telreto.android.DISABLE_GROUP_NOTIFICATIONS".equals(intent.getAction())) {
                final String groupId = intent.getStringExtra("ARG_GROUP_ID");
                // The notification is cancelled at once; the interactor is then asked to toggle
                // the group's setting, and its result and errors are not acted on.
                notificationHelper.cancelNotification(this, groupId);

                groupsInteractor.toggleNotifications(groupId, new Observer<Boolean>() {
                    @Override public void onCompleted() {
                    }
                    @Override public void onError(final Throwable e) {
                    }
                    @Override public void onNext(final Boolean aBoolean) {
                    }
                });
            } else {
                if (preferences.isLoggedIn() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(
                        messageType)) {
                    final String type = intent.getStringExtra("type");
                    if ("message".equals(type)) {
                        // Chat messages are only shown when the app is in the background; in the
                        // foreground they are dropped here.
                        if (activityStateTracker.isAppInBackground()) {
                            try {
                                PushedMessage pushedMessage = PushedMessage.fromIntent(intent);
                                // getPlayerSync runs on this worker thread; the sender is replaced
                                // with the loaded player, and the notification is skipped when the
                                // lookup returns null.
                                final Player playerFrom = playersInteractor.getPlayerSync(pushedMessage.getMessage().getFrom().getId());
                                if (playerFrom != null) {
                                    pushedMessage.getMessage().setFrom(playerFrom);
                                    notificationHelper.showNotification(this, pushedMessage);
                                }
                            } catch (Throwable e) {
                                Log.e(TAG, "Error loading player", e);
                            }
                        }

                    } else if ("activity".equals(type) || "follow".equals(type)) {
                        final String payload = intent.getStringExtra("payload");
                        Log.i("PUSHED_PAYLOAD", "ACTIVITY: " + payload);

                        final PushedNotification notification = PushedNotification.fromIntent(intent);
                        // A lookup failure is only logged; if the post lookup fails after the
                        // player was set, the notification still goes out without a post.
                        try {
                            final Player subjectPlayer = playersInteractor.getPlayerSync(notification.getSubject());
                            notification.setSubjectPlayer(subjectPlayer);

                            final Post post = postsInteractor.getPostSync(notification.getPost());
                            notification.setSubjectPost(post);

                        } catch (Throwable e) {
                            Log.e(TAG, "Error loading player", e);
                        }

                        // Only notifications with a loaded subject player are delivered: as a
                        // system notification in the background, otherwise as a bus event on the
                        // main thread.
                        if (notification != null && notification.getSubjectPlayer() != null) {
                            if (activityStateTracker.isAppInBackground()) {
                                notificationHelper.showNotification(this, notification);
                            } else {
                                handler.post(new Runnable() {
                                    @Override public void run() {
                                        eventBus.post(notification);
                                    }
                                });
                            }
                        }

                    } else if ("group".equals(type)) {
                        final PushedGroupMessage message = PushedGroupMessage.fromIntent(intent);

                        try {
                            // Loads the group for the logged-in user; a null group means nothing
                            // is shown or posted.
                            final Group group = groupsInteractor.getGroupSync(message.getGroupId(), preferences.getLoggedInUser().getId());
                            if (group != null) {
                                message.setGroup(group);
                                if (activityStateTracker.isAppInBackground()) {
                                    notificationHelper.showNotification(this, message);
                                } else {
                                    handler.post(new Runnable() {
                                        @Override public void run() {
                                            // In the foreground the loaded group is wrapped in a
                                            // GroupUpdateEvent for bus subscribers instead of a
                                            // notification.
                                            eventBus.post(new GroupUpdateEvent(group));
                                        }
                                    });
                                }
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "Error loading group", e);
                        }

                    } else {
                        final String payload = intent.getStringExtra("payload");
                        // Unrecognised types are only logged with their raw payload.
                        Log.i("PUSHED_PAYLOAD", "UNKNOWN: " + payload);
                    }
                }
            }
        }

        // Reached after whichever branch ran, including intents that were ignored.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}

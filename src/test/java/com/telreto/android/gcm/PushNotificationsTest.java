/*
 * Feeds push intents straight into GcmIntentService and reads what reaches the shadowed
 * NotificationManager. Each push runs on its own thread, and the test waits until that thread has
 * ended. A single service instance serves a whole test, so counts kept per conversation carry over
 * between pushes. Notifications are looked up by their tag, which is the conversation or group id,
 * with id 1.
 */
package com.telreto.android.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telreto.android.AppTestSupport;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.MixPanelAnalytics;
import com.telreto.android.misc.ChatMuteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes received while the app is in the background: chat messages grouped per conversation,
 * muted chats kept silent, group pushes, and a dismissed notification starting its count anew.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    /**
     * Created on the first push and reused after that, so whatever the service keeps in memory
     * survives from one push to the next within a test.
     */
    private GcmIntentService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Builds the message payload by pasting text into JSON, so the text must not contain quotes or
     * backslashes; the message id comes from the text's hash, so equal texts share an id.
     */
    private static Intent chatPush(String conversationId, String text) {
        return new Intent().putExtra("type", "message").putExtra("payload",
                "{\"_id\":\"m-" + text.hashCode() + "\",\"messageText\":\"" + text + "\",\"conversation\":\"" + conversationId
                        + "\",\"from\":\"p-bob\",\"created\":\"2026-12-17T10:00:00.000Z\"}");
    }

    /** Handles the push on a worker thread, as the IntentService does. */
    private void handle(final Intent intent) throws Exception {
        if (service == null) {
            service = Robolectric.buildService(GcmIntentService.class).create().get();
        }
        // idleUntil returns only once the worker thread has ended, so the notification it posts is
        // in place before the next assertion.
        final Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        AppTestSupport.idleUntil(() -> !worker.isAlive());
    }

    /**
     * Gives null when nothing carries that tag with id 1, which the muted-chat test relies on.
     */
    private Notification shown(String tag) {
        return notifications.getNotification(tag, 1);
    }

    @Test
    public void chatMessagesAreGroupedPerConversation() throws Exception {
        handle(chatPush("conv-1", "Tee off at 8?"));
        assertEquals("Bob Diaz", shown("conv-1").extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tee off at 8?", shown("conv-1").extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        handle(chatPush("conv-1", "Or 9?"));
        // A second message in the same conversation replaces the notification under the same tag,
        // with a count as title instead of the sender.
        assertEquals("2 new messages", shown("conv-1").extras.getString(Notification.EXTRA_TITLE));

        handle(chatPush("conv-2", "Hello"));
        // conv-2 gets its own tag, which makes two notifications, while conv-1's second message
        // did not add one.
        assertEquals(2, notifications.size());

        // Dismissing the notification clears its count: the next message shows alone again.
        handle(new Intent("com.telreto.android.ACTION_DELETE_NOTIFICATION").putExtra("ARG_CONVERSATION_ID", "conv-1"));
        // After the delete intent for conv-1, its next message counts from one again and shows the
        // sender as title.
        handle(chatPush("conv-1", "See you"));
        assertEquals("Bob Diaz", shown("conv-1").extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void mutedChatStaysSilent() throws Exception {
        // Muted before the app's ChatMuteHelper loads the muted chats.
        new ChatMuteHelper(new TelreToPreferences(RuntimeEnvironment.getApplication(),
                new MixPanelAnalytics(RuntimeEnvironment.getApplication()))).setChatMuted("conv-3", true);
        // The mute was stored through preferences on the same application before the first push,
        // and the push for conv-3 then posts nothing.
        handle(chatPush("conv-3", "Anyone?"));
        assertNull(shown("conv-3"));
    }

    @Test
    public void groupPushShowsTheGroupWithAnOffSwitch() throws Exception {
        handle(new Intent().putExtra("type", "group").putExtra("payload", "g-austin-weekend")
                .putExtra("message", "Bob posted in Austin Weekend Hackers"));
        Notification notification = shown("g-austin-weekend");
        // The group notification carries exactly one action, and its title mentions notifications.
        assertEquals(1, notification.actions.length);
        assertTrue(notification.actions[0].title.toString().contains("notifications"));
    }
}

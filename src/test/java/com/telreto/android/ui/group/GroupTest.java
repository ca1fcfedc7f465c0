/*
 * Drives GroupActivity under Robolectric against the stub server. One test sends a chat message
 * and sees it come back when the group is reopened. The other recreates a signed-in member's
 * screen and checks that the edit action and the title survive. Both open the group by calling
 * showGroup from a bare Activity and building GroupActivity from the intent that call started.
 * They then poll with AppTestSupport.idleUntil until the expected text appears.
 */
package com.telreto.android.ui.group;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.sdk.data.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a group and writing in its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class GroupTest {

    /** The server's copy, with its creation time, has replaced the one being sent. */
    private static boolean sent(GroupActivity group, String text) {
        // Reads the chat list's adapter and stops at the first Message whose text matches. A match
        // with no creation time yet counts as not sent, and so does no match at all.
        ListAdapter messages = ((ListView) group.getGroupFeedFragment().getView().findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < messages.getCount(); i++) {
            Object item = messages.getItem(i);
            if (item instanceof Message && text.equals(((Message) item).getMessageText())) {
                return ((Message) item).getCreated() != null;
            }
        }
        return false;
    }

    @Test
    public void groupChatMessageIsSent() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        GroupActivity.showGroup(from, "g-austin-weekend");
        final GroupActivity group = Robolectric.buildActivity(GroupActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waiting for the group name makes sure the group has loaded before anything is typed into
        // the message box.
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(group.getWindow().getDecorView()).contains("Austin Weekend Hackers"));

        ((EditText) group.findViewById(R.id.edit_message)).setText("Who is in for Saturday?");
        group.findViewById(R.id.button_send_message).performClick();
        // Polled, because the server's copy with its creation time arrives only after the send
        // request returns.
        AppTestSupport.idleUntil(() -> sent(group, "Who is in for Saturday?"));

        // Opened again, the group loads the message back from the server.
        GroupActivity.showGroup(from, "g-austin-weekend");
        final GroupActivity reopened = Robolectric.buildActivity(GroupActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(reopened.getWindow().getDecorView()).contains("Who is in for Saturday?"));
    }

    @Test
    public void adminStillEditsTheGroupAfterTheScreenIsRecreated() throws Exception {
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        GroupActivity.showGroup(from, "g-austin-weekend");
        final ActivityController<GroupActivity> screen = Robolectric.buildActivity(GroupActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(screen.get().getWindow().getDecorView()).contains("Austin Weekend Hackers"));

        // recreate() destroys and rebuilds the activity as on a configuration change, and waiting
        // for Members shows that the rebuilt screen has loaded again.
        screen.recreate();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(screen.get().getWindow().getDecorView()).contains("Members"));
        // The menu is rebuilt and the looper idled so that the edit action's visibility reflects
        // the data loaded after recreation, not the menu built before it.
        screen.get().invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) screen.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit_group).isVisible());
        assertEquals("Austin Weekend Hackers", String.valueOf(screen.get().getSupportActionBar().getTitle()));
    }
}

/*
 * Tests the post editor opened with shared text: the send action's visibility follows the message
 * text, and a sent post reaches the feed only once the queue service runs. The menu is recomputed
 * by hand after each text change because setText alone does not refresh the toolbar.
 */
package com.telreto.android.ui.editpost;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.postservice.NetworkTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a post: send is offered only for a message with text, and the sent post reaches the feed
 * through the post queue.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPostTest {

    @Test
    public void sharedTextIsPostedToTheFeed() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        // Opening with EXTRA_TEXT plays the role of text shared into the app.
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class)
                        .putExtra(Intent.EXTRA_TEXT, "  Birdie on 18  ")).setup().get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        EditText message = (EditText) activity.findViewById(R.id.text_content);

        // A message of spaces counts as empty, so send must stay hidden.
        message.setText("   ");
        activity.supportInvalidateOptionsMenu();
        // The invalidation is handled on the main looper, so it is idled before the menu is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.action_send_post).isVisible());

        message.setText("  Birdie on 18  ");
        activity.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.findItem(R.id.action_send_post).isVisible());
        // performIdentifierAction returns true only if the item was handled, so the tap really
        // triggered the send.
        assertTrue(menu.performIdentifierAction(R.id.action_send_post, 0));

        // The service is created but not started, so the test can call onStartCommand itself as
        // often as needed.
        final NetworkTaskService service = Robolectric.buildService(NetworkTaskService.class).create().get();
        // The queue is written on a worker thread; each start command sends what is queued by then.
        AppTestSupport.idleUntil(() -> {
            // Each poll makes a new start with a null intent, so a post queued after an earlier
            // call is sent by a later one.
            service.onStartCommand(null, 0, 1);
            return AppTestSupport.feedMessages().contains("Birdie on 18");
        });
    }
}

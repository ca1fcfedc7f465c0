/*
 * Tests NetworkTaskService and NetworkTaskQueue. Tasks reach the queue through the controller or
 * directly, and onStartCommand runs them. Results are read from the queue size, the bus events and
 * the server's feed, with idleUntil polling wherever work finishes on another thread. A second
 * queue created on the same application reads back what the first stored. Connectivity is switched
 * through the shadowed ConnectivityManager to hold a post back and then release it.
 */
package com.telreto.android.postservice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.postservice.task.NetworkTask;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.ui.editpost.EditPostActivity;
import com.telreto.sdk.data.Post;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The queue of posts to send: a post is sent from it, a failed task is tried once more, and
 * queued posts outlive a restart of the app, and a post written offline goes once the connection
 * returns.
 */
@RunWith(RobolectricTestRunner.class)
public class PostQueueTest {

    /**
     * Each post gets a fresh random id, and type 1 with a city and message is what the feed check
     * later finds by its text.
     */
    private static Post post(String message) {
        Post post = new Post();
        post.setPostId(UUID.randomUUID().toString());
        post.setPostType(1);
        post.setCity("Austin");
        post.setMessage(message);
        return post;
    }

    private NetworkTaskService startService() {
        return Robolectric.buildService(NetworkTaskService.class).create().get();
    }

    @Test
    public void queuedPostIsSentAndLeavesTheQueue() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final NetworkTaskService service = startService();
        final String message = "Queued round " + UUID.randomUUID();
        // createPost only hands the post over; the queue holds it once idleUntil sees a size of 1.
        service.networkTaskController.createPost(post(message));
        AppTestSupport.idleUntil(() -> service.queue.size() == 1);

        // A null intent with start id 1 is enough to make the service work through its queue.
        service.onStartCommand(null, 0, 1);
        AppTestSupport.idleUntil(() -> service.queue.size() == 0);
        // The task may already have left the running list; if it is still there, status 1 is the
        // value the retry test also sees after success.
        PostTask task = service.networkTaskController.getRunningTasks(PostTask.class).isEmpty() ? null
                : service.networkTaskController.getRunningTasks(PostTask.class).get(0);
        assertTrue(task == null || task.getStatus() == 1);
        assertTrue(AppTestSupport.feedMessages().contains(message));
    }

    /** Fails its first run in this process and succeeds afterwards. */
    public static class FailsOnceTask extends NetworkTask {
        /**
         * Static and shared by every instance, so the test resets it before use, and a retried
         * task sees the count its first run left.
         */
        static final AtomicInteger runs = new AtomicInteger();

        @Override
        protected void executeTask() {
            // The first run reports failure and every later run success, so with one retry the
            // counter ends at 2.
            if (runs.incrementAndGet() == 1) {
                callbackOnFailure();
            } else {
                callbackOnSuccess();
            }
        }
    }

    @Test
    public void failedTaskIsTriedOnceMore() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final NetworkTaskService service = startService();
        final List<Integer> outcomes = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onTask(NetworkTask task) {
                outcomes.add(task.getStatus());
            }
        };
        service.eventBus.register(listener);
        FailsOnceTask.runs.set(0);
        service.queue.add(new FailsOnceTask());

        service.onStartCommand(null, 0, 1);
        // Both conditions are needed, because the queue can empty before the bus event arrives.
        AppTestSupport.idleUntil(() -> service.queue.size() == 0 && !outcomes.isEmpty());
        assertEquals(2, FailsOnceTask.runs.get());
        // Only one event reaches the bus, with status 1, so the failed first run is not published
        // as an outcome.
        assertEquals(Collections.singletonList(1), outcomes);
        service.eventBus.unregister(listener);
    }

    @Test
    public void queuedTasksOutliveARestart() throws Exception {
        NetworkTaskQueue queue = NetworkTaskQueue.create(RuntimeEnvironment.getApplication());
        Post post = post("Kept for later");
        queue.add(new PostTask(post, false));

        // A second create on the same application stands in for a restart; it must find the tasks
        // the first queue stored.
        NetworkTaskQueue reopened = NetworkTaskQueue.create(RuntimeEnvironment.getApplication());
        assertEquals(queue.size(), reopened.size());
        NetworkTask restored = reopened.peek();
        assertEquals("Kept for later", ((PostTask) restored).getPost().getMessage());
    }

    @Test
    public void queuedPostIsSentWhenTheConnectionReturns() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a disconnected Wi-Fi network active, the send below can only queue the post.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.text_content)).setText("Written in the clubhouse basement.");
        // Rebuilding the menu after typing, then idling, lets the send action reflect the new text
        // before it is triggered.
        edit.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // performIdentifierAction returns true only when an item with that id performed the
        // action.
        assertTrue(((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send_post, 0));
        NetworkTaskService offline = Robolectric.buildService(NetworkTaskService.class).create().get();
        offline.onStartCommand(null, 0, 1);
        AppTestSupport.idleUntil(() -> offline.queue.size() == 1);
        assertTrue(!AppTestSupport.feedMessages().contains("Written in the clubhouse basement."));
        // Clearing earlier service starts makes getNextStartedService below return the one caused
        // by the connectivity broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetworkTaskService.class.getName(), restart.getComponent().getClassName());
        // A fresh service instance stands for the restart, so the post can only come from what the
        // queue kept.
        final NetworkTaskService online = Robolectric.buildService(NetworkTaskService.class).create().get();
        AppTestSupport.idleUntil(() -> {
            // onStartCommand is called again on every poll, so the wait ends as soon as one run
            // has put the post on the server feed.
            online.onStartCommand(null, 0, 1);
            return AppTestSupport.feedMessages().contains("Written in the clubhouse basement.");
        });
    }
}

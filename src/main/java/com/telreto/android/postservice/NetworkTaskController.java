/*
 * Tracks the network tasks the app hands to the background queue, saves that list to preferences
 * as JSON so it survives restarts, and posts each new task on the event bus. createPost and
 * updatePost build a PostTask and pass it to enqueueTask. enqueueTask records the task, saves the
 * list, and then adds the task to NetworkTaskQueue on a new thread. NetworkTaskService later
 * reports results back through removePendingTask and updatePendingTask. The constructor reloads
 * the saved list, so lookups work before any new task is enqueued.
 */
package com.telreto.android.postservice;

import android.os.Process;
import android.util.Log;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.postservice.task.NetworkTask;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.sdk.data.Post;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkTaskController {

    private static final String LOG_TAG = NetworkTaskController.class.getSimpleName();

    /**
     * Every task passed to enqueueTask stays here until removePendingTask drops it, and this is
     * the list that is written to preferences.
     */
    private final ArrayList<NetworkTask> runningTasks = new ArrayList<>();

    private final Bus eventBus;
    private final NetworkTaskQueue queue;
    private final TelreToPreferences preferences;

    public NetworkTaskController(final Bus eventBus,
                                 final NetworkTaskQueue queue,
                                 final TelreToPreferences preferences) {
        this.eventBus = eventBus;
        this.queue = queue;
        this.preferences = preferences;
        loadNetworkTasks();
    }

    /**
     * Scans runningTasks in order and returns the first PostTask whose post has the same id as the
     * given post, compared with equals. A null post, or no match, gives null.
     */
    public PostTask getPostTask(final Post post) {
        if (post != null) {
            for (NetworkTask task : runningTasks) {
                if (task instanceof PostTask) {
                    Post taskPost = ((PostTask) task).getPost();
                    if (taskPost != null && taskPost.getPostId().equals(post.getPostId())) {
                        return (PostTask) task;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The unchecked cast holds because only tasks that pass type.isInstance are added. Passing
     * NetworkTask.class returns a copy of the whole list.
     */
    public <T extends NetworkTask> List<T> getRunningTasks(final Class<T> type) {
        ArrayList<T> result = new ArrayList<>();
        for (NetworkTask task : runningTasks) {
            if (type.isInstance(task)) {
                result.add((T) task);
            }
        }
        return result;
    }

    public void createPost(final Post post) {
        // The boolean given to PostTask is false here and true in updatePost, which is the only
        // difference between the two methods.
        PostTask task = new PostTask(post, false);
        enqueueTask(task);
    }

    public void updatePost(final Post post) {
        PostTask task = new PostTask(post, true);
        enqueueTask(task);
    }

    public void removePendingTask(NetworkTask task) {
        runningTasks.remove(task);
        saveNetworkTasks();
    }

    /**
     * Removing and then adding moves the task to the end of the list, or appends it if it was not
     * there, before the new state is saved.
     */
    public void updatePendingTask(NetworkTask task) {
        runningTasks.remove(task);
        runningTasks.add(task);
        saveNetworkTasks();
    }

    /**
     * The task is removed first because enqueueTask appends it again, so it does not end up in the
     * list twice.
     */
    public void retryTask(NetworkTask task) {
        task.setStatus(-2);
        runningTasks.remove(task);
        enqueueTask(task);
    }

    /**
     * The list is saved before the queue add, so the task is already in the saved list while the
     * background thread has not yet queued it. NetworkTaskQueue.add also starts the service. The
     * bus post happens at once on the caller's thread and does not wait for that thread.
     */
    private void enqueueTask(final NetworkTask task) {
        runningTasks.add(task);
        saveNetworkTasks();
        new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                queue.add(task);
            }
        }.start();
        eventBus.post(task);
    }

    private void saveNetworkTasks() {
        final JSONArray data = getRunningTasksAsJson();
        preferences.savePendingTasksData(data);
    }

    /**
     * This is called only from the constructor. Because the whole array is parsed before addAll, a
     * JSONException leaves the list empty rather than half loaded.
     */
    private void loadNetworkTasks() {
        runningTasks.clear();
        try {
            final String  savedData = preferences.getPendingTasksData();
            if (savedData != null) {
                JSONArray data = new JSONArray(savedData);
                runningTasks.addAll(getRunningTasksFromJson(data));
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Failed to load tasks!", e);
        }
    }

    /**
     * Each element is a string holding the adapter's type and properties object, so a task's
     * fields end up as JSON text nested inside another JSON string.
     */
    private JSONArray getRunningTasksAsJson() {
        final JSONArray result = new JSONArray();
        final Gson gson = NetworkTaskQueue.getTaskQueueGson();
        for (NetworkTask task : runningTasks) {
            result.put(gson.toJson(task));
        }
        return result;
    }

    private ArrayList<NetworkTask> getRunningTasksFromJson(JSONArray array) throws JSONException {
        final ArrayList<NetworkTask> result = new ArrayList<>();
        final Gson gson = NetworkTaskQueue.getTaskQueueGson();
        for (int i = 0; i < array.length(); i++) {
            result.add(gson.fromJson(array.get(i).toString(), NetworkTask.class));
        }
        return result;
    }

}

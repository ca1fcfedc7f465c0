/*
 * Android service that runs the queued network tasks one at a time while the device has
 * connectivity. Each start request calls executeNext, which peeks at the head of NetworkTaskQueue
 * and runs that task with this service as its callback. The task stays in the queue until
 * onSuccess, onFailure or a thrown exception removes it. Each of those paths then reports the task
 * to NetworkTaskController and the bus and moves on to the next task. The running flag keeps a
 * second task from starting while one is in progress.
 */
package com.telreto.android.postservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telreto.android.TelreToApplication;
import com.telreto.android.postservice.task.NetworkTask;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.util.AndroidUtils;
import com.squareup.otto.Bus;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

public class NetworkTaskService extends Service implements NetworkTask.Callback {

    private static final String TAG = NetworkTaskService.class.getSimpleName();

    @Inject
    NetworkTaskQueue queue;

    @Inject
    NetworkTaskController networkTaskController;

    @Inject
    Bus eventBus;

    private boolean running;

    /**
     * Starts the service that runs the queued network tasks.
     * @param context used to create the intent
     */
    public static void startService(final Context context) {
        context.startService(new Intent(context, NetworkTaskService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Injection must happen before onStartCommand reaches executeNext, which uses the injected
        // queue and controller.
        TelreToApplication.get(this).inject(this);
        AndroidUtils.enableBroadcastReceiver(this, NetworkTaskServiceConnectivityReceiver.class, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Log.d(TAG, "onStartcommand");
        executeNext();
        // START_STICKY asks Android to recreate the service if it is killed.
        return START_STICKY;
    }

    private void executeNext() {
        if (running) { return; }

        // Stopping without taking anything from the queue keeps the tasks on disk. The
        // connectivity receiver, enabled in onCreate, stays enabled so it can start the service
        // again when the connection returns.
        if (!AndroidUtils.hasConnectivity(this)) {
            stopSelf();
        } else {
            Log.d(TAG, "Get new task from queue");
            final NetworkTask task = queue.peek();
            if (task != null) {
                Log.d(TAG, "Starting new task from queue");
                running = true;
                // A task that throws is handled like a finished one: it is removed, reported with
                // its current status, and the loop goes on to the next task.
                try {                   
                    task.execute(this, this);
                } catch (Throwable e) {
                    Log.e(TAG, "Unhandled exception on task execution", e);
                    logTaskError(task, e);
                    running = false;
                    queue.remove();
                    sendTaskStatusEvent(task);
                    executeNext();
                }
            } else {
                Log.d(TAG, "No tasks left");
                Log.i(TAG, "Service stopping!");
                AndroidUtils.enableBroadcastReceiver(this, NetworkTaskServiceConnectivityReceiver.class, false);
                stopSelf();
            }
        }
    }

    /**
     * Only a PostTask adds detail, whether it is a video upload, to the Fabric report; any other
     * task is logged as UNKNOWN.
     */
    private void logTaskError(NetworkTask task, Throwable e) {
        if (task instanceof PostTask) {
            PostTask postTask = (PostTask) task;
            Fabric.getLogger().e("POST_TASK_ERROR", "Post task failed: isVideoUpload = " + postTask.isVideoUpload(), e);
        } else {
            Fabric.getLogger().e("POST_TASK_ERROR", "Post task failed: UNKNOWN", e);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onSuccess(final NetworkTask task) {
        Log.d(TAG, "onSuccess " + task);
        // queue.remove takes the head, which is this task because executeNext peeked it and the
        // running flag kept any other task from starting.
        running = false;
        queue.remove();
        sendTaskStatusEvent(task);
        executeNext();
    }

    @Override
    public void onFailure(final NetworkTask task) {
        Log.d(TAG, "onFailure " + task);
        running = false;
        queue.remove();

        // For example, a task that fails with a counter of 0 is bumped to 1 and added back at the
        // tail, so it runs after the tasks already queued and is not reported yet. On its next
        // failure the counter is 1, so the task is dropped and reported.
        if (task.getAttemptsCounter() >= 1) {
            Log.d(TAG, "Max retry attempts reached for task " + task);
            sendTaskStatusEvent(task);
        } else {
            task.incrementAttemptsCounter();
            queue.add(task);
        }

        executeNext();
    }

    private void sendTaskStatusEvent(final NetworkTask task) {
        // A status of 1 drops the task from the controller's saved list. Any other status keeps it
        // there, moved to the end, with the new state saved. The bus event is posted in both
        // cases.
        if (task.getStatus() == 1) {
            networkTaskController.removePendingTask(task);
        } else {
            networkTaskController.updatePendingTask(task);
        }

        eventBus.post(task);
    }

}

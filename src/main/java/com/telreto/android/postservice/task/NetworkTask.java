/*
 * Base for network jobs queued with Tape. A subclass implements executeTask and finishes through
 * callbackOnSuccess or callbackOnFailure, which set status and report to the Callback given to
 * execute. Status starts at -2, becomes -1 when execute runs, then 1 on success or 2 on failure.
 */
package com.telreto.android.postservice.task;

import android.content.Context;

import com.squareup.tape.Task;

import java.util.UUID;

public abstract class NetworkTask implements Task<NetworkTask.Callback> {

    /**
     * Transient fields are skipped by Java serialization and Gson. execute must set this before
     * either callbackOn method runs, or that call throws NullPointerException.
     */
    private transient Callback callback;
    protected transient Context context;

    /**
     * Starts at 0 and counts the retries after a failure.
     */
    private int attemptsCounter = 0;
    protected int status = -2;
    /**
     * Equality and hashCode rest only on this id, so two tasks with the same Post are still
     * distinct.
     */
    protected final String taskUUID;

    protected NetworkTask() {
        this.taskUUID = UUID.randomUUID().toString();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkTask)) return false;
        NetworkTask that = (NetworkTask) o;
        return taskUUID.equals(that.taskUUID);
    }

    @Override public int hashCode() {
        return taskUUID.hashCode();
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    /** Tape's form of execute; NetworkTaskService gives the context with execute(Context, Callback). */
    @Override public void execute(Callback callback) {
        execute(context, callback);
    }

    public void execute(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // Marks the task as running before subclass work starts.
        this.status = -1;
        executeTask();
    }

    protected void callbackOnSuccess() {
        status = 1;
        callback.onSuccess(this);
    }

    protected void callbackOnFailure() {
        status = 2;
        callback.onFailure(this);
    }

    public int getAttemptsCounter() {
        return attemptsCounter;
    }

    public void incrementAttemptsCounter() {
        ++attemptsCounter;
    }

    public int getStatus() {
        return status;
    }

    protected abstract void executeTask();

    public interface Callback {
        void onSuccess(final NetworkTask task);

        void onFailure(final NetworkTask task);
    }
}

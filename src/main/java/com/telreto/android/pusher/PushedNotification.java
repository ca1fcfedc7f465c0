/*
 * Activity push payload. fromIntent parses the "payload" extra with plain Gson, which fills fields
 * whose names match JSON keys, such as _id. It then copies the "message" extra into pushedMessage.
 * It returns null when Gson yields null, as for a missing or empty payload. subjectPlayer and
 * subjectPost are filled from JSON only if those keys exist; otherwise they stay null until their
 * setters run.
 */
package com.telreto.android.pusher;

import android.content.Intent;

import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.gson.Gson;

public class PushedNotification extends PushedContent {

    /**
     * Named _id so plain Gson matches the JSON key; it is exposed as getActivityId.
     */
    private String _id;
    private int postType;
    private String post;
    private String created;
    private String updated;
    private int pushOutStatus;
    private String subject;
    private int activityType;
    private int fanOutStatus;
    /**
     * Always overwritten from the intent's "message" extra after parsing, even if the JSON had a
     * pushedMessage key.
     */
    private String pushedMessage;

    // Fetched objects
    private Player subjectPlayer;
    private Post subjectPost;

    public static PushedNotification fromIntent(Intent in) {

        String json = in.getStringExtra("payload");
        Gson gson = new Gson();
        PushedNotification activity = gson.fromJson(json, PushedNotification.class);
        // Gson returns null for null or empty input, so callers must handle a null result.
        if (activity == null) {
            return null;
        }
        activity.pushedMessage = in.getStringExtra("message");
        return activity;
    }

    @Override public String getType() {
        return TYPE_ACTIVITY;
    }

    public String getActivityId() {
        return _id;
    }

    public int getPostType() {
        return postType;
    }

    public String getPost() {
        return post;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    public int getPushOutStatus() {
        return pushOutStatus;
    }

    public String getSubject() {
        return subject;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getFanOutStatus() {
        return fanOutStatus;
    }

    public Player getSubjectPlayer() {
        return subjectPlayer;
    }

    public void setSubjectPlayer(final Player subjectPlayer) {
        this.subjectPlayer = subjectPlayer;
    }

    public Post getSubjectPost() {
        return subjectPost;
    }

    public void setSubjectPost(final Post subjectPost) {
        this.subjectPost = subjectPost;
    }

    public String getPushedMessage() {
        return pushedMessage;
    }
}

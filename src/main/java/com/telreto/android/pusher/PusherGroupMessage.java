/*
 * Group-match event payload. fromJson splits a wrapper object into its "payload" and "params"
 * strings and parses each with a Gson that knows Post, Group and Player. asMessage turns the
 * result into a chat Message under a fresh random id.
 */
package com.telreto.android.pusher;

import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PusherGroupMessage {

    private Params params;
    private Post payload;

    public static PusherGroupMessage fromJson(String json) throws JSONException {
        final Gson gson = new GsonBuilder().registerTypeAdapter(Post.class,
                new Post.JsonGsonDeserializer()).registerTypeAdapter(Group.class,
                new Group.JsonGsonDeserializer()).registerTypeAdapter(Player.class,
                new Player.JsonGsonDeserializer()).create();

        // JSONObject and getString throw JSONException for bad JSON or a missing payload or params
        // key.
        JSONObject wrapped = new JSONObject(json);
        // Android's getString turns a nested object into its JSON text, so either a string value
        // or a nested object parses below.
        String payloadJson = wrapped.getString("payload");
        String paramsJson = wrapped.getString("params");

        Post match = gson.fromJson(payloadJson, Post.class);
        PusherGroupMessage msg = new PusherGroupMessage();
        msg.params = gson.fromJson(paramsJson, Params.class);
        msg.payload = match;

        return msg;
    }

    public String getConversationId() {
        return params.conversation;
    }

    public String getGroupId() {
        return params.group;
    }

    /**
     * Each call makes a new random id. payload must be non-null, since its author becomes the
     * message sender.
     */
    public Message asMessage() {
        Message m = new Message(UUID.randomUUID().toString());
        m.setConversationId(params.conversation);
        m.setMatch(payload);
        m.setFrom(payload.getAuthor());

        return m;
    }

    public static class Params {
        private String group;
        private int post;
        private String conversation;
    }
}

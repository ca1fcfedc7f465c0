/*
 * Chat-message push payload. fromIntent parses the "payload" extra as JSON into a Message using
 * its custom deserializer, and copies the message's conversation id into Params. The setters
 * create Params when it is absent, since an instance from Gson or the no-arg constructor may have
 * none.
 */
package com.telreto.android.pusher;

import android.content.Intent;

import com.telreto.sdk.data.Message;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PushedMessage extends PushedContent {

    private Params params;
    private Message payload;

    public static PushedMessage fromIntent(Intent in) {
        String messageJson = in.getStringExtra("payload");
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Message.class, new Message.JsonGsonDeserializer())
                .create();
        // The extra must hold a JSON message. Gson gives null for a missing or empty string, and
        // the next call on message would then throw.
        Message message = gson.fromJson(messageJson, Message.class);

        PushedMessage msg = new PushedMessage();
        msg.params = new Params();
        msg.params.conversation = message.getConversationId();
        msg.payload = message;
        return msg;
    }

    /**
     * Throws NullPointerException if params was never set, by fromIntent, Gson or a setter.
     */
    public String getConversationId() {
        return params.conversation;
    }

    public String getGroupId() {
        return params.group;
    }

    public Message getMessage() {
        return payload;
    }

    public void setMessage(final Message message) {
        this.payload = message;
    }

    @Override public String getType() {
        return TYPE_MESSAGE;
    }

    public void setConversationId(final String conversationId) {
        if (params == null) {
            params = new Params();
        }

        params.conversation = conversationId;
    }

    public void setGroupId(final String groupId) {
        if (params == null) {
            params = new Params();
        }

        params.group = groupId;
    }

    /**
     * Field names match the JSON keys group and conversation when Gson fills a PushedMessage from
     * pushed event data.
     */
    public static class Params {
        private String group;
        private String conversation;
    }
}

/*
 * Stand-in for Google Cloud Messaging (play-services-gcm is not served, and no push service reaches
 * this host): registration gives an id made and kept on this machine, and a received intent's
 * message type is read from its extras as the library does.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The same id for the same senders until the app's data is cleared. */
    public String register(String... senderIds) {
        SharedPreferences store = context.getSharedPreferences("gcm_registration", Context.MODE_PRIVATE);
        String key = "id_" + String.join(",", senderIds);
        String id = store.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString(key, id).apply();
        }
        return id;
    }

    /** A message without a message_type extra is a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}

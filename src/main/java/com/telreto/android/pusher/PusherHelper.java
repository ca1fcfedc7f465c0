/*
 * Keeps one Pusher connection to the signed-in user's private channel and forwards its chat events
 * to the Otto bus as PushedMessage objects. The constructor sets a bearer token on the
 * HttpAuthorizer when a user is stored. connect acts only with a user id and a disconnected
 * socket. The channel subscription is made in onConnectionStateChange once CONNECTED arrives and
 * no channel is held. onEvent moves work onto the main looper before parsing and posting, and
 * disconnect unsubscribes at once and closes the socket a second later.
 */
package com.telreto.android.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;
import com.squareup.otto.Bus;

import java.util.HashMap;

public class PusherHelper implements PrivateChannelEventListener, ConnectionEventListener {

    private final Bus eventBus;
    private final Pusher pusher;
    private final HttpAuthorizer authorizer;
    private final TelreToPreferences preferences;
    private final TelreToSdk telreToSdk;
    /**
     * Null until a logged-in user is known. connect does nothing while it is null, and it forms
     * the channel name private-usr_ followed by the id.
     */
    private String userId = null;

    /**
     * Main-looper handler, so event delivery and the delayed disconnect run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null means not subscribed. onConnectionStateChange subscribes only while null, and
     * disconnect resets it so the next connection subscribes again.
     */
    private PrivateChannel channel;

    public PusherHelper(Context context, TelreToPreferences preferences, Bus eventBus,
            TelreToServiceEndpoint endpoint, TelreToSdk telreToSdk) {

        this.preferences = preferences;
        this.eventBus = eventBus;
        this.telreToSdk = telreToSdk;

        // Private-channel auth requests go to the service base URL with this path appended.
        authorizer = new HttpAuthorizer(endpoint.getUrl() + "/api/v1/authed/pusher/auth");

        // With no stored user, no Authorization header is set and connect stays inactive until
        // updateAccessToken.
        if (preferences.getLoggedInUser() != null) {
            userId = preferences.getLoggedInUser().getId();
            setAuthHeader(telreToSdk.getAccessToken());
        }

        PusherOptions pusherOptions = new PusherOptions();
        // Host, port and encryption come from resources; one port is used for both ws and wss.
        pusherOptions.setEncrypted(context.getResources().getBoolean(R.bool.pusher_encrypted)).setAuthorizer(authorizer)
                .setHost(context.getString(R.string.pusher_host))
                .setWsPort(context.getResources().getInteger(R.integer.pusher_port))
                .setWssPort(context.getResources().getInteger(R.integer.pusher_port));

        pusher = new Pusher(context.getString(R.string.pusher_api_key), pusherOptions);
    }

    /**
     * Refreshes the user id and header, then connects. getLoggedInUser must be non-null here or
     * this throws.
     */
    public void updateAccessToken() {
        userId = preferences.getLoggedInUser().getId();
        setAuthHeader(telreToSdk.getAccessToken());
        connect();
    }

    /**
     * Replaces the whole header map each time, so only the latest token is sent.
     */
    private void setAuthHeader(final String accessToken) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + accessToken);
        authorizer.setHeaders(headers);
    }

    public void connect() {
        // The DISCONNECTED check prevents a second connect while connecting or connected.
        // ConnectionState.ALL registers this listener for every state change.
        if (userId != null && pusher.getConnection()
                .getState() == ConnectionState.DISCONNECTED) {
            pusher.connect(this, ConnectionState.ALL);
        }
    }

    public void disconnect() {
        // Only acts while CONNECTED; in any other state nothing is unsubscribed or closed.
        if (pusher.getConnection()
                .getState() == ConnectionState.CONNECTED) {
            final String channelName = "private-usr_" + userId;
            pusher.unsubscribe(channelName);
            channel = null;
            // The socket closes 1000 ms after the unsubscribe, on the main thread, so the
            // unsubscribe is issued before the close.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    pusher.disconnect();
                }
            }, 1000);
        }
    }

    @Override public void onConnectionStateChange(ConnectionStateChange stateChange) {
        // Also fires after a reconnect. The null check stops a second subscription while a channel
        // is still held.
        if (stateChange.getCurrentState() == ConnectionState.CONNECTED && channel == null) {
            final String channelName = "private-usr_" + userId;
            // Only these three event names are bound, so only they reach onEvent.
            channel = pusher.subscribePrivate(channelName, this, "messageAdded", "groupMessageAdded",
                    "groupMatchAdded");
        }
    }

    @Override public void onError(String message, String code, Exception e) {
        Log.e("Pusher", "Failed to connect: " + message + "(" + code + ")", e);
    }

    @Override public void onAuthenticationFailure(String s, Exception e) {
        Log.e("Pusher", "Auth error: " + s, e);
    }

    @Override public void onSubscriptionSucceeded(String s) {
        Log.d("Pusher", "Subscribed to channel: " + s);
    }

    @Override public void onEvent(String channelName, final String eventName, final String data) {
        Log.d("Pusher", "onEvent (" + eventName + ")");

        handler.post(new Runnable() {
            @Override public void run() {
                PushedMessage pushedMessage;
                // For groupMatchAdded, Gson maps the event's params and payload keys directly onto
                // PusherGroupMessage fields, not through its fromJson. The post is then wrapped as
                // a Message.
                if (eventName.equals("groupMatchAdded")) {
                    final Gson gson = new GsonBuilder().registerTypeAdapter(Post.class,
                            new Post.JsonGsonDeserializer()).registerTypeAdapter(Group.class,
                            new Group.JsonGsonDeserializer())
                            .registerTypeAdapter(Player.class, new Player.JsonGsonDeserializer())
                            .create();
                    final PusherGroupMessage pusherGroupMessage = gson.fromJson(data,
                            PusherGroupMessage.class);

                    pushedMessage = new PushedMessage();
                    pushedMessage.setMessage(pusherGroupMessage.asMessage());
                    pushedMessage.setConversationId(pusherGroupMessage.getConversationId());
                    pushedMessage.setGroupId(pusherGroupMessage.getGroupId());
                } else {
                    // The other two events parse straight into PushedMessage's params and payload
                    // fields, without the custom Message deserializer used in fromIntent.
                    pushedMessage = new Gson().fromJson(data, PushedMessage.class);
                }

                // Posted from the main looper, so bus subscribers receive it on the main thread.
                eventBus.post(pushedMessage);
            }
        });
    }
}

/*
 * Part of the replacement backend (stubs/server): a WebSocket endpoint that speaks the Pusher
 * protocol as pusher-java-client uses it. A connection is told its socket id; a private channel
 * is joined with the signature the backend's /api/v1/authed/pusher/auth gives; events are pushed
 * to the subscribers of a channel.
 */
package com.telreto.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class PusherServer extends WebSocketServer {
    private final String key;
    private final String secret;
    private final AtomicLong sockets = new AtomicLong(1);
    private final Map<WebSocket, String> socketIds = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();

    PusherServer(int port, String key, String secret) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.key = key;
        this.secret = secret;
    }

    /** The auth value for a socket joining a private channel: key:HMAC-SHA256(socket_id:channel). */
    String sign(String socketId, String channel) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((socketId + ":" + channel).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return key + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends an event to every socket subscribed to the channel; data is the event's JSON text. */
    void trigger(String channel, String event, String data) {
        Set<WebSocket> subscribers = channels.get(channel);
        if (subscribers != null) {
            String frame = frame(event, channel, data);
            for (WebSocket socket : subscribers) {
                socket.send(frame);
            }
        }
    }

    private static String frame(String event, String channel, String data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        if (channel != null) {
            frame.addProperty("channel", channel);
        }
        frame.addProperty("data", data);
        return frame.toString();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/app/" + key)) {
            socket.send(frame("pusher:error", null, "{\"message\":\"Unknown app key\",\"code\":4001}"));
            socket.close(4001);
            return;
        }
        String socketId = sockets.getAndIncrement() + "." + System.nanoTime() % 1000000;
        socketIds.put(socket, socketId);
        socket.send(frame("pusher:connection_established", null,
                "{\"socket_id\":\"" + socketId + "\",\"activity_timeout\":120}"));
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
        String event = frame.get("event").getAsString();
        JsonObject data = frame.has("data") && frame.get("data").isJsonObject() ? frame.getAsJsonObject("data")
                : frame.has("data") && frame.get("data").isJsonPrimitive()
                ? JsonParser.parseString(frame.get("data").getAsString()).getAsJsonObject() : new JsonObject();
        if ("pusher:ping".equals(event)) {
            socket.send(frame("pusher:pong", null, "{}"));
        } else if ("pusher:subscribe".equals(event)) {
            String channel = data.get("channel").getAsString();
            String auth = data.has("auth") ? data.get("auth").getAsString() : null;
            // Only channels named private- are checked for a signature here, so a presence-
            // channel is joined with no auth and gets an empty subscription_succeeded. Pusher
            // instead requires a signed auth for presence channels too, and answers them with the
            // channel's member data.
            if (channel.startsWith("private-") && !sign(socketIds.get(socket), channel).equals(auth)) {
                socket.send(frame("pusher:error", null, "{\"message\":\"Invalid signature\",\"code\":4009}"));
                return;
            }
            channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(socket);
            socket.send(frame("pusher_internal:subscription_succeeded", channel, "{}"));
        } else if ("pusher:unsubscribe".equals(event)) {
            Set<WebSocket> subscribers = channels.get(data.get("channel").getAsString());
            if (subscribers != null) {
                subscribers.remove(socket);
            }
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        socketIds.remove(socket);
        for (Set<WebSocket> subscribers : channels.values()) {
            subscribers.remove(socket);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
    }
}

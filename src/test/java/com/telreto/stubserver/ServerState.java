package com.telreto.stubserver;

import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * What the replacement server holds, for the tests to check and arrange. Test code only: the
 * Billing stand-in is set to pay here and nowhere else.
 */
public final class ServerState {

    private ServerState() {
    }

    private static StubServer server() throws Exception {
        return AppTestSupport.server();
    }

    /** A copy of the stored player with this e-mail address, or null. */
    public static JsonObject player(String email) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            JsonObject player = server.store.playerByEmail(email);
            return player == null ? null : player.deepCopy();
        }
    }

    /** A player of its own for a test, so that what it changes concerns no other test. */
    public static String newPlayer(String name, String email, String password) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            return server.store.newPlayer(name, email, password).get("_id").getAsString();
        }
    }

    /** The id of the stored player with this e-mail address. */
    public static String playerId(String email) throws Exception {
        return player(email).get("_id").getAsString();
    }

    /** Stores a post of the player, with the fields given as JSON, as if the app had sent it. */
    public static String addPost(String authorId, String fields) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            return server.store.newPost(com.google.gson.JsonParser.parseString(fields).getAsJsonObject(), authorId)
                    .get("_id").getAsString();
        }
    }

    /** A copy of the newest stored post saying this, or null. */
    public static JsonObject postSaying(String message) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            JsonObject found = null;
            for (JsonObject post : server.store.posts.values()) {
                if (post.has("message") && message.equals(post.get("message").getAsString())) {
                    found = post.deepCopy();
                }
            }
            return found;
        }
    }

    /** Copies of all stored entities of a kind, by the name of its map in the store. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> all(String kind) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            List<JsonObject> copies = new ArrayList<>();
            for (JsonObject o : ((java.util.Map<String, JsonObject>) Store.class.getDeclaredField(kind).get(server.store)).values()) {
                copies.add(o.deepCopy());
            }
            return copies;
        }
    }

    /** A copy of a stored entity, by the name of its map in the store: "groups", "posts", "invites"... */
    @SuppressWarnings("unchecked")
    public static JsonObject get(String kind, String id) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            JsonObject o = ((java.util.Map<String, JsonObject>) Store.class.getDeclaredField(kind).get(server.store)).get(id);
            return o == null ? null : o.deepCopy();
        }
    }

    public static List<JsonObject> slackMessages() throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            return new ArrayList<>(server.store.slackMessages);
        }
    }

    public static List<JsonObject> devices() throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            return new ArrayList<>(server.store.devices.values());
        }
    }

    /** Makes every charge go through (paid), or be declined again as the stand-in does. */
    public static void billingPays(boolean paid) throws Exception {
        server().billing = paid ? new Billing() {
            @Override
            boolean charge(float amount, String payment) {
                return true;
            }
        } : new Billing();
    }
}

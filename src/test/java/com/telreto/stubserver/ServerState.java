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

    /** Sets one field of a stored entity, as a change made elsewhere would. */
    @SuppressWarnings("unchecked")
    public static void set(String kind, String id, String field, String value) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            ((java.util.Map<String, JsonObject>) Store.class.getDeclaredField(kind).get(server.store)).get(id).addProperty(field, value);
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

    /** A group of the admin and members, with its chat, as the server makes one. */
    public static String newGroup(String name, String adminId, String... memberIds) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            JsonObject group = new JsonObject();
            String id = server.store.newId();
            group.addProperty("_id", id);
            group.addProperty("groupName", name);
            group.addProperty("groupDescription", name + " plays every week.");
            group.addProperty("admin", adminId);
            com.google.gson.JsonArray members = new com.google.gson.JsonArray();
            members.add(adminId);
            for (String member : memberIds) {
                members.add(member);
            }
            group.add("members", members);
            group.add("invites", new com.google.gson.JsonArray());
            group.add("mutedBy", new com.google.gson.JsonArray());
            group.addProperty("groupType", 0);
            group.addProperty("created", Store.now());
            group.addProperty("updated", Store.now());
            JsonObject conversation = server.store.newConversation(members, adminId);
            conversation.addProperty("group", id);
            group.addProperty("conversation", conversation.get("_id").getAsString());
            server.store.groups.put(id, group);
            return id;
        }
    }

    /** An invite to the group: status 1 from its admin, or 3 asked by the player. */
    public static String invite(String groupId, String playerId, int status) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            JsonObject group = server.store.groups.get(groupId);
            JsonObject invite = new JsonObject();
            invite.addProperty("_id", server.store.newId());
            invite.addProperty("invitedUser", playerId);
            invite.addProperty("invitingUser", status == 3 ? playerId : group.get("admin").getAsString());
            invite.addProperty("status", status);
            invite.addProperty("group", groupId);
            invite.addProperty("dateAdded", Store.now());
            invite.addProperty("updated", Store.now());
            server.store.invites.put(invite.get("_id").getAsString(), invite);
            group.getAsJsonArray("invites").add(invite.get("_id").getAsString());
            return invite.get("_id").getAsString();
        }
    }

    /** Calls the server's API as another player would from their own phone. */
    public static com.google.gson.JsonElement as(String email, String password, String method, String path, String json) throws Exception {
        String port = String.valueOf(server().port());
        java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + port + "/oauth/token").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        login.getOutputStream().write(("grant_type=password&client_id=" + StubServer.CLIENT_ID + "&client_secret=" + StubServer.CLIENT_SECRET
                + "&username=" + java.net.URLEncoder.encode(email, "UTF-8") + "&password=" + java.net.URLEncoder.encode(password, "UTF-8"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String token = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(login.getInputStream(),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().get("access_token").getAsString();
        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + port + path).openConnection();
        call.setRequestMethod(method);
        call.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "application/json");
            call.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(call.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Ends the player's sessions: their access tokens, and their refresh tokens too if asked. */
    public static void expireTokens(String playerId, boolean refreshTokensToo) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            server.store.accessTokens.values().removeIf(playerId::equals);
            if (refreshTokensToo) {
                server.store.refreshTokens.values().removeIf(playerId::equals);
            }
        }
    }

    /** Another experience like the stored one, under its own id and title. */
    public static String copyEvent(String eventId, String title) throws Exception {
        StubServer server = server();
        synchronized (server.store) {
            JsonObject copy = server.store.events.get(eventId).deepCopy();
            String id = server.store.newId();
            copy.addProperty("_id", id);
            copy.addProperty("title", title);
            server.store.events.put(id, copy);
            return id;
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

/*
 * Part of the replacement backend (stubs/server): the in-memory state, seeded from seed.json, and
 * the JSON shapes the app's SDK reads. Not part of the app.
 */
package com.telreto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

class Store {
    final Map<String, JsonObject> players = new LinkedHashMap<>();
    final Map<String, String> passwords = new LinkedHashMap<>();
    final Map<String, String> accessTokens = new LinkedHashMap<>();
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    final Map<String, JsonObject> teeTimes = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    final Map<String, JsonObject> invites = new LinkedHashMap<>();
    final Map<String, JsonObject> conversations = new LinkedHashMap<>();
    final Map<String, JsonObject> messages = new LinkedHashMap<>();
    final Map<String, JsonObject> notifications = new LinkedHashMap<>();
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    final Map<String, JsonObject> eventMessages = new LinkedHashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, byte[]> media = new LinkedHashMap<>();
    final Map<String, String> mediaTypes = new LinkedHashMap<>();
    final List<JsonObject> slackMessages = new ArrayList<>();
    JsonObject rewardOptions;
    JsonArray promotions;
    private final AtomicLong ids = new AtomicLong(1000);

    String newId() {
        return String.format(Locale.US, "%024x", ids.incrementAndGet());
    }

    static String now() {
        return date(new Date());
    }

    static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Loads the seed: players, courses, a group, experiences; tee times over the coming days. */
    void seed() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("created", now());
            courses.put(c.get("_id").getAsString(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("players")) {
            JsonObject p = e.getAsJsonObject();
            passwords.put(p.get("_id").getAsString(), p.remove("password").getAsString());
            p.addProperty("created", now());
            players.put(p.get("_id").getAsString(), p);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject conversation = newConversation(g.getAsJsonArray("members"), g.get("admin").getAsString());
            conversation.addProperty("group", g.get("_id").getAsString());
            g.addProperty("conversation", conversation.get("_id").getAsString());
            g.addProperty("created", now());
            g.addProperty("updated", now());
            g.add("invites", new JsonArray());
            g.add("mutedBy", new JsonArray());
            groups.put(g.get("_id").getAsString(), g);
        }
        // Tee times every 90 minutes from 7:00 over the next 7 days at each course, some as hot deals.
        long day = 24L * 3600 * 1000;
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat dayOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int n = 0;
        for (JsonObject course : courses.values()) {
            for (int d = 0; d < 7; d++) {
                for (int slot = 0; slot < 8; slot++) {
                    Date start = new Date(startOfToday() + d * day + (7 * 60 + slot * 90) * 60000L);
                    JsonObject t = new JsonObject();
                    String id = "tt-" + (++n);
                    t.addProperty("teeTimeId", id);
                    t.addProperty("course", course.get("_id").getAsString());
                    t.addProperty("price", course.get("basePrice").getAsFloat() - (slot >= 6 ? 15 : 0));
                    t.addProperty("currency", "USD");
                    t.addProperty("date", local.format(start));
                    t.addProperty("dateOfMatch", dayOnly.format(start));
                    t.addProperty("dateOfMatchDisplay", dayOnly.format(start));
                    t.addProperty("dateAndTimeOfMatch", date(start));
                    t.addProperty("timeOfMatch", new SimpleDateFormat("h:mm a", Locale.US).format(start));
                    boolean hotDeal = (slot + d) % 5 == 0;
                    t.addProperty("isHotDeal", hotDeal);
                    JsonArray spots = new JsonArray();
                    int open = 4 - (slot + d) % 3;
                    for (int s = 1; s <= open; s++) {
                        spots.add(s);
                    }
                    t.add("spotsAvailable", spots);
                    t.add("telreToPlayers", new JsonArray());
                    JsonArray codes = new JsonArray();
                    if (hotDeal) {
                        codes.add("HotDeal");
                        codes.add("Prepaid");
                    }
                    codes.add("CartIncluded");
                    t.add("rateTagCodes", codes);
                    teeTimes.put(id, t);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("experiences")) {
            JsonObject ev = e.getAsJsonObject();
            ev.addProperty("created", now());
            for (String list : new String[]{"playersInterested", "playersReserved", "playersBooked"}) {
                ev.add(list, new JsonArray());
            }
            ev.add("reservations", new JsonObject());
            events.put(ev.get("_id").getAsString(), ev);
        }
        rewardOptions = seed.getAsJsonObject("rewardOptions");
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            // A seeded match is played at 15:00 that many days from today.
            if (p.has("matchInDays")) {
                Date match = new Date(startOfToday() + p.remove("matchInDays").getAsInt() * day + 15 * 3600000L);
                p.addProperty("dateOfMatch", date(match));
                p.addProperty("dateOfMatchDisplay", dayOnly.format(match));
            }
            newPost(p, p.remove("author").getAsString());
        }
        promotions = seed.getAsJsonArray("promotions");
    }

    private static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    JsonObject newPlayer(String name, String email, String password) {
        JsonObject p = new JsonObject();
        String id = newId();
        p.addProperty("_id", id);
        p.addProperty("name", name);
        p.addProperty("displayName", name);
        p.addProperty("username", email);
        p.addProperty("email", email);
        p.addProperty("created", now());
        p.add("following", new JsonArray());
        p.add("playStyles", new JsonArray());
        p.add("homeCourses", new JsonArray());
        players.put(id, p);
        passwords.put(id, password);
        return p;
    }

    JsonObject playerByEmail(String email) {
        for (JsonObject p : players.values()) {
            if (p.has("email") && p.get("email").getAsString().equalsIgnoreCase(email)) {
                return p;
            }
        }
        return null;
    }

    /** A new access and refresh token pair for the player, as /oauth/token answers it. */
    JsonObject issueToken(String playerId) {
        String access = "at-" + newId();
        String refresh = "rt-" + newId();
        accessTokens.put(access, playerId);
        refreshTokens.put(refresh, playerId);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", 3600);
        token.addProperty("refresh_token", refresh);
        return token;
    }

    JsonObject newPost(JsonObject post, String authorId) {
        String id = newId();
        post.addProperty("_id", id);
        post.addProperty("author", authorId);
        post.addProperty("created", now());
        post.addProperty("updated", now());
        for (String list : new String[]{"comments", "likeUsers", "taggedPlayers", "matchPlayers", "taggedCourses", "media", "invite"}) {
            if (!post.has(list) || !post.get(list).isJsonArray()) {
                post.add(list, new JsonArray());
            }
        }
        if (!post.has("postType")) {
            post.addProperty("postType", 1);
        }
        posts.put(id, post);
        return post;
    }

    JsonObject newConversation(JsonArray playerIds, String creator) {
        JsonObject c = new JsonObject();
        String id = newId();
        c.addProperty("_id", id);
        c.addProperty("created", now());
        c.addProperty("updated", now());
        c.addProperty("creator", creator);
        c.add("players", playerIds.deepCopy());
        c.addProperty("messageCount", 0);
        c.add("readCounts", new JsonObject());
        c.addProperty("channelName", "conversation-" + id);
        conversations.put(id, c);
        return c;
    }

    /** A notification of an action to the player it concerns, never to the one who acted. */
    void notify(String recipientId, String subjectId, int activityType, String postId) {
        if (recipientId == null || recipientId.equals(subjectId)) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("_id", newId());
        n.addProperty("recipient", recipientId);
        n.addProperty("subject", subjectId);
        n.addProperty("activityType", activityType);
        n.addProperty("activityDate", now());
        n.addProperty("dateAdded", now());
        n.addProperty("isNotification", true);
        n.addProperty("context", 1);
        if (postId != null) {
            n.addProperty("post", postId);
            n.addProperty("postType", posts.get(postId).get("postType").getAsInt());
        }
        notifications.put(n.get("_id").getAsString(), n);
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).isJsonPrimitive() && array.get(i).getAsString().equals(value)) {
                array.remove(i);
            }
        }
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static Comparator<JsonObject> newestFirst(final String field) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(str(b, field)).compareTo(String.valueOf(str(a, field)));
            }
        };
    }
}

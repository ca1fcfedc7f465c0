/*
 * Part of the replacement backend (stubs/server): every endpoint the app's SDK, PusherHelper and
 * SlackInteractor call, computed from the store.
 */
package com.telreto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.telreto.stubserver.StubServer.Reply;
import static com.telreto.stubserver.StubServer.Req;
import static com.telreto.stubserver.StubServer.array;
import static com.telreto.stubserver.StubServer.error;
import static com.telreto.stubserver.StubServer.ok;
import static com.telreto.stubserver.Store.contains;
import static com.telreto.stubserver.Store.str;

class Api {
    private static final String A = "/api/v1/authed";
    private final StubServer server;
    private final Store store;
    private final Shapes shapes;

    Api(StubServer server) {
        this.server = server;
        this.store = server.store;
        this.shapes = server.shapes;
    }

    void register() {
        auth();
        players();
        posts();
        groups();
        conversations();
        courses();
        experiences();
        misc();
    }

    // region helpers

    private JsonObject found(java.util.Map<String, JsonObject> map, String id) throws NotFound {
        JsonObject o = map.get(id);
        if (o == null) {
            throw new NotFound();
        }
        return o;
    }

    private static class NotFound extends Exception {
    }

    private void route(String method, String path, boolean authed, StubServer.Handler handler) {
        server.route(method, path, authed, req -> {
            try {
                return handler.handle(req);
            } catch (NotFound e) {
                return error(404, "not_found", "Not found");
            }
        });
    }

    private static int skip(Req req) {
        return req.intQuery("skip", 0);
    }

    private static int limit(Req req) {
        return req.intQuery("limit", 10);
    }

    /** The search text of a q parameter, [{"name":field,"value":text}], and its fields. */
    private static List<String[]> terms(Req req) {
        List<String[]> terms = new ArrayList<>();
        if (req.query.containsKey("q")) {
            for (JsonElement e : JsonParser.parseString(req.query.get("q")).getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                terms.add(new String[]{t.get("name").getAsString(), t.get("value").getAsString().toLowerCase(Locale.US)});
            }
        }
        return terms;
    }

    /** True when any of the terms is found in its field. */
    private static boolean matches(JsonObject o, List<String[]> terms) {
        if (terms.isEmpty()) {
            return true;
        }
        for (String[] term : terms) {
            String value = str(o, term[0]);
            if (value != null && value.toLowerCase(Locale.US).contains(term[1])) {
                return true;
            }
        }
        return false;
    }

    /** [lat, lng] from a "lng,lat" nearby parameter, or null. */
    private static double[] nearby(Req req) {
        String near = req.query.get("nearby");
        if (near == null || near.isEmpty()) {
            return null;
        }
        String[] parts = near.split(",");
        return new double[]{Double.parseDouble(parts[1]), Double.parseDouble(parts[0])};
    }

    private static double distance(double[] from, JsonElement latLng) {
        if (from == null || latLng == null || !latLng.isJsonArray() || latLng.getAsJsonArray().size() < 2) {
            return Double.MAX_VALUE;
        }
        double dLat = from[0] - latLng.getAsJsonArray().get(0).getAsDouble();
        double dLng = (from[1] - latLng.getAsJsonArray().get(1).getAsDouble()) * Math.cos(Math.toRadians(from[0]));
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }

    private static Comparator<JsonObject> closestTo(final double[] from, final String field) {
        return Comparator.comparingDouble(o -> distance(from, o.get(field)));
    }

    private static boolean containsAll(JsonArray array, JsonArray values) {
        for (JsonElement value : values) {
            if (!contains(array, value.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static String id(JsonElement idOrObject) {
        return idOrObject.isJsonObject() ? idOrObject.getAsJsonObject().get("_id").getAsString() : idOrObject.getAsString();
    }

    private static JsonArray ids(JsonElement list) {
        JsonArray out = new JsonArray();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.add(id(e));
            }
        }
        return out;
    }

    private JsonObject feedPage(List<JsonObject> posts, Req req) {
        return Shapes.page(feedItems(posts, req.me), skip(req), limit(req));
    }

    private List<JsonObject> feedItems(List<JsonObject> posts, String viewer) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : posts) {
            items.add(shapes.feedItem(p, viewer));
        }
        return items;
    }

    /** A promotion of the seed as a feed item: its card's text, and the experience it shows. */
    private JsonObject promotion(JsonObject promo, String viewer) {
        JsonObject post = new JsonObject();
        post.add("message", promo.get("message"));
        post.add("media", new JsonArray());
        JsonObject item = new JsonObject();
        item.addProperty("_id", "promotion-" + promo.get("promotionType").getAsInt());
        item.add("promotionType", promo.get("promotionType"));
        item.add("post", post);
        if (promo.has("experience")) {
            item.add("experience", shapes.event(store.events.get(str(promo, "experience")), viewer));
        }
        return item;
    }

    /**
     * The feed's hot deal: the soonest open one at the course nearest the player's home, as a post
     * of type 5 that only its tee time identifies.
     */
    private JsonObject hotDealItem(String viewer) {
        JsonElement home = store.players.get(viewer).get("homeLocation");
        List<JsonObject> courses = new ArrayList<>(store.courses.values());
        if (home != null && home.isJsonArray() && home.getAsJsonArray().size() >= 2) {
            courses.sort(closestTo(new double[]{home.getAsJsonArray().get(0).getAsDouble(), home.getAsJsonArray().get(1).getAsDouble()}, "location"));
        }
        for (JsonObject course : courses) {
            for (JsonObject t : store.teeTimes.values()) {
                if (course.get("_id").getAsString().equals(str(t, "course")) && t.get("isHotDeal").getAsBoolean() && maxSpots(t) > 0
                        && str(t, "dateAndTimeOfMatch").compareTo(Store.now()) > 0) {
                    JsonObject post = new JsonObject();
                    post.addProperty("postId", "hot-deal-" + str(t, "teeTimeId"));
                    post.addProperty("postType", 5);
                    post.add("dateOfMatch", t.get("dateAndTimeOfMatch"));
                    post.add("city", course.get("city"));
                    post.add("state", course.get("state"));
                    JsonArray tagged = new JsonArray();
                    tagged.add(shapes.course(course));
                    post.add("taggedCourses", tagged);
                    shapes.addTeeTime(post, t);
                    JsonObject item = new JsonObject();
                    item.addProperty("_id", str(post, "postId"));
                    item.addProperty("postType", 5);
                    item.add("post", post);
                    return item;
                }
            }
        }
        return null;
    }

    private List<JsonObject> postsWhere(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.posts.values()) {
            if (filter.test(p)) {
                out.add(p);
            }
        }
        out.sort(Store.newestFirst("created"));
        return out;
    }

    private JsonObject attachment(Req req, int mediaType) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String type = StubServer.part(req, bytes)[0];
        String id = store.newId();
        store.media.put(id, bytes.toByteArray());
        store.mediaTypes.put(id, type);
        JsonObject a = new JsonObject();
        a.addProperty("_id", id);
        a.addProperty("mediaUri", server.mediaUrl(id));
        if (mediaType == 2) {
            a.addProperty("videoUri", server.mediaUrl(id));
        }
        a.addProperty("mediaType", mediaType);
        a.addProperty("created", Store.now());
        return a;
    }

    // endregion

    private void auth() {
        route("POST", "/oauth/token", false, req -> {
            if (!StubServer.CLIENT_ID.equals(req.form.get("client_id")) || !StubServer.CLIENT_SECRET.equals(req.form.get("client_secret"))) {
                return error(401, "invalid_client", "Client credentials are invalid");
            }
            String playerId;
            // Any grant_type other than refresh_token is taken as a password grant, whereas OAuth
            // 2.0 answers a grant type it does not support with the error unsupported_grant_type.
            if ("refresh_token".equals(req.form.get("grant_type"))) {
                playerId = store.refreshTokens.get(req.form.get("refresh_token"));
                if (playerId == null) {
                    return error(400, "invalid_grant", "Refresh token is invalid");
                }
            } else {
                JsonObject player = store.playerByEmail(String.valueOf(req.form.get("username")));
                playerId = player != null ? player.get("_id").getAsString() : null;
                if (playerId == null || !store.passwords.get(playerId).equals(req.form.get("password"))) {
                    return error(400, "invalid_grant", "User credentials are invalid");
                }
            }
            return store.issueToken(playerId);
        });
        route("POST", "/api/v1/public/register", false, req -> {
            String email = String.valueOf(req.form.get("email"));
            String password = String.valueOf(req.form.get("password"));
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(400, "invalid_email", "You must enter a valid email address");
            }
            if (password.length() < 8 || password.length() > 20) {
                return error(400, "invalid_password", "Password must be between 8-20 characters long");
            }
            if (store.playerByEmail(email) != null) {
                return error(400, "email_taken", "Email address is already taken");
            }
            String name = req.form.get("name");
            JsonObject player = store.newPlayer(name != null ? name : email, email, password);
            if (req.form.get("fbUserId") != null) {
                player.addProperty("facebookId", req.form.get("fbUserId"));
            }
            return store.issueToken(player.get("_id").getAsString());
        });
        // The Facebook token cannot be checked here: no sign-in service is reachable.
        route("POST", "/api/v1/public/register/facebook", false, req -> {
            String fbUserId = req.form.get("fbUserId");
            JsonObject player = null;
            for (JsonObject p : store.players.values()) {
                if (fbUserId != null && fbUserId.equals(str(p, "facebookId"))) {
                    player = p;
                }
            }
            if (player == null) {
                player = store.newPlayer("Facebook golfer", "fb-" + fbUserId + "@facebook.invalid", store.newId());
                player.addProperty("facebookId", fbUserId);
            }
            JsonObject reply = shapes.player(player.get("_id").getAsString());
            for (java.util.Map.Entry<String, JsonElement> e : store.issueToken(player.get("_id").getAsString()).entrySet()) {
                reply.add(e.getKey(), e.getValue());
            }
            return reply;
        });
        route("POST", "/api/v1/public/forgotPassword", false, req -> {
            JsonObject reply = ok(store.playerByEmail(String.valueOf(req.form.get("email"))) != null);
            if (!reply.get("success").getAsBoolean()) {
                reply.addProperty("error", "User does not exist");
            }
            return reply;
        });
    }

    private void players() {
        route("GET", A + "/players/", true, req -> {
            double[] near = nearby(req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : store.players.values()) {
                if (!p.get("_id").getAsString().equals(req.me)) {
                    list.add(p);
                }
            }
            list.sort(near != null ? closestTo(near, "homeLocation") : Store.newestFirst("created"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list) {
                out.add(shapes.player(p.get("_id").getAsString()));
            }
            return Shapes.page(out, skip(req), limit(req));
        });
        route("GET", A + "/players/search", true, req -> {
            List<String[]> terms = terms(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.players.values()) {
                if (!p.get("_id").getAsString().equals(req.me) && matches(p, terms)) {
                    out.add(shapes.player(p.get("_id").getAsString()));
                }
            }
            return Shapes.page(out, skip(req), limit(req));
        });
        route("GET", A + "/players/me", true, req -> {
            JsonObject me = shapes.player(req.me);
            int unread = 0;
            for (JsonObject n : store.notifications.values()) {
                if (req.me.equals(str(n, "recipient")) && !(n.has("read") && n.get("read").getAsBoolean())) {
                    unread++;
                }
            }
            me.addProperty("unreadActivityCount", unread);
            return me;
        });
        route("GET", A + "/players/me/unseen_match_count", true, req -> {
            JsonObject me = store.players.get(req.me);
            JsonArray seen = me.has("seenMatches") ? me.getAsJsonArray("seenMatches") : new JsonArray();
            int unseen = 0;
            for (JsonObject p : store.posts.values()) {
                int type = p.get("postType").getAsInt();
                if ((type == 2 || type == 3) && !req.me.equals(str(p, "author")) && !contains(seen, p.get("_id").getAsString())) {
                    unseen++;
                }
            }
            JsonObject counters = new JsonObject();
            counters.addProperty("unreadMatchCount", unseen);
            counters.addProperty("unreadMessagesCount", 0);
            return counters;
        });
        route("GET", A + "/players/{id}", true, req -> shapes.player(found(store.players, req.arg(0)).get("_id").getAsString()));
        route("GET", A + "/players/{id}/group_member", true, req -> shapes.player(found(store.players, req.arg(0)).get("_id").getAsString()));
        // A partial update: counters and zeros the client fills in do not overwrite stored values.
        route("PUT", A + "/players/{id}", true, req -> {
            if (!req.arg(0).equals(req.me)) {
                return error(403, "forbidden", "Only your own profile can be changed");
            }
            JsonObject player = store.players.get(req.me);
            JsonObject body = req.json();
            for (String field : new String[]{"name", "displayName", "username", "birthday", "phone", "homeCity", "homeState",
                    "homeCountry", "profileImageUri", "industry", "golfNowId"}) {
                if (body.has(field) && !body.get(field).isJsonNull()) {
                    player.add(field, body.get(field));
                }
            }
            for (String field : new String[]{"ageAtStart", "sex", "handicap"}) {
                if (body.has(field) && body.get(field).getAsInt() != 0) {
                    player.add(field, body.get(field));
                }
            }
            if (body.has("homeLocation") && body.get("homeLocation").isJsonArray() && body.getAsJsonArray("homeLocation").size() >= 2) {
                player.add("homeLocation", body.get("homeLocation"));
            }
            if (body.has("playStyles") && body.get("playStyles").isJsonArray()) {
                player.add("playStyles", body.get("playStyles"));
            }
            if (body.has("homeCourses") && body.get("homeCourses").isJsonArray()) {
                player.add("homeCourses", ids(body.get("homeCourses")));
            }
            return shapes.player(req.me);
        });
        route("GET", A + "/players/{id}/groups", true, req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : store.groups.values()) {
                if (contains(g.getAsJsonArray("members"), req.arg(0))) {
                    out.add(g);
                }
            }
            out.sort(Store.newestFirst("created"));
            List<JsonObject> shaped = new ArrayList<>();
            for (JsonObject g : out) {
                shaped.add(shapes.group(g, req.me));
            }
            return Shapes.page(shaped, skip(req), limit(req));
        });
        route("GET", A + "/players/{id}/following", true, req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : found(store.players, req.arg(0)).getAsJsonArray("following")) {
                out.add(shapes.player(e.getAsString()));
            }
            return Shapes.page(out, skip(req), limit(req));
        });
        route("GET", A + "/players/{id}/followers", true, req -> {
            found(store.players, req.arg(0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.players.values()) {
                if (contains(p.getAsJsonArray("following"), req.arg(0))) {
                    out.add(shapes.player(p.get("_id").getAsString()));
                }
            }
            return Shapes.page(out, skip(req), limit(req));
        });
        route("PUT", A + "/players/{id}/follow", true, req -> {
            found(store.players, req.arg(0));
            JsonArray following = store.players.get(req.me).getAsJsonArray("following");
            if (!contains(following, req.arg(0)) && !req.arg(0).equals(req.me)) {
                following.add(req.arg(0));
                store.notify(req.arg(0), req.me, 4, null);
            }
            return shapes.player(req.arg(0));
        });
        route("DELETE", A + "/players/{id}/follow", true, req -> {
            Store.remove(store.players.get(req.me).getAsJsonArray("following"), req.arg(0));
            return shapes.player(found(store.players, req.arg(0)).get("_id").getAsString());
        });
        route("PUT", A + "/players/{id}/invite/{activityId}", true, req -> {
            JsonObject post = found(store.posts, req.arg(1));
            found(store.players, req.arg(0));
            JsonObject invite = newInvite(req.arg(0), req.me, 1);
            invite.addProperty("post", post.get("_id").getAsString());
            post.getAsJsonArray("invite").add(invite.get("_id").getAsString());
            store.notify(req.arg(0), req.me, 5, post.get("_id").getAsString());
            return new JsonObject();
        });
        route("PUT", A + "/players/{id}/group_invite/{groupId}", true, req -> {
            JsonObject group = found(store.groups, req.arg(1));
            found(store.players, req.arg(0));
            JsonObject invite = inviteOf(group, req.arg(0));
            if (invite == null) {
                invite = newInvite(req.arg(0), req.me, 1);
                invite.addProperty("group", group.get("_id").getAsString());
                group.getAsJsonArray("invites").add(invite.get("_id").getAsString());
            } else {
                invite.addProperty("status", 1);
                invite.addProperty("invitingUser", req.me);
                invite.addProperty("updated", Store.now());
            }
            store.notify(req.arg(0), req.me, 5, null);
            return ok(true);
        });
        route("PUT", A + "/players/{id}/request_group_invite/{groupId}", true, req -> {
            JsonObject group = found(store.groups, req.arg(1));
            if (contains(group.getAsJsonArray("members"), req.arg(0))) {
                return ok(false);
            }
            JsonObject invite = inviteOf(group, req.arg(0));
            if (invite == null) {
                invite = newInvite(req.arg(0), req.arg(0), 3);
                invite.addProperty("group", group.get("_id").getAsString());
                group.getAsJsonArray("invites").add(invite.get("_id").getAsString());
            } else {
                invite.addProperty("status", 3);
            }
            store.notify(str(group, "admin"), req.arg(0), 7, null);
            return ok(true);
        });
        // Accepting (2) makes the invited player a member of the group or of the match.
        route("PUT", A + "/invites/{id}", true, req -> {
            JsonObject invite = found(store.invites, req.arg(0));
            int status = req.json().has("status") ? req.json().get("status").getAsInt() : 0;
            invite.addProperty("status", status);
            invite.addProperty("updated", Store.now());
            String player = str(invite, "invitedUser");
            if (status == 2 && invite.has("group")) {
                JsonObject group = store.groups.get(str(invite, "group"));
                if (!contains(group.getAsJsonArray("members"), player)) {
                    group.getAsJsonArray("members").add(player);
                    store.conversations.get(str(group, "conversation")).getAsJsonArray("players").add(player);
                }
                group.addProperty("updated", Store.now());
                store.notify(str(invite, "invitingUser"), player, 7, null);
            } else if (status == 2 && invite.has("post")) {
                JsonObject post = store.posts.get(str(invite, "post"));
                if (!contains(post.getAsJsonArray("matchPlayers"), player)) {
                    post.getAsJsonArray("matchPlayers").add(player);
                }
            }
            return shapes.invite(invite);
        });
        route("POST", A + "/players/me/register_golfnow", true, req -> {
            JsonObject body = req.json();
            String email = str(body, "EMailAddress");
            String password = str(body, "Password");
            if (email == null || password == null) {
                JsonObject reply = ok(false);
                reply.addProperty("errorMessage", "E-mail address and password are required");
                return reply;
            }
            JsonObject me = store.players.get(req.me);
            me.addProperty("golfNowId", email);
            // The account made here, which a later link finds even after a disconnect.
            me.addProperty("golfNowEmail", email);
            me.addProperty("golfNowPassword", password);
            return ok(true);
        });
        // Only GolfNow accounts registered here can be linked: GolfNow itself is not reachable.
        route("POST", A + "/players/me/link_golfnow", true, req -> {
            JsonObject body = req.json();
            for (JsonObject p : store.players.values()) {
                if (String.valueOf(str(body, "email")).equalsIgnoreCase(String.valueOf(str(p, "golfNowEmail")))
                        && String.valueOf(str(body, "password")).equals(str(p, "golfNowPassword"))) {
                    store.players.get(req.me).addProperty("golfNowId", str(p, "golfNowEmail"));
                    return ok(true);
                }
            }
            JsonObject reply = ok(false);
            reply.addProperty("errorMessage", "GolfNow credentials are invalid");
            return reply;
        });
        route("DELETE", A + "/players/me/unlink_golfnow", true, req -> {
            store.players.get(req.me).remove("golfNowId");
            return ok(true);
        });
        route("GET", A + "/rewards/me", true, req -> {
            JsonObject reply = new JsonObject();
            reply.add("rewardOptions", store.rewardOptions);
            JsonObject me = store.players.get(req.me);
            JsonObject progress = new JsonObject();
            progress.addProperty("_id", "reward-" + req.me);
            progress.addProperty("player", req.me);
            JsonArray booked = me.has("hotDealsBooked") ? me.getAsJsonArray("hotDealsBooked") : new JsonArray();
            progress.addProperty("numberOfHotDealsRequired", 3);
            progress.addProperty("numberOfHotDealsBooked", booked.size());
            JsonArray teeTimes = new JsonArray();
            for (JsonElement e : booked) {
                JsonObject t = store.teeTimes.get(e.getAsString());
                JsonObject r = new JsonObject();
                r.add("dateOfMatch", t.get("dateOfMatch"));
                r.add("timeOfMatch", t.get("timeOfMatch"));
                r.add("dateAndTimeOfMatch", t.get("dateAndTimeOfMatch"));
                r.add("price", t.get("price"));
                r.add("course", shapes.course(store.courses.get(str(t, "course"))));
                teeTimes.add(r);
            }
            progress.add("teeTimes", teeTimes);
            int status = me.has("chosenReward") ? 3 : booked.size() >= 3 ? 2 : 1;
            progress.addProperty("rewardStatus", status);
            if (me.has("chosenReward")) {
                progress.add("chosenReward", me.get("chosenReward"));
            }
            progress.addProperty("created", Store.now());
            progress.addProperty("updated", Store.now());
            JsonArray list = new JsonArray();
            list.add(progress);
            reply.add("rewardProgress", list);
            return reply;
        });
        route("POST", A + "/rewards/claim", true, req -> {
            JsonObject me = store.players.get(req.me);
            int booked = me.has("hotDealsBooked") ? me.getAsJsonArray("hotDealsBooked").size() : 0;
            String option = str(req.json(), "option");
            for (JsonElement e : store.rewardOptions.getAsJsonArray("options")) {
                if (booked >= 3 && !me.has("chosenReward") && e.getAsJsonObject().get("_id").getAsString().equals(option)) {
                    me.add("chosenReward", e);
                    return ok(true);
                }
            }
            JsonObject reply = ok(false);
            reply.addProperty("errorMessage", booked < 3 ? "Book three Hot Deals to earn a reward" : "This reward cannot be claimed");
            return reply;
        });
    }

    private JsonObject newInvite(String invitedUser, String invitingUser, int status) {
        JsonObject invite = new JsonObject();
        invite.addProperty("_id", store.newId());
        invite.addProperty("invitedUser", invitedUser);
        invite.addProperty("invitingUser", invitingUser);
        invite.addProperty("status", status);
        invite.addProperty("dateAdded", Store.now());
        invite.addProperty("updated", Store.now());
        store.invites.put(invite.get("_id").getAsString(), invite);
        return invite;
    }

    private JsonObject inviteOf(JsonObject group, String player) {
        for (JsonElement e : group.getAsJsonArray("invites")) {
            JsonObject invite = store.invites.get(e.getAsString());
            if (player.equals(str(invite, "invitedUser"))) {
                return invite;
            }
        }
        return null;
    }

    /** The fields of a post the client sends, with references kept as ids. */
    private void copyPost(JsonObject body, JsonObject post) {
        for (String field : new String[]{"postId", "message", "postType", "city", "country", "state", "dateOfMatch", "dateOfMatchDisplay",
                "timeOfDay", "numberOfPlayersNeeded", "teeTimeBooked", "location"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                post.add(field, body.get(field));
            }
        }
        for (String field : new String[]{"taggedPlayers", "taggedCourses", "matchPlayers"}) {
            if (body.has(field) && body.get(field).isJsonArray()) {
                post.add(field, ids(body.get(field)));
            }
        }
        if (body.has("media") && body.get("media").isJsonArray()) {
            JsonArray media = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("media")) {
                if (e.isJsonObject()) {
                    media.add(e);
                }
            }
            post.add("media", media);
        }
        if (body.has("group") && !body.get("group").isJsonNull()) {
            post.addProperty("group", id(body.get("group")));
        }
        if (body.has("teeTime") && body.get("teeTime").isJsonObject() && body.getAsJsonObject("teeTime").has("teeTimeId")) {
            post.addProperty("teeTimeId", body.getAsJsonObject("teeTime").get("teeTimeId").getAsString());
        }
        post.addProperty("updated", Store.now());
    }

    private boolean visible(JsonObject post, String viewer) {
        String group = str(post, "group");
        return group == null || (store.groups.containsKey(group) && contains(store.groups.get(group).getAsJsonArray("members"), viewer));
    }

    private void posts() {
        route("GET", "/api/v1/public/newsfeed", false, req -> feedPage(postsWhere(p -> str(p, "group") == null), req));
        // The player's feed carries the nearest hot deal and the seed's promotions among its posts.
        route("GET", A + "/players/me/newsfeed", true, req -> {
            List<JsonObject> items = feedItems(postsWhere(p -> str(p, "group") == null), req.me);
            JsonObject hotDeal = hotDealItem(req.me);
            if (hotDeal != null) {
                items.add(Math.min(1, items.size()), hotDeal);
            }
            for (JsonElement e : store.promotions) {
                JsonObject promo = e.getAsJsonObject();
                items.add(Math.min(promo.get("position").getAsInt(), items.size()), promotion(promo, req.me));
            }
            return Shapes.page(items, skip(req), limit(req));
        });
        route("GET", A + "/players/me/matchesfeed", true, req -> {
            List<JsonObject> matches = postsWhere(p -> (p.get("postType").getAsInt() == 2 || p.get("postType").getAsInt() == 3) && visible(p, req.me));
            double[] near = nearby(req);
            if (near != null) {
                matches.sort(closestTo(near, "location"));
            }
            JsonObject me = store.players.get(req.me);
            JsonArray seen = me.has("seenMatches") ? me.getAsJsonArray("seenMatches") : new JsonArray();
            for (JsonObject p : matches) {
                if (!contains(seen, p.get("_id").getAsString())) {
                    seen.add(p.get("_id").getAsString());
                }
            }
            me.add("seenMatches", seen);
            return feedPage(matches, req);
        });
        route("GET", A + "/players/{id}/activityFeed", true, req -> feedPage(postsWhere(p -> req.arg(0).equals(str(p, "author")) && visible(p, req.me)), req));
        route("GET", A + "/players/me/nextTeeTimeOrMatch", true, req -> {
            double[] near = nearby(req);
            List<JsonObject> matches = postsWhere(p -> p.get("postType").getAsInt() == 2 && !req.me.equals(str(p, "author")) && str(p, "group") == null);
            if (near != null) {
                matches.sort(closestTo(near, "location"));
            }
            if (matches.isEmpty()) {
                return error(404, "not_found", "No match nearby");
            }
            return shapes.post(matches.get(0), req.me);
        });
        route("GET", A + "/posts/{id}", true, req -> shapes.post(found(store.posts, req.arg(0)), req.me));
        route("POST", A + "/posts", true, req -> {
            JsonObject post = new JsonObject();
            copyPost(req.json(), post);
            store.newPost(post, req.me);
            for (JsonElement e : post.getAsJsonArray("taggedPlayers")) {
                store.notify(e.getAsString(), req.me, 1, post.get("_id").getAsString());
            }
            String groupId = str(post, "group");
            if (groupId != null && store.groups.containsKey(groupId)) {
                JsonObject group = store.groups.get(groupId);
                // The group's chat holds the post as a message whose activity leads to it.
                JsonObject activity = new JsonObject();
                activity.addProperty("_id", store.newId());
                activity.addProperty("post", post.get("_id").getAsString());
                store.notifications.put(activity.get("_id").getAsString(), activity);
                JsonObject message = new JsonObject();
                message.addProperty("messageId", store.newId());
                message.add("messageText", post.get("message"));
                message.add("activity", activity.get("_id"));
                addMessage(store.conversations.get(str(group, "conversation")), req.me, message);
                JsonObject data = new JsonObject();
                JsonObject params = new JsonObject();
                params.addProperty("group", groupId);
                params.addProperty("post", store.posts.size());
                params.addProperty("conversation", str(group, "conversation"));
                data.add("params", params);
                data.add("payload", shapes.post(post, req.me));
                for (JsonElement member : group.getAsJsonArray("members")) {
                    if (!member.getAsString().equals(req.me)) {
                        server.push(member.getAsString(), "groupMatchAdded", data);
                    }
                }
            }
            return shapes.post(post, req.me);
        });
        route("PUT", A + "/posts/{id}", true, req -> {
            JsonObject post = found(store.posts, req.arg(0));
            if (!req.me.equals(str(post, "author"))) {
                return error(403, "forbidden", "Only the author can change the post");
            }
            copyPost(req.json(), post);
            return shapes.post(post, req.me);
        });
        route("DELETE", A + "/posts/{id}", true, req -> {
            JsonObject post = found(store.posts, req.arg(0));
            if (!req.me.equals(str(post, "author"))) {
                return error(403, "forbidden", "Only the author can delete the post");
            }
            JsonObject shaped = shapes.post(post, req.me);
            store.posts.remove(req.arg(0));
            return shaped;
        });
        route("PUT", A + "/posts/{id}/like", true, req -> {
            JsonObject post = found(store.posts, req.arg(0));
            if (!contains(post.getAsJsonArray("likeUsers"), req.me)) {
                post.getAsJsonArray("likeUsers").add(req.me);
                store.notify(str(post, "author"), req.me, 3, req.arg(0));
            }
            return StubServer.text("OK");
        });
        route("DELETE", A + "/posts/{id}/like", true, req -> {
            Store.remove(found(store.posts, req.arg(0)).getAsJsonArray("likeUsers"), req.me);
            return StubServer.text("OK");
        });
        route("PUT", A + "/posts/{id}/join_match", true, req -> {
            JsonObject post = found(store.posts, req.arg(0));
            JsonArray players = post.getAsJsonArray("matchPlayers");
            int needed = post.has("numberOfPlayersNeeded") ? post.get("numberOfPlayersNeeded").getAsInt() : 0;
            if (contains(players, req.me) || req.me.equals(str(post, "author"))) {
                return ok(true);
            }
            if (needed <= 0) {
                JsonObject reply = ok(false);
                reply.addProperty("msg", "This match is full");
                return reply;
            }
            players.add(req.me);
            post.addProperty("numberOfPlayersNeeded", needed - 1);
            store.notify(str(post, "author"), req.me, 7, req.arg(0));
            return ok(true);
        });
        route("DELETE", A + "/posts/{id}/remove_from_match/{playerId}", true, req -> {
            JsonObject post = found(store.posts, req.arg(0));
            if (!req.me.equals(str(post, "author")) && !req.me.equals(req.arg(1))) {
                return error(403, "forbidden", "Only the author or the player can do this");
            }
            if (contains(post.getAsJsonArray("matchPlayers"), req.arg(1))) {
                Store.remove(post.getAsJsonArray("matchPlayers"), req.arg(1));
                post.addProperty("numberOfPlayersNeeded", post.get("numberOfPlayersNeeded").getAsInt() + 1);
            }
            store.notify(req.arg(1), req.me, 9, req.arg(0));
            return ok(true);
        });
        // The comment keeps the client's commentId, by which the client finds it in the reply.
        route("POST", A + "/posts/{id}/comments", true, req -> {
            JsonObject post = found(store.posts, req.arg(0));
            JsonObject body = req.json();
            JsonObject comment = new JsonObject();
            comment.addProperty("_id", store.newId());
            comment.add("commentId", body.get("commentId"));
            comment.addProperty("author", req.me);
            comment.add("message", body.get("message"));
            comment.addProperty("created", Store.now());
            post.getAsJsonArray("comments").add(comment);
            store.notify(str(post, "author"), req.me, 2, req.arg(0));
            return shapes.post(post, req.me);
        });
        route("GET", A + "/posts/{id}/comments", true, req -> shapes.post(found(store.posts, req.arg(0)), req.me).get("comments"));
        route("GET", A + "/players/me/notifications", true, req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : store.notifications.values()) {
                if (req.me.equals(str(n, "recipient"))) {
                    mine.add(n);
                }
            }
            mine.sort(Store.newestFirst("activityDate"));
            List<JsonObject> shaped = new ArrayList<>();
            for (JsonObject n : mine) {
                shaped.add(shapes.notification(n));
            }
            return Shapes.page(shaped, skip(req), limit(req));
        });
        route("PUT", A + "/players/me/notifications/read", true, req -> {
            for (JsonObject n : store.notifications.values()) {
                if (req.me.equals(str(n, "recipient"))) {
                    n.addProperty("read", true);
                }
            }
            return new JsonObject();
        });
        route("GET", A + "/players/me/notifications/{id}", true, req -> {
            JsonObject n = found(store.notifications, req.arg(0));
            JsonObject item = new JsonObject();
            item.addProperty("_id", req.arg(0));
            if (str(n, "post") != null && store.posts.containsKey(str(n, "post"))) {
                item.add("post", shapes.post(store.posts.get(str(n, "post")), req.me));
            }
            return item;
        });
    }

    private void groups() {
        route("POST", A + "/groups", true, req -> {
            JsonObject body = req.json();
            JsonObject group = new JsonObject();
            String id = store.newId();
            group.addProperty("_id", id);
            group.add("groupName", body.get("groupName"));
            group.add("groupDescription", body.get("groupDescription"));
            if (body.has("groupImageUri")) {
                group.add("groupImageUri", body.get("groupImageUri"));
            }
            group.addProperty("admin", req.me);
            JsonArray members = new JsonArray();
            members.add(req.me);
            group.add("members", members);
            group.add("invites", new JsonArray());
            group.add("mutedBy", new JsonArray());
            group.addProperty("groupType", 0);
            group.addProperty("isOfficial", false);
            group.addProperty("created", Store.now());
            group.addProperty("updated", Store.now());
            JsonObject conversation = store.newConversation(members, req.me);
            conversation.addProperty("group", id);
            group.addProperty("conversation", conversation.get("_id").getAsString());
            store.groups.put(id, group);
            return shapes.group(group, req.me);
        });
        route("GET", A + "/groups/me/pending_invites", true, req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : store.groups.values()) {
                JsonObject invite = inviteOf(g, req.me);
                if (invite != null && invite.get("status").getAsInt() == 1) {
                    out.add(shapes.group(g, req.me));
                }
            }
            return Shapes.page(out, 0, limit(req));
        });
        route("GET", A + "/groups/me/suggested", true, req -> groupList(req, Store.newestFirst("created")));
        route("GET", A + "/groups/me/trending", true, req -> groupList(req,
                Comparator.comparingInt((JsonObject g) -> -g.getAsJsonArray("members").size())));
        route("GET", A + "/groups/me/fresh", true, req -> groupList(req, Store.newestFirst("created")));
        route("GET", A + "/groups/search", true, req -> {
            List<String[]> terms = terms(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : store.groups.values()) {
                if (matches(g, terms)) {
                    out.add(shapes.group(g, req.me));
                }
            }
            return Shapes.page(out, skip(req), limit(req));
        });
        route("GET", A + "/groups/{id}", true, req -> shapes.group(found(store.groups, req.arg(0)), req.me));
        route("PUT", A + "/groups/{id}", true, req -> {
            JsonObject group = found(store.groups, req.arg(0));
            if (!req.me.equals(str(group, "admin"))) {
                return error(403, "forbidden", "Only the admin can change the group");
            }
            JsonObject body = req.json();
            for (String field : new String[]{"groupName", "groupDescription", "groupImageUri"}) {
                if (body.has(field)) {
                    group.add(field, body.get(field));
                }
            }
            group.addProperty("updated", Store.now());
            return shapes.group(group, req.me);
        });
        route("DELETE", A + "/groups/{id}", true, req -> {
            JsonObject group = found(store.groups, req.arg(0));
            if (!req.me.equals(str(group, "admin"))) {
                return error(403, "forbidden", "Only the admin can delete the group");
            }
            JsonObject shaped = shapes.group(group, req.me);
            store.groups.remove(req.arg(0));
            return shaped;
        });
        route("DELETE", A + "/groups/{id}/player/{playerId}", true, req -> {
            JsonObject group = found(store.groups, req.arg(0));
            if (!req.me.equals(str(group, "admin")) && !req.me.equals(req.arg(1))) {
                return error(403, "forbidden", "Only the admin can remove other members");
            }
            Store.remove(group.getAsJsonArray("members"), req.arg(1));
            Store.remove(store.conversations.get(str(group, "conversation")).getAsJsonArray("players"), req.arg(1));
            JsonObject invite = inviteOf(group, req.arg(1));
            if (invite != null) {
                Store.remove(group.getAsJsonArray("invites"), invite.get("_id").getAsString());
            }
            if (!req.me.equals(req.arg(1))) {
                store.notify(req.arg(1), req.me, 9, null);
            }
            return shapes.group(group, req.me);
        });
        route("PUT", A + "/groups/{id}/decline_suggested", true, req -> {
            JsonObject group = found(store.groups, req.arg(0));
            JsonArray declined = group.has("declinedBy") ? group.getAsJsonArray("declinedBy") : new JsonArray();
            declined.add(req.me);
            group.add("declinedBy", declined);
            return ok(true);
        });
        route("POST", A + "/groups/{id}/notification_toggle", true, req -> {
            JsonArray muted = found(store.groups, req.arg(0)).getAsJsonArray("mutedBy");
            boolean on = contains(muted, req.me);
            if (on) {
                Store.remove(muted, req.me);
            } else {
                muted.add(req.me);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("notifications", on);
            return reply;
        });
        route("POST", A + "/groups/{id}/image", true, req -> {
            JsonObject group = found(store.groups, req.arg(0));
            group.add("groupImageUri", attachment(req, 1).get("mediaUri"));
            return shapes.group(group, req.me);
        });
    }

    /** Groups the player is not in and has not declined, in the given order. */
    private JsonArray groupList(Req req, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.groups.values()) {
            boolean declined = g.has("declinedBy") && contains(g.getAsJsonArray("declinedBy"), req.me);
            if (!contains(g.getAsJsonArray("members"), req.me) && !declined) {
                out.add(g);
            }
        }
        out.sort(order);
        JsonArray shaped = new JsonArray();
        for (JsonObject g : out) {
            shaped.add(shapes.group(g, req.me));
        }
        return shaped;
    }

    private void conversations() {
        route("GET", A + "/conversations", true, req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : store.conversations.values()) {
                if (!c.has("group") && contains(c.getAsJsonArray("players"), req.me)) {
                    mine.add(c);
                }
            }
            mine.sort(Store.newestFirst("updated"));
            List<JsonObject> shaped = new ArrayList<>();
            for (JsonObject c : mine) {
                shaped.add(shapes.conversation(c, req.me));
            }
            return Shapes.page(shaped, skip(req), limit(req));
        });
        route("GET", A + "/conversations/me/unread_message_count", true, req -> {
            int unread = 0;
            for (JsonObject c : store.conversations.values()) {
                boolean group = c.has("group");
                if (contains(c.getAsJsonArray("players"), req.me) && group == "2".equals(req.query.get("conversationType"))) {
                    unread += shapes.unread(c, req.me);
                }
            }
            JsonObject counters = new JsonObject();
            counters.addProperty("unreadMatchCount", 0);
            counters.addProperty("unreadMessagesCount", unread);
            return counters;
        });
        route("GET", A + "/conversations/{id}", true, req -> shapes.conversation(found(store.conversations, req.arg(0)), req.me));
        // A chat with the same players is reused.
        route("POST", A + "/conversations", true, req -> {
            JsonArray players = ids(req.json().get("players"));
            if (!contains(players, req.me)) {
                players.add(req.me);
            }
            for (JsonObject c : store.conversations.values()) {
                JsonArray existing = c.getAsJsonArray("players");
                if (!c.has("group") && existing.size() == players.size() && containsAll(existing, players)) {
                    return shapes.conversation(c, req.me);
                }
            }
            return shapes.conversation(store.newConversation(players, req.me), req.me);
        });
        route("DELETE", A + "/conversations/{id}", true, req -> {
            JsonObject c = found(store.conversations, req.arg(0));
            Store.remove(c.getAsJsonArray("players"), req.me);
            return shapes.conversation(c, req.me);
        });
        route("PUT", A + "/conversations/{id}/players/{playerId}", true, req -> {
            JsonObject c = found(store.conversations, req.arg(0));
            found(store.players, req.arg(1));
            if (!contains(c.getAsJsonArray("players"), req.arg(1))) {
                c.getAsJsonArray("players").add(req.arg(1));
            }
            return shapes.conversation(c, req.me);
        });
        route("GET", A + "/conversations/{id}/messages", true, req -> {
            found(store.conversations, req.arg(0));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.messages.values()) {
                if (req.arg(0).equals(str(m, "conversation"))) {
                    list.add(shapes.message(m, false));
                }
            }
            list.sort(Store.newestFirst("created"));
            return Shapes.page(list, skip(req), limit(req));
        });
        // The message goes to the other players' Pusher channels.
        route("POST", A + "/conversations/{id}/messages", true, req -> {
            JsonObject c = found(store.conversations, req.arg(0));
            JsonObject body = req.json();
            JsonObject m = new JsonObject();
            m.add("messageId", body.get("messageId"));
            m.add("messageText", body.get("messageText"));
            m.add("messageType", body.has("messageType") ? body.get("messageType") : StubServer.GSON.toJsonTree(1));
            m.add("attachments", body.has("attachments") && body.get("attachments").isJsonArray() ? body.get("attachments") : new JsonArray());
            addMessage(c, req.me, m);
            JsonObject data = new JsonObject();
            JsonObject params = new JsonObject();
            params.addProperty("conversation", req.arg(0));
            if (c.has("group")) {
                params.addProperty("group", str(c, "group"));
            }
            data.add("params", params);
            data.add("payload", shapes.message(m, true));
            for (JsonElement player : c.getAsJsonArray("players")) {
                if (!player.getAsString().equals(req.me)) {
                    server.push(player.getAsString(), c.has("group") ? "groupMessageAdded" : "messageAdded", data);
                }
            }
            JsonObject reply = new JsonObject();
            JsonArray results = new JsonArray();
            results.add(shapes.message(m, false));
            reply.add("results", results);
            return reply;
        });
        route("PUT", A + "/conversations/{id}/messages/read", true, req -> {
            JsonObject c = found(store.conversations, req.arg(0));
            c.getAsJsonObject("readCounts").addProperty(req.me, c.get("messageCount").getAsInt());
            return new JsonObject();
        });
    }

    /** Stores the message in the conversation, read by its sender alone. */
    private void addMessage(JsonObject c, String from, JsonObject m) {
        m.addProperty("_id", store.newId());
        m.addProperty("from", from);
        m.addProperty("conversation", c.get("_id").getAsString());
        m.addProperty("created", Store.now());
        m.addProperty("updated", Store.now());
        store.messages.put(m.get("_id").getAsString(), m);
        int count = c.get("messageCount").getAsInt() + 1;
        c.addProperty("messageCount", count);
        c.addProperty("lastMessageText", str(m, "messageText"));
        c.addProperty("lastMessageDate", str(m, "created"));
        c.addProperty("lastAuthor", from);
        c.addProperty("updated", str(m, "created"));
        c.getAsJsonObject("readCounts").addProperty(from, count);
    }

    private void courses() {
        route("GET", A + "/courses", true, req -> {
            List<String[]> terms = terms(req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store.courses.values()) {
                if (matches(c, terms)) {
                    list.add(c);
                }
            }
            double[] near = nearby(req);
            if (near != null) {
                list.sort(closestTo(near, "location"));
            } else if ("name".equals(req.query.get("sort"))) {
                list.sort(Comparator.comparing(c -> str(c, "name")));
            }
            List<JsonObject> shaped = new ArrayList<>();
            for (JsonObject c : list) {
                shaped.add(shapes.course(c));
            }
            return Shapes.page(shaped, skip(req), limit(req));
        });
        route("GET", A + "/courses/{id}", true, req -> shapes.course(found(store.courses, req.arg(0))));
        route("GET", A + "/courses/{id}/newsfeed", true, req -> feedPage(postsWhere(
                p -> contains(p.getAsJsonArray("taggedCourses"), req.arg(0)) && visible(p, req.me)), req));
        route("GET", A + "/courses/{id}/players", true, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : store.players.values()) {
                if (contains(p.getAsJsonArray("homeCourses"), req.arg(0))) {
                    out.add(shapes.player(p.get("_id").getAsString()));
                }
            }
            return out;
        });
        route("POST", A + "/courses/teetimes/search", true, req -> {
            JsonObject body = req.json();
            String date = str(body, "date");
            JsonArray times = body.has("time") && body.get("time").isJsonArray() ? body.getAsJsonArray("time") : new JsonArray();
            // 1 asks for Hot Deals only; 2 to 4 for courses up to that price band.
            int priceScale = body.has("priceScale") ? body.get("priceScale").getAsInt() : 0;
            int slots = body.has("slotsOpen") ? body.get("slotsOpen").getAsInt() : 0;
            JsonArray tagged = body.has("taggedCourses") && body.get("taggedCourses").isJsonArray() ? body.getAsJsonArray("taggedCourses") : new JsonArray();
            List<JsonObject> results = new ArrayList<>();
            for (JsonObject course : store.courses.values()) {
                String courseId = course.get("_id").getAsString();
                if ((tagged.size() > 0 && !contains(tagged, courseId)) || (priceScale > 1 && course.get("priceScale").getAsInt() > priceScale)) {
                    continue;
                }
                JsonArray found = new JsonArray();
                for (JsonObject t : store.teeTimes.values()) {
                    if (courseId.equals(str(t, "course")) && (date == null || date.equals(str(t, "dateOfMatch")))
                            && (times.size() == 0 || contains(times, timeOfDay(t))) && maxSpots(t) >= slots && maxSpots(t) > 0
                            && (priceScale != 1 || t.get("isHotDeal").getAsBoolean())) {
                        found.add(shapes.teeTime(t));
                    }
                }
                if (found.size() > 0) {
                    JsonObject data = new JsonObject();
                    for (String field : new String[]{"_id", "name", "city", "state", "golfNowId", "holeCount", "location"}) {
                        if (course.has(field)) {
                            data.add(field, course.get(field));
                        }
                    }
                    data.add("teeTimes", found);
                    results.add(data);
                }
            }
            if (body.has("location") && body.get("location").isJsonArray()) {
                JsonArray loc = body.getAsJsonArray("location");
                results.sort(closestTo(new double[]{loc.get(0).getAsDouble(), loc.get(1).getAsDouble()}, "location"));
            }
            return array(results);
        });
        route("POST", A + "/courses/{id}/detailed_tee_time", true, req -> teeTimeDetails(req, false));
        route("POST", A + "/courses/{id}/reserve_tee_time", true, req -> teeTimeDetails(req, true));
        route("PUT", A + "/courses/{id}/book_tee_time", true, req -> {
            JsonObject body = req.json();
            JsonObject teeTime = found(store.teeTimes, str(body, "teeTimeId"));
            int players = body.get("players").getAsInt();
            float total = teeTime.get("price").getAsFloat() * players;
            JsonObject reply = new JsonObject();
            if (maxSpots(teeTime) < players) {
                reply.addProperty("errorCode", 2);
                reply.addProperty("errorMessage", "This tee time no longer has room for " + players + " players");
                return reply;
            }
            if (!server.billing.charge(total, String.valueOf(body.get("paymentInfo")))) {
                reply.addProperty("errorCode", 1);
                reply.addProperty("errorMessage", server.billing.declineMessage());
                return reply;
            }
            JsonArray spots = new JsonArray();
            for (int s = 1; s <= maxSpots(teeTime) - players; s++) {
                spots.add(s);
            }
            teeTime.add("spotsAvailable", spots);
            teeTime.getAsJsonArray("telreToPlayers").add(req.me);
            JsonObject me = store.players.get(req.me);
            if (teeTime.get("isHotDeal").getAsBoolean()) {
                JsonArray booked = me.has("hotDealsBooked") ? me.getAsJsonArray("hotDealsBooked") : new JsonArray();
                booked.add(str(teeTime, "teeTimeId"));
                me.add("hotDealsBooked", booked);
            }
            JsonObject post = new JsonObject();
            post.addProperty("postType", 4);
            post.addProperty("message", "Booked a tee time");
            post.addProperty("teeTimeId", str(teeTime, "teeTimeId"));
            post.addProperty("teeTimeBooked", true);
            post.addProperty("numberOfPlayersNeeded", Math.max(0, 4 - players));
            JsonArray courses = new JsonArray();
            courses.add(str(teeTime, "course"));
            post.add("taggedCourses", courses);
            post.add("location", store.courses.get(str(teeTime, "course")).get("location"));
            store.newPost(post, req.me);
            JsonObject confirmation = new JsonObject();
            confirmation.addProperty("ConfirmationNumber", "TT" + store.newId().substring(16).toUpperCase(Locale.US));
            confirmation.addProperty("ReservationID", store.newId());
            confirmation.addProperty("Status", 1);
            confirmation.addProperty("EligibleForCancellation", true);
            confirmation.add("Invoice", invoice(teeTime, players));
            reply.add("post", shapes.post(post, req.me));
            reply.add("confirmation", confirmation);
            return reply;
        });
    }

    private static String timeOfDay(JsonObject teeTime) {
        int hour = Integer.parseInt(str(teeTime, "date").substring(11, 13));
        return hour < 12 ? "am" : hour < 16 ? "pm" : "twilight";
    }

    private static int maxSpots(JsonObject teeTime) {
        int max = 0;
        for (JsonElement e : teeTime.getAsJsonArray("spotsAvailable")) {
            max = Math.max(max, e.getAsInt());
        }
        return max;
    }

    private static JsonObject amount(float value) {
        JsonObject a = new JsonObject();
        a.addProperty("Value", value);
        a.addProperty("CurrencyCode", "USD");
        return a;
    }

    /** The invoice of a tee time for the players: green fees from its price, prepaid hot deals online. */
    private JsonObject invoice(JsonObject teeTime, int players) {
        float fees = teeTime.get("price").getAsFloat() * players;
        float taxes = Math.round(fees * 7) / 100f;
        boolean prepaid = teeTime.get("isHotDeal").getAsBoolean();
        JsonObject pricing = new JsonObject();
        pricing.add("GreensFees", amount(fees));
        pricing.add("TaxesAndFees", amount(taxes));
        pricing.add("SalesTaxTotal", amount(taxes));
        pricing.add("TransactionFeesTotal", amount(0));
        pricing.add("DueOnline", amount(prepaid ? fees + taxes : 0));
        pricing.add("DueAtCourse", amount(prepaid ? 0 : fees + taxes));
        JsonObject invoice = new JsonObject();
        invoice.add("Pricing", pricing);
        invoice.add("PreDiscountPricing", pricing);
        invoice.add("TotalReservationPrice", amount(fees + taxes));
        invoice.addProperty("Time", str(teeTime, "date"));
        invoice.addProperty("PlayerCount", players);
        invoice.addProperty("HoleCount", 18);
        invoice.addProperty("IsHotDeal", prepaid);
        invoice.addProperty("RateName", prepaid ? "Hot Deal" : "Standard rate");
        invoice.add("RateTagCodes", teeTime.get("rateTagCodes"));
        invoice.addProperty("TeeTimeRateID", str(teeTime, "teeTimeId"));
        invoice.addProperty("TeeTimeNotes", "Arrive 20 minutes before your tee time.");
        invoice.addProperty("TermsAndConditions", "Cancel up to 24 hours before the tee time.");
        invoice.add("DiscountsApplied", new JsonArray());
        return invoice;
    }

    private Object teeTimeDetails(Req req, boolean reserve) throws NotFound {
        JsonObject body = req.json();
        String teeTimeId = str(body, "teeTimeId");
        int players = Math.max(1, body.has("players") ? body.get("players").getAsInt() : 1);
        JsonObject details = new JsonObject();
        if (teeTimeId == null && str(body, "postId") != null) {
            JsonObject post = found(store.posts, str(body, "postId"));
            teeTimeId = str(post, "teeTimeId");
            if (teeTimeId == null) {
                teeTimeId = matchTeeTime(req.arg(0), post, players);
            }
            if (teeTimeId == null) {
                details.addProperty("errorCode", 2);
                details.addProperty("errorMessage", "No tee time on the day of this match has room for " + players + " players");
                return details;
            }
        }
        JsonObject teeTime = found(store.teeTimes, teeTimeId);
        if (maxSpots(teeTime) < players) {
            details.addProperty("errorCode", 2);
            details.addProperty("errorMessage", "This tee time has room for " + maxSpots(teeTime) + " players");
            return details;
        }
        details.add("teeTimeData", shapes.teeTime(teeTime));
        details.add("course", shapes.course(store.courses.get(str(teeTime, "course"))));
        details.add("invoice", invoice(teeTime, players));
        if (reserve) {
            JsonObject options = new JsonObject();
            options.add("AccountCredit", new JsonArray());
            options.add("CreditCards", new JsonArray());
            details.add("paymentOptions", options);
        }
        return details;
    }

    /** The first tee time of the course on the match's date with room for the players, or null. */
    private String matchTeeTime(String courseId, JsonObject match, int players) {
        String date = str(match, "dateOfMatchDisplay");
        for (JsonObject t : store.teeTimes.values()) {
            if (courseId.equals(str(t, "course")) && str(t, "dateOfMatch").equals(date) && maxSpots(t) >= players) {
                return str(t, "teeTimeId");
            }
        }
        return null;
    }

    private JsonObject event(Req req) throws NotFound {
        return found(store.events, req.arg(0));
    }

    private void experiences() {
        route("GET", A + "/sales/experiences", true, req -> {
            JsonObject reply = ok(true);
            JsonArray list = new JsonArray();
            for (JsonObject e : store.events.values()) {
                list.add(shapes.event(e, req.me));
            }
            reply.add("experiences", list);
            return reply;
        });
        route("GET", A + "/sales/my_experiences", true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : store.events.values()) {
                if (e.getAsJsonObject("reservations").has(req.me)) {
                    list.add(shapes.event(e, req.me));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("upcoming", list.size());
            reply.add("experiences", list);
            return reply;
        });
        route("GET", A + "/sales/experiences_by_type/{type}", true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : store.events.values()) {
                if (e.get("type").getAsString().equals(req.arg(0))) {
                    list.add(shapes.event(e, req.me));
                }
            }
            return list;
        });
        route("GET", A + "/sales/sale/{id}", true, req -> shapes.event(event(req), req.me));
        route("PUT", A + "/sales/sale/{id}/interested", true, req -> {
            JsonArray interested = event(req).getAsJsonArray("playersInterested");
            if (!contains(interested, req.me)) {
                interested.add(req.me);
            }
            return ok(true);
        });
        route("DELETE", A + "/sales/sale/{id}/interested", true, req -> {
            Store.remove(event(req).getAsJsonArray("playersInterested"), req.me);
            return ok(true);
        });
        route("GET", A + "/sales/discussion/{id}", true, req -> {
            event(req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.eventMessages.values()) {
                if (req.arg(0).equals(str(m, "event"))) {
                    list.add(shapes.message(m, false));
                }
            }
            list.sort(Store.newestFirst("created"));
            return Shapes.page(list, skip(req), limit(req));
        });
        route("POST", A + "/sales/discussion/{id}", true, req -> {
            event(req);
            JsonObject m = new JsonObject();
            m.addProperty("_id", store.newId());
            m.addProperty("messageId", store.newId());
            m.add("messageText", req.json().get("message"));
            m.addProperty("from", req.me);
            m.addProperty("event", req.arg(0));
            m.addProperty("created", Store.now());
            store.eventMessages.put(m.get("_id").getAsString(), m);
            return shapes.message(m, false);
        });
        route("POST", A + "/sales/sale/{id}/reserve", true, req -> pay(req, false));
        route("POST", A + "/sales/sale/{id}/pay_balance", true, req -> pay(req, true));
        route("PUT", A + "/sales/sale/{id}/update_names", true, req -> {
            JsonObject reservation = event(req).getAsJsonObject("reservations").getAsJsonObject(req.me);
            if (reservation == null) {
                // Nothing paid yet, so there are no names to change.
                return shapes.event(event(req), req.me);
            }
            JsonArray packages = reservation.getAsJsonArray("packages");
            for (JsonElement e : req.json().getAsJsonArray("packages")) {
                JsonObject update = e.getAsJsonObject();
                for (JsonElement p : packages) {
                    if (str(p.getAsJsonObject(), "packageId").equals(str(update, "packageId")) && update.has("names")) {
                        p.getAsJsonObject().add("names", update.get("names"));
                        break;
                    }
                }
            }
            return shapes.event(event(req), req.me);
        });
    }

    /** A reservation pays the reserve price of each package; the balance pays the rest. */
    private JsonObject pay(Req req, boolean balance) throws NotFound {
        JsonObject event = event(req);
        JsonObject body = req.json();
        JsonObject reservations = event.getAsJsonObject("reservations");
        JsonObject reservation = reservations.getAsJsonObject(req.me);
        JsonObject reply = new JsonObject();
        float charge;
        JsonArray added = new JsonArray();
        float addedTotal = 0;
        if (balance) {
            if (reservation == null) {
                reply.addProperty("success", false);
                reply.addProperty("errorMessage", "You have no reservation for this experience");
                return reply;
            }
            charge = reservation.get("totalAmount").getAsFloat() - reservation.get("paidAmount").getAsFloat();
        } else {
            charge = 0;
            for (JsonElement e : body.getAsJsonArray("packages")) {
                JsonObject chosen = e.getAsJsonObject();
                for (JsonElement p : event.getAsJsonArray("packages")) {
                    JsonObject pkg = p.getAsJsonObject();
                    if (pkg.get("_id").getAsString().equals(str(chosen, "packageId"))) {
                        charge += event.get("reservePrice").getAsFloat() * pkg.get("golferQuantity").getAsInt();
                        addedTotal += pkg.get("salePrice").getAsFloat();
                        JsonObject mine = new JsonObject();
                        mine.addProperty("_id", store.newId());
                        mine.addProperty("packageId", str(chosen, "packageId"));
                        mine.add("names", chosen.has("names") ? chosen.get("names") : new JsonArray());
                        added.add(mine);
                    }
                }
            }
        }
        if (!server.billing.charge(charge, str(body, "nonce"))) {
            reply.addProperty("success", false);
            reply.addProperty("errorMessage", server.billing.declineMessage());
            return reply;
        }
        if (reservation == null) {
            reservation = new JsonObject();
            reservation.add("packages", new JsonArray());
            reservation.addProperty("totalAmount", 0f);
            reservation.addProperty("paidAmount", 0f);
            reservations.add(req.me, reservation);
            event.getAsJsonArray("playersReserved").add(req.me);
            event.addProperty("remainingQuantity", event.get("remainingQuantity").getAsInt() - added.size());
        }
        reservation.getAsJsonArray("packages").addAll(added);
        reservation.addProperty("totalAmount", reservation.get("totalAmount").getAsFloat() + addedTotal);
        reservation.addProperty("paidAmount", reservation.get("paidAmount").getAsFloat() + charge);
        if (balance && !contains(event.getAsJsonArray("playersBooked"), req.me)) {
            event.getAsJsonArray("playersBooked").add(req.me);
        }
        reply.addProperty("success", true);
        return reply;
    }

    private void misc() {
        route("POST", A + "/devices", true, req -> {
            JsonObject device = req.json();
            device.addProperty("player", req.me);
            store.devices.put(String.valueOf(str(device, "uniqueId")), device);
            return device;
        });
        route("POST", A + "/media/image", true, req -> attachment(req, 1));
        route("POST", A + "/media/video", true, req -> attachment(req, 2));
        route("GET", "/media/{id}", false, req -> {
            byte[] bytes = store.media.get(req.arg(0));
            return bytes == null ? error(404, "not_found", "No such media")
                    : new Reply(200, null, bytes, store.mediaTypes.get(req.arg(0)));
        });
        route("GET", A + "/payments/generate_token", true, req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("token", server.billing.clientToken(server.baseUrl, store.newId()));
            return reply;
        });
        route("GET", "/client_api/v1/configuration", false, req -> server.billing.configuration(server.baseUrl));
        route("POST", "/client_api/v1/payment_methods/credit_cards", false, req -> {
            JsonArray cards = new JsonArray();
            cards.add(server.billing.cardNonce("nonce-" + store.newId(), str(req.json().getAsJsonObject("creditCard"), "number")));
            JsonObject reply = new JsonObject();
            reply.add("creditCards", cards);
            return reply;
        });
        route("GET", A + "/payments/customer_info", true, req -> {
            JsonObject info = new JsonObject();
            info.addProperty("id", req.me);
            info.addProperty("email", str(store.players.get(req.me), "email"));
            for (String list : new String[]{"creditCards", "paypalAccounts", "addresses", "paymentMethods"}) {
                info.add(list, new JsonArray());
            }
            return info;
        });
        route("POST", A + "/pusher/auth", true, req -> {
            String channel = String.valueOf(req.form.get("channel_name"));
            if (!channel.equals("private-usr_" + req.me)) {
                return error(403, "forbidden", "Not your channel");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("auth", server.signPusher(req.form.get("socket_id"), channel));
            return reply;
        });
        // Unlike Slack's chat.postMessage, no token is checked and nothing reaches a channel: the
        // message is only kept in store.slackMessages, and the reply is always ok true, without
        // Slack's channel, ts and message fields.
        route("POST", "/api/chat.postMessage", false, req -> {
            JsonObject message = new JsonObject();
            for (String field : new String[]{"channel", "username", "text", "attachments"}) {
                message.addProperty(field, req.query.get(field));
            }
            store.slackMessages.add(message);
            JsonObject reply = new JsonObject();
            reply.addProperty("ok", true);
            return reply;
        });
    }
}

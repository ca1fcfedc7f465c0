/*
 * Part of the replacement backend (stubs/server): turns stored entities into the JSON the app's
 * SDK reads, with the referenced players, courses and groups written out in full.
 */
package com.telreto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class Shapes {
    private final Store store;

    Shapes(Store store) {
        this.store = store;
    }

    /** A player with counts, without the fields only the server keeps. */
    JsonObject player(String id) {
        JsonObject stored = store.players.get(id);
        if (stored == null) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("_id", id);
            return unknown;
        }
        JsonObject p = stored.deepCopy();
        int followers = 0;
        for (JsonObject other : store.players.values()) {
            if (Store.contains(other.getAsJsonArray("following"), id)) {
                followers++;
            }
        }
        int posts = 0;
        for (JsonObject post : store.posts.values()) {
            if (id.equals(Store.str(post, "author"))) {
                posts++;
            }
        }
        int groups = 0;
        for (JsonObject g : store.groups.values()) {
            if (Store.contains(g.getAsJsonArray("members"), id)) {
                groups++;
            }
        }
        p.addProperty("followerCount", followers);
        p.addProperty("followingCount", stored.getAsJsonArray("following").size());
        p.addProperty("postCount", posts);
        p.addProperty("groupCount", groups);
        JsonArray homeCourses = new JsonArray();
        for (JsonElement c : stored.getAsJsonArray("homeCourses")) {
            JsonObject course = store.courses.get(c.getAsString());
            if (course != null) {
                homeCourses.add(course(course));
            }
        }
        p.add("homeCourses", homeCourses);
        return p;
    }

    /** The player as plain Gson reads it in a Pusher event: no nested lists of references. */
    JsonObject pushedPlayer(String id) {
        JsonObject p = player(id);
        p.remove("homeCourses");
        return p;
    }

    JsonArray players(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) {
            out.add(player(e.getAsString()));
        }
        return out;
    }

    JsonObject course(JsonObject stored) {
        JsonObject c = stored.deepCopy();
        c.remove("basePrice");
        return c;
    }

    JsonObject post(JsonObject stored, String viewer) {
        JsonObject p = stored.deepCopy();
        p.add("author", player(Store.str(stored, "author")));
        JsonArray comments = new JsonArray();
        for (JsonElement e : stored.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.add("author", player(Store.str(c, "author")));
            comments.add(c);
        }
        p.add("comments", comments);
        p.addProperty("commentCount", comments.size());
        p.addProperty("likeCount", stored.getAsJsonArray("likeUsers").size());
        p.add("taggedPlayers", players(stored.getAsJsonArray("taggedPlayers")));
        p.add("matchPlayers", players(stored.getAsJsonArray("matchPlayers")));
        JsonArray courses = new JsonArray();
        for (JsonElement e : stored.getAsJsonArray("taggedCourses")) {
            JsonObject course = store.courses.get(e.getAsString());
            if (course != null) {
                courses.add(course(course));
            }
        }
        p.add("taggedCourses", courses);
        String teeTimeId = Store.str(stored, "teeTimeId");
        p.remove("teeTimeId");
        if (teeTimeId != null && store.teeTimes.containsKey(teeTimeId)) {
            addTeeTime(p, store.teeTimes.get(teeTimeId));
        }
        String groupId = Store.str(stored, "group");
        if (groupId != null && store.groups.containsKey(groupId)) {
            p.add("group", group(store.groups.get(groupId), viewer));
        }
        JsonArray invites = new JsonArray();
        for (JsonElement e : stored.getAsJsonArray("invite")) {
            invites.add(invite(store.invites.get(e.getAsString())));
        }
        p.add("invite", invites);
        return p;
    }

    /**
     * The post's tee time as the app's Post reads it: the tee time object, and beside it the flat
     * fields that the app copies over the object's own. A teeTimeId would replace the object.
     */
    void addTeeTime(JsonObject post, JsonObject teeTime) {
        post.add("teeTime", teeTime(teeTime));
        post.add("teeTimeIsHotDeal", teeTime.get("isHotDeal"));
        post.add("teeTimeTime", teeTime.get("timeOfMatch"));
        post.add("teeTimePrice", teeTime.get("price"));
        post.add("teeTimeCurrency", teeTime.get("currency"));
    }

    JsonObject teeTime(JsonObject stored) {
        JsonObject t = stored.deepCopy();
        t.remove("course");
        t.add("telreToPlayers", players(stored.getAsJsonArray("telreToPlayers")));
        return t;
    }

    JsonObject invite(JsonObject stored) {
        JsonObject i = stored.deepCopy();
        i.add("invitedUser", player(Store.str(stored, "invitedUser")));
        i.add("invitingUser", player(Store.str(stored, "invitingUser")));
        return i;
    }

    /** A group as the viewer sees it: the viewer's invite status, notifications and unread count. */
    JsonObject group(JsonObject stored, String viewer) {
        JsonObject g = stored.deepCopy();
        g.remove("mutedBy");
        g.add("admin", player(Store.str(stored, "admin")));
        g.add("members", players(stored.getAsJsonArray("members")));
        g.addProperty("memberCount", stored.getAsJsonArray("members").size());
        JsonArray invites = new JsonArray();
        int requested = 0;
        int status = 4;
        JsonObject forUser = null;
        for (JsonElement e : stored.getAsJsonArray("invites")) {
            JsonObject invite = store.invites.get(e.getAsString());
            invites.add(invite(invite));
            if (invite.get("status").getAsInt() == 3) {
                requested++;
            }
            if (viewer != null && viewer.equals(Store.str(invite, "invitedUser"))) {
                status = invite.get("status").getAsInt();
                forUser = invite(invite);
            }
        }
        if (viewer != null && Store.contains(stored.getAsJsonArray("members"), viewer)) {
            status = 2;
        }
        g.add("invites", invites);
        g.addProperty("requestedInviteCount", requested);
        g.addProperty("inviteStatus", status);
        if (forUser != null) {
            g.add("inviteForUser", forUser);
            g.add("invitingUserPlayer", forUser.get("invitingUser"));
        }
        g.addProperty("notifications", viewer == null || !Store.contains(stored.getAsJsonArray("mutedBy"), viewer));
        JsonObject conversation = store.conversations.get(Store.str(stored, "conversation"));
        g.addProperty("unreadMessageCount", conversation != null && viewer != null ? unread(conversation, viewer) : 0);
        return g;
    }

    int unread(JsonObject conversation, String viewer) {
        JsonObject read = conversation.getAsJsonObject("readCounts");
        int seen = read.has(viewer) ? read.get(viewer).getAsInt() : 0;
        return conversation.get("messageCount").getAsInt() - seen;
    }

    JsonObject conversation(JsonObject stored, String viewer) {
        JsonObject c = stored.deepCopy();
        c.remove("readCounts");
        c.add("creator", player(Store.str(stored, "creator")));
        c.add("players", players(stored.getAsJsonArray("players")));
        c.addProperty("unreadMessageCount", unread(stored, viewer));
        if (c.has("lastAuthor")) {
            c.add("lastAuthor", player(Store.str(stored, "lastAuthor")));
        }
        return c;
    }

    JsonObject message(JsonObject stored, boolean pushed) {
        JsonObject m = stored.deepCopy();
        String from = Store.str(stored, "from");
        m.add("from", pushed ? pushedPlayer(from) : player(from));
        return m;
    }

    JsonObject notification(JsonObject stored) {
        JsonObject n = stored.deepCopy();
        n.remove("recipient");
        n.add("subject", player(Store.str(stored, "subject")));
        String postId = Store.str(stored, "post");
        if (postId != null && store.posts.containsKey(postId)) {
            n.add("post", post(store.posts.get(postId), Store.str(stored, "recipient")));
        } else {
            n.remove("post");
        }
        return n;
    }

    JsonObject feedItem(JsonObject post, String viewer) {
        JsonObject item = new JsonObject();
        item.addProperty("_id", post.get("_id").getAsString());
        item.add("post", post(post, viewer));
        item.addProperty("postType", post.get("postType").getAsInt());
        item.addProperty("activityType", 1);
        return item;
    }

    /** An experience as the viewer sees it: the viewer's interest, spots, packages and balance. */
    JsonObject event(JsonObject stored, String viewer) {
        JsonObject e = stored.deepCopy();
        e.remove("reservations");
        for (String list : new String[]{"playersInterested", "playersReserved", "playersBooked"}) {
            e.add(list, players(stored.getAsJsonArray(list)));
        }
        JsonArray courses = new JsonArray();
        for (JsonElement c : stored.getAsJsonArray("courses")) {
            courses.add(course(store.courses.get(c.getAsString())));
        }
        e.add("courses", courses);
        JsonObject reservation = stored.getAsJsonObject("reservations").getAsJsonObject(viewer == null ? "" : viewer);
        if (reservation != null) {
            e.addProperty("myType", "reserved");
            e.add("myPackages", reservation.getAsJsonArray("packages"));
            e.addProperty("mySpotCount", reservation.getAsJsonArray("packages").size());
            e.addProperty("totalAmount", reservation.get("totalAmount").getAsFloat());
            e.addProperty("paidAmount", reservation.get("paidAmount").getAsFloat());
            e.addProperty("orderBalance", reservation.get("totalAmount").getAsFloat() - reservation.get("paidAmount").getAsFloat());
        } else if (viewer != null && Store.contains(stored.getAsJsonArray("playersInterested"), viewer)) {
            e.addProperty("myType", "interested");
        }
        int messages = 0;
        for (JsonObject m : store.eventMessages.values()) {
            if (stored.get("_id").getAsString().equals(Store.str(m, "event"))) {
                messages++;
            }
        }
        e.addProperty("totalMessageCount", messages);
        return e;
    }

    /** One page of results, as PagedData: nextPage only while more results follow. */
    static JsonObject page(List<JsonObject> all, int skip, int limit) {
        JsonObject page = new JsonObject();
        int size = limit > 0 ? limit : Math.max(all.size(), 1);
        JsonArray results = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + size); i++) {
            results.add(all.get(i));
        }
        page.addProperty("count", all.size());
        page.addProperty("pageSize", size);
        page.addProperty("pages", (all.size() + size - 1) / size);
        page.addProperty("currentPage", skip / size + 1);
        if (skip + size < all.size()) {
            page.addProperty("nextPage", String.valueOf(skip / size + 2));
        }
        page.add("results", results);
        return page;
    }
}

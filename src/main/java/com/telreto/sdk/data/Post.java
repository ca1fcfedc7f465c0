/*
 * Holds a feed post with its author, counters, tagged players and courses, media, comments, likes,
 * invites, match details and tee-time data, and moves it across Android parcels and Gson JSON. The
 * private Parcel constructor must read fields in exactly the order writeToParcel writes them, and
 * CREATOR routes parcel reads into it. JsonGsonSerializer writes only non-null fields and reduces
 * group to its id. JsonGsonDeserializer accepts author, group and teeTime either as a nested
 * object or as a bare id string, and copies the flat teeTime fields onto the resulting TeeTime.
 * Mutators such as addLike and addComment keep the cached counts in step with their lists.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.DeserializeHelper;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.teetime.TeeTime;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements Invitable through getId, getInvitedPlayerIds and addInvitedPlayers, all backed by the
 * same invites list that getInvites and addInvites use.
 */
public class Post implements Parcelable, Invitable {

    /**
     * These are the values stored in postType; getPostType falls back to POST_TYPE_NORMAL when the
     * field is null.
     */
    public static final int POST_TYPE_NORMAL = 1;
    public static final int POST_TYPE_GOLFERS_WANTED = 2;
    public static final int POST_TYPE_GROUP_MATCH_REQUEST = 3;
    public static final int POST_TYPE_TEE_TIME_BOOKED = 4;

    /**
     * Marker annotation placed on setPostType and getPostType to tag an int as a post-type value;
     * it declares no retention and no allowed values.
     */
    public @interface PostType {}

    /**
     * getId returns _id, and every Invite built here uses it as the post id; postId is a separate
     * field kept beside it.
     */
    private String _id;
    private String postId;
    private Player author;
    private String message;
    /**
     * These boxed counters may be null after JSON parsing. The getters map null to 0, and the add
     * and remove methods write back a concrete value.
     */
    private Integer viewCount;
    private Integer likeCount;
    private Integer commentCount;
    /**
     * Defaults to normal for posts built in code, but the deserializer overwrites it with whatever
     * the JSON holds, including null.
     */
    private Integer postType = POST_TYPE_NORMAL;
    /**
     * The lists start empty so the add methods work on new posts; the parcel constructor and the
     * deserializer replace them.
     */
    private List<Player> taggedPlayers = new ArrayList<>();
    private List<Player> matchPlayers = new ArrayList<>();
    private List<Course> taggedCourses = new ArrayList<>();
    private List<Attachment> media = new ArrayList<>();
    private String updated;
    private String created;
    private List<Comment> comments = new ArrayList<>();
    private List<String> likeUsers = new ArrayList<>();
    /**
     * Client-side flag that travels in parcels; neither JSON adapter reads or writes it.
     */
    private boolean isSending = false;
    /**
     * In the parcel form a presence byte precedes this array, so a null location survives the
     * round trip.
     */
    private double[] location;
    private List<Invite> invites = new ArrayList<>();
    private String city;
    private String country;
    private String state;
    /**
     * Kept as text: setDateOfMatch formats through TelreToSdk.DATE_FORMATTER, while getDateOfMatch
     * parses with its own patterns.
     */
    private String dateOfMatch;
    private String dateOfMatchDisplay;
    /**
     * Null reads as 1 through getTimeOfDay and as 0 through getNumberOfPlayersNeeded.
     */
    private Integer timeOfDay;
    private Integer numberOfPlayersNeeded;
    /**
     * Boxed so JSON can leave it null; isTeeTimeBooked treats null as false.
     */
    private Boolean teeTimeBooked;
    private Group group;
    private TeeTime teeTime;
    /**
     * These flat tee-time details come from the JSON, and the deserializer also copies them onto
     * teeTime when one exists. teeTimePrice is a primitive, so an absent price stays 0.
     */
    private Boolean teeTimeIsHotDeal;
    private String teeTimeTime;
    private float teeTimePrice;
    private String teeTimeCurrency;

    /**
     * Builds a post with only its id set; the lists start empty and postType is normal.
     */
    public Post(String id) {
        this._id = id;
    }

    public Post () { }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change on one side
     * must be mirrored on the other. Boxed integers go through readValue, so null survives the
     * trip. teeTimeBooked and teeTimeIsHotDeal come back from a single byte, so a null written
     * there reads back as false.
     */
    private Post(Parcel in) {
        _id = in.readString();
        postId = in.readString();
        author = in.readParcelable(Player.class.getClassLoader());
        message = in.readString();
        viewCount = (Integer)in.readValue(Integer.class.getClassLoader());
        likeCount = (Integer)in.readValue(Integer.class.getClassLoader());
        commentCount = (Integer)in.readValue(Integer.class.getClassLoader());
        postType = (Integer) in.readValue(Integer.class.getClassLoader());
        updated = in.readString();
        created = in.readString();

        taggedPlayers = new ArrayList<>();
        in.readList(taggedPlayers, Player.class.getClassLoader());
        matchPlayers = new ArrayList<>();
        in.readList(matchPlayers, Player.class.getClassLoader());
        taggedCourses = new ArrayList<>();
        in.readList(taggedCourses, Course.class.getClassLoader());
        media = new ArrayList<>();
        in.readList(media, Attachment.class.getClassLoader());
        comments = new ArrayList<>();
        in.readList(comments, Comment.class.getClassLoader());
        likeUsers = new ArrayList<>();
        in.readStringList(likeUsers);
        isSending = in.readByte() == 1;

        // A 1 byte means writeToParcel wrote the array next. readDoubleArray needs the target
        // length to match the written length, so this expects exactly two values.
        if(in.readByte() == 1) {
            location = new double[2];
            in.readDoubleArray(location);
        }

        invites = new ArrayList<>();
        in.readList(invites, Invite.class.getClassLoader());

        city = in.readString();
        country = in.readString();
        state = in.readString();
        dateOfMatch = in.readString();
        dateOfMatchDisplay = in.readString();
        timeOfDay = (Integer)in.readValue(Integer.class.getClassLoader());
        numberOfPlayersNeeded = (Integer)in.readValue(Integer.class.getClassLoader());
        teeTimeBooked = in.readByte() == 1;
        group = in.readParcelable(Group.class.getClassLoader());
        teeTime = in.readParcelable(TeeTime.class.getClassLoader());
        teeTimeIsHotDeal = in.readByte() == 1;
        teeTimeTime = in.readString();
        teeTimePrice = in.readFloat();
        teeTimeCurrency = in.readString();
    }

    /**
     * Part of Invitable; returns _id, not postId.
     */
    @Override
    public String getId() { return _id; }

    @Override
    public List<Invite> getInvitedPlayerIds() {
        return invites;
    }

    @Override
    public void addInvitedPlayers(final String invitingUserId, final List<Player> invitedUsers) {
        for(final Player invitedUser : invitedUsers){
            invites.add(new Invite(_id, invitedUser, invitingUserId));
        }
    }

    public void setId(String id) {
        _id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setAuthor(Player author) {
        this.author = author;
    }

    public Player getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null means no value arrived from JSON or the parcel; 0 is returned in that case.
     */
    public Integer getViewCount() { return viewCount == null ? 0 : viewCount; }

    public Integer getLikeCount() { return likeCount == null ? 0 : likeCount; }

    /**
     * Returns int, and a null count becomes 0 before unboxing.
     */
    public int getCommentCount() { return commentCount == null ? 0 : commentCount; }

    public List<Player> getTaggedPlayers() { return taggedPlayers; }

    public List<Player> getMatchPlayers() { return matchPlayers; }

    public List<Course> getTaggedCourses() { return taggedCourses; }

    public List<Attachment> getMedia() { return media; }

    public void setPostType(@PostType int postType) { this.postType = postType; }

    /**
     * A null postType, for example after JSON without the key, reports as POST_TYPE_NORMAL.
     */
    @PostType
    public int getPostType() { return postType == null ? POST_TYPE_NORMAL : postType; }

    public String getUpdated() {
        return updated;
    }

    public String getCreated() { return created; }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Parses created with the shared TelreToSdk.DATE_FORMATTER. Returns null when created is null
     * or fails to parse; only the parse failure is logged.
     */
    public Date getCreatedDate() {
        Date result = null;
        if (created != null) {
            try {
                result = TelreToSdk.DATE_FORMATTER.parse(created);
            } catch (ParseException pe) {
                Log.e("Post", "Failed to parse date", pe);
            }
        }
        return result;
    }

    /**
     * Stores the date as text in the shared format, so getCreatedDate can parse it back.
     */
    public void setCreatedDate(Date createdDate) {
        created = TelreToSdk.DATE_FORMATTER.format(createdDate);
    }

    public List<String> getLikeUsers() {
        return likeUsers;
    }

    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean sending) {
        isSending = sending;
    }

    /**
     * Stores the array as given, so later changes the caller makes to it show up here.
     */
    public void setLocation(double[] location) { this.location = location; }

    public double[] getLocation() { return location; }

    public List<Invite> getInvites() {
        return invites;
    }

    /**
     * Works like addInvitedPlayers, but builds each Invite from a bare user id instead of a
     * Player.
     */
    public void addInvites(String invitingUserId, List<String> invitedUserIds) {
        for(String invitedUserId : invitedUserIds){
            invites.add(new Invite(_id, invitedUserId, invitingUserId));
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * A missing value counts as not booked.
     */
    public boolean isTeeTimeBooked() {
        return teeTimeBooked != null && teeTimeBooked;
    }

    public void setTeeTimeBooked(boolean teeTimeBooked) {
        this.teeTimeBooked = teeTimeBooked;
    }

    /**
     * Null means unset and reports as 0.
     */
    public int getNumberOfPlayersNeeded() {
        return numberOfPlayersNeeded == null ? 0 : numberOfPlayersNeeded;
    }

    public void setNumberOfPlayersNeeded(int numberOfPlayersNeeded) {
        this.numberOfPlayersNeeded = numberOfPlayersNeeded;
    }

    /**
     * Null reads as 1, so an unset time of day looks the same as a stored 1.
     */
    public int getTimeOfDay() {
        return timeOfDay == null ? 1 : timeOfDay;
    }

    public void setTimeOfDay(int timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public String getDateOfMatchDisplay() {
        return dateOfMatchDisplay;
    }

    public void setDateOfMatchDisplay(String dateOfMatchDisplay) {
        this.dateOfMatchDisplay = dateOfMatchDisplay;
    }

    /**
     * Writes the text in TelreToSdk.DATE_FORMATTER's form; getDateOfMatch reads it back with its
     * own two patterns, not that formatter.
     */
    public void setDateOfMatch(Date dateOfMatch) {
        this.dateOfMatch = TelreToSdk.DATE_FORMATTER.format(dateOfMatch);
    }

    /**
     * First tries a UTC pattern with milliseconds and a literal trailing Z. If that fails, it
     * retries a pattern without milliseconds or Z in the device's default time zone, so a string
     * carrying the Z suffix is read as UTC and one without it as local time. Returns null when
     * dateOfMatch is null or neither pattern matches.
     */
    public Date getDateOfMatch() {
        Date result = null;
        if (dateOfMatch != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                result = format.parse(dateOfMatch);
            } catch (ParseException pe) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    format.setTimeZone(TimeZone.getDefault());
                    result = format.parse(dateOfMatch);
                } catch (ParseException pe2) {
                    Log.e("Post", "Failed to parse date", pe);
                }
            }
        }
        return result;
    }

    /**
     * Replaces any existing group with a bare Group that holds only this id.
     */
    public void setGroupId(String groupId) {
        group = new Group(groupId);
    }

    /**
     * Reads the id through group, so a group must be set first.
     */
    public String getGroupId() { return group.getId(); }

    public Group getGroup() { return group; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the parcel layout the private constructor reads back; boxed
     * values use writeValue so null is preserved.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(postId);
        // author and group are written with flags 0, while teeTime gets the caller's flags.
        dest.writeParcelable(author, 0);
        dest.writeString(message);
        dest.writeValue(viewCount);
        dest.writeValue(likeCount);
        dest.writeValue(commentCount);
        dest.writeValue(postType);
        dest.writeString(updated);
        dest.writeString(created);
        dest.writeList(taggedPlayers);
        dest.writeList(matchPlayers);
        dest.writeList(taggedCourses);
        dest.writeList(media);
        dest.writeList(comments);
        dest.writeStringList(likeUsers);
        dest.writeByte((byte)(isSending ? 1 : 0));
        // A presence byte goes first, so the reader knows whether an array follows.
        dest.writeByte((byte)(location != null ? 1 : 0));
        if(location != null) { dest.writeDoubleArray(location); }
        dest.writeList(invites);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(dateOfMatch);
        dest.writeString(dateOfMatchDisplay);
        dest.writeValue(timeOfDay);
        dest.writeValue(numberOfPlayersNeeded);
        // Null becomes 0 here, so a null teeTimeBooked reads back as false.
        dest.writeByte((byte)(teeTimeBooked != null && teeTimeBooked ? 1 : 0));
        dest.writeParcelable(group, 0);
        dest.writeParcelable(teeTime, flags);
        dest.writeByte((byte)(teeTimeIsHotDeal != null && teeTimeIsHotDeal ? 1 : 0));
        dest.writeString(teeTimeTime);
        dest.writeFloat(teeTimePrice);
        dest.writeString(teeTimeCurrency);
    }

    /**
     * The Parcelable contract requires this, so Android can rebuild posts from parcels.
     */
    @SuppressWarnings("unused")
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * Expects media to be non-null; setMedia stores whatever list it is given.
     */
    public boolean hasAttachments() { return !media.isEmpty(); }

    public void setMedia(List<Attachment> media) {
        this.media = media;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Adds the user id and raises likeCount from its null-safe value, so a null count becomes 1.
     * The id is not checked for duplicates.
     */
    public void addLike(String userId) {
        likeUsers.add(userId);
        likeCount = getLikeCount() + 1;
    }

    /**
     * Removes the first matching id and lowers likeCount by one from its null-safe value.
     */
    public void removeLike(String userId) {
        likeUsers.remove(userId);
        likeCount = getLikeCount() - 1;
    }

    /**
     * Appends the comment and keeps commentCount in step; a null count becomes 1.
     */
    public void addComment(Comment comment) {
        comments.add(comment);
        commentCount = getCommentCount() + 1;
    }

    public void addAttachment(Attachment attachment) { media.add(attachment); }

    public void addPlayer(Player player) { taggedPlayers.add(player); }

    public void addCourse(Course course) { taggedCourses.add(course); }

    /**
     * Skips players already in matchPlayers, compared by id through isPlaying. Because isPlaying
     * returns false for a null id, a player with a null id is always added.
     */
    public void addMatchPlayer(Player player) {
        if (!isPlaying(player.getId()))
            matchPlayers.add(player);
    }

    /**
     * Removes only the first entry whose id equals the given player's id; that player's id must
     * not be null.
     */
    public void removeMatchPlayer(Player player) {
        for(int i = 0; i < matchPlayers.size(); i++) {
            if (player.getId().equals(matchPlayers.get(i).getId())) {
                matchPlayers.remove(i);
                break;
            }
        }
    }

    /**
     * Scans the list for an exact, case-sensitive id match; a null id returns false.
     */
    public boolean isPlaying(String playerId) {
        if (playerId != null) {
            for (Player player: matchPlayers) {
                if (playerId.equals(player.getId()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike isPlaying, this matches invited user ids ignoring case, and it skips invites that
     * have no invited user id.
     */
    public boolean isInvited(String playerId) {
        if (playerId != null) {
            for (Invite invite: invites) {
                if (invite.getInvitedUserId() != null && invite.getInvitedUserId().equalsIgnoreCase(playerId))
                    return true;
            }
        }
        return false;
    }

    public TeeTime getTeeTime() { return teeTime; }

    public String getTeeTimeTime() { return teeTimeTime; }

    public float getTeeTimePrice() { return teeTimePrice; }

    public String getTeeTimeCurrency() { return teeTimeCurrency; }

    /**
     * Builds the JSON object field by field. Null fields are left out, not written as JSON null,
     * and group is written as its id string only.
     */
    public static class JsonGsonSerializer implements JsonSerializer<Post> {
        @Override
        public synchronized JsonElement serialize(Post src, Type typeOfSrc, JsonSerializationContext context)
        {
            final JsonObject result = new JsonObject();

            serialize(context, result, "_id", src._id);
            serialize(context, result, "postId", src.postId);
            serialize(context, result, "message", src.message);
            serialize(context, result, "created", src.created);
            serialize(context, result, "updated", src.updated);
            serialize(context, result, "viewCount", src.viewCount);
            serialize(context, result, "likeCount", src.likeCount);
            serialize(context, result, "commentCount", src.commentCount);
            serialize(context, result, "postType", src.postType);
            serialize(context, result, "city", src.city);
            serialize(context, result, "country", src.country);
            serialize(context, result, "state", src.state);
            serialize(context, result, "dateOfMatch", src.dateOfMatch);
            serialize(context, result, "dateOfMatchDisplay", src.dateOfMatchDisplay);
            serialize(context, result, "timeOfDay", src.timeOfDay);
            serialize(context, result, "numberOfPlayersNeeded", src.numberOfPlayersNeeded);
            serialize(context, result, "teeTimeBooked", src.teeTimeBooked);
            if (src.group != null)
                serialize(context, result, "group", src.group.getId());

            serialize(context, result, "author", src.author);
            serialize(context, result, "comments", src.comments);
            serialize(context, result, "likeUsers", src.likeUsers);
            serialize(context, result, "taggedPlayers", src.taggedPlayers);
            serialize(context, result, "taggedCourses", src.taggedCourses);
            serialize(context, result, "media", src.media);
            serialize(context, result, "location", src.location);
            serialize(context, result, "invites", src.invites);
            serialize(context, result, "matchPlayers", src.matchPlayers);

            return result;
        }

        /**
         * Delegates to the context, so nested types such as Player and Attachment go through their
         * own registered adapters.
         */
        private void serialize(final JsonSerializationContext context, final JsonObject dst, final String property, final Object obj){
            if(obj != null){
                dst.add(property, context.serialize(obj));
            }
        }
    }

    /**
     * Rebuilds a Post from JSON; the input must be an object, or getAsJsonObject throws.
     */
    public static class JsonGsonDeserializer implements JsonDeserializer<Post> {
        @Override
        public synchronized Post deserialize(final JsonElement json, final Type typeOfT,
                final JsonDeserializationContext context) throws JsonParseException
        {

            final JsonObject data = json.getAsJsonObject();

            // Starts from the no-arg constructor, so unset list fields begin empty, although most
            // are reassigned below.
            final Post post = new Post();

            post._id = (String)DeserializeHelper.deserialize("_id", context, data, String.class);
            post.postId = (String)DeserializeHelper.deserialize("postId", context, data, String.class);
            post.message = (String)DeserializeHelper.deserialize("message", context, data, String.class);
            post.created = (String)DeserializeHelper.deserialize("created", context, data, String.class);
            post.updated = (String)DeserializeHelper.deserialize("updated", context, data, String.class);
            post.viewCount = (Integer)DeserializeHelper.deserialize("viewCount", context, data, Integer.class);
            post.likeCount = (Integer)DeserializeHelper.deserialize("likeCount", context, data, Integer.class);
            post.commentCount = (Integer)DeserializeHelper.deserialize("commentCount", context, data, Integer.class);
            post.postType = (Integer)DeserializeHelper.deserialize("postType", context, data, Integer.class);
            post.city = (String)DeserializeHelper.deserialize("city", context, data, String.class);
            post.country = (String)DeserializeHelper.deserialize("country", context, data, String.class);
            post.state = (String)DeserializeHelper.deserialize("state", context, data, String.class);
            post.dateOfMatch = (String)DeserializeHelper.deserialize("dateOfMatch", context, data, String.class);
            post.dateOfMatchDisplay = (String)DeserializeHelper.deserialize("dateOfMatchDisplay", context, data, String.class);
            post.timeOfDay = (Integer)DeserializeHelper.deserialize("timeOfDay", context, data, Integer.class);
            post.numberOfPlayersNeeded = (Integer)DeserializeHelper.deserialize("numberOfPlayersNeeded", context, data, Integer.class);
            post.teeTimeBooked = (Boolean)DeserializeHelper.deserialize("teeTimeBooked", context, data, Boolean.class);
            post.teeTimeIsHotDeal = (Boolean)DeserializeHelper.deserialize("teeTimeIsHotDeal", context, data, Boolean.class);
            post.teeTimeTime = (String) DeserializeHelper.deserialize("teeTimeTime", context, data, String.class);
            post.teeTimeCurrency = (String)DeserializeHelper.deserialize("teeTimeCurrency", context, data, String.class);
            // The price field is a primitive, so it is only overwritten when a value is present;
            // otherwise it stays 0.
            Float price = (Float) DeserializeHelper.deserialize("teeTimePrice", context, data, Float.class);
            if (price != null) {
                post.teeTimePrice = price;
            }

            // teeTime may arrive as an embedded object or as a bare id string, and both shapes are
            // accepted.
            if (data.has("teeTime")) {
                if (data.get("teeTime").isJsonObject()) {
                    post.teeTime = context.deserialize(data.get("teeTime"), TeeTime.class);
                } else {
                    post.teeTime = new TeeTime(data.get("teeTime").getAsString());
                }
            } else {
                post.teeTime = null;
            }
            // A teeTimeId key takes precedence: it replaces any teeTime parsed just above with a
            // bare one built from that id.
            if (data.has("teeTimeId")) {
                post.teeTime = new TeeTime(data.get("teeTimeId").getAsString());
            }
            // Copies the flat tee-time fields onto whichever TeeTime was chosen; a null hot-deal
            // flag becomes false.
            if (post.teeTime != null) {
                post.teeTime.setHotDeal(post.teeTimeIsHotDeal != null ? post.teeTimeIsHotDeal : false);
                post.teeTime.setTimeOfMatch(post.teeTimeTime);
                post.teeTime.setPrice(post.teeTimePrice);
                post.teeTime.setCurrency(post.teeTimeCurrency);
            }

            // Handles group the same way as teeTime, as an object or a bare id; the serializer
            // writes the id form.
            if (data.has("group")) {
                if (data.get("group").isJsonObject()) {
                    post.group = context.deserialize(data.get("group"), Group.class);
                } else {
                    post.group = new Group(data.get("group").getAsString());
                }
            } else {
                post.group = null;
            }

            // Handles author the same way: a full object, or a bare id wrapped in a new Player.
            if(data.has("author")) {
                if(data.get("author").isJsonObject()) {
                    post.author = context.deserialize(data.get("author"), Player.class);
                } else {
                    final String authorId = data.get("author").getAsString();
                    post.author = new Player(authorId);
                }
            } else {
                post.author = null;
            }

            // When the key is absent Gson returns null here, so comments and likeUsers fall back
            // to empty lists below.
            post.comments = context.deserialize(data.get("comments"),
                    new TypeToken<List<Comment>>() { }.getType());

            post.likeUsers = context.deserialize(data.get("likeUsers"),
                    new TypeToken<List<String>>() { }.getType());
            if (post.comments == null) post.comments = new ArrayList<>();
            if (post.likeUsers == null) post.likeUsers = new ArrayList<>();

            post.taggedPlayers = DeserializeHelper.deserializePlayersList("taggedPlayers", context, data);
            post.matchPlayers = DeserializeHelper.deserializePlayersList("matchPlayers", context, data);
            post.taggedCourses = DeserializeHelper.deserializeCoursesList("taggedCourses", context, data);
            post.media = DeserializeHelper.deserializeAttachmentsList("media", context, data);

            // Set only when the key exists, so an absent location stays null.
            if(data.has("location")) {
                post.location = new double[2];
                post.location = context.deserialize(data.get("location"),
                        new TypeToken<double[]>() { }.getType());
            }

            post.invites = DeserializeHelper.deserializeInvitesList("invite", context, data);
            return post;
        }
    }
}

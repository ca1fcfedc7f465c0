/*
 * Models a group of players: identity and display fields, admin, conversation, members, invites,
 * counters and the current user's invite state. It crosses Android components as a Parcelable,
 * with writeToParcel and the private Parcel constructor sharing one field order. It maps to and
 * from JSON through the nested Gson serializer and deserializer, which do not handle the same
 * fields. As an Invitable it builds Invite objects for players against this group's id.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.BaseJsonGsonDeserializer;
import com.telreto.sdk.DeserializeHelper;
import com.telreto.sdk.TelreToSdk;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Group implements Parcelable, Invitable {

    /**
     * Marks ints taken from the INVITE_STATUS_ constants; it lists no allowed values, so nothing
     * checks that an annotated int is one of them.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface InviteStatus {}
    public static final int INVITE_STATUS_DECLINED = 0;
    public static final int INVITE_STATUS_PENDING = 1;
    public static final int INVITE_STATUS_ACCEPTED = 2;
    public static final int INVITE_STATUS_REQUESTED = 3;
    public static final int INVITE_STATUS_NONE = 4;


    /**
     * Marks ints taken from the GROUP_TYPE_ constants; like InviteStatus, it enforces no values.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface GroupType {
    }

    public static final int GROUP_TYPE_GENERAL = 0;
    public static final int GROUP_TYPE_TEAM_WWD = 1;
    public static final int GROUP_TYPE_EVENT = 2;
    public static final int GROUP_TYPE_NEXTGEN = 3;
    public static final int GROUP_TYPE_GENDER = 4;
    public static final int GROUP_TYPE_EXPERIENCE = 5;

    /**
     * Android uses this to rebuild a Group, or an array of them, from a Parcel.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
    private String _id;
    private Player admin;
    private String created;
    private String updated;
    private String lastVisit;
    private String groupName;
    private String groupDescription;
    private String groupImageUri;
    /**
     * A count of its own, separate from the members list; setMembersSize and getMembersSize use
     * this field, and it can differ from members.size().
     */
    private int memberCount;
    private Conversation conversation;
    private boolean isOfficial = false;
    private int groupType;
    private int unreadMessageCount;
    /**
     * Start as empty lists, so getMembers and getInvites return non-null on a Group built by the
     * no-arg or id constructor; setters and deserialization can replace them.
     */
    private List<Player> members = new ArrayList<>();
    private List<Invite> invites = new ArrayList<>();
    /**
     * Starts at INVITE_STATUS_NONE, the same fallback the deserializer uses when inviteStatus is
     * missing.
     */
    private int inviteStatus = INVITE_STATUS_NONE;
    /**
     * Defaults to on, matching the deserializer's fallback for notifications.
     */
    private boolean notifications = true;

    private boolean isMember;

    /**
     * Like memberCount, a count of its own that is not derived from the invites list.
     */
    private int invitesSize;

    /**
     * Any value above zero makes hasJoinRequests return true.
     */
    private int requestedInviteCount;
    private Player invitingUserPlayer;
    private Invite inviteForUser;

    public Group() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; one field out of place
     * shifts and garbles every read after it.
     */
    private Group(Parcel in) {
        _id = in.readString();
        admin = in.readParcelable(Player.class.getClassLoader());
        created = in.readString();
        updated = in.readString();
        groupName = in.readString();
        groupDescription = in.readString();
        groupImageUri = in.readString();
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        // Booleans travel as one byte, and only 1 reads back as true.
        isOfficial = in.readByte() == 1;
        unreadMessageCount = in.readInt();
        groupType = in.readInt();
        // readList appends into the list it is given, so a fresh empty list is created before each
        // read.
        members = new ArrayList<>();
        in.readList(members, Player.class.getClassLoader());
        invites = new ArrayList<>();
        in.readList(invites, Invite.class.getClassLoader());
        isMember = in.readByte() == 1;
        memberCount = in.readInt();
        invitesSize = in.readInt();
        inviteStatus = in.readInt();
        notifications = in.readByte() == 1;
        lastVisit = in.readString();
        requestedInviteCount = in.readInt();
        invitingUserPlayer = in.readParcelable(Player.class.getClassLoader());
        inviteForUser = in.readParcelable(Invite.class.getClassLoader());
    }

    /**
     * Copies only the identity and display fields and the members. The invites list is left
     * empty; counts other than memberCount, the flags isMember and notifications, dates and invite
     * data all take their defaults. Nested objects and the members list are shared with g, not
     * copied.
     */
    public Group(Group g) {
        this._id = g._id;
        this.admin = g.admin;
        this.groupName = g.groupName;
        this.groupDescription = g.groupDescription;
        this.groupImageUri = g.groupImageUri;
        this.conversation = g.conversation;
        this.isOfficial = g.isOfficial;
        this.memberCount = g.memberCount;
        this.groupType = g.groupType;
        this.members = g.members;
    }

    /**
     * Builds a group known only by its id; every other field keeps its default.
     */
    public Group(String returnedGroupId) {
        this._id = returnedGroupId;
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public List<Invite> getInvitedPlayerIds() {
        return invites;
    }

    /**
     * An empty invites list is first replaced with a new ArrayList, so an empty list handed to
     * setInvites is never changed; a non-empty list gets the invite appended in place.
     */
    public void addInvite(Invite invite){
        if(invites.isEmpty()){
            invites = new ArrayList<>();
        }
        invites.add(invite);
    }

    @Override
    public void addInvitedPlayers(String myPlayerid, List<Player> invitedPlayers) {
        if(invites.isEmpty()){
            invites = new ArrayList<>();
        }
        for(Player p : invitedPlayers){
            invites.add(new Invite(_id, p, myPlayerid));
        }
    }

    /**
     * Precondition: admin is non-null; the no-arg and id constructors leave it null.
     */
    public String getAdminId() {
        return admin.getId();
    }

    public Player getAdmin() {
        return admin;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isOfficialGroup(){
        return isOfficial;
    }

    /**
     * When updated is absent or unparsable this falls back to the current time, not null, unlike
     * getLastVisitDate.
     */
    public Date getUpdatedDate(){
        if(updated != null){
            try {
                return TelreToSdk.DATE_FORMATTER.parse(updated);
            } catch (ParseException e) {
                Log.e("Conversation", "Failed to parse date", e);
            }
        }
        return new Date();
    }

    /**
     * Returns null when lastVisit is absent or fails to parse; the failure is only logged.
     */
    public Date getLastVisitDate(){
        if(lastVisit != null){
            try {
                return TelreToSdk.DATE_FORMATTER.parse(lastVisit);
            } catch (ParseException e) {
                Log.e("Conversation", "Failed to parse date", e);
            }
        }
        return null;
    }

    public boolean isMember(){
        return isMember;
    }

    public boolean hasJoinRequests(){
        return requestedInviteCount > 0;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount){
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getGroupImageUri() {
        return groupImageUri;
    }

    public List<Player> getMembers() {
        return members;
    }

    public List<Invite> getInvites() {
        return invites;
    }

    public void setAdmin(Player admin) {
        this.admin = admin;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupImageUri(String groupImageUri) {
        this.groupImageUri = groupImageUri;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation c) {
        this.conversation = c;
    }


    /**
     * Returns null when no conversation is attached, instead of dereferencing it.
     */
    public String getConversationId(){
        return conversation == null ? null : conversation.getId();
    }

    public void setInvites(List<Invite> invites) {
        this.invites = invites;
    }

    @InviteStatus
    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(@InviteStatus final int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public boolean isNotificationsEnabled() {
        return notifications;
    }

    public void setNotificationsEnabled(final boolean notifications) {
        this.notifications = notifications;
    }

    public int getRequestedInviteCount() {
        return requestedInviteCount;
    }

    public Player getInvitingUserPlayer() {
        return invitingUserPlayer;
    }

    public void setInvitingUserPlayer(Player invitingUserPlayer) {
        this.invitingUserPlayer = invitingUserPlayer;
    }

    public Invite getInviteForUser() {
        return inviteForUser;
    }

    public void setInviteForUser(Invite inviteForUser) {
        this.inviteForUser = inviteForUser;
    }

    @GroupType
    public int getGroupType() {
        return groupType;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout read back by the private constructor. writeList writes each
     * list element so readList can rebuild Player and Invite values with the given class loaders.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeParcelable(admin, 0);
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeString(groupName);
        dest.writeString(groupDescription);
        dest.writeString(groupImageUri);
        dest.writeParcelable(conversation, 0);
        // Booleans are written as 1 or 0 so the reader's comparison with 1 restores them.
        dest.writeByte((byte) (isOfficial ? 1 : 0));
        dest.writeInt(unreadMessageCount);
        dest.writeInt(groupType);
        dest.writeList(members);
        dest.writeList(invites);
        dest.writeByte((byte) (isMember ? 1 : 0));
        dest.writeInt(memberCount);
        dest.writeInt(invitesSize);
        dest.writeInt(inviteStatus);
        dest.writeByte((byte) (notifications ? 1 : 0));
        dest.writeString(lastVisit);
        dest.writeInt(requestedInviteCount);
        dest.writeParcelable(invitingUserPlayer, 0);
        dest.writeParcelable(inviteForUser, 0);
    }

    public void setIsMember(boolean b) {
        isMember = b;
    }

    /**
     * Sets only the memberCount field; the members list is left as it is.
     */
    public void setMembersSize(int membersSize) {
        memberCount = membersSize;
    }

    public void setInvitesSize(int invitesSize){
        this.invitesSize = invitesSize;
    }

    public void setMembers(List<Player> members) {
        this.members = members;
    }

    public int getMembersSize() {
        return memberCount;
    }

    public int getInvitesSize(){
        return invitesSize;
    }

    /**
     * Writes only the non-null id, date and text fields, and reduces admin and conversation to
     * their ids. Members, invites, counts, flags and lastVisit are never written, so serializing
     * and then deserializing a Group drops them.
     */
    public static class JsonGsonSerializer implements JsonSerializer<Group> {

        @Override
        public synchronized JsonElement serialize(Group src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            if (src._id != null) {
                obj.add("_id", new JsonPrimitive(src._id));
            }
            if (src.admin != null) {
                obj.add("admin", new JsonPrimitive(src.admin.getId()));
            }
            if (src.created != null) {
                obj.add("created", new JsonPrimitive(src.created));
            }
            if (src.updated != null) {
                obj.add("updated", new JsonPrimitive(src.updated));
            }
            if (src.groupName != null) {
                obj.add("groupName", new JsonPrimitive(src.groupName));
            }
            if (src.groupDescription != null) {
                obj.add("groupDescription", new JsonPrimitive(src.groupDescription));
            }
            if (src.groupImageUri != null) {
                obj.add("groupImageUri", new JsonPrimitive(src.groupImageUri));
            }
            if (src.conversation != null) {
                obj.add("conversation", new JsonPrimitive(src.conversation.getId()));
            }

            return obj;
        }
    }

    /**
     * Builds a Group from a JSON object through the inherited helper, reading a wider set of
     * fields than JsonGsonSerializer writes.
     */
    public static class JsonGsonDeserializer extends BaseJsonGsonDeserializer implements JsonDeserializer<Group> {

        @Override
        public synchronized Group deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Called first, with this context and json, before the helper calls below read any
            // field.
            setupDesetializer(context, json);
            // Gson throws IllegalStateException here if the element is not a JSON object; rootObj
            // is used only by the two list readers.
            JsonObject rootObj = json.getAsJsonObject();

            Group g = new Group();

            g._id = (String) helper.deserialize("_id", String.class);
            g.created = (String) helper.deserialize("created", String.class);
            g.updated = (String) helper.deserialize("updated", String.class);
            g.lastVisit = (String) helper.deserialize("lastVisit", String.class);
            g.groupName = (String) helper.deserialize("groupName", String.class);
            g.groupDescription = (String) helper.deserialize("groupDescription", String.class);
            g.groupImageUri = (String) helper.deserialize("groupImageUri", String.class);
            g.memberCount = helper.deserializeInteger("memberCount");
            g.unreadMessageCount = helper.deserializeInteger("unreadMessageCount");

            g.requestedInviteCount = helper.deserializeInteger("requestedInviteCount");

            g.isOfficial = helper.deserializeBoolean("isOfficial");

            // These explicit fallbacks match the field defaults: INVITE_STATUS_NONE, and
            // notifications on.
            g.inviteStatus = helper.deserializeInteger("inviteStatus", INVITE_STATUS_NONE);
            g.notifications = helper.deserializeBoolean("notifications", true);
            g.groupType = helper.deserializeInteger("groupType");
            // The creator builds a Conversation from an id string alone; the serializer above
            // writes conversation as just such an id.
            g.conversation = helper.deserialize("conversation", Conversation.class, new DeserializeHelper.ObjectCreator<Conversation>() {
                @Override
                public Conversation createObject(String id) {
                    return new Conversation(id);
                }
            });
            // Both player fields go through the shared PLAYER_CREATOR, the player counterpart of
            // the Conversation creator above.
            g.admin = helper.deserialize("admin", Player.class, DeserializeHelper.PLAYER_CREATOR);
            g.invitingUserPlayer = helper.deserialize("invitingUserPlayer", Player.class, DeserializeHelper.PLAYER_CREATOR);
            g.inviteForUser = helper.deserialize("inviteForUser", Invite.class, new DeserializeHelper.ObjectCreator<Invite>() {
                @Override
                public Invite createObject(String id) {
                    return new Invite(id);
                }
            });
            // The lists are read from rootObj with the context by static helpers, not through the
            // instance helper.
            g.members = DeserializeHelper.deserializePlayersList("members", context, rootObj);
            g.invites = DeserializeHelper.deserializeInvitesList("invites", context, rootObj);

            // isMember and invitesSize are never read from JSON, so a deserialized group keeps
            // false and 0 for them.
            return g;
        }
    }
}

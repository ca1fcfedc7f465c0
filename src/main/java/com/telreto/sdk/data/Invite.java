package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.DeserializeHelper;
import com.telreto.sdk.TelreToSdk;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

/**
 * Represents invitation which can be seen by filed/invited user or by user who send invitation.
 */

public class Invite implements Parcelable {
    /**
     * Status codes stored in the status field. STATUS_DECLINED is 0, which is also the default of
     * an int field, so an Invite whose status was never set reports isDeclined() as true.
     */
    public static final int STATUS_DECLINED = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_ACCEPTED = 2;
    public static final int STATUS_REQUESTED = 3;

    private String _id;
    private String post;
    private Group group;
    private String dateAdded;
    private String updated;
    private Player invitedUser;
    private Player invitingUser;
    private int status;

    public Invite() {}

    /**
     * Creates an Invite instance from existing Invite object.
     * @param invite   instance to copy.
     */
    public Invite(Invite invite) {
        // The Player references are shared with the source invite, not copied.
        this._id = invite._id;
        this.post = invite.post;
        this.group = invite.group;
        this.status = invite.status;
        this.dateAdded = invite.dateAdded;
        this.updated = invite.updated;
        this.invitedUser = invite.invitedUser;
        this.invitingUser = invite.invitingUser;
    }

    /**
     * Creates an Invite instance from given invitation ID.
     * @param inviteId invitation ID.
     */
    public Invite(String inviteId) {
        // Only the ID is set. getGroupId(), getInvitedUserId() and getInvitingUserId() throw
        // NullPointerException on such an instance until the related objects are set.
        this._id = inviteId;
    }

    /**
     * Generates new Invite instance.
     * @param postId         ID of the Post for which invitation is generated.
     * @param invitedUser    ID of the invited User.
     * @param invitingUser   ID of the invitator.
     */
    public Invite(String postId, String invitedUser, String invitingUser) {
        // The ID is a random UUID made on the client. Status stays 0, so a freshly built invite
        // counts as declined until setStatus() is called.
        this._id = UUID.randomUUID().toString();
        this.post = postId;
        this.invitedUser = new Player(invitedUser);
        this.invitingUser = new Player(invitingUser);
    }

    /**
     * Generates new Invite instance.
     * @param postId         ID of the Post for which invitation is generated.
     * @param invitedUser    the invited User.
     * @param invitingUser   ID of the invitator.
     */
    public Invite(String postId, Player invitedUser, String invitingUser) {
        this._id = UUID.randomUUID().toString();
        this.post = postId;
        this.invitedUser = invitedUser;
        this.invitingUser = new Player(invitingUser);
    }

    /**
     * Check if invite was accepted.
     * @return   true if invite was accepted by filed user.
     */
    public boolean isAccepted() {
        return status == STATUS_ACCEPTED;
    }

    /**
     * Check if invitation is pending.
     * @return  true if waiting for filed user to accept invitation.
     */
    public boolean isPending() {
        return status == STATUS_PENDING;
    }

    /**
     * Check if invitation was declined.
     * @return  true if user refused to join.
     */
    public boolean isDeclined() {
        return status == STATUS_DECLINED;
    }

    /**
     * Check if user requested to be invited.
     * @return  true if user made a request.
     */
    public boolean isJoinRequest() {
        return status == STATUS_REQUESTED;
    }

    /**
     * Returns invite database ID.
     * @return  database ID.
     */
    public String getId() {
        return _id;
    }

    public String getGroupId() {
        // Throws NullPointerException when group is null, as it is after parsing JSON with no
        // "group" field.
        return group.getId();
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setInvitingUser(Player invitingUser) {
        this.invitingUser = invitingUser;
    }

    /**
     * Returns Post database ID.
     * @return   ID of the Post for which invitation was generated.
     */
    public String getPostId() {
        return post;
    }

    public void setInvitedUser(Player invitedUser) {
        this.invitedUser = invitedUser;
    }

    /**
     * Returns the invited Player.
     * @return the invited player.
     */
    public Player getInvitedUser() {
        return invitedUser;
    }

    public String getInvitedUserId() {
        // Throws NullPointerException when invitedUser is null, as it is after parsing JSON with
        // no "invitedUser" field.
        return invitedUser.getId();
    }

    /**
     * Returns id of the user who sent invitation.
     * @return Id of the inviting user.
     */
    public String getInvitingUserId() {
        return invitingUser.getId();
    }

    public Player getInvitingUser() {
        return invitingUser;
    }

    /**
     * Change invitation status.
     * @param status   new status.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns current invitation status.
     * @return   invitation status.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Returns date when invite was created.
     * @return  date when invite was created.
     */
    public Date getDateAdded() {
        // Returns null both when no date is stored and when the string does not match
        // TelreToSdk.DATE_FORMATTER. Parse failures are logged, not thrown.
        Date d = null;

        if (dateAdded != null) {
            try {
                d = TelreToSdk.DATE_FORMATTER.parse(dateAdded);
            }
            catch (ParseException e) {
                Log.e("Message", "Failed to parse date: " + dateAdded, e);
            }
        }

        return d;
    }

    /// Implementation of Parcelable.

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Invite(Parcel) must read the fields in exactly this order. A null group or player may be
        // written and is read back as null.
        dest.writeString(_id);
        dest.writeParcelable(group, 0);
        dest.writeString(post);
        dest.writeParcelable(invitedUser, 0);
        dest.writeParcelable(invitingUser, 0);
        dest.writeInt(status);
        dest.writeString(dateAdded);
    }

    public static final Creator<Invite> CREATOR = new Creator<Invite>() {
        @Override
        public Invite createFromParcel(Parcel source) {
            return new Invite(source);
        }

        @Override
        public Invite[] newArray(int size) {
            return new Invite[size];
        }
    };

    protected Invite(Parcel in) {
        _id = in.readString();
        group = in.readParcelable(Group.class.getClassLoader());
        post = in.readString();
        invitedUser = in.readParcelable(Player.class.getClassLoader());
        invitingUser = in.readParcelable(Player.class.getClassLoader());
        status = in.readInt();
        dateAdded = in.readString();
    }


    // Implementation of custom GSON deserializer.

    public static class JsonGsonDeserializer implements JsonDeserializer<Invite> {

        @Override
        public synchronized Invite deserialize(JsonElement jsonElem, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObj = jsonElem.getAsJsonObject();
            Invite i = new Invite();
            // String fields missing from the JSON stay null.
            i._id = DeserializeHelper.deserialize("_id", context, jsonObj, String.class);
            i.post = DeserializeHelper.deserialize("post", context, jsonObj, String.class);
            i.dateAdded = DeserializeHelper.deserialize("dateAdded", context, jsonObj, String.class);
            i.updated = DeserializeHelper.deserialize("updated", context, jsonObj, String.class);

            // A missing status falls back to STATUS_DECLINED.
            Integer status = DeserializeHelper.deserialize("status", context, jsonObj, Integer.class);
            if (status != null) {
                i.status = status.intValue();
            }
            else {
                i.status = STATUS_DECLINED;
            }

            // Each reference may arrive as a full JSON object or as a bare ID string. An ID string
            // gives an object holding only that ID. A value that is neither, such as an array,
            // makes getAsString() throw.
            if (jsonObj.has("group")) {
                if (jsonObj.get("group").isJsonObject()) {
                    i.group = context.deserialize(jsonObj.get("group"), Group.class);
                }
                else {
                    String groupId = jsonObj.get("group").getAsString();
                    i.group = new Group(groupId);
                }
            }
            else {
                i.group = null;
            }

            if (jsonObj.has("invitedUser")) {
                if (jsonObj.get("invitedUser").isJsonObject()) {
                    i.invitedUser = context.deserialize(jsonObj.get("invitedUser"), Player.class);
                }
                else {
                    String playerId = jsonObj.get("invitedUser").getAsString();
                    i.invitedUser = new Player(playerId);
                }
            }
            else {
                i.invitedUser = null;
            }

            if (jsonObj.has("invitingUser")) {
                if (jsonObj.get("invitingUser").isJsonObject()) {
                    i.invitingUser = context.deserialize(jsonObj.get("invitingUser"), Player.class);
                }
                else {
                    String playerId = jsonObj.get("invitingUser").getAsString();
                    i.invitingUser = new Player(playerId);
                }
            }
            else {
                // Unlike group and invitedUser, invitingUser is never null after deserialization.
                // A missing field gives a Player with this fixed ID.
                i.invitingUser = new Player("111-222-333");
            }

            return i;
        }
    }
}

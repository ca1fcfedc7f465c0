package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.TelreToSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class represents one message from MatchIt network.  All data send over the network
 * is packed in this way.  Supported messages are between two users.
 */

public class Message implements Parcelable {
    private String _id;
    private String messageId;
    private String messageText;
    private List<Attachment> attachments;
    /**
     * created and updated hold the raw strings. created is parsed with TelreToSdk.DATE_FORMATTER
     * only when it is requested.
     */
    private String created;
    private String updated;
    private Player from;
    /**
     * Flags default to false and messageType to 0. The JSON deserializer overwrites them only when
     * the field is present.
     */
    private boolean isRead = false;
    private int messageType = 0;
    private String conversation;
    private String activity;
    private boolean notificationSent = false;
    private boolean notificationRead = false;
    private boolean hasError = false;
    private Post match;

    public Message() {}

    /**
     * Creates new simple message.
     *
     * @param messageId message ID.
     */
    public Message(String messageId) {
        // Only the content ID is set. _id is filled only from JSON or from a parcel.
        this.messageId = messageId;
    }

    /**
     * Returns ID for the message content.
     *
     * @return ID for the message content.
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Change message text.
     *
     * @param messageText new message text.
     */
    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /**
     * Gets text of the message.
     *
     * @return message text or <code>null</code> if text is not set.
     */
    public String getMessageText() {
        return messageText;
    }

    /**
     * Get attachments for this message.
     *
     * @return list of attachments.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Set creation time for this message.
     *
     * @param d creation time.
     */
    public void setCreated(Date d) {
        // Stored as a string in the shared formatter's format, so getCreated() can parse it back
        // with the same formatter.
        created = TelreToSdk.DATE_FORMATTER.format(d);
    }

    /**
     * Returns time when message was created.
     *
     * @return time when message was created.
     */
    public Date getCreated() {
        // Returns null when nothing is stored or when the string cannot be parsed. Parse failures
        // are logged, not thrown.
        Date d = null;

        if (created != null) {
            try {
                d = TelreToSdk.DATE_FORMATTER.parse(created);
            }
            catch (ParseException e) {
                Log.e("Message", "Failed to parse date: " + created, e);
            }
        }

        return d;
    }

    /**
     * Gets last time when database entry was updated.
     *
     * @return last time this database entry was updated.
     */
    public String getUpdated() {
        return updated;
    }

    /**
     * Player from whom this message was originated.
     *
     * @return player from whom this message was originated.
     */
    public Player getFrom() {
        return from;
    }

    /**
     * Sets player from whom this message was originated.
     *
     * @param player player from whom this message was originated.
     */
    public void setFrom(Player player) {
        from = player;
    }

    /**
     * This message was read by current user.
     *
     * @return true if this message was read by current user.
     */
    public boolean isRead() {
        return isRead;
    }

    /**
     * Sets type of the message.
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Returns type of this message.
     *
     * @return type of this message.
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * Returns ID of the conversation to which this message belongs.
     *
     * @return ID of the conversation to which this message belongs.
     */
    public String getConversationId() {
        return conversation;
    }

    /**
     * Indicates if this message was "on it way" to other recipient.
     *
     * @return true if notification was sent to user.
     */
    public boolean isNotificationSent() {
        return notificationSent;
    }

    /**
     * Indicate if notification has been read by recipient.
     *
     * @return true if notificaiton about this message was read by recipient.
     */
    public boolean isNotificationRead() {
        return notificationRead;
    }

    /**
     * This flag is set if an error occurred.
     *
     * @return true if some error occurred.
     */
    public boolean hasError() {
        return hasError;
    }

    /**
     * Sets error state on this message.
     *
     * @param error set this to <code>true</code> to flag this message as errored.
     */
    public void setHasError(boolean error) {
        hasError = error;
    }

    /**
     * Sets ID of the conversation to which this message belongs.
     *
     * @param convId ID of the conversation to which message belongs.
     */
    public void setConversationId(String convId) {
        conversation = convId;
    }

    /**
     * Adds attachment to this message.
     *
     * @param attachment new attachment.
     */
    public void addAttachment(Attachment attachment) {
        // The list is created lazily, so attachments stays null until the first add,
        // setAttachments(), or a JSON "attachments" field.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }

        attachments.add(attachment);
    }

    /**
     * Method used to test if message has file attachment
     *
     * @return true if there is at lease one attachment
     */
    public boolean hasAttachments() {
        // Both a null list and an empty list count as having no attachments.
        return (attachments != null && !attachments.isEmpty());
    }

    /**
     * Update list of message attachments.
     *
     * @param attList attachments list.
     */
    public void setAttachments(List<Attachment> attList) {
        // Stores the given list itself, not a copy, so later changes to it show up in this
        // message.
        attachments = attList;
    }

    /**
     * Message activity ID.
     *
     * @return message activity ID.
     */
    public String getActivity() {
        return activity;
    }

    /**
     * Attached MATCH data.
     *
     * @return MATCH data or <code>null</code> if this data is not available.
     */
    public Post getMatch() {
        return match;
    }

    /**
     * Sets Attached MATCH data.
     *
     * @param m MATCH data.
     */
    public void setMatch(Post m) {
        match = m;
    }

    /// Java Parcelable implementation.

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Message(Parcel) must read the fields in exactly this order.
        dest.writeString(_id);
        dest.writeString(messageId);
        dest.writeString(messageText);

        // A presence byte keeps null apart from an empty list. A message with no list reads back
        // with attachments null, and one with an empty list reads back with an empty list.
        if (attachments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(attachments);
        }

        dest.writeString(created);
        dest.writeString(updated);
        dest.writeParcelable(from, 0);
        // Booleans are written as one byte each: 1 for true, 0 for false.
        dest.writeByte(isRead ? (byte) 1 : (byte) 0);
        dest.writeInt(messageType);
        dest.writeString(conversation);
        dest.writeString(activity);
        dest.writeParcelable(match, 0);
        dest.writeByte(notificationSent ? (byte) 1 : (byte) 0);
        dest.writeByte(notificationRead ? (byte) 1 : (byte) 0);
        dest.writeByte(hasError ? (byte) 1 : (byte) 0);
    }

    private Message(Parcel in) {
        _id = in.readString();
        messageId = in.readString();
        messageText = in.readString();

        // Only byte 1 means a list follows. Any other value leaves attachments null.
        if (in.readByte() == 0x01) {
            attachments = new ArrayList<Attachment>();
            in.readList(attachments, Attachment.class.getClassLoader());
        } else {
            attachments = null;
        }

        created = in.readString();
        updated = in.readString();
        from = in.readParcelable(Player.class.getClassLoader());
        isRead = in.readByte() != 0x00;
        messageType = in.readInt();
        conversation = in.readString();
        activity = in.readString();
        match = in.readParcelable(Post.class.getClassLoader());
        notificationSent = in.readByte() != 0x00;
        notificationRead = in.readByte() != 0x00;
        hasError = in.readByte() != 0x00;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    // Implementation of custom GSON deserializer.

    public static class JsonGsonDeserializer implements JsonDeserializer<Message> {

        /**
         * Synchronized on the deserializer instance, so one instance handles one call at a time.
         */
        @Override
        public synchronized Message deserialize(JsonElement json,
                                                Type type, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jObj = json.getAsJsonObject();
            Message m = new Message();

            // Keys missing from the JSON give null through the helper below.
            m._id = deserialize("_id", context, jObj, String.class);
            m.messageId = deserialize("messageId", context, jObj, String.class);

            // The text is read from "messageText" if present, otherwise from "message".
            if (jObj.has("messageText")) {
                m.messageText = deserialize("messageText", context, jObj, String.class);
            } else if (jObj.has("message")) {
                m.messageText = deserialize("message", context, jObj, String.class);
            }

            m.created = deserialize("created", context, jObj, String.class);
            m.updated = deserialize("updated", context, jObj, String.class);

            // A value that is present must be a JSON primitive. getAsInt() and getAsBoolean()
            // throw on objects or arrays. Absent fields keep their defaults.
            if (jObj.has("messageType")) {
                m.messageType = jObj.get("messageType").getAsInt();
            }

            m.conversation = deserialize("conversation", context, jObj, String.class);
            m.activity = deserialize("activity", context, jObj, String.class);

            if (jObj.has("notificationSent")) {
                m.notificationSent = jObj.get("notificationSent").getAsBoolean();
            }

            if (jObj.has("notificationRead")) {
                m.notificationRead = jObj.get("notificationRead").getAsBoolean();
            }

            if (jObj.has("isRead")) {
                m.isRead = jObj.get("isRead").getAsBoolean();
            }

            // The sender is given either as "from" or as "author", each as a player object or an ID.
            if (jObj.has("from")) {
                if (jObj.get("from").isJsonObject()) {
                    m.from = context.deserialize(jObj.get("from"), Player.class);
                } else {
                    m.from = new Player(jObj.get("from").getAsString());
                }
            } else if (jObj.has("author")) {
                if (jObj.get("author").isJsonObject()) {
                    m.from = context.deserialize(jObj.get("author"), Player.class);
                } else {
                    m.from = new Player(jObj.get("author").getAsString());
                }
            } else {
                // "from" wins when both keys are present. With neither, the sender is null.
                m.from = null;
            }

            // The message can contain an attached MATCH.
            if (jObj.has("match")) {
                if (jObj.get("match").isJsonObject()) {
                    m.match = context.deserialize(jObj.get("match"), Post.class);
                } else {
                    m.match = new Post(jObj.get("match").getAsString());
                }
            } else {
                m.match = null;
            }

            // If there is any attachment, it has to be parsed now.
            if (jObj.has("attachments")) {
                // A present key always gives a non-null list, even an empty one. The value must be
                // a JSON array, or getAsJsonArray() throws. Elements that are not objects are
                // skipped, so the list can be shorter than the array.
                m.attachments = new ArrayList<>();
                JsonArray attArray = jObj.getAsJsonArray("attachments");

                for (int i = 0; i < attArray.size(); i++) {
                    if (attArray.get(i).isJsonObject()) {
                        m.attachments.add(context.deserialize(attArray.get(i), Attachment.class));
                    }
                }
            }

            return m;
        }

        /**
         * Returns null when the key is absent. Otherwise the Gson context converts the value to
         * the requested type.
         */
        private <T> T deserialize(String name, JsonDeserializationContext context, JsonObject src, Type type) {
            return src.has(name) ? context.deserialize(src.get(name), type) : null;
        }
    }
}

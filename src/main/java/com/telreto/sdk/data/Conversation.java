/*
 * Models one chat or match thread with its players, counters, last-message summary and next-match
 * details. JsonGsonDeserializer fills the fields from JSON. Plain keys go through
 * DeserializeHelper, unreadMessageCount is read directly with a default of 0, and lastAuthor and
 * creator each become a full Player or an id-only Player. After that, setLastMessage and
 * markAsRead change the summary and the counter locally. The Parcel constructor restores every
 * field in the order writeToParcel wrote them, and getChatName builds a title from the players
 * other than the signed-in one.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds both chat and match fields. Dates are kept as strings in the TelreToSdk.DATE_FORMATTER
 * format and parsed on every getter call.
 */
public class Conversation implements Parcelable {
    private String _id, created, updated;
    private Player lastAuthor;
    private List<Player> players;
    /**
     * Defaults to 0, but the deserializer replaces it with whatever DeserializeHelper returns.
     * getMessageCount and writeToParcel unbox it, so it has to be non-null when they run.
     */
    private Integer messageCount = 0;
    private String channelName;
    /**
     * Also unboxed by isDeleted and writeToParcel, so it has the same non-null precondition as
     * messageCount.
     */
    private Boolean isDeleted = false;

    /**
     * The deserializer reads this key straight from JSON and uses 0 when it is absent. markAsRead
     * resets it locally.
     */
    private Integer unreadMessageCount = 0;

    //Match stuff
    private Player creator;
    private String lastMessageText, lastMessageDate;
    private String nextMatchDate, nextMatchLocationText;

    public Conversation(){

    }

    public Conversation(String id){
        _id = id;
    }

    public String getId(){
        return _id;
    }

    public String getCreated(){
        return created;
    }

    public String getUpdated(){
        return updated;
    }

    /**
     * Returns null when updated is unset or unparseable. The parse error is logged, not thrown.
     */
    public Date getUpdatedDate(){
        Date date = null;
        try{
            if(updated != null){
                date = TelreToSdk.DATE_FORMATTER.parse(updated);
            }
        }catch (ParseException e){
            Log.e("Conversation", "Failed to parse date", e);
        }
        return date;
    }

    public Date getNextMatchDate(){
        if(nextMatchDate != null){
            try{
                return TelreToSdk.DATE_FORMATTER.parse(nextMatchDate);
            }catch (ParseException e){
                Log.e("Conversation", "Failed to parse date", e);
            }
        }
        return null;
    }

    public String getNextMatchLocationText(){
        return nextMatchLocationText;
    }

    public Player getLastAuthor(){
        return lastAuthor;
    }

    public List<Player> getPlayers(){
        return players;
    }

    /**
     * Appends to the existing list, so players must already hold a list, for example one set by
     * the deserializer or restored from a Parcel.
     */
    public void addPlayers(List<Player> players){
        this.players.addAll(players);
    }

    public int getMessageCount(){
        return messageCount;
    }

    public int getUnreadMessageCount(){
        return unreadMessageCount;
    }

    /**
     * Changes only this object's counter. Nothing in this method contacts the server.
     */
    public void markAsRead(){
        unreadMessageCount = 0;
    }

    public String getChannelName(){
        return channelName;
    }

    public boolean isDeleted() { return isDeleted; }

    public Player getCreator() {
        return creator;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    /**
     * Same rule as getUpdatedDate: null when unset or unparseable, with the error only logged.
     */
    public Date getLastMessageDate(){
        if(lastMessageDate != null){
            try{
                return TelreToSdk.DATE_FORMATTER.parse(lastMessageDate);
            }catch(ParseException e){
                Log.e("Conversation", "Failed to parse date", e);
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(created);
        dest.writeString(updated);
        // lastAuthor and creator may be null. writeParcelable records the null, and readParcelable
        // in the constructor returns it.
        dest.writeParcelable(lastAuthor, 0);
        // A presence byte separates a null list from an empty one: 0x00 means null, and 0x01 means
        // a list follows. For example, a null players writes only 0x00, and the constructor
        // restores null rather than an empty list.
        if(players == null){
            dest.writeByte((byte) 0x00);
        }else {
            dest.writeByte((byte) 0x01);
            dest.writeList(players);
        }
        dest.writeInt(messageCount);
        dest.writeInt(unreadMessageCount);
        dest.writeString(channelName);
        // The Boolean is unboxed into one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isDeleted ? 0x01 : 0x00));
        dest.writeParcelable(creator, 0);
        dest.writeString(lastMessageText);
        dest.writeString(lastMessageDate);
        dest.writeString(nextMatchDate);
        dest.writeString(nextMatchLocationText);
    }

    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    private Conversation(Parcel in){
        _id = in.readString();
        created = in.readString();
        updated = in.readString();
        lastAuthor = in.readParcelable(Player.class.getClassLoader());
        // The presence byte has to be read before the list, matching the marker that writeToParcel
        // put ahead of it.
        if(in.readByte() == 0x01 ){
            players = new ArrayList<Player>();
            in.readList(players, Player.class.getClassLoader());
        }else{
            players = null;
        }
        messageCount = in.readInt();
        unreadMessageCount = in.readInt();
        channelName = in.readString();
        isDeleted  = in.readByte() != 0;
        creator = in.readParcelable(Player.class.getClassLoader());
        lastMessageText = in.readString();
        lastMessageDate = in.readString();
        nextMatchDate = in.readString();
        nextMatchLocationText = in.readString();
    }

    /**
     * Collects a name for every player whose id differs from loggedInPlayer's id. When the list
     * holds more than two players, counting the signed-in one, only first names are used. Example:
     * "A X", "B Y" and the signed-in player give "A, B", while just "B Y" and the signed-in player
     * give "B Y". players must be non-null, and each player's id must be non-null.
     */
    public String getChatName(Player loggedInPlayer){
        List<String> names = new ArrayList<>();
        boolean firstNamesOnly = false;
        if(players.size() > 2){
            firstNamesOnly = true;
        }
        for(Player player : players){
            if(!player.getId().equals(loggedInPlayer.getId())){
                if(firstNamesOnly){
                    names.add(getFirstNameFromDisplayName(player));
                }else {
                    names.add(player.getDisplayName());
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    private String getFirstNameFromDisplayName(Player player){
        // Splits on a literal space and keeps the part before it, so "A X" gives "A". An empty
        // display name splits into an empty array, which is why the code falls back to "".
        String[] parts = TextUtils.split(player.getDisplayName(), " ");
        return parts.length > 0 ? parts[0] : "";
    }

    public void setLastMessage(Message message) {
        lastMessageText = message.getMessageText();
        // Formats with the same DATE_FORMATTER that getLastMessageDate uses to parse, so the
        // stored string can be parsed back later.
        lastMessageDate = TelreToSdk.DATE_FORMATTER.format(message.getCreated());
    }

    public static class JsonGsonDeserializer implements JsonDeserializer<Conversation> {
        @Override
        public synchronized Conversation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject data = json.getAsJsonObject();
            Conversation conv = new Conversation();
            conv._id = (String) DeserializeHelper.deserialize("_id", context, data, String.class);
            conv.created = (String) DeserializeHelper.deserialize("created", context, data, String.class);
            conv.updated= (String) DeserializeHelper.deserialize("updated", context, data, String.class);
            conv.messageCount = (Integer) DeserializeHelper.deserialize("messageCount", context, data, Integer.class);
            conv.channelName = (String) DeserializeHelper.deserialize("channelName", context, data, String.class);
            conv.lastMessageText = (String) DeserializeHelper.deserialize("lastMessageText", context, data, String.class);
            conv.lastMessageDate = (String) DeserializeHelper.deserialize("lastMessageDate", context, data, String.class);
            conv.isDeleted = (Boolean) DeserializeHelper.deserialize("isDeleted", context, data, Boolean.class);

            conv.nextMatchDate = (String) DeserializeHelper.deserialize("nextMatchDate", context, data, String.class);
            conv.nextMatchLocationText = (String) DeserializeHelper.deserialize("nextMatchLocationText", context, data, String.class);

            // An absent key gives 0, but a present key must hold a number because getAsInt is
            // called on it directly.
            if(data.has("unreadMessageCount")){
                conv.unreadMessageCount = data.get("unreadMessageCount").getAsInt();
            }else{
                conv.unreadMessageCount = 0;
            }

            if(data.has("lastAuthor") && !data.get("lastAuthor").isJsonNull()){
                if(data.get("lastAuthor").isJsonObject()) {
                    //Lets deserialize using GSON
                    conv.lastAuthor = context.deserialize(data.get("lastAuthor"), Player.class);
                }else{
                    //user is not populated, so we just get the id and make a dummy user out of that for now
                    String authorId = data.get("lastAuthor").getAsString();
                    conv.lastAuthor = new Player(authorId);
                }
            }else{
                conv.lastAuthor = null;
            }

            // Follows the same rule as lastAuthor: an object becomes a full Player, any other
            // non-null value is read as an id, and a missing key or JSON null leaves creator null.
            if(data.has("creator") && !data.get("creator").isJsonNull()){
                if(data.get("creator").isJsonObject()) {
                    conv.creator = context.deserialize(data.get("creator"), Player.class);
                }else{
                    String authorId = data.get("creator").getAsString();
                    conv.creator = new Player(authorId);
                }
            }else{
                conv.creator = null;
            }

            conv.players = DeserializeHelper.deserializePlayersList("players", context, data);

            return conv;
        }
    }
}

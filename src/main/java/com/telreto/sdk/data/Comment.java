/*
 * Represents a comment with an author, a message and a creation time, plus a local hasError flag
 * that never comes from JSON. JsonGsonDeserializer builds one from a JSON object: it copies four
 * string keys through DeserializeHelper and then resolves the author. The Parcel methods carry
 * every field, including the nested Player and the flag, in one shared order. The creation time
 * stays a string until getCreated parses it.
 */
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

public class Comment implements Parcelable {
    /**
     * _id and commentId are separate keys that are both read from JSON. getId returns _id and
     * getCommentId returns commentId.
     */
    String _id;
    String commentId;
    Player author;
    String message;
    String created;

    /**
     * The deserializer never sets this flag, so it starts false and changes only through
     * setHasError or a Parcel round trip.
     */
    private boolean hasError;

    public Comment(){
        hasError = false;
    }

    //Empty Comment with an Id
    public Comment(String commentId){
        hasError = false;
        this.commentId = commentId;
    }

    private Comment(Parcel in){
        _id = in.readString();
        commentId = in.readString();
        // Player's class loader lets the nested object be rebuilt. An author written as null comes
        // back null.
        author = in.readParcelable(Player.class.getClassLoader());
        message = in.readString();
        created = in.readString();
        // Stored as a single byte, and any nonzero value reads back as true.
        hasError = in.readByte()!= 0;
    }

    public String getCommentId(){
        return commentId;
    }

    public String getId(){
        return _id;
    }

    public Player getAuthor(){
        return author;
    }

    public String getMessage(){
        return message;
    }

    public void setAuthor(Player author){
        this.author = author;
    }

    public void setMessage(String message){
        this.message = message;
    }

    /**
     * Returns null when created is unset or does not match DATE_FORMATTER. The failure is logged
     * along with the raw string and is not thrown.
     */
    public Date getCreated(){
        if(created != null){
            try {
                return TelreToSdk.DATE_FORMATTER.parse(created);
            }catch (ParseException e){
                Log.e("Message", "Failed to parse date: " + created, e);
            }
        }
        return null;
    }

    /**
     * Returns the stored server string unparsed, or null when it is unset.
     */
    public String getCreatedAsString(){
        return created;
    }

    public boolean hasError(){
        return hasError;
    }

    public void setHasError(boolean hasError){
        this.hasError = hasError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(commentId);
        // The author is written between commentId and message, the same position the Parcel
        // constructor reads it from.
        dest.writeParcelable(author, 0);
        dest.writeString(message);
        dest.writeString(created);
        dest.writeByte((byte) (hasError ? 1 : 0));
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public static class JsonGsonDeserializer implements JsonDeserializer<Comment> {
        @Override
        public synchronized Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws when the element is not a JSON object, so a top-level string
            // or array stops here instead of producing an empty Comment.
            JsonObject data = json.getAsJsonObject();
            Comment comment = new Comment();
            comment._id = (String) DeserializeHelper.deserialize("_id", context, data, String.class);
            comment.commentId= (String) DeserializeHelper.deserialize("commentId", context, data, String.class);
            comment.message = (String) DeserializeHelper.deserialize("message", context, data, String.class);
            comment.created = (String) DeserializeHelper.deserialize("created", context, data, String.class);

            // There are three outcomes. A JSON object becomes a full Player, any other value is
            // read as an author id and wrapped in an id-only Player, and a missing key or a JSON
            // null leaves author null.
            if(data.has("author") && !data.get("author").isJsonNull()){
                if(data.get("author").isJsonObject()) {
                    comment.author = context.deserialize(data.get("author"), Player.class);
                }else{
                    //user is not populated, so we just get the id and make a dummy user out of that for now
                    String authorId = data.get("author").getAsString();
                    comment.author = new Player(authorId);
                }
            }else{
                // This explicit assignment covers both the missing-key case and the JSON null
                // case.
                comment.author = null;
            }

            return comment;
        }
    }
}

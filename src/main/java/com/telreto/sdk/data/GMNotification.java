/*
 * Holds one activity entry: a post, the acting player, type, context and post-type codes, a
 * notification flag and two date strings. It moves between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order. Dates
 * stay as strings and are parsed with TelreToSdk.DATE_FORMATTER on each getter call.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.TelreToSdk;

import java.text.ParseException;
import java.util.Date;

public class GMNotification implements Parcelable{

    /**
     * Values that getActivityType can be compared against; no constant is defined for 6.
     */
    public static final int ACTIVITY_TYPE_POST = 1;
    public static final int ACTIVITY_TYPE_COMMENT = 2;
    public static final int ACTIVITY_TYPE_LIKE = 3;
    public static final int ACTIVITY_TYPE_FOLLOW = 4;
    public static final int ACTIVITY_TYPE_INVITE = 5;
    public static final int ACTIVITY_TYPE_MATCH_JOIN = 7;
    public static final int ACTIVITY_TYPE_MATCH_LEAVE = 8;
    public static final int ACTIVITY_TYPE_MATCH_REMOVED = 9;
    public static final int ACTIVITY_TYPE_TEE_TIME_BOOKED = 10;

    /**
     * Values that getContext can be compared against.
     */
    public static final int ACTIVITY_CONTEXT_YOU_AUTHERED = 1;
    public static final int ACTIVITY_CONTEXT_YOU_COMMENTED = 2;
    public static final int ACTIVITY_CONTEXT_YOU_WERE_TAGGED = 3;
    public static final int ACTIVITY_CONTEXT_YOU_FOLLOW = 4;
    public static final int ACTIVITY_CONTEXT_FOLLOW_YOU = 5;
    public static final int ACTIVITY_CONTEXT_NEARBY = 6;
    public static final int ACTIVITY_CONTEXT_YOU_WERE_INVITED = 7;

    private String _id;
    private Post post;
    private Player subject;
    private boolean isNotification;
    private String activityDate;
    private String dateAdded;
    private int activityType;
    private int context;
    private int postType;

    public Post getPost() {
        return post;
    }

    public Player getSubject() {
        return subject;
    }

    /**
     * Returns null both when dateAdded is absent and when it fails to parse; a parse failure is
     * only logged, not thrown.
     */
    public Date getDateAdded(){
        if(dateAdded != null){
            try {
                return TelreToSdk.DATE_FORMATTER.parse(dateAdded);
            } catch (ParseException e) {
                Log.e("Notification", "Failed to parse date", e);
            }
        }
        return null;
    }

    public int getContext(){
        return context;
    }

    public int getActivityType(){
        return activityType;
    }

    public int getPostType(){
        return postType;
    }

    /**
     * Same handling as getDateAdded: null when absent or unparsable.
     */
    public Date getActivityDate() {
        if(activityDate != null){
            try {
                return TelreToSdk.DATE_FORMATTER.parse(activityDate);
            } catch (ParseException e) {
                Log.e("Notification", "Failed to parse date", e);
            }
        }
        return null;
    }

    public boolean isNotification() {
        return isNotification;
    }

    public String getId(){
        return _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeParcelable(post, 0);
        dest.writeParcelable(subject, 0);
        // The boolean travels as one byte, read back as true for any non-zero value.
        dest.writeByte(isNotification ? (byte) 1 : (byte) 0);
        dest.writeString(activityDate);
        dest.writeString(dateAdded);
        dest.writeInt(activityType);
        dest.writeInt(context);
        dest.writeInt(postType);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GMNotification> CREATOR = new Parcelable.Creator<GMNotification>() {
        public GMNotification createFromParcel(Parcel source) {
            return new GMNotification(source);
        }

        public GMNotification[] newArray(int size) {
            return new GMNotification[size];
        }
    };

    public GMNotification(){
    }

    private GMNotification(Parcel in) {
        this._id = in.readString();
        // The class loaders let the nested Post and Player Parcelables be found when they are read
        // back.
        this.post = in.readParcelable(Post.class.getClassLoader());
        this.subject = in.readParcelable(Player.class.getClassLoader());
        this.isNotification = in.readByte() != 0;
        this.activityDate = in.readString();
        this.dateAdded = in.readString();
        this.activityType = in.readInt();
        this.context = in.readInt();
        this.postType = in.readInt();
    }
}

/*
 * Parcelable holder for unread match and message counts, readable through public fields or
 * accessors. It is written to a Parcel as two ints and restored by the Parcel constructor through
 * CREATOR.
 */
package com.telreto.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class UnreadCountersData implements Parcelable {

    public UnreadCountersData() {
    }

    public UnreadCountersData(int unreadMatchCount, int unreadMessagesCount) {
        this.unreadMatchCount = unreadMatchCount;
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public int unreadMatchCount;

    public int unreadMessagesCount;

    public int getUnreadMatchCount() {
        return unreadMatchCount;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMatchCount(int unreadMatchCount) {
        this.unreadMatchCount = unreadMatchCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor, match count first,
        // or the two counts are swapped on restore.
        parcel.writeInt(unreadMatchCount);
        parcel.writeInt(unreadMessagesCount);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UnreadCountersData> CREATOR = new Parcelable.Creator<UnreadCountersData>() {
        @Override
        public UnreadCountersData createFromParcel(Parcel parcel) {
            return new UnreadCountersData(parcel);
        }

        @Override
        public UnreadCountersData[] newArray(int i) {
            // Returns an array of nulls with the requested size.
            return new UnreadCountersData[i];
        }
    };

    public UnreadCountersData(Parcel parcel) {
        unreadMatchCount = parcel.readInt();
        unreadMessagesCount = parcel.readInt();
    }
}

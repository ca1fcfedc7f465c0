package com.telreto.sdk.data.experience;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vendor of an experience; the server may send it as an object or as its id alone.
 */
public class EventVendor implements Parcelable {
    private String _id;

    public EventVendor(String id) {
        this._id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
    }

    public static final Parcelable.Creator<EventVendor> CREATOR = new Parcelable.Creator<EventVendor>() {
        @Override
        public EventVendor createFromParcel(Parcel source) {
            return new EventVendor(source.readString());
        }

        @Override
        public EventVendor[] newArray(int size) {
            return new EventVendor[size];
        }
    };
}

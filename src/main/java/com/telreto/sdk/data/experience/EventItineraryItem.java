/*
 * Describes one itinerary entry: an id, a day number, a date string and two texts returned by
 * getTextAm and getTextPm. It is carried between components as a Parcelable.
 */
package com.telreto.sdk.data.experience;

import android.os.Parcel;
import android.os.Parcelable;

public class EventItineraryItem implements Parcelable {
    public static final Parcelable.Creator<EventItineraryItem> CREATOR = new Parcelable.Creator<EventItineraryItem>() {
        @Override
        public EventItineraryItem createFromParcel(Parcel source) {
            return new EventItineraryItem(source);
        }

        @Override
        public EventItineraryItem[] newArray(int size) {
            return new EventItineraryItem[size];
        }
    };
    private String _id;
    private int dayNumber;
    private String date;
    private String am;
    private String pm;


    public String getId() {
        return _id;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public String getDate() {
        return date;
    }

    public String getTextAm() {
        return am;
    }

    public String getTextPm() {
        return pm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes _id, dayNumber, date, am and pm in this order. The Parcel constructor reads them in
     * the same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeInt(this.dayNumber);
        dest.writeString(this.date);
        dest.writeString(this.am);
        dest.writeString(this.pm);
    }

    /**
     * Leaves every string null and dayNumber at 0.
     */
    public EventItineraryItem() {
    }

    protected EventItineraryItem(Parcel in) {
        this._id = in.readString();
        this.dayNumber = in.readInt();
        this.date = in.readString();
        this.am = in.readString();
        this.pm = in.readString();
    }
}

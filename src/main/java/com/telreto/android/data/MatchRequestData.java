package com.telreto.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Holds the choices for a match request (player count, time slot, date, booked state, course and
 * location) and carries them between Android components as a Parcelable. The parcel constructor
 * must read the fields in exactly the order writeToParcel writes them.
 */
public class MatchRequestData implements Parcelable {
    /**
     * These are distinct codes, not bit flags: a request holds exactly one time slot.
     */
    public static final int TIME_AM = 1;
    public static final int TIME_PM = 2;
    public static final int TIME_TWILIGHT = 3;

    private int players = 2;
    private int time = TIME_AM;
    /**
     * Defaults to the nearest Saturday from TimeUtils, moved to UTC so it matches what setDate
     * stores.
     */
    private DateTime date = TimeUtils.getNearestSaturday().toDateTime(DateTimeZone.UTC);
    private boolean isTeeTimeBooked = false;
    private Course course = null;
    private UserLocation location;

    public MatchRequestData() { }

    //// Getters/Setters
    public int getPlayers() {
        return players;
    }

    public void setPlayers(int players) {
        this.players = players;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        // Keeps the same instant but switches the zone to UTC; a null date throws here.
        this.date = date.toDateTime(DateTimeZone.UTC);
    }

    public boolean isTeeTimeBooked() {
        return isTeeTimeBooked;
    }

    public void setIsTeeTimeBooked(boolean isTeeTimeBooked) {
        this.isTeeTimeBooked = isTeeTimeBooked;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public UserLocation getLocation() {
        return location;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }

    //// Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.players);
        dest.writeInt(this.time);
        dest.writeSerializable(this.date);
        // The flag travels as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isTeeTimeBooked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.course, 0);
        dest.writeParcelable(this.location, 0);
    }

    protected MatchRequestData(Parcel in) {
        this.players = in.readInt();
        this.time = in.readInt();
        // Read in the same order writeToParcel wrote; the DateTime round-trips through Java
        // serialization.
        this.date = (DateTime) in.readSerializable();
        this.isTeeTimeBooked = in.readByte() != 0;
        this.course = in.readParcelable(Course.class.getClassLoader());
        this.location = in.readParcelable(UserLocation.class.getClassLoader());
    }

    public static final Parcelable.Creator<MatchRequestData> CREATOR = new Parcelable.Creator<MatchRequestData>() {
        @Override
        public MatchRequestData createFromParcel(Parcel source) {
            return new MatchRequestData(source);
        }

        @Override
        public MatchRequestData[] newArray(int size) {
            return new MatchRequestData[size];
        }
    };
}

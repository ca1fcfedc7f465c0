/*
 * Builds the parameters of a tee time search (location or course, date, time-of-day mask, players
 * and price filter) and carries them between components as a Parcelable. fromPost seeds a search
 * from a post, preferring its first tagged course over its place and GPS point. setTime and
 * clearTime flip bits in the time mask, and getTimeArrayList turns the mask into "am", "pm" and
 * "twilight" strings. The parcel constructor must read fields in the order writeToParcel writes
 * them.
 */
package com.telreto.android.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Post;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Search Tee Times Request params
 */
public class TeeTimeSearchParams implements Parcelable {
    /**
     * These are bit flags 1, 2 and 4; TIME_ALL_SELECTED is their union, 7.
     */
    public static final int TIME_AM = 1;
    public static final int TIME_PM = 1 << 1;
    public static final int TIME_TWILIGHT = 1 << 2;
    public static final int TIME_ALL_SELECTED = TIME_AM | TIME_PM | TIME_TWILIGHT;

    private UserLocation location;
    private Course course = null;
    /**
     * Defaults are all three time slots, 0 players, price filter 4, and the nearest Saturday with
     * no UTC conversion.
     */
    private DateTime date = TimeUtils.getNearestSaturday();
    private int timeMask = TIME_ALL_SELECTED;
    private int players = 0;
    private int priceFilter = 4;

    public TeeTimeSearchParams() {
    }

    //// Convert post to request
    public static TeeTimeSearchParams fromPost(Post post) {
        TeeTimeSearchParams params = new TeeTimeSearchParams();

        if (post.getTaggedCourses() != null && !post.getTaggedCourses().isEmpty()) {
            params.setCourse((Course) post.getTaggedCourses().get(0));
        } else {
            // With no tagged course, the search uses the post's city, state, country and GPS
            // point. getLocation() must hold at least two entries: latitude, then longitude.
            params.location = new UserLocation();
            params.location.setHomeCity(post.getCity());
            params.location.setHomeCountry(post.getCountry());
            params.location.setHomeState(post.getState());

            Location gpsLoc = new Location("");
            gpsLoc.setLatitude(post.getLocation()[0]);
            gpsLoc.setLongitude(post.getLocation()[1]);
            params.location.setLocation(gpsLoc);
        }

        params.setDate(new DateTime(post.getDateOfMatch()));

        // Time of day 1 gives mask 3 (am and pm), 2 or 3 give mask 6 (pm and twilight), and any
        // other value keeps the default 7.
        switch (post.getTimeOfDay()) {
            case 1:
                params.setTimeMask(TIME_AM | TIME_PM);
                break;

            case 2:
            case 3:
                params.setTimeMask(TIME_PM | TIME_TWILIGHT);
                break;
        }

        return params;
    }

    //// Parceling
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.course, flags);
        dest.writeInt(this.timeMask);
        dest.writeInt(this.players);
        dest.writeInt(this.priceFilter);
        dest.writeSerializable(this.date);
    }

    protected TeeTimeSearchParams(Parcel in) {
        this.location = in.readParcelable(UserLocation.class.getClassLoader());
        this.course = in.readParcelable(Course.class.getClassLoader());
        this.timeMask = in.readInt();
        this.players = in.readInt();
        this.priceFilter = in.readInt();
        this.date = (DateTime) in.readSerializable();
    }

    public static final Parcelable.Creator<TeeTimeSearchParams> CREATOR = new Parcelable.Creator<TeeTimeSearchParams>() {
        @Override
        public TeeTimeSearchParams createFromParcel(Parcel in) {
            return new TeeTimeSearchParams(in);
        }

        @Override
        public TeeTimeSearchParams[] newArray(int size) {
            return new TeeTimeSearchParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    //// Getters/setters
    public UserLocation getLocation() {
        return location;
    }

    public Course getCourse() {
        return course;
    }

    public DateTime getDate() {
        return date;
    }

    public int getTimeMask() {
        return timeMask;
    }

    /**
     * Every bit of timeValue must be set. With mask 3, isTimeSet(TIME_PM) is true, but
     * isTimeSet(TIME_ALL_SELECTED) gives 3 & 7 = 3, not 7, so it is false.
     */
    public boolean isTimeSet(int timeValue) {
        return (timeMask & timeValue) == timeValue;
    }

    public int getPlayers() {
        return players;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    /**
     * Returns null when no course is chosen, otherwise a one-element array holding the course id.
     */
    public String[] getCourseAsArray() {
        return course == null ? null : new String[] { course.getId() };
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public void setTimeMask(int timeMask) {
        this.timeMask = timeMask;
    }

    /**
     * Adds bits without touching the others; clearTime below removes them, so mask 7 after
     * clearTime(TIME_PM) becomes 5.
     */
    public void setTime(int timeValue) {
        this.timeMask |= timeValue;
    }

    public void clearTime(int timeValue) {
        this.timeMask &= ~timeValue;
    }

    public void setPlayers(int players) {
        this.players = players;
    }

    public int getPriceFilter() {
        return priceFilter;
    }

    public void setPriceFilter(int priceFilter) {
        this.priceFilter = priceFilter;
    }

    public String[] getTimeArray() {
        List<String> result = getTimeArrayList();

        String[] timeArray = new String[result.size()];
        result.toArray(timeArray);
        return timeArray;
    }

    public List<String> getTimeArrayList() {
        // The order is always am, pm, twilight: mask 6 yields ["pm", "twilight"], and mask 0
        // yields an empty list.
        List<String> result = new ArrayList<>();
        if (isTimeSet(TIME_AM)) {
            result.add("am");
        }

        if (isTimeSet(TIME_PM)) {
            result.add("pm");
        }

        if (isTimeSet(TIME_TWILIGHT)) {
            result.add("twilight");
        }

        return result;
    }

}

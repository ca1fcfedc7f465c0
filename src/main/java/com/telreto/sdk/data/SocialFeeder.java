/*
 * Carries a feed's id, name and list of AggregatedResult items, and rebuilds them from an Android
 * Parcel in the same order they were written.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SocialFeeder implements Parcelable {

    private String _id;

    private String name;

    /**
     * Starts as an empty list, and the Parcel constructor relies on that: readList appends into
     * the list it is given instead of creating one.
     */
    private List<AggregatedResult> aggregatedResults = new ArrayList<>();

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the internal list itself, so changes made by a caller show up in this object and in
     * any later parcel.
     */
    public List<AggregatedResult> getAggregatedResults() {
        return aggregatedResults;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeList(this.aggregatedResults);
    }

    public SocialFeeder() {}

    private SocialFeeder(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        in.readList(this.aggregatedResults, AggregatedResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<SocialFeeder> CREATOR = new Parcelable.Creator<SocialFeeder>() {
        @Override
        public SocialFeeder createFromParcel(Parcel source) {
            return new SocialFeeder(source);
        }

        @Override
        public SocialFeeder[] newArray(int size) {
            return new SocialFeeder[size];
        }
    };
}

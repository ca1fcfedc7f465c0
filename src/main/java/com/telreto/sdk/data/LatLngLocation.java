/*
 * Immutable coordinate pair that can hand out its values in either axis order and travel in a
 * Parcel; the two array methods differ only in which value comes first.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point given as latitude and longitude.
 */
public class LatLngLocation implements Parcelable {
    private final double latitude;
    private final double longitude;

    public LatLngLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double[] toLatLngArray() {
        return new double[]{latitude, longitude};
    }

    /**
     * Longitude comes first, so (51.5, -0.12) gives {-0.12, 51.5}.
     */
    public double[] toLngLatArray() {
        return new double[]{longitude, latitude};
    }

    /**
     * The "lng,lat" query value of the nearby parameters, or null (no filter) for no location.
     */
    public static String asLngLatString(LatLngLocation location) {
        // For example, latitude 51.5 and longitude -0.12 give "-0.12,51.5"; each double is joined
        // in Java's default string form.
        return location == null ? null : location.longitude + "," + location.latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<LatLngLocation> CREATOR = new Parcelable.Creator<LatLngLocation>() {
        @Override
        public LatLngLocation createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first double read becomes the
            // latitude, matching the order writeToParcel writes them.
            return new LatLngLocation(source.readDouble(), source.readDouble());
        }

        @Override
        public LatLngLocation[] newArray(int size) {
            return new LatLngLocation[size];
        }
    };
}

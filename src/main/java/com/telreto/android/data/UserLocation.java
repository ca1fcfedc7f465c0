package com.telreto.android.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Player;

/**
 * A place the user chose or is at: its coordinates and its city, state and country. It is stored
 * as Gson JSON, so it keeps plain coordinates rather than the Location object.
 */
public class UserLocation implements Parcelable {
    private boolean hasLocation;
    private double latitude;
    private double longitude;
    private String homeCity;
    private String homeState;
    private String homeCountry;

    public UserLocation() {
    }

    public UserLocation(Location location, String homeCity, String homeState, String homeCountry) {
        setLocation(location);
        this.homeCity = homeCity;
        this.homeState = homeState;
        this.homeCountry = homeCountry;
    }

    /** The player's home: its [lat, lng] home location and home city, state and country. */
    public UserLocation(Player player) {
        double[] home = player.getHomeLocation();
        if (home != null && home.length >= 2) {
            hasLocation = true;
            latitude = home[0];
            longitude = home[1];
        }
        homeCity = player.getHomeCity();
        homeState = player.getHomeState();
        homeCountry = player.getHomeCountry();
    }

    /** A new Location each call, or null when no coordinates are known. */
    public Location getLocation() {
        if (!hasLocation) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public void setLocation(Location location) {
        hasLocation = location != null;
        if (hasLocation) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public LatLngLocation asLatLngLocation() {
        return hasLocation ? new LatLngLocation(latitude, longitude) : null;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getHomeState() {
        return homeState;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasLocation ? 1 : 0));
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(homeCity);
        dest.writeString(homeState);
        dest.writeString(homeCountry);
    }

    private UserLocation(Parcel in) {
        hasLocation = in.readByte() != 0;
        latitude = in.readDouble();
        longitude = in.readDouble();
        homeCity = in.readString();
        homeState = in.readString();
        homeCountry = in.readString();
    }

    public static final Creator<UserLocation> CREATOR = new Creator<UserLocation>() {
        @Override
        public UserLocation createFromParcel(Parcel source) {
            return new UserLocation(source);
        }

        @Override
        public UserLocation[] newArray(int size) {
            return new UserLocation[size];
        }
    };
}

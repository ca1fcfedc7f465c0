/*
 * Stand-in for Google Places' Place (see Places).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final String id;
    private final boolean city;
    private final String address;
    private final LatLng latLng;

    Place(String id, boolean city, String address, LatLng latLng) {
        this.id = id;
        this.city = city;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * The library's Place has no isCity; it gives getPlaceTypes instead.
     */
    boolean isCity() {
        return city;
    }
}

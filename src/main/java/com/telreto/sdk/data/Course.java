/*
 * A record of a course's address, contact details, coordinates and listing data that can be passed
 * through a Parcel. The hole count is stored as text and converted to an int only when
 * getHoleCount is called. Coordinates are held twice, as a two-element location array and as
 * separate lat and lon fields, and both are parcelled. writeToParcel and the Parcel constructor
 * share one field order, with location written between status and website. toString joins name and
 * state.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Course implements Parcelable {
    private String country, _id, status;
    /**
     * Kept as text. getHoleCount converts it and reports -1 when it is not a valid integer.
     */
    private String holeCount;
    /**
     * Starts as a two-element array of zeros. The Parcel constructor allocates a new two-element
     * array before filling it.
     */
    private double[] location = new double[2];
    private String website;
    private String city;
    private String street;
    private String fax;
    private double lat;
    private double lon;
    private String name;
    private String phone;
    private String state;
    private String zip;
    private String created;
    private int priceScale;
    private String lastPhotoUri;
    private String golfNowId;

    public Course(){
    }

    public Course(String id){
        _id = id;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Example: "18" gives 18, and "nine" or "" gives -1. A null holeCount also gives -1, because
     * Integer.valueOf throws NumberFormatException for null.
     */
    public int getHoleCount(){
        int holes = -1;
        try { holes = Integer.valueOf(holeCount); } catch (NumberFormatException e) { }
        return holes;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the field itself, so writing into the returned array changes this Course.
     */
    public double[] getLocation() {
        return location;
    }

    public String getWebsite() {
        return website;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getFax() {
        return fax;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getCreated() {
        return created;
    }

    public String getId(){
        return _id;
    }

    public String getLastPhotoUri(){
        return lastPhotoUri;
    }

    public int getPriceScale(){
        return priceScale;
    }

    public String getGolfNowId(){
        return golfNowId;
    }

    public void setCity(String city){
        this.city = city;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setState(String state){
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Course(Parcel in) {
        _id = in.readString();
        country = in.readString();
        holeCount = in.readString();
        status = in.readString();
        // readDoubleArray fills an array the caller has already allocated, and that array's length
        // must equal the length written. Here both are two.
        location = new double[2];
        in.readDoubleArray(location);
        website = in.readString();
        city = in.readString();
        street = in.readString();
        fax = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        name = in.readString();
        phone = in.readString();
        state = in.readString();
        zip = in.readString();
        created = in.readString();
        priceScale = in.readInt();
        lastPhotoUri = in.readString();
        golfNowId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(country);
        dest.writeString(holeCount);
        dest.writeString(status);
        // Written after status and before website, the same position the Parcel constructor reads
        // it from.
        dest.writeDoubleArray(location);
        dest.writeString(website);
        dest.writeString(city);
        dest.writeString(street);
        dest.writeString(fax);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(created);
        // The only int in the sequence. The reader takes it with readInt between created and
        // lastPhotoUri.
        dest.writeInt(priceScale);
        dest.writeString(lastPhotoUri);
        dest.writeString(golfNowId);
    }

    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @Override
    public String toString(){
        // Example: name "Pine Hill" and state "CA" give "Pine Hill, CA". An unset field prints as
        // "null".
        return name + ", " + state;
    }
}

/*
 * Mutable bean of ten registration strings, filled through setters and parcelled as a fixed
 * sequence of ten strings. writeToParcel and the private Parcel constructor walk the fields in the
 * same order. That order is the parcel's only format, because no field names or count are written.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The body of a GolfNow account registration, named like the other GolfNow types.
 */
public class GolfNowRegisterRequest implements Parcelable {
    /**
     * Field names keep their capital first letter as they stand; the fields are package-private,
     * so code in the same package can read them directly as well as through the accessors.
     */
    String FirstName;
    String LastName;
    String EMailAddress;
    String PhoneNumber;
    String Password;
    String Line1;
    String City;
    String StateProvinceCode;
    String PostalCode;
    String Country;

    /**
     * Leaves every field null; a null string is written and read back as null, so a partly filled
     * request round-trips unchanged.
     */
    public GolfNowRegisterRequest() {
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEMailAddress() {
        return EMailAddress;
    }

    public void setEMailAddress(String EMailAddress) {
        this.EMailAddress = EMailAddress;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getLine1() {
        return Line1;
    }

    public void setLine1(String line1) {
        Line1 = line1;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setStateProvinceCode(String stateProvinceCode) {
        StateProvinceCode = stateProvinceCode;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader has no keys, so order is everything. Swapping two writes, say City and Line1,
        // would bring the city back as Line1 and the street as City. A new field needs a write
        // here and a read at the same position in the constructor.
        dest.writeString(this.FirstName);
        dest.writeString(this.LastName);
        dest.writeString(this.EMailAddress);
        dest.writeString(this.PhoneNumber);
        dest.writeString(this.Password);
        dest.writeString(this.Line1);
        dest.writeString(this.City);
        dest.writeString(this.StateProvinceCode);
        dest.writeString(this.PostalCode);
        dest.writeString(this.Country);
    }

    /**
     * Reads the ten strings in exactly the order writeToParcel wrote them.
     */
    private GolfNowRegisterRequest(Parcel in) {
        this.FirstName = in.readString();
        this.LastName = in.readString();
        this.EMailAddress = in.readString();
        this.PhoneNumber = in.readString();
        this.Password = in.readString();
        this.Line1 = in.readString();
        this.City = in.readString();
        this.StateProvinceCode = in.readString();
        this.PostalCode = in.readString();
        this.Country = in.readString();
    }

    public static final Parcelable.Creator<GolfNowRegisterRequest> CREATOR = new Parcelable.Creator<GolfNowRegisterRequest>() {
        @Override
        public GolfNowRegisterRequest createFromParcel(Parcel source) {
            return new GolfNowRegisterRequest(source);
        }

        @Override
        public GolfNowRegisterRequest[] newArray(int size) {
            return new GolfNowRegisterRequest[size];
        }
    };
}

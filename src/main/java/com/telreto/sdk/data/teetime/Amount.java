/*
 * Money value whose package-visible fields are read through getters and carried in a Parcel as a
 * float, then a string; within this class only the Parcel constructor assigns them.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sum of money in a currency.
 */
public class Amount implements Parcelable {
    float Value;
    String CurrencyCode;

    public float getValue() {
        return Value;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Value goes first and CurrencyCode second; the private constructor reads them in that
        // same order, so the two must change together.
        dest.writeFloat(this.Value);
        dest.writeString(this.CurrencyCode);
    }

    public Amount() {
    }

    private Amount(Parcel in) {
        this.Value = in.readFloat();
        this.CurrencyCode = in.readString();
    }

    public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel source) {
            return new Amount(source);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}

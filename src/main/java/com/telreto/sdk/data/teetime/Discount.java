/*
 * Parcelable type that carries no fields: writeToParcel puts nothing in the parcel and the parcel
 * constructor reads nothing, so a round trip yields a new, empty Discount.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A discount applied to an invoice.
 */
public class Discount implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Discount() {
    }

    /**
     * Must stay in step with writeToParcel, which writes nothing.
     */
    private Discount(Parcel in) {
    }

    public static final Parcelable.Creator<Discount> CREATOR = new Parcelable.Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };
}

/*
 * Parcelable holder of a single id string, which is the only value written to and read back from
 * the parcel.
 */
package com.telreto.sdk.data.braintree;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A billing address stored with the customer's payment methods.
 */
public class BTBillingAddress implements Parcelable {
    private String id;

    /**
     * Leaves id null; Parcel writes and reads a null string as null, so it survives a round trip.
     */
    public BTBillingAddress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    /**
     * Must read exactly what writeToParcel wrote.
     */
    private BTBillingAddress(Parcel in) {
        this.id = in.readString();
    }

    public static final Parcelable.Creator<BTBillingAddress> CREATOR = new Parcelable.Creator<BTBillingAddress>() {
        @Override
        public BTBillingAddress createFromParcel(Parcel source) {
            return new BTBillingAddress(source);
        }

        @Override
        public BTBillingAddress[] newArray(int size) {
            return new BTBillingAddress[size];
        }
    };
}

/*
 * Parcelable type with no fields: nothing is written to or read from the parcel, so recreating one
 * from a parcel gives a fresh, empty instance, and newArray only sizes an array of nulls.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment of a tee-time booking.
 */
public class PaymentDetails implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public PaymentDetails() {
    }

    /**
     * Reads nothing, in step with the empty writeToParcel.
     */
    private PaymentDetails(Parcel in) {
    }

    public static final Parcelable.Creator<PaymentDetails> CREATOR = new Parcelable.Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel source) {
            return new PaymentDetails(source);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}

/*
 * Bundles what a tee time detail lookup returns: the tee time, its course, an invoice and payment
 * options, plus an error code and message. As in the booking response, success means errorCode
 * still holds its default of -1. Parceling writes the four nested objects first and the error
 * fields last. The private constructor, reached only through CREATOR, reads them back in that same
 * order.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.Course;

public class TeeTimeDetails implements Parcelable {
    int errorCode = -1;
    String errorMessage;
    TeeTime teeTimeData;
    Course course;
    Invoice invoice;
    PaymentOptions paymentOptions;

    public TeeTimeDetails() {}

    private TeeTimeDetails(Parcel in) {
        this.teeTimeData = in.readParcelable(TeeTime.class.getClassLoader());
        this.course = in.readParcelable(Course.class.getClassLoader());
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
        this.paymentOptions = in.readParcelable(PaymentOptions.class.getClassLoader());
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
    }

    public TeeTime getTeeTimeData() {
        return this.teeTimeData;
    }

    public Course getCourse() {
        return course;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public boolean isSuccess() {
        return errorCode == -1;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags pass on to each nested object. Any of the four may be null, and a
        // null one reads back as null.
        dest.writeParcelable(teeTimeData, flags);
        dest.writeParcelable(course, flags);
        dest.writeParcelable(invoice, flags);
        dest.writeParcelable(paymentOptions, flags);
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }

    public static final Parcelable.Creator<TeeTimeDetails> CREATOR = new Parcelable.Creator<TeeTimeDetails>() {
        @Override
        public TeeTimeDetails createFromParcel(Parcel in) {
            return new TeeTimeDetails(in);
        }

        @Override
        public TeeTimeDetails[] newArray(int size) {
            return new TeeTimeDetails[size];
        }
    };
}

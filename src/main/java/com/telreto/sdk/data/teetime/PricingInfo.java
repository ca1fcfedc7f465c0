/*
 * Parcelable breakdown of a price into six Amount parts: due at course, due online, greens fees,
 * sales tax total, taxes and fees, and transaction fees total. Invoice holds two of these, in
 * PreDiscountPricing and Pricing. Each part is parceled with writeParcelable, so any of the six
 * may be null and reads back as null.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PricingInfo implements Parcelable {
    Amount DueAtCourse;
    Amount DueOnline;
    Amount GreensFees;
    Amount SalesTaxTotal;
    Amount TaxesAndFees;
    Amount TransactionFeesTotal;

    public Amount getDueAtCourse() {
        return DueAtCourse;
    }

    public Amount getDueOnline() {
        return DueOnline;
    }

    public Amount getGreensFees() {
        return GreensFees;
    }

    public Amount getSalesTaxTotal() {
        return SalesTaxTotal;
    }

    public Amount getTaxesAndFees() {
        return TaxesAndFees;
    }

    public Amount getTransactionFeesTotal() {
        return TransactionFeesTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The six writes must stay in the same order as the six reads in the Parcel constructor.
        // writeParcelable also records each value's class so the reader can rebuild it.
        dest.writeParcelable(this.DueAtCourse, flags);
        dest.writeParcelable(this.DueOnline, flags);
        dest.writeParcelable(this.GreensFees, flags);
        dest.writeParcelable(this.SalesTaxTotal, flags);
        dest.writeParcelable(this.TaxesAndFees, flags);
        dest.writeParcelable(this.TransactionFeesTotal, flags);
    }

    public PricingInfo() {
    }

    /**
     * This constructor is private, so rebuilding from a Parcel goes only through CREATOR. Each
     * read uses Amount's class loader to resolve the stored class name.
     */
    private PricingInfo(Parcel in) {
        this.DueAtCourse = in.readParcelable(Amount.class.getClassLoader());
        this.DueOnline = in.readParcelable(Amount.class.getClassLoader());
        this.GreensFees = in.readParcelable(Amount.class.getClassLoader());
        this.SalesTaxTotal = in.readParcelable(Amount.class.getClassLoader());
        this.TaxesAndFees = in.readParcelable(Amount.class.getClassLoader());
        this.TransactionFeesTotal = in.readParcelable(Amount.class.getClassLoader());
    }

    /**
     * Android rebuilds PricingInfo objects, including those nested in Invoice, through this
     * creator.
     */
    public static final Parcelable.Creator<PricingInfo> CREATOR = new Parcelable.Creator<PricingInfo>() {
        @Override
        public PricingInfo createFromParcel(Parcel source) {
            return new PricingInfo(source);
        }

        @Override
        public PricingInfo[] newArray(int size) {
            return new PricingInfo[size];
        }
    };
}

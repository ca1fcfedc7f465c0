/*
 * Parcelable holder of payment choices: account credit entries as strings and a list of CreditCard
 * objects. With the no-arg constructor, both lists start empty and non-null. They are parceled
 * with list helpers, so each card goes through CreditCard's own Parcelable code.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentOptions implements Parcelable {
    List<String> AccountCredit = new ArrayList<>();
    List<CreditCard> CreditCards = new ArrayList<>();

    public PaymentOptions() {
    }

    /**
     * Replaces the default empty lists with lists newly created from the parcel, read in write
     * order. createStringArrayList and createTypedArrayList return null when a null list was
     * written.
     */
    protected PaymentOptions(Parcel in) {
        this.AccountCredit = in.createStringArrayList();
        this.CreditCards = in.createTypedArrayList(CreditCard.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // AccountCredit must be written before CreditCards to match the read order in the
        // constructor.
        dest.writeStringList(this.AccountCredit);
        dest.writeTypedList(this.CreditCards);
    }

    public static final Parcelable.Creator<PaymentOptions> CREATOR = new Parcelable.Creator<PaymentOptions>() {
        @Override
        public PaymentOptions createFromParcel(Parcel source) {
            return new PaymentOptions(source);
        }

        @Override
        public PaymentOptions[] newArray(int size) {
            return new PaymentOptions[size];
        }
    };

    public List<String> getAccountCredit() {
        return AccountCredit;
    }

    public List<CreditCard> getCreditCards() {
        return CreditCards;
    }
}

/*
 * Parcelable payment record holding a masked card number, the card type as text, billing name and
 * address, country and postal codes, and the expiration month and year as ints. Fields are exposed
 * only through getters. The Parcel constructor reads back in the same order writeToParcel writes.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Payment implements Parcelable {
    String __type;
    String Address;
    String BillingName;
    String CountryCode;
    String CreditCardType;
    int ExpirationMonth;
    int ExpirationYear;
    String MaskedCreditCardNumber;
    String PostalCode;

    /**
     * Returns the raw __type string as stored; nothing in this class interprets it.
     */
    public String get__type() {
        return __type;
    }

    public String getAddress() {
        return Address;
    }

    public String getBillingName() {
        return BillingName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCreditCardType() {
        return CreditCardType;
    }

    public int getExpirationMonth() {
        return ExpirationMonth;
    }

    public int getExpirationYear() {
        return ExpirationYear;
    }

    public String getMaskedCreditCardNumber() {
        return MaskedCreditCardNumber;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine fields in a fixed order. The expiration values are ints here, unlike the String
     * expiration fields in CreditCard and PaymentInfo, so the reader must use readInt for them at
     * these exact positions.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.__type);
        dest.writeString(this.Address);
        dest.writeString(this.BillingName);
        dest.writeString(this.CountryCode);
        dest.writeString(this.CreditCardType);
        dest.writeInt(this.ExpirationMonth);
        dest.writeInt(this.ExpirationYear);
        dest.writeString(this.MaskedCreditCardNumber);
        dest.writeString(this.PostalCode);
    }

    public Payment() {
    }

    /**
     * Reads in writeToParcel's order. A mismatch in either method misaligns every field after it.
     */
    protected Payment(Parcel in) {
        this.__type = in.readString();
        this.Address = in.readString();
        this.BillingName = in.readString();
        this.CountryCode = in.readString();
        this.CreditCardType = in.readString();
        this.ExpirationMonth = in.readInt();
        this.ExpirationYear = in.readInt();
        this.MaskedCreditCardNumber = in.readString();
        this.PostalCode = in.readString();
    }

    /**
     * Android rebuilds Payment objects through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}

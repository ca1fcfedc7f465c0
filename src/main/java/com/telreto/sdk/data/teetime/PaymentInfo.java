/*
 * Parcelable payment details, built either field by field through setters or in one step from a
 * CreditCard. fromCreditCard copies the card's wallet option id, address, country code, postal
 * code, name, number, CVV and expiry, and adds the save-to-wallet flag. City and StateProvinceCode
 * have no CreditCard counterpart and stay null unless set afterwards. PaymentOptionID has no
 * setter, so only fromCreditCard and the Parcel constructor fill it.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PaymentInfo implements Parcelable {
    private String City;
    private String Country;
    private String Line1;
    private String PostalCode;
    private String StateProvinceCode;
    private String BillingName;
    private String CVVCode;
    private String CreditCardNumber;
    private String ExpirationMonth;
    private String ExpirationYear;
    private boolean SaveCreditCard;
    private String PaymentOptionID;

    /**
     * card must be non-null. Name maps to BillingName, Address to Line1 and CountryCode to
     * Country; LastFour and Type are not copied. A card with no WalletOptionId leaves
     * PaymentOptionID null, and the string values are assigned directly from the card's fields.
     */
    public static PaymentInfo fromCreditCard(final CreditCard card, boolean saveOptionToWallet) {
        final PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.PaymentOptionID = card.WalletOptionId;
        paymentInfo.Country = card.CountryCode;
        paymentInfo.Line1 = card.Address;
        paymentInfo.PostalCode = card.PostalCode;
        paymentInfo.BillingName = card.Name;
        paymentInfo.CreditCardNumber = card.Number;
        paymentInfo.CVVCode = card.CVVCode;
        paymentInfo.ExpirationMonth = card.ExpirationMonth;
        paymentInfo.ExpirationYear = card.ExpirationYear;
        paymentInfo.SaveCreditCard = saveOptionToWallet;
        return paymentInfo;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * Sets Line1, even though the setter name differs from the field name.
     */
    public void setAddress(String line1) {
        Line1 = line1;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public void setStateProvinceCode(String stateProvinceCode) {
        StateProvinceCode = stateProvinceCode;
    }

    public void setBillingName(String billingName) {
        BillingName = billingName;
    }

    public void setCVVCode(String CVVCode) {
        this.CVVCode = CVVCode;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        CreditCardNumber = creditCardNumber;
    }

    public void setExpirationMonth(String expirationMonth) {
        ExpirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        ExpirationYear = expirationYear;
    }

    public void setSaveCreditCard(boolean saveCreditCard) {
        SaveCreditCard = saveCreditCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // PaymentOptionID is written first although it is declared last. The Parcel constructor
        // also reads it first, so the two orders agree.
        dest.writeString(this.PaymentOptionID);
        dest.writeString(this.City);
        dest.writeString(this.Country);
        dest.writeString(this.Line1);
        dest.writeString(this.PostalCode);
        dest.writeString(this.StateProvinceCode);
        dest.writeString(this.BillingName);
        dest.writeString(this.CVVCode);
        dest.writeString(this.CreditCardNumber);
        dest.writeString(this.ExpirationMonth);
        dest.writeString(this.ExpirationYear);
        dest.writeByte(this.SaveCreditCard ? (byte) 1 : (byte) 0);
    }

    public PaymentInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Moving a line on either side misaligns all
     * later fields.
     */
    protected PaymentInfo(Parcel in) {
        this.PaymentOptionID = in.readString();
        this.City = in.readString();
        this.Country = in.readString();
        this.Line1 = in.readString();
        this.PostalCode = in.readString();
        this.StateProvinceCode = in.readString();
        this.BillingName = in.readString();
        this.CVVCode = in.readString();
        this.CreditCardNumber = in.readString();
        this.ExpirationMonth = in.readString();
        this.ExpirationYear = in.readString();
        this.SaveCreditCard = in.readByte() != 0;
    }

    /**
     * Android rebuilds PaymentInfo objects through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new Parcelable.Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel source) {
            return new PaymentInfo(source);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}

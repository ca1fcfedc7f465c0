/*
 * Parcelable model of a payment card. The brand is kept as text in Type and mapped to an int code
 * by getCardType, which getDisplayCardNumber uses to choose the masking layout. LastFour is either
 * set directly or derived from Number, by setNumber or lazily by getDisplayCardNumber. Parcel
 * writes and reads follow the same fixed field order.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CreditCard implements Parcelable {
    /**
     * These fields are package-private, so PaymentInfo.fromCreditCard in the same package reads
     * them directly.
     */
    String WalletOptionId;
    String Address;
    String CountryCode;
    String ExpirationMonth;
    String ExpirationYear;
    boolean IsDefault;
    String LastFour;
    String Name;
    String Number;
    String CVVCode;
    String PostalCode;
    String Type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. The boolean goes out as one
        // byte, 1 or 0, because the constructor reads it back with readByte.
        dest.writeString(WalletOptionId);
        dest.writeString(Address);
        dest.writeString(CountryCode);
        dest.writeString(ExpirationMonth);
        dest.writeString(ExpirationYear);
        dest.writeByte(IsDefault ? (byte) 1 : (byte) 0);
        dest.writeString(LastFour);
        dest.writeString(Name);
        dest.writeString(Number);
        dest.writeString(CVVCode);
        dest.writeString(PostalCode);
        dest.writeString(Type);
    }

    public CreditCard() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Swapping any two reads on one side
     * shifts every later field.
     */
    protected CreditCard(Parcel in) {
        WalletOptionId = in.readString();
        Address = in.readString();
        CountryCode = in.readString();
        ExpirationMonth = in.readString();
        ExpirationYear = in.readString();
        IsDefault = in.readByte() != 0;
        LastFour = in.readString();
        Name = in.readString();
        Number = in.readString();
        CVVCode = in.readString();
        PostalCode = in.readString();
        Type = in.readString();
    }

    /**
     * Android rebuilds cards from a Parcel through this creator, including lists that
     * PaymentOptions reads with createTypedArrayList.
     */
    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return new CreditCard(source);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    /**
     * These annotations restrict a String or an int to the brand constants below for lint checks.
     * CLASS retention keeps them out of runtime reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    @StringDef({CARD_TYPE_NAME_VISA, CARD_TYPE_NAME_MASTER_CARD, CARD_TYPE_NAME_AMEX, CARD_TYPE_NAME_DISCOVER, CARD_TYPE_NAME_JCB})
    public @interface CardName {
    }

    @Retention(RetentionPolicy.CLASS)
    @IntDef({CARD_TYPE_VISA, CARD_TYPE_MASTER_CARD, CARD_TYPE_AMEX, CARD_TYPE_DISCOVER, CARD_TYPE_JCB})
    public @interface CardType {
    }

    public static final String CARD_TYPE_NAME_VISA = "Visa";
    public static final String CARD_TYPE_NAME_MASTER_CARD = "MasterCard";
    public static final String CARD_TYPE_NAME_AMEX = "AMEX";
    public static final String CARD_TYPE_NAME_DISCOVER = "Discover";
    public static final String CARD_TYPE_NAME_JCB = "JCB";

    /**
     * These are the codes getCardType returns. Only CARD_TYPE_AMEX changes the masking layout in
     * getDisplayCardNumber.
     */
    public static final int CARD_TYPE_AMEX = 1;
    public static final int CARD_TYPE_DISCOVER = 2;
    public static final int CARD_TYPE_MASTER_CARD = 3;
    public static final int CARD_TYPE_VISA = 4;
    public static final int CARD_TYPE_JCB = 5;


    public String getWalletOptionId() {
        return WalletOptionId;
    }

    public String getAddress() {
        return Address;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getExpirationMonth() {
        return ExpirationMonth;
    }

    public String getExpirationYear() {
        return ExpirationYear;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public String getLastFour() {
        return LastFour;
    }

    /**
     * Returns null when neither LastFour nor Number is set. Otherwise it fills LastFour from the
     * last four characters of Number if it is missing, and stores that in the field. It then masks
     * the number: Type "amex" with LastFour "1005" gives bullets grouped 4 and 6, then one bullet
     * before "1005"; any other brand gives three groups of four bullets before the digits. Because
     * it calls getCardType, Type must be non-null.
     */
    public String getDisplayCardNumber() {
        if (LastFour == null && Number == null)
            return null;

        if (LastFour == null)
            LastFour = Number.substring(Number.length() - 4);

        if (getCardType() == CARD_TYPE_AMEX)
            return "•••• •••••• •" + LastFour;
        return "•••• •••• •••• " + LastFour;
    }

    public String getName() {
        return Name;
    }

    public String getNumber() {
        return Number;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getCVVCode() {
        return CVVCode;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }


    public void setExpirationMonth(String expirationMonth) {
        ExpirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        ExpirationYear = expirationYear;
    }

    public void setIsDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Also derives LastFour, so number must be non-null and at least four characters long;
     * "4000123412349876" yields "9876".
     */
    public void setNumber(String number) {
        Number = number;
        LastFour = Number.substring(Number.length() - 4);
    }

    public void setCVVCode(String CVVCode) {
        this.CVVCode = CVVCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Compares Type case-insensitively with the brand names, so "visa" and "VISA" both give
     * CARD_TYPE_VISA. An unmatched name also yields CARD_TYPE_VISA, the starting value. Type must
     * be non-null, because equalsIgnoreCase is called on it.
     */
    @CardType
    public int getCardType() {
        int type = CARD_TYPE_VISA;
        if (Type.equalsIgnoreCase(CARD_TYPE_NAME_VISA))
            type = CARD_TYPE_VISA;
        else if (Type.equalsIgnoreCase(CARD_TYPE_NAME_MASTER_CARD))
            type = CARD_TYPE_MASTER_CARD;
        else if (Type.equalsIgnoreCase(CARD_TYPE_NAME_AMEX))
            type = CARD_TYPE_AMEX;
        else if (Type.equalsIgnoreCase(CARD_TYPE_NAME_DISCOVER))
            type = CARD_TYPE_DISCOVER;
        else if (Type.equalsIgnoreCase(CARD_TYPE_NAME_JCB))
            type = CARD_TYPE_JCB;
        return type;
    }
}

/*
 * Parcelable price summary for a tee-time booking. It covers two PricingInfo blocks, a total
 * Amount, the facility, the start time, the applied discounts, player and hole counts, promo code
 * results, rate details and terms. Nested PricingInfo, Amount and Discount objects are parceled
 * through their own Parcelable code. Each of the two lists carries a presence byte, so a null list
 * comes back as null rather than empty. getDate turns the Time string into a Date on demand.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Invoice implements Parcelable {
    PricingInfo PreDiscountPricing;
    PricingInfo Pricing;
    Amount TotalReservationPrice;
    int FacilityID;
    String Time;
    List<Discount> DiscountsApplied;
    int HoleCount;
    boolean IsHotDeal;
    int PlayerCount;
    int PlayerRule;
    String PromoCodeApplied;
    String PromoCodeSuccessMessage;
    String RateName;
    List<String> RateTagCodes;
    String RestrictedRateMessage;
    String TeeTimeNotes;
    String TeeTimeRateID;
    String TermsAndConditions;
    boolean TransactionFeeWaived;
    String Transportation;

    public int getFacilityID() {
        return FacilityID;
    }

    public String getTime() {
        return Time;
    }

    /**
     * Parses Time as year-month-day, a literal T, then 24-hour hours, minutes and seconds, using
     * the US locale and the default time zone. Returns null when Time is null or fails to parse,
     * and logs the failure under tag "Post". A new formatter is built on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public Date getDate() {
        if (Time != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            try {
                return dateFormat.parse(Time);
            } catch (ParseException e) {
                Log.e("Post", "Failed to parse date", e);
            }
        }
        return null;
    }

    public List<Discount> getDiscountsApplied() {
        return DiscountsApplied;
    }

    public int getHoleCount() {
        return HoleCount;
    }

    public boolean isHotDeal() {
        return IsHotDeal;
    }

    public int getPlayerCount() {
        return PlayerCount;
    }

    public int getPlayerRule() {
        return PlayerRule;
    }

    public PricingInfo getPreDiscountPricing() {
        return PreDiscountPricing;
    }

    public PricingInfo getPricing() {
        return Pricing;
    }

    public String getPromoCodeApplied() {
        return PromoCodeApplied;
    }

    public String getPromoCodeSuccessMessage() {
        return PromoCodeSuccessMessage;
    }

    public String getRateName() {
        return RateName;
    }

    public List<String> getRateTagCodes() {
        return RateTagCodes;
    }

    public String getRestrictedRateMessage() {
        return RestrictedRateMessage;
    }

    public String getTeeTimeNotes() {
        return TeeTimeNotes;
    }

    public String getTeeTimeRateID() {
        return TeeTimeRateID;
    }

    public String getTermsAndConditions() {
        return TermsAndConditions;
    }

    public Amount getTotalReservationPrice() {
        return TotalReservationPrice;
    }

    public boolean isTransactionFeeWaived() {
        return TransactionFeeWaived;
    }

    public String getTransportation() {
        return Transportation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeParcelable records each nested object's class before its data and writes a marker
        // for null. A missing pricing block or total therefore reads back as null.
        dest.writeParcelable(this.PreDiscountPricing, flags);
        dest.writeParcelable(this.Pricing, flags);
        dest.writeParcelable(this.TotalReservationPrice, flags);
        dest.writeInt(this.FacilityID);
        dest.writeString(this.Time);
        // A flag byte of 1 means a list follows, and 0 means the list was null. The constructor
        // reads this byte before deciding whether to read a list, so both sides must stay in step.
        if (this.DiscountsApplied != null) {
            dest.writeByte((byte) 1);
            dest.writeTypedList(this.DiscountsApplied);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeInt(this.HoleCount);
        dest.writeByte(this.IsHotDeal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.PlayerCount);
        dest.writeInt(this.PlayerRule);
        dest.writeString(this.PromoCodeApplied);
        dest.writeString(this.PromoCodeSuccessMessage);
        dest.writeString(this.RateName);
        if (this.RateTagCodes != null) {
            dest.writeByte((byte) 1);
            dest.writeStringList(this.RateTagCodes);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeString(this.RestrictedRateMessage);
        dest.writeString(this.TeeTimeNotes);
        dest.writeString(this.TeeTimeRateID);
        dest.writeString(this.TermsAndConditions);
        dest.writeByte(this.TransactionFeeWaived ? (byte) 1 : (byte) 0);
        dest.writeString(this.Transportation);
    }

    public Invoice() {
    }

    /**
     * Mirrors writeToParcel field by field. Each readParcelable is given the nested type's class
     * loader so it can find that type's CREATOR.
     */
    private Invoice(Parcel in) {
        this.PreDiscountPricing = in.readParcelable(PricingInfo.class.getClassLoader());
        this.Pricing = in.readParcelable(PricingInfo.class.getClassLoader());
        this.TotalReservationPrice = in.readParcelable(Amount.class.getClassLoader());
        this.FacilityID = in.readInt();
        this.Time = in.readString();
        // Only a flag of 1 creates and fills the list. A flag of 0 leaves DiscountsApplied null,
        // matching a null list on the writing side.
        if (in.readByte() == 1) {
            this.DiscountsApplied = new ArrayList<>();
            in.readTypedList(this.DiscountsApplied, Discount.CREATOR);
        }
        this.HoleCount = in.readInt();
        this.IsHotDeal = in.readByte() != 0;
        this.PlayerCount = in.readInt();
        this.PlayerRule = in.readInt();
        this.PromoCodeApplied = in.readString();
        this.PromoCodeSuccessMessage = in.readString();
        this.RateName = in.readString();
        // Uses the same presence-flag scheme as DiscountsApplied, here for the rate tag code
        // strings.
        if (in.readByte() == 1) {
            this.RateTagCodes = new ArrayList<>();
            in.readStringList(this.RateTagCodes);
        }
        this.RestrictedRateMessage = in.readString();
        this.TeeTimeNotes = in.readString();
        this.TeeTimeRateID = in.readString();
        this.TermsAndConditions = in.readString();
        this.TransactionFeeWaived = in.readByte() != 0;
        this.Transportation = in.readString();
    }

    /**
     * The Parcel constructor is private, so this creator is the only path by which Android
     * rebuilds an Invoice from a Parcel.
     */
    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}

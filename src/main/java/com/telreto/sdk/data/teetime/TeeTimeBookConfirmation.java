/*
 * Carries the result of booking a tee time: confirmation and reservation ids, status flags, an
 * invoice, and lists of donations, payments and payment details, all exposed through getters only.
 * Besides the parcel constructor, nothing in the class assigns the fields. writeToParcel and the
 * Parcel constructor must agree on order, and the parcel order differs from the declaration order:
 * the invoice and payment details come before the payments.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeeTimeBookConfirmation implements Parcelable {
    String Buddies;
    String ConfirmationNumber;
    List<String> Donations;
    boolean EligibleForCancellation;
    boolean EnteredReservationAssist;
    boolean FacilityDetailAvailable;
    String InventoryChannelID;
    Invoice Invoice;
    List<Payment> Payments;
    String ReservationID;
    int Status;
    List<PaymentDetails> PaymentDetails_2;

    public TeeTimeBookConfirmation() {
    }


    public String getBuddies() {
        return Buddies;
    }

    public String getConfirmationNumber() {
        return ConfirmationNumber;
    }

    public List<String> getDonations() {
        return Donations;
    }

    public boolean isEligibleForCancellation() {
        return EligibleForCancellation;
    }

    public boolean isEnteredReservationAssist() {
        return EnteredReservationAssist;
    }

    public boolean isFacilityDetailAvailable() {
        return FacilityDetailAvailable;
    }

    public String getInventoryChannelID() {
        return InventoryChannelID;
    }

    public Invoice getInvoice() { return Invoice; }

    public List<PaymentDetails> getPaymentDetails() {
        return PaymentDetails_2;
    }

    public List<Payment> getPayments() {
        return Payments;
    }

    public String getReservationID() {
        return ReservationID;
    }

    public int getStatus() {
        return Status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Buddies);
        dest.writeString(this.ConfirmationNumber);
        // writeStringList records a null list as a length of -1, and createStringArrayList turns
        // that back into null, so a missing list stays null.
        dest.writeStringList(this.Donations);
        // Each boolean takes one byte, and the reader treats any nonzero byte as true.
        dest.writeByte(this.EligibleForCancellation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.EnteredReservationAssist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.FacilityDetailAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.InventoryChannelID);
        // A null invoice is written as a null marker, so readParcelable returns null for it.
        dest.writeParcelable(this.Invoice, 0);
        // Typed lists do not store a class name for each element, so the reader must name the
        // element CREATOR. PaymentDetails_2 is written before Payments, and the constructor reads
        // them in that order.
        dest.writeTypedList(this.PaymentDetails_2);
        dest.writeTypedList(this.Payments);
        dest.writeString(this.ReservationID);
        dest.writeInt(this.Status);
    }

    protected TeeTimeBookConfirmation(Parcel in) {
        this.Buddies = in.readString();
        this.ConfirmationNumber = in.readString();
        this.Donations = in.createStringArrayList();
        this.EligibleForCancellation = in.readByte() != 0;
        this.EnteredReservationAssist = in.readByte() != 0;
        this.FacilityDetailAvailable = in.readByte() != 0;
        this.InventoryChannelID = in.readString();
        // The class loader lets readParcelable resolve the Invoice class named in the parcel.
        this.Invoice = in.readParcelable(com.telreto.sdk.data.teetime.Invoice.class.getClassLoader());
        this.PaymentDetails_2 = in.createTypedArrayList(PaymentDetails.CREATOR);
        this.Payments = in.createTypedArrayList(Payment.CREATOR);
        this.ReservationID = in.readString();
        this.Status = in.readInt();
    }

    public static final Parcelable.Creator<TeeTimeBookConfirmation> CREATOR = new Parcelable.Creator<TeeTimeBookConfirmation>() {
        @Override
        public TeeTimeBookConfirmation createFromParcel(Parcel source) {
            return new TeeTimeBookConfirmation(source);
        }

        @Override
        public TeeTimeBookConfirmation[] newArray(int size) {
            return new TeeTimeBookConfirmation[size];
        }
    };
}

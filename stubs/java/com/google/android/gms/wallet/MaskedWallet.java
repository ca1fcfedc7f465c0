/*
 * Stand-in for Google Wallet's MaskedWallet (see Wallet): never issued here.
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {

    private String googleTransactionId;

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels only the transaction id; the library's MaskedWallet parcels more fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
    }

    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel source) {
            MaskedWallet wallet = new MaskedWallet();
            wallet.googleTransactionId = source.readString();
            return wallet;
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };
}

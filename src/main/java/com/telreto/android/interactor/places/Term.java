package com.telreto.android.interactor.places;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of a place prediction's text, such as its city or its state.
 */
public class Term implements Parcelable {
    String value;

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    private Term(Parcel in) {
        value = in.readString();
    }

    public static final Creator<Term> CREATOR = new Creator<Term>() {
        @Override
        public Term createFromParcel(Parcel source) {
            return new Term(source);
        }

        @Override
        public Term[] newArray(int size) {
            return new Term[size];
        }
    };
}

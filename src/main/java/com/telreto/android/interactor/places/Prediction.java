/*
 * Holds one place autocomplete suggestion (description, place id and optional terms) and moves it
 * between components through Android's Parcelable mechanism. Instances come from the no-argument
 * constructor, from an adapter's PlaceAutocomplete, or from a Parcel through CREATOR. toString
 * builds a short "city, state" label from the terms, falling back to the full description when
 * fewer than two terms exist.
 */
package com.telreto.android.interactor.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.android.ui.misc.GooglePlaceAutocompleteAdapter;
import com.telreto.android.util.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Prediction implements Parcelable {

    String description;
    /**
     * Defaults to an immutable empty list so toString and writeToParcel can call size and isEmpty
     * without a null check.
     */
    List<Term> terms = Collections.emptyList();
    String place_id;


    public Prediction(){}

    /**
     * Terms are left empty here, so toString for such a prediction returns the description.
     */
    public Prediction(GooglePlaceAutocompleteAdapter.PlaceAutocomplete place) {
        this.description = place.description.toString();
        this.place_id = place.placeId.toString();
    }

    public String getDescription() {
        return description;
    }

    public List<Term> getTerms() {
        return terms;
    }

    public String getPlaceId() {
        return place_id;
    }

    @Override
    public String toString() {
        String str;
        // Example: terms "Austin", "Texas", "USA" give "Austin, " followed by MiscUtils'
        // abbreviation of "Texas"; a second term that is null or the text "null" leaves just
        // "Austin".
        if (terms.size() >= 2) {
            str = terms.get(0).getValue();
            if (terms.get(1).getValue() != null && !terms.get(1).getValue().equals("null")) {
                str += ", " + MiscUtils.getAbbreviatedStateName(terms.get(1).getValue());
            }
        } else {
            str = description;
        }
        return str;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: description, place_id, a
     * presence byte, then the term list; changing one side without the other misaligns every later
     * read.
     */
    private Prediction(Parcel in) {
        description = in.readString();
        place_id = in.readString();
        if (in.readByte() == 0x01) {
            terms = new ArrayList<Term>();
            in.readList(terms, Term.class.getClassLoader());
        } else {
            terms = Collections.emptyList();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(place_id);
        // A flag byte records whether a list follows, so empty terms cost one byte and come back
        // as the empty list.
        if (terms.isEmpty()) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(terms);
        }
    }

    public static final Parcelable.Creator<Prediction> CREATOR = new Parcelable.Creator<Prediction>() {
        @Override
        public Prediction createFromParcel(Parcel in) {
            return new Prediction(in);
        }

        @Override
        public Prediction[] newArray(int size) {
            return new Prediction[size];
        }
    };
}

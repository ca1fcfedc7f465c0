/*
 * Response wrapper holding a success flag and a list of events, which can also travel through an
 * Android Parcel.
 */
package com.telreto.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.experience.Event;

import java.util.ArrayList;
import java.util.List;

class ExperiencesResponse implements Parcelable {
    boolean success;
    List<Event> experiences = new ArrayList<>();

    public ExperiencesResponse() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, success byte first and then the
     * typed list; changing one order without the other breaks unparceling.
     */
    protected ExperiencesResponse(Parcel in) {
        success = in.readByte() != 0;
        experiences = in.createTypedArrayList(Event.CREATOR);
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Event> getExperiences() {
        return experiences;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeTypedList(experiences);
    }

    public static final Parcelable.Creator<ExperiencesResponse> CREATOR = new Parcelable.Creator<ExperiencesResponse>() {
        @Override
        public ExperiencesResponse createFromParcel(Parcel source) {
            return new ExperiencesResponse(source);
        }

        @Override
        public ExperiencesResponse[] newArray(int size) {
            return new ExperiencesResponse[size];
        }
    };
}

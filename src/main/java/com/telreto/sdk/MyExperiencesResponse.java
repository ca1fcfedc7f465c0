/*
 * Holds a count and a list of Event objects so Android can pass them between components as a
 * Parcelable. writeToParcel writes the int and then the typed list, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.telreto.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.experience.Event;

import java.util.ArrayList;
import java.util.List;

class MyExperiencesResponse implements Parcelable
{

    int upcoming;
    List<Event> experiences;

    public MyExperiencesResponse()
    {
        // Starts with an empty list so getExperiences on a new instance returns a list rather than
        // null.
        experiences = new ArrayList<>();
    }

    public List<Event> getExperiences()
    {
        return experiences;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.upcoming);
        dest.writeTypedList(this.experiences);
    }

    protected MyExperiencesResponse(Parcel in)
    {
        // Reads must follow the write order in writeToParcel, int first and list second; swapping
        // them would misread the parcel data.
        this.upcoming = in.readInt();
        this.experiences = in.createTypedArrayList(Event.CREATOR);
    }

    public static final Parcelable.Creator<MyExperiencesResponse> CREATOR = new Parcelable.Creator<MyExperiencesResponse>()
    {
        @Override
        public MyExperiencesResponse createFromParcel(Parcel source)
        {return new MyExperiencesResponse(source);}

        @Override
        public MyExperiencesResponse[] newArray(int size)
        {return new MyExperiencesResponse[size];}
    };
}

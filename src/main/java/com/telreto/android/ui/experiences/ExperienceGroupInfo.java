package com.telreto.android.ui.experiences;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.experience.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of experiences, such as "My events", shown as one row of the experiences tab.
 */
public class ExperienceGroupInfo implements Parcelable {
    private String title;
    final List<Event> events;

    public ExperienceGroupInfo(String title) {
        this.title = title;
        this.events = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Event> getEvents() {
        return events;
    }

    public int getEventCount() {
        return events.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(events);
    }

    private ExperienceGroupInfo(Parcel in) {
        title = in.readString();
        events = in.createTypedArrayList(Event.CREATOR);
    }

    public static final Creator<ExperienceGroupInfo> CREATOR = new Creator<ExperienceGroupInfo>() {
        @Override
        public ExperienceGroupInfo createFromParcel(Parcel in) {
            return new ExperienceGroupInfo(in);
        }

        @Override
        public ExperienceGroupInfo[] newArray(int size) {
            return new ExperienceGroupInfo[size];
        }
    };
}

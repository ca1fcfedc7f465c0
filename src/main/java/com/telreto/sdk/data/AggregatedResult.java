/*
 * Holds one feed entry as eleven strings: an id, the author's name and picture, a posted date, the
 * text, small and large image and video links, a service name and a media type. Nothing in this
 * class assigns the fields except the Parcel constructor, so a freshly constructed instance has
 * every field null. writeToParcel and the private Parcel constructor must handle the eleven
 * strings in the same order. A mismatch would shift each value into a neighbouring field rather
 * than fail.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telreto.sdk.TelreToSdk;

import java.text.ParseException;
import java.util.Date;

public class AggregatedResult implements Parcelable {
    /**
     * postedDate stays a raw string, and getPostedDate parses it again on each call instead of
     * caching a Date.
     */
    private String _id, profileImage, userName, postedDate, message, imageSmall, imageLarge, videoSmall, videoLarge, service, mediaType;

    public String get_id() {
        return _id;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns null both when no date was set and when the string does not match
     * TelreToSdk.DATE_FORMATTER. A parse failure is only logged.
     */
    public Date getPostedDate() {
        if(postedDate != null){
            try {
                return TelreToSdk.DATE_FORMATTER.parse(postedDate);
            }catch (ParseException e){
                Log.e("Post", "Failed to parse date", e);
            }
        }
        return null;
    }

    public String getMessage() {
        return message;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getService() {
        return service;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getVideoSmall() {
        return videoSmall;
    }

    public String getVideoLarge() {
        return videoLarge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor reads back. A new field
        // has to go at the same position in both methods.
        dest.writeString(_id);
        dest.writeString(profileImage);
        dest.writeString(userName);
        dest.writeString(postedDate);
        dest.writeString(message);
        dest.writeString(imageSmall);
        dest.writeString(imageLarge);
        dest.writeString(videoSmall);
        dest.writeString(videoLarge);
        dest.writeString(service);
        dest.writeString(mediaType);
    }

    public AggregatedResult() {
    }

    /**
     * Mirrors writeToParcel field for field. readString gives back null wherever null was written,
     * so unset fields survive the round trip as null.
     */
    private AggregatedResult(Parcel in) {
        _id = in.readString();
        profileImage = in.readString();
        userName = in.readString();
        postedDate = in.readString();
        message = in.readString();
        imageSmall = in.readString();
        imageLarge = in.readString();
        videoSmall = in.readString();
        videoLarge = in.readString();
        service = in.readString();
        mediaType = in.readString();
    }

    public static final Parcelable.Creator<AggregatedResult> CREATOR = new Parcelable.Creator<AggregatedResult>() {
        @Override
        public AggregatedResult createFromParcel(Parcel in) {
            return new AggregatedResult(in);
        }

        @Override
        public AggregatedResult[] newArray(int size) {
            // Gives Parcel a correctly sized array of nulls to fill when it reads an array of
            // these objects.
            return new AggregatedResult[size];
        }
    };
}

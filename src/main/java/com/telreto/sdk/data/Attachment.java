/*
 * A media item that can be passed through a Parcel. It holds a main media URI, an optional
 * separate video URI, a creation string, an int type code and a video length. MEDIA_TYPE_IMAGE and
 * MEDIA_TYPE_VIDEO are the declared type codes. A new instance keeps mediaType at 0, which matches
 * neither code, until setMediaType is called.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Attachment implements Parcelable {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    private String _id;
    private String mediaUri;
    private String videoUri;
    private String created;
    /**
     * Compared against MEDIA_TYPE_IMAGE (1) or MEDIA_TYPE_VIDEO (2). It is 0 when never set.
     */
    private int mediaType;
    /**
     * Stored and parcelled exactly as given, with no unit fixed here. It is 0 when never set.
     */
    private long videoDuration;

    public Attachment(){}

    /**
     * Sets only the main URI. The id, video URI and created stay null, and mediaType stays 0.
     */
    public Attachment(String mediaUri){
        this.mediaUri = mediaUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(mediaUri);
        dest.writeString(videoUri);
        dest.writeString(created);
        // The four strings come first, then the int and the long. The Parcel constructor must read
        // them with readInt and then readLong at these same positions.
        dest.writeInt(mediaType);
        dest.writeLong(videoDuration);
    }

    private Attachment(Parcel in){
        _id = in.readString();
        mediaUri = in.readString();
        videoUri = in.readString();
        created = in.readString();
        mediaType = in.readInt();
        videoDuration = in.readLong();
    }

    public void setId(String _id){
        this._id = _id;
    }

    public String getId(){
        return _id;
    }

    public void setMediaUri(String mediaUri){
        this.mediaUri = mediaUri;
    }

    public void setCreated(String created){
        this.created = created;
    }

    public String getMediaUri(){
        return mediaUri;
    }

    public String getVideoUri(){
        return videoUri;
    }

    public void setVideoUri(String videoUri){
        this.videoUri = videoUri;
    }

    public void setMediaType(int mediaType){
        this.mediaType = mediaType;
    }

    public int getMediaType(){
        return mediaType;
    }

    public long getVideoDuration(){
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration){
        this.videoDuration = videoDuration;
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}

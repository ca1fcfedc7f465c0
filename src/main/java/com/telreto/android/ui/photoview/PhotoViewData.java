package com.telreto.android.ui.photoview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the photo viewer: the picture (or a video's preview), who posted it and the text.
 */
public class PhotoViewData implements Parcelable {
    public final String imagePath;
    public final String videoPath;
    public final String userImage;
    public final String userName;
    public final String message;

    public PhotoViewData(String imagePath, String videoPath, String userImage, String userName, String message) {
        this.imagePath = imagePath;
        this.videoPath = videoPath;
        this.userImage = userImage;
        this.userName = userName;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(videoPath);
        dest.writeString(userImage);
        dest.writeString(userName);
        dest.writeString(message);
    }

    public static final Creator<PhotoViewData> CREATOR = new Creator<PhotoViewData>() {
        @Override
        public PhotoViewData createFromParcel(Parcel in) {
            return new PhotoViewData(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PhotoViewData[] newArray(int size) {
            return new PhotoViewData[size];
        }
    };
}

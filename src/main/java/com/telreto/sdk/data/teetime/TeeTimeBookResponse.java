/*
 * Wraps the outcome of a booking request: an error code and message on failure, or a post and a
 * booking confirmation. An error code of -1 is the success value and also the default, so an
 * instance counts as successful until another code is stored.
 */
package com.telreto.sdk.data.teetime;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.data.Post;

public class TeeTimeBookResponse implements Parcelable {
    int errorCode = -1;
    String errorMessage;
    Post post;
    TeeTimeBookConfirmation confirmation;

    public TeeTimeBookResponse() { }

    protected TeeTimeBookResponse(Parcel in) {
        // Reads in the order writeToParcel writes: code, message, post, then confirmation. A null
        // post or confirmation comes back as null.
        errorCode = in.readInt();
        errorMessage = in.readString();
        post = in.readParcelable(Post.class.getClassLoader());
        confirmation = in.readParcelable(TeeTimeBookConfirmation.class.getClassLoader());
    }

    public boolean isSuccess() {
        return errorCode == -1;
    }

    public Post getPost() {
        return post;
    }

    public TeeTimeBookConfirmation getConfirmation() {
        return confirmation;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMessage);
        dest.writeParcelable(post, 0);
        dest.writeParcelable(confirmation, 0);
    }

    public static final Parcelable.Creator<TeeTimeBookResponse> CREATOR = new Parcelable.Creator<TeeTimeBookResponse>() {
        @Override
        public TeeTimeBookResponse createFromParcel(Parcel source) {
            return new TeeTimeBookResponse(source);
        }
        @Override
        public TeeTimeBookResponse[] newArray(int size) {
            return new TeeTimeBookResponse[size];
        }
    };
}

package com.telreto.android.interactor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the signed-in Facebook user's profile through the Graph API.
 */
public class FacebookInteractor {

    /** Runs the Graph "me" request when subscribed, on the subscriber's thread. */
    public Observable<FacebookUserData> getFacebookUserData(final AccessToken accessToken) {
        return Observable.create(new Observable.OnSubscribe<FacebookUserData>() {
            @Override
            public void call(Subscriber<? super FacebookUserData> subscriber) {
                GraphRequest request = GraphRequest.newMeRequest(accessToken, null);
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                GraphResponse response = request.executeAndWait();
                JSONObject me = response.getJSONObject();
                if (response.getError() != null || me == null) {
                    subscriber.onError(new FacebookException(response.getError() != null
                            ? response.getError().getErrorMessage() : "No Facebook profile"));
                    return;
                }
                JSONObject picture = me.optJSONObject("picture");
                JSONObject pictureData = picture != null ? picture.optJSONObject("data") : null;
                subscriber.onNext(new FacebookUserData(me.optString("id"), me.optString("name", null),
                        me.optString("email", null), pictureData != null ? pictureData.optString("url", null) : null));
                subscriber.onCompleted();
            }
        });
    }

    public static class FacebookUserData implements Parcelable {
        private final String fbUserId;
        private final String name;
        private final String email;
        private final String picture;

        FacebookUserData(String fbUserId, String name, String email, String picture) {
            this.fbUserId = fbUserId;
            this.name = name;
            this.email = email;
            this.picture = picture;
        }

        public String getFbUserId() {
            return fbUserId;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        /** The profile picture's URL, or null. */
        public String getPicture() {
            return picture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fbUserId);
            dest.writeString(name);
            dest.writeString(email);
            dest.writeString(picture);
        }

        public static final Creator<FacebookUserData> CREATOR = new Creator<FacebookUserData>() {
            @Override
            public FacebookUserData createFromParcel(Parcel in) {
                return new FacebookUserData(in.readString(), in.readString(), in.readString(), in.readString());
            }

            @Override
            public FacebookUserData[] newArray(int size) {
                return new FacebookUserData[size];
            }
        };
    }
}

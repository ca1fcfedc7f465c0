/*
 * Declares Retrofit endpoints that each upload a single multipart file part and emit the server's
 * parsed reply through an RxJava Observable: an Attachment for image or video media, or the
 * updated Group for a group image.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Group;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

interface MediaService {

    @Multipart
    @POST("/api/v1/authed/media/image")
    Observable<Attachment> uploadImageFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("/api/v1/authed/media/video")
    Observable<Attachment> uploadVideoFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("/api/v1/authed/groups/{groupId}/image")
    Observable<Group> uploadGroupImageFile(@Path("groupId") String groupId, @Part MultipartBody.Part file);

}

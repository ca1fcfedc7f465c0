/*
 * Retrofit declaration of the two Slack Web API calls used by the app; every argument except the
 * uploaded file is sent as a URL query parameter. The leading slash in each path makes Retrofit
 * resolve it from the host root, dropping any path in the base URL. postMessage serves
 * SlackInteractor; uploadFile sends its file as a multipart part.
 */
package com.telreto.android.interactor.slack;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface SlackService {

    @POST("/api/chat.postMessage")
    Observable<SlackResponse> postMessage(
            @Query("token") String token,
            @Query("channel") String channel,
            @Query("username") String username,
            @Query("text") String text,
            @Query("attachments") String attachements);

    @Multipart
    @POST("/api/files.upload")
    Observable<SlackResponse> uploadFile(
            @Query("token") String token,
            @Query("channels") String channels,
            @Query("initial_comment") String comment,
            @Part MultipartBody.Part file);

}

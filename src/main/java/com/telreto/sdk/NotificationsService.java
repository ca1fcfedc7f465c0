/*
 * Declares the Retrofit endpoints for the current player's notifications: marking them read and
 * paging the list return RxJava Observables, while fetching one notification returns a synchronous
 * Call.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.GMNotification;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NotificationsService {

    @PUT("/api/v1/authed/players/me/notifications/read")
    Observable<JSONObject> markNotificationsAsRead();

    /**
     * Returns a Call rather than an Observable, so the caller runs it with execute or enqueue.
     */
    @GET("/api/v1/authed/players/me/notifications/{activityId}")
    Call<NewsFeedItem> getNotificationSync(@Path("activityId") String activityId);

    @GET("/api/v1/authed/players/me/notifications")
    Observable<PagedData<GMNotification>> getNotifications(@Query("skip") int skip, @Query("limit") int limit,
                                                                   @Query("sort") String sort);
}

/*
 * Retrofit interface declaring the tee-time HTTP endpoints, each returning an Observable that
 * TeeTimesApiImpl wraps for connectivity and scheduling.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.TeeTimeBookResponse;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

interface TeeTimesService {
    @POST("/api/v1/authed/courses/teetimes/search")
    Observable<List<CourseTeeTimeData>> searchTeeTimes(@Body TeeTimeSearchRequest searchRequest);

    /**
     * Both detailed lookups post here, and the server tells them apart by whether the body has
     * teeTimeId or postId.
     */
    @POST("/api/v1/authed/courses/{courseId}/detailed_tee_time")
    Observable<TeeTimeDetails> getDetailedTeeTime(@Path("courseId") String courseId, @Body TeeTimeRequest request);

    @POST("/api/v1/authed/courses/{courseId}/reserve_tee_time")
    Observable<TeeTimeDetails> reserveTeeTime(@Path("courseId") String courseId, @Body TeeTimeRequest request);

    /**
     * Booking is the only PUT. Its body carries the invoice and payment info taken from the
     * details.
     */
    @PUT("/api/v1/authed/courses/{courseId}/book_tee_time")
    Observable<TeeTimeBookResponse> bookTeeTime(@Path("courseId") String courseId, @Body TeeTimeRequest teeTimeRequest);

    /**
     * The query value comes from LatLngLocation.asLngLatString.
     */
    @GET("/api/v1/authed/players/me/nextTeeTimeOrMatch")
    Observable<Post> getNearbyTeeTime(@Query("nearby") String nearbyLatLon);
}

/*
 * Retrofit interface describing the experience endpoints under /api/v1/authed/sales, each
 * returning an RxJava Observable of the decoded response.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.TransactionData;
import com.telreto.sdk.data.experience.Event;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

interface ExperiencesService {
    /**
     * Unlike the typed overload, this endpoint and the next return wrapper objects that the caller
     * unwraps.
     */
    @GET("/api/v1/authed/sales/experiences")
    Observable<ExperiencesResponse> getEvents();

    @GET("/api/v1/authed/sales/my_experiences")
    Observable<MyExperiencesResponse> getMyEvents();

    /**
     * The int type goes into the path, e.g. type 3 requests experiences_by_type/3.
     */
    @GET("/api/v1/authed/sales/experiences_by_type/{type}")
    Observable<List<Event>> getEvents(@Path("type") int type);

    /**
     * The path segment is named eventId by the annotation even though the parameter is dealId;
     * Retrofit matches by the annotation name.
     */
    @GET("/api/v1/authed/sales/sale/{eventId}")
    Observable<Event> getEvent(@Path("eventId") String dealId);

    /**
     * skip, limit and sort become query parameters, e.g. ?skip=20&limit=20&sort=-created.
     */
    @GET("/api/v1/authed/sales/discussion/{eventId}")
    Observable<PagedData<Message>> getMessages(@Path("eventId") String eventId,
                                               @Query("skip") int skip,
                                               @Query("limit") int limit, @Query("sort") String sortField);

    @POST("/api/v1/authed/sales/discussion/{eventId}")
    Observable<Message> sendMessage(@Path("eventId") String eventId, @Body MessageSendData messageSendData);

    @PUT("/api/v1/authed/sales/sale/{eventId}/interested")
    Observable<DefaultResponse> setInterested(@Path("eventId") String eventId);

    @DELETE("/api/v1/authed/sales/sale/{eventId}/interested")
    Observable<DefaultResponse> setNotInterested(@Path("eventId") String eventId);

    /**
     * Both payment calls take a raw RequestBody, so the caller owns the JSON format and content
     * type.
     */
    @POST("/api/v1/authed/sales/sale/{eventId}/reserve")
    Observable<TransactionData> reserveSlot(@Path("eventId") String eventId, @Body RequestBody requestBody);

    @POST("/api/v1/authed/sales/sale/{eventId}/pay_balance")
    Observable<TransactionData> payRemainingBalance(@Path("eventId") String eventId, @Body RequestBody requestBody);

    @PUT("/api/v1/authed/sales/sale/{eventId}/update_names")
    Observable<Event> updateSlotReservation(@Path("eventId") String eventId, @Body RequestBody body);
}

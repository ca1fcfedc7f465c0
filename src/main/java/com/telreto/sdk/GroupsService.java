/*
 * Declares the Retrofit endpoints that GroupsApiImpl calls. Each method pairs an HTTP verb with a
 * path and returns an RxJava Observable of the parsed response. @Path values fill the braces,
 * @Query values are added to the URL, and @Body objects are serialized as the request body.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.PagedData;

import java.util.List;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

interface GroupsService
{
    @POST("/api/v1/authed/groups")
    Observable<Group> createGroup(@Body Group group);

    /**
     * Only a limit is sent and there is no skip parameter, so callers can read only one page.
     */
    @GET("/api/v1/authed/groups/me/pending_invites")
    Observable<PagedData<Group>> getPendingInvites(@Query("limit") int limit);

    @GET("/api/v1/authed/groups/{groupId}")
    Observable<Group> getGroup(@Path("groupId") String groupId);

    @PUT("/api/v1/authed/groups/{groupId}")
    Observable<Group> updateGroup(@Path("groupId") String groupId, @Body Group group);

    @DELETE("/api/v1/authed/groups/{groupId}")
    Observable<Group> deleteGroup(@Path("groupId") String groupId);

    @DELETE("/api/v1/authed/groups/{groupId}/player/{playerId}")
    Observable<Group> removePlayerFromGroup(@Path("groupId") String groupId, @Path("playerId") String playerId);

    @GET("/api/v1/authed/groups/me/suggested")
    Observable<List<Group>> getSuggestedGroups();

    @GET("/api/v1/authed/groups/me/trending")
    Observable<List<Group>> getTrendingGroups();

    @GET("/api/v1/authed/groups/me/fresh")
    Observable<List<Group>> getFreshGroups();

    // Returns a paged group list
    @GET("/api/v1/authed/groups/search")
    Observable<PagedData<Group>> searchGroup(
            @Query("q") String q,
            @Query("skip") int skip,
            @Query("limit") int limit);

    @PUT("/api/v1/authed/groups/{groupId}/decline_suggested")
    Observable<DefaultResponse> declineSuggestedGroup(
            @Path("groupId") String groupId, @Body JSONObject j);

    /**
     * No body is sent. The response carries the notifications flag that toggleNotifications maps
     * to a Boolean.
     */
    @POST("/api/v1/authed/groups/{groupId}/notification_toggle")
    Observable<NotificationsToggleResponse> toggleNotifications(@Path("groupId") String groupId);
}

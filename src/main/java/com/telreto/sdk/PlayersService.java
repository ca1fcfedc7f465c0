/*
 * Declares the Retrofit endpoints for players, invites and rewards, all under /api/v1/authed/,
 * each returning an rx Observable. PlayersApiImpl builds a proxy from this interface through
 * createService and calls these methods, wrapping each returned Observable in its
 * network-operation helpers.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.RewardsDataResponse;
import com.telreto.sdk.data.teetime.GolfNowLoginRequest;
import com.telreto.sdk.data.teetime.GolfNowRegisterRequest;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

interface PlayersService {

    /**
     * skip and limit select the page, and norecs takes the 0 or 1 that PlayersApiImpl computes
     * from its getSuggestions flag. nearby is the string built by LatLngLocation.asLngLatString
     * and can be null, as in the follow-all loop.
     */
    @GET("/api/v1/authed/players/")
    Observable<PagedData<Player>> getPlayers(@Query("skip") int skip,
                                             @Query("limit") int limit,
                                             @Query("norecs") int norecs,
                                             @Query("sort") String sort,
                                             @Query("nearby") String location);

    /**
     * q carries a JSON array of SearchItem objects serialized with Gson by the caller.
     */
    @GET("/api/v1/authed/players/search")
    Observable<PagedData<Player>> searchPlayers(@Query("q") String q,
                                                @Query("skip") int skip,
                                                @Query("limit") int limit,
                                                @Query("sort") String sort,
                                                @Query("nearby") String location);

    @PUT("/api/v1/authed/players/{playerId}/invite/{activityId}")
    Observable<JSONObject> invitePlayerToMatch(@Path("playerId") String playerId,
                                               @Path("activityId") String activityId);

    /**
     * The Invite body is either a new one with status 1 or an existing declined invite reset to
     * status 1.
     */
    @PUT("/api/v1/authed/players/{playerId}/group_invite/{groupId}")
    Observable<DefaultResponse> invitePlayerToGroup(@Path("playerId") String playerId,
                                                    @Path("groupId") String groupId,
                                                    @Body Invite invite);

    @PUT("/api/v1/authed/players/{playerId}/request_group_invite/{groupId}")
    Observable<DefaultResponse> requestGroupInvite(@Path("playerId") String playerId,
                                                   @Path("groupId") String groupId);

    @GET("/api/v1/authed/players/me")
    Observable<Player> getLoggedInPlayer();

    /**
     * Used both for full profile updates and for home-location updates that send a Player with
     * only the home fields set.
     */
    @PUT("/api/v1/authed/players/{playerId}")
    Observable<Player> updatePlayer(@Path("playerId") String playerId, @Body Player profile);

    @DELETE("/api/v1/authed/players/me/unlink_golfnow")
    Observable<DefaultResponse> unlinkGolfNow();


    @GET("/api/v1/authed/players/{playerId}")
    Observable<Player> getPlayer(@Path("playerId") String playerId);

    @GET("/api/v1/authed/players/{playerId}/groups")
    Observable<PagedData<Group>> getGroups(@Path("playerId") String playerId,
                                           @Query("skip") int skip,
                                           @Query("limit") int limit,
                                           @Query("sort") String sort);

    @GET("/api/v1/authed/players/{playerId}/followers")
    Observable<PagedData<Player>> getFollowerPlayers(@Path("playerId") String playerId,
                                                     @Query("skip") int skip,
                                                     @Query("limit") int limit,
                                                     @Query("sort") String sort);

    @GET("/api/v1/authed/players/{playerId}/following")
    Observable<PagedData<Player>> getFollowingPlayers(@Path("playerId") String playerId,
                                                      @Query("skip") int skip,
                                                      @Query("limit") int limit,
                                                      @Query("sort") String sort);
    /**
     * Follow and unfollow share one path; PUT adds the follow and DELETE removes it.
     */
    @PUT("/api/v1/authed/players/{playerId}/follow")
    Observable<Player> followPlayer(@Path("playerId") String playerId);

    @DELETE("/api/v1/authed/players/{playerId}/follow")
    Observable<Player> unfollowPlayer(@Path("playerId") String playerId);

    /**
     * Accepting sends status 2 and rejecting sends status 0 in the same invite body.
     */
    @PUT("/api/v1/authed/invites/{inviteId}")
    Observable<Invite> updateInvitation(@Path("inviteId") String inviteId, @Body Invite invite);

    @GET("/api/v1/authed/players/{playerId}/group_member")
    Observable<Player> getGroupMember(@Path("playerId") String playerId);

    @GET("/api/v1/authed/players/me/unseen_match_count")
    Observable<UnreadCountersData> getUnseenMatchesCount();

    @POST("/api/v1/authed/players/me/register_golfnow")
    Observable<DefaultResponse> registerGolfNowAccount(@Body GolfNowRegisterRequest request);

    @POST("/api/v1/authed/players/me/link_golfnow")
    Observable<DefaultResponse> loginGolfNowAccount(@Body GolfNowLoginRequest request);

    @GET("/api/v1/authed/rewards/me")
    Observable<RewardsDataResponse> getRewardsData();

    /**
     * The body type is nested in PlayersApiImpl, which creates it in claimReward.
     */
    @POST("/api/v1/authed/rewards/claim")
    Observable<DefaultResponse> claimReward(@Body PlayersApiImpl.RewardOptionId rewardOptionId);

}

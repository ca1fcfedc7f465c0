/*
 * Declares the Retrofit endpoints behind the player's news feed: paged feeds of NewsFeedItem,
 * creating, reading, updating and deleting posts, liking, joining or leaving a match attached to a
 * post, and comments. Every method returns an RxJava Observable that emits the parsed body. Paged
 * calls take skip, limit and sort as query parameters.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Post;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

interface PlayerNewsFeedService {

    /**
     * skip and limit page the results; the near argument is sent as the query parameter "nearby",
     * and Retrofit leaves a null query value out of the URL.
     */
    @GET("/api/v1/authed/players/me/newsfeed")
    Observable<PagedData<NewsFeedItem>> getPosts(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort,
                                                                   @Query("nearby") String near);

    @GET("/api/v1/authed/players/me/matchesfeed")
    Observable<PagedData<NewsFeedItem>> getMatches(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort,
                                                   @Query("nearby") String near);

    @GET("/api/v1/authed/posts/{postId}")
    Observable<Post> getPost(@Path("postId") String postId);

    @POST("/api/v1/authed/posts")
    Observable<Post> createPost(@Body Post post);

    @PUT("/api/v1/authed/posts/{postId}")
    Observable<Post> updatePost(@Path("postId") String postId, @Body Post post);

    /**
     * Like and unlike share this path and differ only in the HTTP method: PUT adds the like and
     * DELETE removes it.
     */
    @PUT("/api/v1/authed/posts/{postId}/like")
    Observable<String> likePost(@Path("postId") String postId);

    @DELETE("/api/v1/authed/posts/{postId}")
    Observable<Post> deletePost(@Path("postId") String postId);

    @DELETE("/api/v1/authed/posts/{postId}/like")
    Observable<String> unlikePost(@Path("postId") String postId);

    @PUT("/api/v1/authed/posts/{postId}/join_match")
    Observable<DefaultResponse> joinMatch(@Path("postId") String postId);

    @DELETE("/api/v1/authed/posts/{postId}/remove_from_match/{playerId}")
    Observable<DefaultResponse> removePlayerFromMatch(@Path("postId") String postId,
                                   @Path("playerId") String playerId);

    /**
     * Posting a comment replies with the whole Post, while getComments returns only the list of
     * comments.
     */
    @POST("/api/v1/authed/posts/{postId}/comments")
    Observable<Post> addComment(@Path("postId") String postId, @Body CommentData comment);

    @GET("/api/v1/authed/posts/{postId}/comments")
    Observable<List<Comment>> getComments(@Path("postId") String postId);

    /**
     * Unlike getPosts, this feed is fetched for any player by id and takes no nearby filter.
     */
    @GET("/api/v1/authed/players/{playerId}/activityFeed")
    Observable<PagedData<NewsFeedItem>> getPlayerPosts(@Path("playerId") String playerId,
                                            @Query("skip") int skip, @Query("limit") int limit,
                                            @Query("sort") String sort);

}

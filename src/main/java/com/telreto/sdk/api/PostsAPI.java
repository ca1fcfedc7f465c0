/*
 * Declares news feed, post, comment and match-post operations. Feeds are paged with PagedData of
 * NewsFeedItem, while single-post actions such as get, send, update, like, unlike and delete work
 * on Post. Most actions have both a listener form and an Observable form; the listener forms split
 * loading from updating, and posts from comments, across four interfaces. joinMatch and
 * removePlayerFromMatch are Observable only.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Post;

import java.util.List;

import rx.Observable;

public interface PostsAPI {
    interface PostsLoadListener {
        void onPostsLoaded(final PagedData<NewsFeedItem> posts);

        /**
         * A single post arrives as Post, while feeds deliver NewsFeedItem pages.
         */
        void onPostLoaded(final Post post);

        void onPostsLoadError(final Throwable error);
    }

    /**
     * Every update callback, including the error one, receives the Post involved, so a handler can
     * locate the item in its list.
     */
    interface PostsUpdateListener {
        void onPostUpdated(final Post activity);

        void onPostCreated(final Post activity);

        void onPostDeleted(final Post activity);

        void onPostsUpdateError(final Post activity, final Throwable error);
    }

    interface PostCommentsLoadListener {
        void onPostCommentsLoaded(final List<Comment> comments);

        void onPostCommentsLoadError(final Throwable error);
    }

    interface PostCommentsUpdateListener {
        void onPostCommentsUpdated(final Comment comment);

        /**
         * The error callback passes back the Comment involved along with the cause.
         */
        void onPostCommentsUpdateError(final Comment comment, final Throwable error);
    }

    /**
     * Overloads of getPlayerNewsFeed differ in whether they take a location, a player uid or only
     * the page.
     */
    void getPlayerNewsFeed(final PagedData<NewsFeedItem> from, final LatLngLocation location, final PostsLoadListener listener);

    void getPublicNewsFeed(final PagedData<NewsFeedItem> from, final PostsLoadListener listener);

    void getPlayerNewsFeed(final String playerUid, final PagedData<NewsFeedItem> from, final PostsLoadListener listener);

    void getPost(final String postUid, final PostsLoadListener listener);

    void sendPost(final Post post, final PostsUpdateListener listener);

    void updatePost(final Post post, final PostsUpdateListener listener);

    /**
     * Liking and unliking take a player id alongside the Post.
     */
    void likePost(final Post post, final String playerId, final PostsUpdateListener listener);

    void unlikePost(final Post post, final String playerId, final PostsUpdateListener listener);

    void deletePost(final Post post, final PostsUpdateListener listener);

    void loadComments(final String postUid, final PostCommentsLoadListener listener);

    void addComment(final String postUid, final Comment comment, final PostCommentsUpdateListener listener);

    void getPublicNewsFeed(final PostsLoadListener listener);

    void getPlayerNewsFeed(final LatLngLocation location, final PostsLoadListener listener);

    /**
     * The match feed reuses NewsFeedItem pages and PostsLoadListener, as the news feeds do.
     */
    void getPlayerMatchesFeed(final PagedData<NewsFeedItem> pagedData, final LatLngLocation location, final PostsLoadListener listener);

    Observable<PagedData<NewsFeedItem>> getPlayerMatchesFeed(final PagedData<NewsFeedItem> pagedData, final LatLngLocation location);

    Observable<PagedData<NewsFeedItem>> getPublicNewsFeed(final PagedData<NewsFeedItem> from);

    /**
     * This Observable player feed takes only the page, with neither location nor player uid.
     */
    Observable<PagedData<NewsFeedItem>> getPlayerNewsFeed(final PagedData<NewsFeedItem> from);

    Observable<PagedData<NewsFeedItem>> getPlayerNewsFeed(final String playerUid, final PagedData<NewsFeedItem> from);

    Observable<Post> getPost(final String postUid);

    Observable<Post> sendPost(final Post post);

    Observable<Post> updatePost(final Post post);

    Observable<Post> likePost(final Post post, final String playerId);

    Observable<Post> unlikePost(final Post post, final String playerId);

    Observable<Post> deletePost(final Post post);

    /**
     * Comments come back as a plain List, not a paged result.
     */
    Observable<List<Comment>> loadComments(final String postUid);

    Observable<Comment> addComment(final String postUid, final Comment comment);

    /**
     * A match is addressed through its post's uid.
     */
    Observable<DefaultResponse> joinMatch(String postUid);

    /**
     * Emits a Boolean, whereas joinMatch emits a DefaultResponse.
     */
    Observable<Boolean> removePlayerFromMatch(String postUid, String playerId);
}

/*
 * Implements the posts API over three services built by the base class: a public feed service, a
 * player service for feeds, posts, comments, likes and matches, and a media service used only for
 * attachment uploads. Most operations come in two forms: a listener form that subscribes itself
 * and forwards each result or error to a callback, and an Observable form that returns the chain
 * for the caller to subscribe. Feeds are requested ten items at a time with the sort key
 * "-created", and the offset is taken from the page the caller already holds. Creating or updating
 * a post first uploads its attachments, writes the uploaded media back onto the post, and only
 * then sends it.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.PostsAPI;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Post;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class PostsApiImpl extends BaseApiService implements PostsAPI {

    final PlayerNewsFeedService playerNewsFeedService;
    final PublicNewsFeedService publicNewsFeedService;
    /**
     * Only uploadAttachments uses this service.
     */
    private MediaService mediaService;

    /**
     * All three service proxies are built once here and shared by every call on this instance.
     */
    public PostsApiImpl(TelreToSdk sdk) {
        super(sdk);
        this.playerNewsFeedService = createService(PlayerNewsFeedService.class);
        this.publicNewsFeedService = createService(PublicNewsFeedService.class);
        this.mediaService = createService(MediaService.class);
    }

    @Override
    public void getPublicNewsFeed(final PostsLoadListener listener) {
        // A null current page lets skipToNextPage choose the starting offset.
        getPublicNewsFeed(null, listener);
    }

    @Override
    public void getPublicNewsFeed(PagedData<NewsFeedItem> currentPageData, final PostsLoadListener listener) {
        // The caller passes the last page it received, and skipToNextPage turns it into the skip
        // value for the next request.
        int skip = PagedData.skipToNextPage(currentPageData);
        getPublicPosts(skip, 10, "-created", listener);

    }

    @Override
    public void getPlayerNewsFeed(LatLngLocation location, final PostsLoadListener listener) {
        getPlayerNewsFeed(null, location, listener);
    }


    @Override
    public void getPlayerNewsFeed(PagedData<NewsFeedItem> currentPageData, LatLngLocation location, final PostsLoadListener listener) {
        // The location is turned into a string by asLngLatString and sent as the nearBy argument.
        getPrivatePosts(PagedData.skipToNextPage(currentPageData), 10, "-created", LatLngLocation.asLngLatString(location), listener);
    }

    @Override
    public void getPlayerMatchesFeed(PagedData<NewsFeedItem> currentPageData, LatLngLocation location, final PostsLoadListener listener) {
        // Same paging as the player feed, but it asks the matches endpoint instead of the posts
        // endpoint.
        getMatches(PagedData.skipToNextPage(currentPageData), 10, "-created", LatLngLocation.asLngLatString(location), listener);
    }

    @Override
    public void getPlayerNewsFeed(String playerId, PagedData<NewsFeedItem> currentPageData, final PostsLoadListener listener) {
        // Fetches one player's posts; this overload sends no location.
        getPrivatePosts(playerId, PagedData.skipToNextPage(currentPageData), 10, "-created", listener);
    }

    /**
     * Each helper forwards onNext and onError to the listener and ignores onCompleted, so a
     * request that completes without an item never reaches the listener.
     */
    private void getPublicPosts(int skip, int limit, String sortBy, final PostsLoadListener listener) {
        doNetworkOp(publicNewsFeedService.getPosts(skip, limit, sortBy))
                .subscribe(new Observer<PagedData<NewsFeedItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsLoadError(e);

                    }

                    @Override
                    public void onNext(PagedData<NewsFeedItem> data) {
                        listener.onPostsLoaded(data);
                    }
                });
    }

    private void getMatches(int skip, int limit, String sortBy, String nearBy, final PostsLoadListener listener) {
        doNetworkOp(playerNewsFeedService.getMatches(skip, limit, sortBy, nearBy))
                .subscribe(new Observer<PagedData<NewsFeedItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsLoadError(e);

                    }

                    @Override
                    public void onNext(PagedData<NewsFeedItem> data) {
                        listener.onPostsLoaded(data);
                    }
                });
    }

    private void getPrivatePosts(int skip, int limit, String sortBy, String nearBy, final PostsLoadListener listener) {
        doNetworkOp(playerNewsFeedService.getPosts(skip, limit, sortBy, nearBy))
                .subscribe(new Observer<PagedData<NewsFeedItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsLoadError(e);

                    }

                    @Override
                    public void onNext(PagedData<NewsFeedItem> data) {
                        listener.onPostsLoaded(data);
                    }
                });
    }

    /**
     * The playerId goes ahead of the paging arguments, and this request sends no nearBy value.
     */
    private void getPrivatePosts(String playerId, int skip, int limit, String sortBy, final PostsLoadListener listener) {
        doNetworkOp(playerNewsFeedService.getPlayerPosts(playerId, skip, limit, sortBy))
                .subscribe(new Observer<PagedData<NewsFeedItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsLoadError(e);

                    }

                    @Override
                    public void onNext(PagedData<NewsFeedItem> data) {
                        listener.onPostsLoaded(data);
                    }
                });
    }

    /**
     * A single post is reported through onPostLoaded, while failures share onPostsLoadError with
     * the feed calls.
     */
    @Override
    public void getPost(String postId, final PostsLoadListener listener) {
        doNetworkOp(playerNewsFeedService.getPost(postId))
                .subscribe(new Observer<Post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsLoadError(e);

                    }

                    @Override
                    public void onNext(Post data) {
                        listener.onPostLoaded(data);
                    }
                });
    }

    @Override
    public void sendPost(final Post post, final PostsUpdateListener listener) {

        // Attachments upload first, and flatMap sends createPost only once the post carries the
        // uploaded media, so a failed upload skips the create call and goes straight to onError.
        // Both steps are subscribed on the IO scheduler and the listener is called on the Android
        // main thread.
        uploadAttachments(post)
                .flatMap(new Func1<Post, Observable<Post>>() {
                    @Override
                    public Observable<Post> call(Post post) {
                        // The post here is the same object the caller passed in, now holding the
                        // uploaded media.
                        return NetworkOperation.from(playerNewsFeedService.createPost(post), connectivityCheckHelper, tokenRefreshHelper);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error callback gets the caller's post object, which may already hold
                        // uploaded media if the failure came from createPost.
                        listener.onPostsUpdateError(post, e);
                    }

                    @Override
                    public void onNext(Post newPost) {
                        // newPost is the object the create request emits, not the one passed in.
                        listener.onPostCreated(newPost);
                    }
                });
    }

    @Override
    public void updatePost(final Post post, final PostsUpdateListener listener) {
        // Same upload-then-send order as sendPost; the post's id selects which post to update, so
        // it must already exist.
        uploadAttachments(post)
                .flatMap(new Func1<Post, Observable<Post>>() {
                    @Override
                    public Observable<Post> call(Post post) {
                        return NetworkOperation.from(playerNewsFeedService.updatePost(post.getId(), post), connectivityCheckHelper, tokenRefreshHelper);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsUpdateError(post, e);
                    }

                    @Override
                    public void onNext(Post newPost) {
                        listener.onPostUpdated(newPost);
                    }
                });
    }

    @Override
    public void deletePost(final Post post, final PostsUpdateListener listener) {
        // On success the listener receives the Post the delete request emits, while on failure it
        // receives the caller's post.
        doNetworkOp(playerNewsFeedService.deletePost(post.getId()))
                .subscribe(new Observer<Post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsUpdateError(post, e);

                    }

                    @Override
                    public void onNext(Post post) {
                        listener.onPostDeleted(post);
                    }
                });
    }

    /**
     * Returns the post unchanged when it has no attachments. Otherwise each media item goes
     * through the shared upload transformer, and toList waits for every upload, so one failing
     * upload errors the whole chain.
     */
    private Observable<Post> uploadAttachments(final Post originalPost) {
        if (!originalPost.hasAttachments()) {
            return Observable.just(originalPost);
        }
        return Observable.from(originalPost.getMedia())
                .compose(TelreToUtils.uploadAttachments(sdk.context, mediaService, connectivityCheckHelper, tokenRefreshHelper, 1024))
                .toList()
                .concatMap(new Func1<List<Attachment>, Observable<? extends Post>>() {
                    @Override
                    public Observable<? extends Post> call(List<Attachment> media) {
                        // Replaces the media on the caller's own Post object rather than a copy,
                        // so the change is visible to the caller even if the later request fails.
                        originalPost.setMedia(media);
                        return Observable.just(originalPost);
                    }
                });
    }

    @Override
    public void loadComments(String postId, final PostCommentsLoadListener listener) {
        // The comments list is passed to the listener as the service returns it.
        doNetworkOp(playerNewsFeedService.getComments(postId))
                .subscribe(new Observer<List<Comment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostCommentsLoadError(e);
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        listener.onPostCommentsLoaded(comments);
                    }
                });

    }

    @Override
    public void addComment(String postId, final Comment comment, final PostCommentsUpdateListener listener) {
        // The server answers with the whole post. flatMap splits it into its comments and the
        // filter keeps those whose id equals the sent comment's id, so the listener receives the
        // server's copy of the new comment.
        doNetworkOp(playerNewsFeedService.addComment(postId, CommentData.fromComment(comment)))
                .flatMap(new Func1<Post, Observable<Comment>>() {
                    @Override
                    public Observable<Comment> call(Post post) {
                        return Observable.from(post.getComments());
                    }
                })
                .filter(new Func1<Comment, Boolean>() {
                    @Override
                    public Boolean call(Comment c) {
                        // The sent comment needs a non-null id for this match. If no comment
                        // matches, nothing reaches the listener. If several share the id, the
                        // listener is called once for each.
                        return comment.getCommentId().equals(c.getCommentId());
                    }
                })
                .subscribe(new Observer<Comment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostCommentsUpdateError(comment, e);

                    }

                    @Override
                    public void onNext(Comment comment) {
                        // This parameter shadows the outer comment and holds the copy that came
                        // back from the server.
                        listener.onPostCommentsUpdated(comment);
                    }
                });
    }

    @Override
    public void likePost(final Post post, final String userId, final PostsUpdateListener listener) {
        // The string the like request emits is ignored; the listener learns of success only when
        // the request completes.
        doNetworkOp(playerNewsFeedService.likePost(post.getId()))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Reports the caller's post object as it was passed in.
                        listener.onPostUpdated(post);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsUpdateError(post, e);
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    @Override
    public void unlikePost(final Post post, final String userId, final PostsUpdateListener listener) {
        doNetworkOp(playerNewsFeedService.unlikePost(post.getId()))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // The like is removed from the local post only after the request
                        // completes, so on failure the post keeps it.
                        post.removeLike(userId);
                        listener.onPostUpdated(post);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPostsUpdateError(post, e);

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * The Observable forms below use the same page size and sort key as the listener forms, but
     * leave subscribing to the caller.
     */
    @Override
    public Observable<PagedData<NewsFeedItem>> getPublicNewsFeed(PagedData<NewsFeedItem> currentPageData) {
        return doNetworkOp(publicNewsFeedService.getPosts(PagedData.skipToNextPage(currentPageData), 10, "-created"));
    }

    @Override
    public Observable<PagedData<NewsFeedItem>> getPlayerNewsFeed(String playerId, PagedData<NewsFeedItem> currentPageData) {
        return doNetworkOp(playerNewsFeedService.getPlayerPosts(playerId, PagedData.skipToNextPage(currentPageData), 10, "-created"));
    }

    @Override
    public Observable<PagedData<NewsFeedItem>> getPlayerNewsFeed(PagedData<NewsFeedItem> data) {
        // Sends null as the location argument, unlike the listener overload that takes a
        // LatLngLocation.
        return doNetworkOp(playerNewsFeedService.getPosts(PagedData.skipToNextPage(data), 10, "-created", null));
    }

    @Override
    public Observable<PagedData<NewsFeedItem>> getPlayerMatchesFeed(PagedData<NewsFeedItem> currentPageData, LatLngLocation location) {
        return doNetworkOp(playerNewsFeedService.getMatches(PagedData.skipToNextPage(currentPageData), 10, "-created", LatLngLocation.asLngLatString(location)));
    }

    @Override
    public Observable<Post> getPost(String postId) {
        return doNetworkOp(playerNewsFeedService.getPost(postId));
    }

    @Override
    public Observable<Post> sendPost(final Post post) {
        // Same chain as the listener sendPost: uploads, then createPost, with work on the IO
        // scheduler and results on the main thread.
        return uploadAttachments(post)
                .flatMap(new Func1<Post, Observable<Post>>() {
                    @Override
                    public Observable<Post> call(Post post) {
                        return NetworkOperation.from(playerNewsFeedService.createPost(post), connectivityCheckHelper, tokenRefreshHelper);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Post> updatePost(final Post post) {
        return uploadAttachments(post)
                .flatMap(new Func1<Post, Observable<Post>>() {
                    @Override
                    public Observable<Post> call(Post post) {
                        return NetworkOperation.from(playerNewsFeedService.updatePost(post.getId(), post), connectivityCheckHelper, tokenRefreshHelper);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Post> deletePost(Post post) {
        return doNetworkOp(playerNewsFeedService.deletePost(post.getId()));
    }

    @Override
    public Observable<Post> likePost(final Post post, String userId) {
        // Replaces the server's string with the caller's post object, unchanged. Unlike the
        // listener unlikePost, the Observable unlikePost below does not remove a like locally
        // either.
        return doNetworkOp(playerNewsFeedService.likePost(post.getId()))
                .map(new Func1<String, Post>() {
                    @Override
                    public Post call(String s) {
                        return post;
                    }
                });
    }

    @Override
    public Observable<Post> unlikePost(final Post post, String userId) {
        return doNetworkOp(playerNewsFeedService.unlikePost(post.getId()))
                .map(new Func1<String, Post>() {
                    @Override
                    public Post call(String s) {
                        return post;
                    }
                });
    }

    @Override
    public Observable<List<Comment>> loadComments(String postId) {
        return doNetworkOp(playerNewsFeedService.getComments(postId));
    }

    @Override
    public Observable<Comment> addComment(String postId, final Comment comment) {
        // Wraps the request with NetworkOperation.from and sets the schedulers itself, then
        // matches the returned comments by id just as the listener form does.
        return NetworkOperation.from(playerNewsFeedService.addComment(postId, CommentData.fromComment(comment)),
                connectivityCheckHelper, tokenRefreshHelper)
                .flatMap(new Func1<Post, Observable<Comment>>() {
                    @Override
                    public Observable<Comment> call(Post post) {
                        return Observable.from(post.getComments());
                    }
                })
                .filter(new Func1<Comment, Boolean>() {
                    @Override
                    public Boolean call(Comment c) {
                        return comment.getCommentId().equals(c.getCommentId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DefaultResponse> joinMatch(String postId) {
        // onErrorReturn turns any failure into a single null item followed by completion, so
        // subscribers must check for null instead of relying on onError.
        return NetworkOperation.from(playerNewsFeedService.joinMatch(postId), connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<DefaultResponse, DefaultResponse>() {
                    @Override
                    public DefaultResponse call(DefaultResponse defaultResponse) {
                        return defaultResponse;
                    }
                })
                .onErrorReturn(new Func1<Throwable, DefaultResponse>() {
                    @Override
                    public DefaultResponse call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> removePlayerFromMatch(String postId, String playerId) {
        // Reduces the server response to its success flag.
        return doNetworkOp(playerNewsFeedService.removePlayerFromMatch(postId, playerId))
                .map(new Func1<DefaultResponse, Boolean>() {
                    @Override
                    public Boolean call(DefaultResponse defaultResponse) {
                        return defaultResponse.isSuccess();
                    }
                });
    }

}

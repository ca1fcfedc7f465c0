/*
 * Wraps the SDK PostsAPI for news feeds, posts, comments, likes and match membership, and offers
 * two calling styles. Observer-style methods pass an API observable through a fresh PublishSubject
 * and return the observer's subscription. Listener-style methods hand this interactor to the API
 * as its callback. The interactor's listener methods then pass each event on to whichever of four
 * optional listeners is set for that group of events. getPostSync turns the listener style into a
 * blocking call through a private callback.
 */
package com.telreto.android.interactor;

import com.telreto.android.util.AsyncLoadTask;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.PostsAPI;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Post;

import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class PostsInteractor implements
        PostsAPI.PostCommentsLoadListener,
        PostsAPI.PostCommentsUpdateListener,
        PostsAPI.PostsLoadListener,
        PostsAPI.PostsUpdateListener {

    private final PostsAPI postsAPI;
    /**
     * The four listener slots start null and can be replaced or cleared at any time. Each
     * forwarding method reads its slot when the callback arrives, so a listener set after a
     * request starts still gets that request's result.
     */
    private PostsAPI.PostsLoadListener loadListener;
    private PostsAPI.PostsUpdateListener updateListener;
    private PostsAPI.PostCommentsLoadListener commentsLoadListener;
    private PostsAPI.PostCommentsUpdateListener commentsUpdateListener;

    public PostsInteractor(TelreToSdk sdk) {
        postsAPI = sdk.PostsAPI();
    }

    public void setLoadListener(PostsAPI.PostsLoadListener postsUpdateListener) {
        this.loadListener = postsUpdateListener;
    }

    public void setUpdateListener(PostsAPI.PostsUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setCommentsLoadListener(PostsAPI.PostCommentsLoadListener commentsLoadListener) {
        this.commentsLoadListener = commentsLoadListener;
    }

    public void setCommentsUpdateListener(PostsAPI.PostCommentsUpdateListener commentsUpdateListener) {
        this.commentsUpdateListener = commentsUpdateListener;
    }

    public Subscription getPublicNewsFeed(PagedData<NewsFeedItem> prev, Observer<PagedData<NewsFeedItem>> observer) {
        // The observer subscribes to the subject before the subject subscribes to the API
        // observable. A PublishSubject relays only items emitted after a subscription, so in the
        // reverse order a source that emits synchronously would be missed. Unsubscribing the
        // returned Subscription detaches the observer from the subject; the subject's own
        // subscription to the API is not kept here.
        PublishSubject<PagedData<NewsFeedItem>> postsRequest = PublishSubject.create();
        Subscription subscription = postsRequest.subscribe(observer);
        postsAPI.getPublicNewsFeed(prev).subscribe(postsRequest);
        return subscription;
    }

    public Subscription getPlayerPosts(PagedData<NewsFeedItem> prev, Observer<PagedData<NewsFeedItem>> observer) {
        // Same subject relay as getPublicNewsFeed, over getPlayerNewsFeed called with only the
        // previous page.
        PublishSubject<PagedData<NewsFeedItem>> postsRequest = PublishSubject.create();
        Subscription subscription = postsRequest.subscribe(observer);
        postsAPI.getPlayerNewsFeed(prev).subscribe(postsRequest);
        return subscription;
    }

    public Subscription getPlayerMatchesFeed(PagedData<NewsFeedItem> prev, LatLngLocation location, final Observer<PagedData<NewsFeedItem>> observer) {
        PublishSubject<PagedData<NewsFeedItem>> postsRequest = PublishSubject.create();
        Subscription subscription = postsRequest.subscribe(observer);
        // Same relay, with the location passed to the API together with the previous page.
        postsAPI.getPlayerMatchesFeed(prev, location).subscribe(postsRequest);
        return subscription;
    }

    public void getPlayerPosts(String playerId, PagedData<NewsFeedItem> prev) {
        // Listener style: the result comes back through this interactor's PostsLoadListener
        // methods and reaches loadListener only if one is set.
        postsAPI.getPlayerNewsFeed(playerId, prev, this);
    }

    @Override
    public void onPostLoaded(Post post) {
        // This is the forwarding pattern every listener method below follows: when the slot is
        // null the event is dropped, not queued.
        if (loadListener != null) {
            loadListener.onPostLoaded(post);
        }
    }

    @Override
    public void onPostsLoaded(PagedData<NewsFeedItem> posts) {
        if (loadListener != null) {
            loadListener.onPostsLoaded(posts);
        }
    }

    public void getPost(String postId) {
        // Results share loadListener with the feed loads, so a listener can tell which request a
        // callback answers only by the callback's type.
        postsAPI.getPost(postId, this);
    }

    public Subscription getPost(String postId, Observer<Post> observer) {
        PublishSubject<Post> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.getPost(postId).subscribe(request);
        return subscription;
    }

    public Post getPostSync(String postId) throws ExecutionException, InterruptedException {
        // Blocks on a private callback instead of this interactor, so loadListener sees nothing.
        // callback.get() returns the loaded post, or null after a load error. Waiting can end in
        // the declared ExecutionException or InterruptedException.
        GetPostCallback callback = new GetPostCallback();
        postsAPI.getPost(postId, callback);
        return callback.get();
    }

    @Override
    public void onPostsLoadError(Throwable e) {
        if (loadListener != null) {
            loadListener.onPostsLoadError(e);
        }
    }

    @Override
    public void onPostCreated(Post post) {
        if (updateListener != null) {
            updateListener.onPostCreated(post);
        }
    }

    @Override
    public void onPostUpdated(Post post) {
        if (updateListener != null) {
            updateListener.onPostUpdated(post);
        }
    }

    @Override
    public void onPostDeleted(Post post) {
        if (updateListener != null) {
            updateListener.onPostDeleted(post);
        }
    }

    @Override
    public void onPostsUpdateError(Post post, Throwable e) {
        if (updateListener != null) {
            updateListener.onPostsUpdateError(post, e);
        }
    }

    @Override
    public void onPostCommentsLoaded(List<Comment> comments) {
        if (commentsLoadListener != null) {
            commentsLoadListener.onPostCommentsLoaded(comments);
        }
    }

    @Override
    public void onPostCommentsLoadError(Throwable e) {
        if (commentsLoadListener != null) {
            commentsLoadListener.onPostCommentsLoadError(e);
        }
    }

    public void getComments(String postId) {
        // Listener style: results go to commentsLoadListener or commentsUpdateListener through the
        // methods of this interactor that the API calls.
        postsAPI.loadComments(postId, this);
    }

    public Subscription getComments(String postId, Observer<List<Comment>> observer) {
        PublishSubject<List<Comment>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.loadComments(postId).subscribe(request);
        return subscription;
    }

    public void likePost(Post post, String userId) {
        // Passes this interactor as the listener, so any result reaches whichever listener slot
        // matches the callback the API invokes.
        postsAPI.likePost(post, userId, this);
    }

    public Subscription likePost(Post post, String userId, Observer<Post> observer) {
        PublishSubject<Post> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.likePost(post, userId).subscribe(request);
        return subscription;
    }

    public void addComment(String postId, Comment comment) {
        // Like likePost, the result is delivered through this interactor's listener methods, not
        // returned.
        postsAPI.addComment(postId, comment, this);
    }

    public Subscription addComment(String postId, Comment comment, Observer<Comment> observer) {
        PublishSubject<Comment> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.addComment(postId, comment).subscribe(request);
        return subscription;
    }

    public Subscription updatePost(Post post, Observer<Post> observer) {
        PublishSubject<Post> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.updatePost(post).subscribe(request);
        return subscription;
    }

    @Override
    public void onPostCommentsUpdated(Comment comment) {
        if (commentsUpdateListener != null) {
            commentsUpdateListener.onPostCommentsUpdated(comment);
        }
    }

    @Override
    public void onPostCommentsUpdateError(Comment comment, Throwable e) {
        if (commentsUpdateListener != null) {
            commentsUpdateListener.onPostCommentsUpdateError(comment, e);
        }
    }

    public void deletePost(Post post) {
        // Listener style again: the outcome arrives through this interactor's update callbacks
        // when updateListener is set.
        postsAPI.deletePost(post, this);
    }

    public Subscription deletePost(Post post, Observer<Post> observer) {
        PublishSubject<Post> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.deletePost(post).subscribe(request);
        return subscription;
    }

    public Subscription joinMatch(String postId, Observer<DefaultResponse> observer) {
        PublishSubject<DefaultResponse> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.joinMatch(postId).subscribe(request);
        return subscription;
    }

    /**
     * Same subject relay; the observer receives a Boolean for the removal.
     */
    public Subscription removePlayerFromMatch(String postId, String playerId, Observer<Boolean> observer) {
        PublishSubject<Boolean> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        postsAPI.removePlayerFromMatch(postId, playerId).subscribe(request);
        return subscription;
    }

    // Private classes

    private class GetPostCallback extends AsyncLoadTask<Post> implements PostsAPI.PostsLoadListener {
        @Override
        public void onPostLoaded(Post post) {
            // Stores the post and then releases the caller waiting in getPostSync's
            // callback.get().
            setResult(post);
            notifyReady();
        }

        /**
         * Left empty: it neither sets a result nor notifies, so only onPostLoaded and
         * onPostsLoadError release the waiting caller.
         */
        @Override
        public void onPostsLoaded(PagedData<NewsFeedItem> posts) {
        }

        @Override
        public void onPostsLoadError(Throwable e) {
            // A failed load makes getPostSync return null rather than throw; notifyReady still
            // runs so the caller is released.
            setResult(null);
            notifyReady();
        }
    }
}

/*
 * Loads the news feed and passes results to NewsView. Logged-in users get their player feed, with
 * a cached first page shown on request, while others get the public feed. Only one feed request is
 * kept in postsRequest; each new load, and destruction of the view, cancels the previous one.
 * First pages are merged with posts still being uploaded, saved as the cache and logged to
 * analytics before reaching the view. Match join and leave calls report success or failure through
 * the same view.
 */
package com.telreto.android.ui.news.presenter;

import com.facebook.login.LoginManager;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.data.NewsFeedCache;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

public class NewsPresenterImpl implements NewsPresenter {
    private final PostsInteractor postsInteractor;
    private final NewsView newsView;
    private final TelreToPreferences preferences;
    private final Analytics analytics;
    private final NetworkTaskController networkTaskController;
    private final SlackInteractor slackInteractor;
    private final TelreToSdk sdk;

    /**
     * The latest feed load; it is unsubscribed before a new one starts and when the view is
     * destroyed, so a cancelled load delivers nothing to the view.
     */
    private Subscription postsRequest;

    /**
     * Reflects the branch taken by the most recent getPosts call; true until the first call.
     */
    private boolean showingPublicNewsFeed = true;

    public NewsPresenterImpl(PostsInteractor postsInteractor, NewsView newsView,
                             TelreToPreferences preferences, Analytics analytics,
                             NetworkTaskController networkTaskController,
                             SlackInteractor slackInteractor, TelreToSdk sdk) {
        this.postsInteractor = postsInteractor;
        this.newsView = newsView;
        this.preferences = preferences;
        this.analytics = analytics;
        this.networkTaskController = networkTaskController;
        this.slackInteractor = slackInteractor;
        this.sdk = sdk;
    }

    @Override
    public void onViewCreated() {}

    @Override
    public void getPosts(PagedData<NewsFeedItem> nextPage, boolean fromCache) {
        // Cancelling first keeps a slower earlier page from arriving after the one requested now.
        if (postsRequest != null && !postsRequest.isUnsubscribed()) {
            postsRequest.unsubscribe();
        }

        if (preferences.isLoggedIn()) {
            showingPublicNewsFeed = false;

            postsRequest = postsInteractor.getPlayerPosts(nextPage, new SimpleObserver<PagedData<NewsFeedItem>>() {
                @Override
                public void onError(Throwable e) {
                    if (e instanceof HttpException) {
                        HttpException exception = (HttpException) e;

                        // On 401 the Facebook session and the logged-in flag are cleared and
                        // onboarding is set to slide 4 before the login page opens; other HTTP
                        // codes only reach onPostsLoadError below.
                        if (exception.code() == 401) {
                            // access token have become invalid
                            LoginManager.getInstance().logOut();
                            preferences.setIsLoggedIn(false);
                            preferences.setCurrentOnboardingSlide(4);
                            newsView.openLoginPage();
                        }
                    } else {
                        // Timeouts and unresolved hosts are not sent to Slack; other non-HTTP
                        // failures are reported under the user's display name.
                        if (!"timeout".equals(e.getMessage()) && !(e instanceof UnknownHostException)) {
                            slackInteractor.sendError(preferences.getLoggedInUser().getDisplayName(),
                                    "Error loading MATCHES feed", e);
                        }
                    }

                    // Every failure, whatever its type, ends in onPostsLoadError.
                    newsView.onPostsLoadError();
                }

                @Override
                public void onData(PagedData<NewsFeedItem> data) {
                    onPostsLoaded(data);
                }
            });

            // The cached page is shown with fromCache true after the network request has been
            // started; unsupported items are removed first, which also changes the cached list in
            // place.
            if (fromCache) {
                NewsFeedCache cache = preferences.getNewsFeedCache();

                if (cache != null) {
                    removeUnsupportedItems(cache.data.getResults());

                    newsView.onPostsLoaded(cache.data, true);
                }
            }
        } else {
            showingPublicNewsFeed = true;

            postsRequest = postsInteractor.getPublicNewsFeed(nextPage, new SimpleObserver<PagedData<NewsFeedItem>>() {
                @Override
                public void onData(PagedData<NewsFeedItem> data) {
                    onPostsLoaded(data);
                }

                @Override
                public void onError(Throwable e) {
                    newsView.onPostsLoadError();
                }
            });
        }

        // A null nextPage means a first-page load, the only case marked as started in analytics.
        if (nextPage == null) {
            AnalyticsHelper.startNewsFeedLoading(analytics);
        }
    }

    private void removeUnsupportedItems(List<NewsFeedItem> items) {

        // drop cached items with activity type 50

        Iterator<NewsFeedItem> iterator = items.iterator();

        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        while (iterator.hasNext()) {
            NewsFeedItem item = iterator.next();

            if (item.getActivityType() == 50) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onViewDestroyed() {
        if (postsRequest != null && !postsRequest.isUnsubscribed()) {
            postsRequest.unsubscribe();
        }
    }

    public void onPostsLoaded(PagedData<NewsFeedItem> data) {
        // Only the first page gets pending posts, is cached and is logged.
        if (data.getCurrentPage() == 1) {
            @SuppressWarnings("unchecked") List<PostTask> tasks = (List) networkTaskController.getRunningTasks(PostTask.class);

            // Each running PostTask that creates a new post, rather than an update, is shown at
            // the top with the logged-in user as author. Inserting each at index 0 puts the last
            // task first, so tasks T1 and T2 give T2, T1 followed by the server results.
            for (PostTask postTask : tasks) {
                if (!postTask.isUpdate()) {
                    Post post = postTask.getPost();
                    post.setAuthor(preferences.getLoggedInUser());

                    NewsFeedItem item = new NewsFeedItem(post);

                    data.getResults().add(0, item);
                }
            }

            // The cache therefore includes these pending posts, so a later cache-first load shows
            // them too.
            preferences.setNewsFeedCache(data);

            AnalyticsHelper.loadNewsFeed(analytics, data.getCount());
        }

        newsView.onPostsLoaded(data, false);
    }

    @Override
    public void like(Post post, String playerId) {
        postsInteractor.likePost(post, playerId);

        AnalyticsHelper.likePost(analytics, post);
    }

    @Override
    public boolean isShowingPublicNewsFeed() {
        return showingPublicNewsFeed;
    }

    @Override
    public void joinMatch(final Post post) {
        postsInteractor.joinMatch(post.getId(), new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse defaultResponse) {
                // A reply that is not successful is reported as an error with a null throwable, so
                // the view must handle a null e.
                if (defaultResponse.isSuccess()) {
                    newsView.onMatchJoinSuccess(post);
                } else {
                    newsView.onMatchJoinError(null, post);
                }
            }

            @Override
            public void onError(Throwable e) {
                newsView.onMatchJoinError(e, post);
            }
        });
    }

    @Override
    public void removePlayerFromMatch(final Post post, final Player player) {
        postsInteractor.removePlayerFromMatch(post.getId(), player.getId(), new SimpleObserver<Boolean>() {
            @Override
            public void onData(Boolean success) {
                // A false result and a thrown error both go to onMatchLeaveError, which carries no
                // cause.
                if (success) {
                    newsView.onMatchLeaveSuccess(post, player);
                } else {
                    newsView.onMatchLeaveError(post, player);
                }
            }

            @Override
            public void onError(Throwable e) {
                newsView.onMatchLeaveError(post, player);
            }
        });
    }

}

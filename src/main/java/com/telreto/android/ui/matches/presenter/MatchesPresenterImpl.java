/*
 * Presenter for the matches feed that passes user actions to PostsInteractor and reports each
 * outcome back through MatchesView callbacks. Feed loading keeps its Subscription in postsRequest
 * so that onViewDestroyed can unsubscribe it. Join and leave requests are not held, so they are
 * not cancelled. Feed failures other than a timeout or an unresolved host are also sent to
 * SlackInteractor under the logged-in user's display name. Analytics records the start of a load
 * without page data, the item count of page one, and every like.
 */
package com.telreto.android.ui.matches.presenter;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import java.net.UnknownHostException;

import rx.Subscription;

public class MatchesPresenterImpl implements MatchesPresenter {
    private final PostsInteractor postsInteractor;
    private final MatchesView matchesView;
    private final Analytics analytics;
    /**
     * Subscription of the most recent feed request, kept so onViewDestroyed can cancel it; it is
     * null until getPosts first runs.
     */
    private Subscription postsRequest;
    private final SlackInteractor slackInteractor;
    private final TelreToPreferences preferences;
    private final TelreToSdk sdk;

    public MatchesPresenterImpl(final PostsInteractor postsInteractor,
                                final MatchesView matchesView,
                                final Analytics analytics,
                                final SlackInteractor slackInteractor,
                                final TelreToPreferences preferences,
                                final TelreToSdk sdk) {
        this.postsInteractor = postsInteractor;
        this.matchesView = matchesView;
        this.analytics = analytics;
        this.slackInteractor = slackInteractor;
        this.preferences = preferences;
        this.sdk = sdk;
    }

    /**
     * No setup happens here; loading starts only when the view calls getPosts.
     */
    @Override
    public void onViewCreated() {

    }

    @Override
    public void getPosts(final PagedData<NewsFeedItem> pagedData, LatLngLocation location) {
        // The request starts before the analytics call below, and its Subscription replaces
        // whatever postsRequest held before.
        postsRequest = postsInteractor.getPlayerMatchesFeed(pagedData, location, new SimpleObserver<PagedData<NewsFeedItem>>() {
            @Override
            public void onError(Throwable e) {
                // Errors whose message is exactly "timeout", and UnknownHostException (the host
                // name could not be resolved), are not sent to Slack; the view hears of every
                // error either way.
                if (!"timeout".equals(e.getMessage()) && !(e instanceof UnknownHostException)) {
                    slackInteractor.sendError(preferences.getLoggedInUser().getDisplayName(),
                            "Error loading MATCHES feed", e);
                }
                matchesView.onPostsLoadError();
            }

            @Override
            public void onData(PagedData<NewsFeedItem> data) {
                matchesView.onPostsLoaded(data);
                // Only page 1 logs the feed-loaded event, so later pages of the same feed do not
                // add to the count.
                if (data.getCurrentPage() == 1) {
                    AnalyticsHelper.loadMatchesFeed(analytics, data.getCount());
                }
            }
        });
        // Only a call without existing paged data logs the start event; calls that pass earlier
        // page data do not.
        if (pagedData == null) {
            AnalyticsHelper.startMatchFeedLoading(analytics);
        }
    }

    @Override
    public void onViewDestroyed() {
        // Skips when no feed request has been made yet or it is already unsubscribed.
        if (postsRequest != null && !postsRequest.isUnsubscribed()) {
            postsRequest.unsubscribe();
        }
    }

    @Override
    public void joinMatch(final Post post) {
        postsInteractor.joinMatch(post.getId(), new SimpleObserver<DefaultResponse>() {

            @Override
            public void onData(DefaultResponse data) {
                // A response that arrives but is not successful is passed on with a null
                // Throwable, so onMatchJoinError must accept e == null.
                if (data.isSuccess()) {
                    matchesView.onMatchJoinSuccess(post);
                } else {
                    matchesView.onMatchJoinError(null, post);
                }
            }

            @Override
            public void onError(Throwable e) {
                matchesView.onMatchJoinError(e, post);
            }
        });
    }

    @Override
    public void removePlayerFromMatch(final Post post, final Player player) {
        postsInteractor.removePlayerFromMatch(post.getId(), player.getId(), new SimpleObserver<Boolean>() {
            @Override
            public void onData(Boolean data) {
                // A false result and a transport error both end in onMatchLeaveError, which
                // receives no Throwable.
                if (data) {
                    matchesView.onMatchLeaveSuccess(post, player);
                } else {
                    matchesView.onMatchLeaveError(post, player);
                }
            }

            @Override
            public void onError(Throwable e) {
                matchesView.onMatchLeaveError(post, player);
            }
        });
    }

    @Override
    public void like(Post post, String loggedInPlayerId) {
        // The like is sent without a result callback, and the analytics event is logged at once,
        // whether or not the like succeeds.
        postsInteractor.likePost(post, loggedInPlayerId);
        AnalyticsHelper.likePost(analytics, post);
    }
}

/*
 * Loads player lists for a players screen and hands them to a PlayersView. The general feed is an
 * Rx stream fetched on the io scheduler and delivered on the main thread, while search, following
 * and nearby loads go through the interactor and return through the listener methods implemented
 * here. onViewCreated must run before listener results can arrive, and onViewDestroyed detaches
 * the listeners, cancels a pending search and clears subscriptions. First-page searches are
 * delayed on a main-looper handler, or served at once from a per-query cache.
 */
package com.telreto.android.ui.players.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PlayersPresenterImpl implements
        PlayersPresenter,
        PlayersAPI.PlayersFollowingListener,
        PlayersAPI.PlayersNearbyListener,
        PlayersAPI.PlayersSearchListener {
    private final PlayersView playersView;
    private final PlayersInteractor interactor;
    private final TelreToPreferences preferences;
    private final Analytics analytics;
    /**
     * Main-looper handler, so a delayed SearchRequest runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The most recently scheduled first-page search, kept so a newer query or view teardown can
     * cancel it.
     */
    private SearchRequest searchRequest;
    /**
     * First-page search results keyed by the exact query string; entries live for the presenter's
     * lifetime because onViewDestroyed does not clear them.
     */
    private Map<String, Parcelable> searchCache = new HashMap<>();
    /**
     * Collects feed subscriptions so onViewDestroyed can unsubscribe them all with clear(), which
     * leaves the composite usable for later loads.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PlayersPresenterImpl(
            PlayersView playersView,
            PlayersInteractor interactor,
            TelreToPreferences preferences,
            Analytics analytics) {
        this.playersView = playersView;
        this.interactor = interactor;
        this.preferences = preferences;
        this.analytics = analytics;
    }

    @Override
    public void onViewCreated() {
        interactor.setFollowingListener(this);
        interactor.setSearchListener(this);
        interactor.setNearbyListener(this);
    }

    /**
     * Detaching the listeners stops late interactor results from reaching a destroyed view.
     */
    @Override
    public void onViewDestroyed() {
        interactor.setFollowingListener(null);
        interactor.setSearchListener(null);
        interactor.setNearbyListener(null);
        if (searchRequest != null) {
            handler.removeCallbacks(searchRequest);
            searchRequest = null;
        }
        subscriptions.clear();
    }

    @Override
    public void getPlayers(PagedData<Player> page) {
        Subscription s = interactor
                .getPlayers(page, preferences.getLoggedInUserHomeLocation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<PagedData<Player>>() {
                    @Override
                    public void onData(PagedData<Player> playerPagedData) {
                        playersView.onPlayersLoaded(playerPagedData);
                        // Only the first page is reported, so loading later pages does not log
                        // another feed load.
                        if (playerPagedData.getCurrentPage() == 1) {
                            AnalyticsHelper.loadPlayerFeed(analytics, playerPagedData.getCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersView.onPlayersLoadError();
                    }
                });
        subscriptions.add(s);
        // A null page marks the first feed request, the only one that logs a start event.
        if (page == null) {
            AnalyticsHelper.startPlayersFeedLoading(analytics);
        }
    }

    @Override
    public void searchPlayers(PagedData<Player> page, String query) {
        if (page == null) {
            // Any still-pending search is cancelled first, so typing "ab" then "abc" within 500 ms
            // sends only the "abc" request.
            if (searchRequest != null) {
                handler.removeCallbacks(searchRequest);
            }
            // The cache holds values as Parcelable, so the entry is cast back to PagedData.
            PagedData<Player> cached = (PagedData<Player>) searchCache.get(query);
            if (cached != null) {
                // A cached hit is shown at once and no request is scheduled.
                playersView.onSearchPlayersLoaded(query, cached);
            } else {
                // debounce the first-page search while the query is being typed
                searchRequest = new SearchRequest(query);
                handler.postDelayed(searchRequest, 500);
            }
        } else {
            // Later pages skip both the delay and the cache and go straight to the interactor.
            interactor.searchPlayer(page, query, preferences.getLoggedInUserHomeLocation());
        }
    }

    @Override
    public void getFollowingPlayers(String playerId, PagedData<Player> page) {
        interactor.getFollowingPlayers(playerId, page);
    }

    @Override
    public void getNearbyPlayers(PagedData<Player> page) {
        interactor.getNearbyPlayers(page, preferences.getLoggedInUserHomeLocation());
    }

    /**
     * Receives both delayed first-page and direct later-page search results; the query tells the
     * view which search the data belongs to.
     */
    @Override
    public void onPlayersSearchResultsLoaded(String query, PagedData<Player> data) {
        playersView.onSearchPlayersLoaded(query, data);
        // Only a first-page result replaces the cache entry for its query.
        if (data.getCurrentPage() == 1) {
            searchCache.put(query, data);
        }
    }

    @Override
    public void onPlayersSearchError(String query, Throwable throwable) {
    }

    @Override
    public void onFollowingPlayersLoaded(PagedData<Player> data) {
        playersView.onFollowingPlayersLoaded(data);
    }

    @Override
    public void onFollowingPlayersLoadError(Throwable throwable) {
    }

    @Override
    public void onNearbyPlayersLoaded(PagedData<Player> data) {
        playersView.onNearbyPlayersLoaded(data);
    }

    @Override
    public void onNearbyPlayersLoadError(Throwable throwable) {
    }

    /**
     * Runnable posted by searchPlayers; it captures the query at scheduling time and requests the
     * first page by passing a null page.
     */
    private class SearchRequest implements Runnable {
        private final String query;

        private SearchRequest(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // The home location is read when the delay expires, not when the query was typed.
            interactor.searchPlayer(null, query, preferences.getLoggedInUserHomeLocation());
        }
    }

}

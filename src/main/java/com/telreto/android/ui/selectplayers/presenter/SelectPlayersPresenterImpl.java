/*
 * Loads players for a selection screen and searches them by text, handing results to
 * SelectPlayersView. Page loads run as an Rx stream on the IO scheduler and are observed on the
 * main thread. Search results come back through the PlayersSearchListener callbacks once
 * onViewCreated registers this object. First-page searches wait 500 ms on a main-thread Handler so
 * a newer query cancels the pending one, and first-page results are cached per query.
 */
package com.telreto.android.ui.selectplayers.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectPlayersPresenterImpl implements SelectPlayersPresenter,
        PlayersAPI.PlayersSearchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Id of the logged-in user, read once at construction and used to drop that user from each
     * loaded page.
     */
    private final String getCachedUserId;
    private final TelreToPreferences preferences;
    private final SelectPlayersView selectPlayersView;
    private final PlayersInteractor interactor;
    /**
     * Last search posted to the handler, kept so a newer first-page search can cancel it before it
     * runs.
     */
    private SearchRequest searchRequest;
    private CompositeSubscription subscriptions;
    /**
     * First-page search results keyed by the exact query text; nothing here ever clears it.
     */
    private Map<String, Parcelable> searchCache;

    public SelectPlayersPresenterImpl(TelreToPreferences preferences, SelectPlayersView selectPlayersView,
            PlayersInteractor interactor) {
        this.subscriptions = new CompositeSubscription();
        this.searchCache = new HashMap<>();
        this.preferences = preferences;
        this.selectPlayersView = selectPlayersView;
        this.interactor = interactor;
        this.getCachedUserId = preferences.getLoggedInUser().getId();
    }

    @Override
    public void onViewCreated() {
        interactor.setSearchListener(this);
    }

    @Override
    public void onViewDestroyed() {
        // clear() cancels pending page loads but leaves the CompositeSubscription usable for later
        // adds.
        subscriptions.clear();
        interactor.setSearchListener(null);
    }

    @Override
    public void getPlayers() {
        getPlayers(null);
    }

    @Override
    public void getPlayers(PagedData<Player> pagedData) {
        // Adding the load to subscriptions lets onViewDestroyed cancel it; the request is scoped
        // to the user's home location.
        subscriptions.add(interactor.getPlayers(pagedData, preferences.getLoggedInUserHomeLocation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<PagedData<Player>>() {
                    @Override
                    public void onData(PagedData<Player> playerPagedData) {

                        // The logged-in user is not offered as a selectable player
                        for (Player player : playerPagedData.getResults()) {
                            // At most one entry is removed, and the break right after remove()
                            // stops the for-each before its iterator sees the changed list.
                            if (player.getId().equals(getCachedUserId)) {
                                playerPagedData.getResults().remove(player);
                                break;
                            }
                        }

                        selectPlayersView.onPlayersLoaded(playerPagedData);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    @Override
    public void searchPlayers(PagedData<Player> pagedData, String query) {
        // A null page starts a new search. Typing "ab" then "abc" within 500 ms removes the "ab"
        // request, so only "abc" is sent, unless "abc" is already cached and answered at once.
        if (pagedData == null) {
            if (searchRequest != null) {
                handler.removeCallbacks(searchRequest);
            }
            PagedData<Player> cached = (PagedData<Player>) searchCache.get(query);
            if (cached != null) {
                selectPlayersView.onSearchPlayersLoaded(query, cached);
            } else {
                // Debounce the first-page search while the user is typing
                searchRequest = new SearchRequest(query);
                handler.postDelayed(searchRequest, 500L);
            }
        } else {
            // Later pages skip both the delay and the cache.
            interactor.searchPlayer(pagedData, query, preferences.getLoggedInUserHomeLocation());
        }
    }

    @Override
    public void onPlayersSearchResultsLoaded(String query, PagedData<Player> pagedData) {
        selectPlayersView.onSearchPlayersLoaded(query, pagedData);
        // The cache is keyed by query alone, so only a first-page result is stored and later pages
        // do not replace it.
        if (pagedData.getCurrentPage() == 1) {
            searchCache.put(query, pagedData);
        }
    }

    @Override
    public void onPlayersSearchError(String query, Throwable throwable) {
    }

    /**
     * Runnable run on the main looper after the delay; it keeps the query as typed and asks for
     * the first page with null.
     */
    private class SearchRequest implements Runnable {
        private final String query;

        private SearchRequest(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            interactor.searchPlayer(null, query, preferences.getLoggedInUserHomeLocation());
        }
    }
}

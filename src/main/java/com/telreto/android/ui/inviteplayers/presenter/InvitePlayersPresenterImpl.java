/*
 * Presents player loading, searching and inviting for the invite screen by delegating to
 * PlayersInteractor and passing its results on to InvitePlayersView. onViewCreated registers this
 * object as the interactor's search and invite listener, and onViewDestroyed unregisters it.
 * Loading the player list runs in an Rx chain on the io scheduler and delivers on the main thread.
 * First-page searches are debounced through a main-looper Handler and are answered from an
 * in-memory cache when the same query has already returned results.
 */
package com.telreto.android.ui.inviteplayers.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InvitePlayersPresenterImpl implements InvitePlayersPresenter,
        PlayersAPI.PlayersInviteListener, PlayersAPI.PlayersSearchListener {

    private final InvitePlayersView invitePlayersView;

    private final PlayersInteractor playersInteractor;

    private final TelreToPreferences preferences;

    private final Context appContext;

    /**
     * Bound to the main looper, so debounced SearchRequest runnables run on the main thread and
     * can be cancelled with removeCallbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The most recently scheduled debounced search, kept so that a newer call can cancel it before
     * it fires.
     */
    private SearchRequest searchRequest;

    /**
     * Holds first-page search results keyed by the exact query text; nothing in this class removes
     * entries, so it grows with each distinct query answered.
     */
    private Map<String, Parcelable> searchCache = new HashMap<>();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public InvitePlayersPresenterImpl(Context appContext, InvitePlayersView invitePlayersView,
                                      PlayersInteractor playersInteractor, TelreToPreferences preferences) {
        this.appContext = appContext;
        this.playersInteractor = playersInteractor;
        this.invitePlayersView = invitePlayersView;
        this.preferences = preferences;
    }

    @Override
    public void onViewCreated() {
        playersInteractor.setSearchListener(this);
        playersInteractor.setPlayersInviteListener(this);
    }

    @Override
    public void onViewDestroyed() {
        subscriptions.clear();
        playersInteractor.setSearchListener(null);
        playersInteractor.setPlayersInviteListener(null);
    }

    @Override
    public void getPlayers() {
        getPlayers(null);
    }

    @Override
    public void getPlayers(final PagedData<Player> pagedData) {
        // The request runs on the io scheduler, and its result comes back on the main thread where
        // the view is updated.
        playersInteractor.getPlayers(pagedData, preferences.getLoggedInUserHomeLocation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<PagedData<Player>>() {
                    @Override
                    public void onData(PagedData<Player> playerPagedData) {
                        invitePlayersView.onPlayersLoaded(playerPagedData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void searchPlayers(final PagedData<Player> pagedData, String searchQuery) {
        // A null page means a new first-page search. Any pending debounced request is cancelled,
        // then either a cached result is shown at once or a new request is scheduled 500 ms out.
        // For example, "a", "ab", "abc" sent less than 500 ms apart fire only one search, for
        // "abc".
        if (pagedData == null) {
            if (searchRequest != null) {
                handler.removeCallbacks(searchRequest);
            }

            // The cast holds because only PagedData<Player> values are put into the map. On a
            // cache hit the pending request has already been cancelled, so an older query cannot
            // fire after the cached result is shown.
            PagedData<Player> cachedResults = (PagedData<Player>) searchCache.get(searchQuery);
            if (cachedResults != null) {
                invitePlayersView.onSearchPlayersLoaded(searchQuery, cachedResults);
                return;
            }

            // Debounce the first-page search while the user is typing
            searchRequest = new SearchRequest(searchQuery);
            handler.postDelayed(searchRequest, 500);
        } else {
            // Later pages skip both the debounce and the cache and are requested immediately;
            // their results come back through onPlayersSearchResultsLoaded.
            playersInteractor.searchPlayer(pagedData, searchQuery,
                    preferences.getLoggedInUserHomeLocation());
        }
    }

    @Override
    public void invitePlayersToMatch(String postId, List<Player> players) {
        // This presenter's onPlayersInvited and onPlayersInviteError, registered in onViewCreated,
        // pass the outcome to the view.
        playersInteractor.invitePlayersToMatch(postId, players);
    }

    @Override
    public void invitePlayersToGroup(String groupId, List<Player> players, Observer<DefaultResponse> observer) {
        // Unlike match invites, the caller supplies the Observer, so the group-invite result goes
        // to it rather than through this presenter's listener callbacks.
        playersInteractor.invitePlayersToGroup(groupId, players, observer);
    }

    @Override
    public void onPlayersSearchResultsLoaded(String searchQuery, PagedData<Player> playerPagedData) {
        invitePlayersView.onSearchPlayersLoaded(searchQuery, playerPagedData);

        // First-page results are stored after delivery so typing the same text again is served
        // without a request.
        if (playerPagedData.getCurrentPage() == 1) {
            searchCache.put(searchQuery, playerPagedData);
        }
    }

    @Override
    public void onPlayersSearchError(String searchText, Throwable e) {
    }

    @Override
    public void onPlayersInvited(List<Player> players) {
        invitePlayersView.onPlayersInvited(players);
    }

    @Override
    public void onPlayersInviteError(Throwable error) {
        // The Throwable is not passed on; the view only learns that inviting failed.
        invitePlayersView.onPlayersInviteError();
    }

    @Override
    public void onInviteRequested(Group group) {

    }

    @Override
    public void onInviteAccepted(Invite invite) {
    }

    @Override
    public void onInviteDeclined(Invite invite) {

    }

    /**
     * Delayed task for a single query; it always requests the first page (null paging) and answers
     * through the search listener.
     */
    private class SearchRequest implements Runnable {

        private final String query;

        private SearchRequest(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            playersInteractor.searchPlayer(null, query, preferences.getLoggedInUserHomeLocation());
        }
    }
}

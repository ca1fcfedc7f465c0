/*
 * Wraps PlayersAPI for player lookups, follows, invites, searches, GolfNow account linking and
 * rewards, in four styles. Callback-style methods pass this interactor to the API, and each result
 * is relayed to the single listener registered for that kind of event, or dropped if none is set.
 * Observable-returning methods hand back the API stream unchanged. Subscription-returning methods
 * feed the API stream into a new PublishSubject that the caller's observer joined first.
 * getPlayersSync and getPlayerSync block the calling thread for the first emission, and
 * searchPlayerSync takes its list from a private SearchCallback instead of these listeners.
 */
package com.telreto.android.interactor;

import com.telreto.android.util.AsyncLoadTask;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.UnreadCountersData;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.RewardsDataResponse;
import com.telreto.sdk.data.teetime.GolfNowRegisterRequest;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PlayersInteractor implements
        PlayersAPI.PlayersFollowerListener,
        PlayersAPI.PlayersFollowingListener,
        PlayersAPI.PlayersInviteListener,
        PlayersAPI.PlayersListListener,
        PlayersAPI.PlayersNearbyListener,
        PlayersAPI.PlayersSearchListener {

    /**
     * Each field holds at most one listener, and its setter replaces the previous one. A null
     * field turns the matching relay callbacks into no-ops.
     */
    private PlayersAPI.PlayersFollowingListener followingListener;
    private PlayersAPI.PlayersFollowerListener followerListener;
    private PlayersAPI.PlayersSearchListener searchListener;
    private PlayersAPI.PlayersListListener listListener;
    private PlayersAPI.PlayersNearbyListener nearbyListener;
    private PlayersAPI.PlayersInviteListener playersInviteListener;

    private final PlayersAPI playersAPI;

    public PlayersInteractor(TelreToSdk telretoSdk) {
        this.playersAPI = telretoSdk.PlayersAPI();
    }

    public void setFollowingListener(PlayersAPI.PlayersFollowingListener listener) {
        this.followingListener = listener;
    }

    public void setFollowerListener(PlayersAPI.PlayersFollowerListener followerListener) {
        this.followerListener = followerListener;
    }

    public void setSearchListener(PlayersAPI.PlayersSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setListListener(PlayersAPI.PlayersListListener listListener) {
        this.listListener = listListener;
    }

    public void setNearbyListener(PlayersAPI.PlayersNearbyListener nearbyListener) {
        this.nearbyListener = nearbyListener;
    }

    public void setPlayersInviteListener(PlayersAPI.PlayersInviteListener playersInviteListener) {
        this.playersInviteListener = playersInviteListener;
    }

    public Observable<Player> getPlayer(String playerId) {
        return this.playersAPI.getPlayer(playerId);
    }

    /**
     * Get players for the location
     * @param currData pagination data
     * @param location location
     * @return Observable of the data
     */
    public Observable<PagedData<Player>> getPlayers(PagedData<Player> currData, LatLngLocation location) {
        return playersAPI.getPlayers(currData, location);
    }

    public void getNearbyPlayers(PagedData<Player> currData, LatLngLocation location) {
        // The API takes the location before the paging data here; results come back through
        // onNearbyPlayersLoaded or onNearbyPlayersLoadError.
        this.playersAPI.getNearbyPlayers(location, currData, this);
    }

    public void getPlayersList(List<String> ids) {
        this.playersAPI.getPlayersList(ids, this);
    }

    public Observable<List<Player>> loadPlayerProfiles(List<Player> currData) {
        return playersAPI.loadPlayerProfiles(currData);
    }

    /**
     * Get players. Synchronous call
     * @return list of players
     */
    public List<Player> getPlayersSync() throws ExecutionException, InterruptedException {
        // Blocks the calling thread until the first emission, while the request itself runs on io.
        // Null paging data is passed, and only that one page's results are returned. An error in
        // the stream is rethrown by toBlocking().first(), and an empty completion throws
        // NoSuchElementException.
        PagedData<Player> data = playersAPI.getPlayers(null).subscribeOn(Schedulers.io()).toBlocking().first();
        return data.getResults();
    }

    /**
     * Get a player by id. Synchronous call
     * @return player
     */
    public Player getPlayerSync(String id) throws ExecutionException, InterruptedException {
        // Blocks like getPlayersSync, returning the first Player emitted for this id.
        Player player = playersAPI.getPlayer(id).subscribeOn(Schedulers.io()).toBlocking().first();
        return player;
    }

    public void getFollowingPlayers(String playerId, PagedData<Player> currData) {
        this.playersAPI.getFollowingPlayers(playerId, currData, this);
    }

    public void getFollowerPlayers(String playerId, PagedData<Player> currData) {
        this.playersAPI.getFollowerPlayers(playerId, currData, this);
    }

    public void followPlayer(Player player) {
        // Outcomes of both follow and unfollow are relayed to followerListener, not
        // followingListener.
        this.playersAPI.followPlayer(player, this);
    }

    public void unfollowPlayer(Player player) {
        this.playersAPI.unfollowPlayer(player, this);
    }

    public Subscription getMe(Observer<Player> playerObserver) {
        // The observer subscribes to the subject before the request is subscribed, and a
        // PublishSubject does not replay, so this order keeps a synchronously emitted result from
        // being lost. The returned Subscription only detaches the observer from the subject; the
        // request keeps running.
        PublishSubject<Player> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(playerObserver);
        this.playersAPI.getLoggedInPlayer().subscribe(playersRequest);
        return subscription;
    }

    public Subscription updatePlayer(Player player, Observer<Player> playerObserver, int delay) {
        PublishSubject<Player> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(playerObserver);
        // The delay is in seconds; with 5, the update request starts five seconds after this
        // subscribe call.
        this.playersAPI.updatePlayer(player)
                .delaySubscription(delay, TimeUnit.SECONDS)
                .subscribe(playersRequest);
        return subscription;
    }

    public Observable<Player> updatePlayer(Player player) {
        return this.playersAPI.updatePlayer(player);
    }

    public void invitePlayersToMatch(String postId, List<Player> playerList) {
        // Outcomes come back through onPlayersInvited or onPlayersInviteError and go on to
        // playersInviteListener.
        this.playersAPI.invitePlayersToMatch(postId, playerList, PlayersInteractor.this);
    }

    public Subscription invitePlayersToGroup(String groupId, List<Player> playerList,
                                             Observer<DefaultResponse> currData) {
        PublishSubject<DefaultResponse> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(currData);
        // Same subject ordering as getMe; unsubscribing does not cancel the invite request.
        this.playersAPI.invitePlayersToGroup(groupId, playerList).subscribe(playersRequest);
        return subscription;
    }

    @Override
    public void onFollowingPlayersLoaded(PagedData<Player> currData) {
        if (followingListener != null) {
            followingListener.onFollowingPlayersLoaded(currData);
        }
    }

    @Override
    public void onFollowingPlayersLoadError(Throwable e) {
        if (followingListener != null) {
            followingListener.onFollowingPlayersLoadError(e);
        }
    }

    @Override
    public void onFollowerPlayersLoaded(PagedData<Player> currData) {
        if (followerListener != null) {
            followerListener.onFollowerPlayersLoaded(currData);
        }
    }

    @Override
    public void onFollowerPlayersLoadError(Throwable e) {
        if (followerListener != null) {
            followerListener.onFollowerPlayersLoadError(e);
        }
    }

    /**
     * Follow errors go to followerListener, because follow results are relayed there as well.
     */
    @Override
    public void onFollowPlayerError(Throwable t) {
        if (followerListener != null) {
            followerListener.onFollowPlayerError(t);
        }
    }

    @Override
    public void onFollowPlayer(Player player) {
        if (followerListener != null) {
            followerListener.onFollowPlayer(player);
        }
    }

    @Override
    public void onUnfollowPlayer(Player player) {
        if (followerListener != null) {
            followerListener.onUnfollowPlayer(player);
        }
    }

    @Override
    public void onPlayersSearchResultsLoaded(String query, PagedData<Player> players) {
        if (searchListener != null) {
            searchListener.onPlayersSearchResultsLoaded(query, players);
        }
    }

    @Override
    public void onPlayersSearchError(String query, Throwable throwable) {
        if (searchListener != null) {
            searchListener.onPlayersSearchError(query, throwable);
        }
    }

    @Override
    public void onPlayersListLoaded(List<Player> players) {
        if (listListener != null) {
            listListener.onPlayersListLoaded(players);
        }
    }

    @Override
    public void onPlayersListLoadError(Throwable t) {
        if (listListener != null) {
            listListener.onPlayersListLoadError(t);
        }
    }

    @Override
    public void onNearbyPlayersLoaded(PagedData<Player> currData) {
        if (nearbyListener != null) {
            nearbyListener.onNearbyPlayersLoaded(currData);
        }
    }

    @Override
    public void onNearbyPlayersLoadError(Throwable t) {
        if (nearbyListener != null) {
            nearbyListener.onNearbyPlayersLoadError(t);
        }
    }

    @Override
    public void onPlayersInvited(List<Player> players) {
        if (playersInviteListener != null) {
            playersInviteListener.onPlayersInvited(players);
        }
    }

    @Override
    public void onPlayersInviteError(Throwable t) {
        if (playersInviteListener != null) {
            playersInviteListener.onPlayersInviteError(t);
        }
    }

    @Override
    public void onInviteAccepted(Invite invite) {
        if (playersInviteListener != null) {
            playersInviteListener.onInviteAccepted(invite);
        }
    }

    @Override
    public void onInviteDeclined(Invite invite) {
        if (playersInviteListener != null) {
            playersInviteListener.onInviteDeclined(invite);
        }
    }

    @Override
    public void onInviteRequested(Group g) {
        if (playersInviteListener != null) {
            playersInviteListener.onInviteRequested(g);
        }
    }

    public void requestGroupInvite(Group group, String playerId) {
        // Callback form: the outcome reaches playersInviteListener through this interactor instead
        // of an observer.
        this.playersAPI.requestGroupinvitation(group, playerId, this);
    }

    public Subscription requestGroupInvite(Group group, String playerId, Observer<DefaultResponse> observer) {
        PublishSubject<DefaultResponse> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(observer);
        // Same subject ordering as getMe; the returned Subscription only detaches the observer.
        this.playersAPI.requestGroupinvitation(group, playerId).subscribe(playersRequest);
        return subscription;
    }

    /**
     * Get the unread counters
     * @param currData observer
     * @return subscription
     */
    public Subscription getUnreadCounters(Observer<UnreadCountersData> currData) {
        PublishSubject<UnreadCountersData> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(currData);
        // Same subject ordering as getMe, used here for the unread counters.
        this.playersAPI.fetchUnreadCounters().subscribe(playersRequest);
        return subscription;
    }

    /**
     * Accept a group invite with observer
     * @param invite invite
     * @param currData observer
     * @return subscription
     */
    public Subscription acceptGroupInvite(Invite invite, Observer<Invite> currData) {
        PublishSubject<Invite> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(currData);
        this.playersAPI.acceptInvitation(invite).subscribe(playersRequest);
        return subscription;
    }

    /**
     * Decline a group invite with observer
     * @param invite invite
     * @param currData observer
     * @return subscription
     */
    public Subscription declineGroupInvite(Invite invite, Observer<Invite> currData) {
        PublishSubject<Invite> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(currData);
        this.playersAPI.rejectInvitation(invite).subscribe(playersRequest);
        return subscription;
    }

    public void acceptGroupInvite(Invite invite) {
        // Callback form: the result reaches playersInviteListener through this interactor's invite
        // overrides.
        this.playersAPI.acceptInvitation(invite, this);
    }

    public void declineGroupInvite(Invite invite) {
        this.playersAPI.rejectInvitation(invite, this);
    }

    public void searchPlayer(PagedData<Player> currData, String query, LatLngLocation location) {
        // Results reach searchListener together with the query that produced them, so the listener
        // can tell searches apart.
        this.playersAPI.searchPlayers(currData, query, location, this);
    }

    public List<Player> searchPlayerSync(String query, LatLngLocation location) throws ExecutionException, InterruptedException {
        // A new callback per call keeps this search's result away from searchListener and from
        // other synchronous searches.
        SearchCallback callback = new SearchCallback();
        this.playersAPI.searchPlayers(null, query, location, callback);
        // Returns the list that SearchCallback stored; a failed search gives an empty list instead
        // of an exception.
        return callback.get();
    }

    /**
     * Test if a player has created groups
     * @param playerId id of the player
     * @param observer observer
     */
    public Subscription hasCreatedAGroup(String playerId, Observer<Boolean> observer) {
        PublishSubject<Boolean> playersRequest = PublishSubject.create();
        Subscription subscription = playersRequest.subscribe(observer);
        // cache() wraps a stream built fresh on each call and subscribed only once here, so every
        // call still makes its own request.
        this.playersAPI.hasEverCreatedAGroup(playerId).cache().subscribe(playersRequest);
        return subscription;
    }

    /**
     * Holds one search outcome through setResult, which is the page's results on success or an
     * empty list on error, and then calls notifyReady.
     */
    private class SearchCallback extends AsyncLoadTask<List<Player>>
            implements PlayersAPI.PlayersSearchListener {

        @Override
        public void onPlayersSearchResultsLoaded(String query, PagedData<Player> players) {
            setResult(players.getResults());
            notifyReady();
        }

        @Override
        public void onPlayersSearchError(String query, Throwable throwable) {
            setResult(Collections.<Player>emptyList());
            notifyReady();
        }
    }

    /**
     * Login to GolfNow with credentials
     * @param email email
     * @param password password of the golfnow account
     * @param observer observer
     * @return subscription
     */
    public Subscription loginToGolfNow(String email, String password,
                                       Observer<DefaultResponse> observer) {
        PublishSubject<DefaultResponse> levelRequest = PublishSubject.create();
        Subscription subscription = levelRequest.subscribe(observer);
        // Same subject ordering as getMe; unsubscribing the returned Subscription does not cancel
        // the login request.
        this.playersAPI.loginToGolfNow(email,password).subscribe(levelRequest);
        return subscription;
    }

    /**
     * Register to GolfNow with credentials
     * @param data registration data
     * @param observer observer
     * @return subscription
     */
    public Subscription registerGolfNowAccount(GolfNowRegisterRequest data,
                                       Observer<DefaultResponse> observer) {
        PublishSubject<DefaultResponse> levelRequest = PublishSubject.create();
        Subscription subscription = levelRequest.subscribe(observer);
        // Same subject ordering as getMe; unsubscribing does not cancel the registration request.
        this.playersAPI.registerGolfNowAccount(data).subscribe(levelRequest);
        return subscription;
    }

    /**
     * Disconnect a golfnow account
     * @param observer observer
     * @return subscription
     */
    public Subscription disconnectGolfNow(Observer<DefaultResponse> observer) {
        PublishSubject<DefaultResponse> levelRequest = PublishSubject.create();
        Subscription subscription = levelRequest.subscribe(observer);
        // Same subject ordering as getMe, used for unlinking the account.
        this.playersAPI.unlinkGolfNowAccount().subscribe(levelRequest);
        return subscription;
    }

    /**
     * Get the info used to display the rewards screen in the app
     * @param observer observer
     * @return subscription
     */
    public Subscription getRewardsInfo(Observer<RewardsDataResponse> observer) {
        PublishSubject<RewardsDataResponse> levelRequest = PublishSubject.create();
        Subscription subscription = levelRequest.subscribe(observer);
        // Same subject ordering as getMe; the observer receives the rewards data once the request
        // emits.
        this.playersAPI.getRewardsInfo().subscribe(levelRequest);
        return subscription;
    }

    /**
     * Claim a reward through the rewards API
     * @param rewardOptionId id of the reward
     * @param observer observer
     * @return subscription
     */
    public Subscription claimReward(String rewardOptionId,
                                    Observer<DefaultResponse> observer) {
        PublishSubject<DefaultResponse> levelRequest = PublishSubject.create();
        Subscription subscription = levelRequest.subscribe(observer);
        // Same subject ordering as getMe; unsubscribing does not cancel the claim request.
        this.playersAPI.claimReward(rewardOptionId).subscribe(levelRequest);
        return subscription;
    }
}

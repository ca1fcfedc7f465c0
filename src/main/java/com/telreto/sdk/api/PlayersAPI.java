/*
 * Declares player operations: following, searching, listing by ids, nearby and follower or
 * following pages, invitations to matches and groups, profile loading and updates, rewards,
 * linking an outside tee-time account, and unread counters. Some operations report through one of
 * six listener interfaces grouped by concern, some return Observables, and a few offer both.
 * Search callbacks echo the query, and follow callbacks carry the affected Player.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.UnreadCountersData;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.RewardsDataResponse;
import com.telreto.sdk.data.teetime.GolfNowRegisterRequest;

import java.util.List;

import rx.Observable;

public interface PlayersAPI {
    interface PlayersSearchListener {
        void onPlayersSearchResultsLoaded(final String query, final PagedData<Player> players);
        /**
         * The failed query is passed back with the error, matching the success callback above.
         */
        void onPlayersSearchError(final String query, Throwable t);
    }

    interface PlayersListListener {
        void onPlayersListLoaded(final List<Player> players);
        void onPlayersListLoadError(final Throwable error);
    }

    interface PlayersNearbyListener {
        void onNearbyPlayersLoaded(final PagedData<Player> players);
        void onNearbyPlayersLoadError(final Throwable data);
    }

    /**
     * Also receives follow and unfollow results, so followPlayer and unfollowPlayer share this
     * listener type with getFollowerPlayers.
     */
    interface PlayersFollowerListener {
        void onFollowerPlayersLoaded(final PagedData<Player> players);
        void onFollowerPlayersLoadError(Throwable error);

        /**
         * Follow and unfollow each hand back the Player, but only one follow-related error
         * callback is declared.
         */
        void onUnfollowPlayer(final Player user);
        void onFollowPlayer(final Player user);
        void onFollowPlayerError(final Throwable error);
    }

    interface PlayersFollowingListener {
        void onFollowingPlayersLoaded(final PagedData<Player> players);
        void onFollowingPlayersLoadError(final Throwable data);
    }

    /**
     * Serves match invitations, group invite requests and invite responses; each success callback
     * carries the object it concerns.
     */
    interface PlayersInviteListener {
        void onPlayersInvited(final List<Player> players);
        void onPlayersInviteError(final Throwable error);

        void onInviteRequested(final Group group);
        void onInviteAccepted(final Invite invite);
        void onInviteDeclined(final Invite invite);
    }

    void testFollowUsers();

    void followPlayer(Player user, final PlayersFollowerListener listener);

    void unfollowPlayer(Player user, final PlayersFollowerListener listener);

    /**
     *
     * @param queryString the search query
     * @param listener see {@link PlayersSearchListener}
     */
    void searchPlayers(final String queryString, final LatLngLocation location, final PlayersSearchListener listener);

    /**
     *
     * @param queryString the search query
     * @param pagedData see {@link com.telreto.sdk.data.PagedData}
     * @param listener see {@link PlayersSearchListener}
     */
    void searchPlayers(final PagedData<Player> pagedData, final String queryString, final LatLngLocation location, final PlayersSearchListener listener);

    /**
     * Takes player ids as strings and reports full Player objects as a plain list rather than a
     * PagedData page.
     */
    void getPlayersList(final List<String> players, final PlayersListListener listener);

    void getFollowerPlayers(final String playerId, final PagedData<Player> pagedData, final PlayersFollowerListener listener);

    void getFollowingPlayers(final String playerId, final PagedData<Player> pagedData, final PlayersFollowingListener listener);

    void invitePlayersToMatch(String matchId, final List<Player> players, final PlayersInviteListener listener);

    /**
     * Takes a location together with an existing page, reporting through PlayersNearbyListener.
     */
    void getNearbyPlayers(final LatLngLocation location, final PagedData<Player> nearbyPlayers, final PlayersNearbyListener listener);

    void acceptInvitation(final Invite invite, final PlayersInviteListener listener);

    void rejectInvitation(final Invite invite, final PlayersInviteListener listener);

    void requestGroupinvitation(Group group, String message, final PlayersInviteListener listener);

    Observable<List<Player>> loadPlayerProfiles(final List<Player> players);

    /**
     * Emits an Invite, the same type onInviteAccepted and onInviteDeclined receive in the listener
     * forms.
     */
    Observable<Invite> acceptInvitation(final Invite invite);

    Observable<Invite> rejectInvitation(final Invite invite);

    Observable<DefaultResponse> requestGroupinvitation(final Group group, final String message);

    /**
     * Takes a message and players but no group identifier.
     */
    Observable<DefaultResponse> invitePlayersToGroup(String message, final List<Player> players);

    Observable<Player> getPlayer(final String playerId);

    /**
     * The single-argument overload below omits the PagedData.
     */
    Observable<PagedData<Player>> getPlayers(final PagedData<Player> pagedData, final LatLngLocation nearPlace);

    Observable<PagedData<Player>> getPlayers(final LatLngLocation nearPlace);

    Observable<DefaultResponse> claimReward(String rewardId);

    Observable<RewardsDataResponse> getRewardsInfo();

    /**
     * The three account-link calls take credentials, a registration request or nothing, and all
     * emit only a DefaultResponse.
     */
    Observable<DefaultResponse> loginToGolfNow(final String username, final String password);

    Observable<DefaultResponse> registerGolfNowAccount(final GolfNowRegisterRequest params);

    Observable<DefaultResponse> unlinkGolfNowAccount();

    /**
     * Splits the address into city, state, country and zip beside the coordinates, and emits a
     * Player.
     */
    Observable<Player> updatePlayerHomeLocation(final String city, final LatLngLocation location, final String state, final String country, final String zip);

    Observable<Player> updatePlayer(final Player player);

    Observable<Boolean> hasEverCreatedAGroup(final String playerId);

    /**
     * Unread counts arrive together as one UnreadCountersData object.
     */
    Observable<UnreadCountersData> fetchUnreadCounters();

    Observable<Player> getLoggedInPlayer();
}

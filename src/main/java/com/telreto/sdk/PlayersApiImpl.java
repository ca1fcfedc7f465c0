/*
 * Implements the player-facing API by turning each call into requests on four service proxies
 * built in the constructor: players, media, groups and conversations. Most methods wrap a request
 * with doNetworkOp, or with NetworkOperation.from plus the connectivity and token-refresh helpers,
 * and either return the Observable or subscribe and forward the result to a listener callback.
 * Multi-step flows chain requests: a profile update uploads a local image first, group invites
 * load the group before inviting each player, and accepting an invite fetches its group. Several
 * methods change the Player or Invite objects they are given before sending them.
 */
package com.telreto.sdk;

import android.util.Pair;

import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.RewardsDataResponse;
import com.telreto.sdk.data.teetime.GolfNowLoginRequest;
import com.telreto.sdk.data.teetime.GolfNowRegisterRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

class PlayersApiImpl extends BaseApiService implements PlayersAPI {

    /**
     * Each proxy is built once in the constructor by createService and shared by every request
     * this instance makes.
     */
    final PlayersService service;
    final MediaService mediaService;
    final GroupsService groupsService;
    final ConversationsService conversationsService;

    public PlayersApiImpl(TelreToSdk sdk) {
        super(sdk);
        service = createService(PlayersService.class);
        mediaService = createService(MediaService.class);
        groupsService = createService(GroupsService.class);
        conversationsService = createService(ConversationsService.class);
    }

    /**
     * Fetches the players one at a time, in list order, because concatMap waits for each request
     * to finish before starting the next. toList then delivers a single list, so the listener gets
     * all players or, if any request fails, only the error and no partial list. An empty id list
     * completes at once with an empty list.
     */
    @Override
    public void getPlayersList(List<String> playerIds, final PlayersListListener playersListener) {
        Observable.from(playerIds)
                .concatMap(new Func1<String, Observable<Player>>() {
                    @Override
                    public Observable<Player> call(String playerId) {
                        return NetworkOperation.from(service.getPlayer(playerId),
                                connectivityCheckHelper, tokenRefreshHelper);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Player>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onPlayersListLoadError(e);
                    }

                    @Override
                    public void onNext(List<Player> players) {
                        playersListener.onPlayersListLoaded(players);
                    }
                });
    }

    /**
     * Same ordered, one-by-one fetch as getPlayersList, but it returns the Observable and uses
     * only the ids of the given players. The returned list holds the freshly fetched objects, not
     * the ones passed in.
     */
    @Override
    public Observable<List<Player>> loadPlayerProfiles(List<Player> players) {
        return Observable.from(players)
                .concatMap(new Func1<Player, Observable<Player>>() {
                    @Override
                    public Observable<Player> call(final Player player) {
                        return NetworkOperation.from(service.getPlayer(player.getId()),
                                connectivityCheckHelper, tokenRefreshHelper)
                                .doOnNext(new Action1<Player>() {
                                    @Override
                                    public void call(Player player) {
                                        // Each fetched profile has its follower and following
                                        // lists emptied before it is added to the result list.
                                        player.getFollowers().clear();
                                        player.getFollowing().clear();
                                    }
                                });
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks for 10 players per page with getSuggestions false, so the server gets norecs=1. The
     * skip value comes from the previous page through PagedData.skipToNextPage.
     */
    @Override
    public void getNearbyPlayers(LatLngLocation location,
                                 PagedData<Player> currentPageData,
                                 final PlayersNearbyListener playersListener) {
        int offset = PagedData.skipToNextPage(currentPageData);
        getPlayers(offset, 10, false,
                "-created", LatLngLocation.asLngLatString(location))
                .subscribe(new Observer<PagedData<Player>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onNearbyPlayersLoadError(e);
                    }

                    @Override
                    public void onNext(PagedData<Player> players) {
                        playersListener.onNearbyPlayersLoaded(players);
                    }
                });
    }

    @Override
    public Observable<PagedData<Player>> getPlayers(LatLngLocation location) {
        // The cast picks the public overload that takes PagedData; a bare null would match both
        // public overloads.
        return getPlayers((PagedData<Player>) null, location);
    }

    @Override
    public Observable<PagedData<Player>> getPlayers(PagedData<Player> lastPagedPlayers,
                                                    LatLngLocation location) {
        int offset = PagedData.skipToNextPage(lastPagedPlayers);
        // Unlike getNearbyPlayers, this path sends getSuggestions true (norecs=0) and returns the
        // Observable instead of calling a listener.
        return getPlayers(offset, 10, true,
                "-created", LatLngLocation.asLngLatString(location));
    }

    /**
     * Shared by both listing paths. For example, getSuggestions=true gives suggestions=0, which is
     * sent as the norecs query parameter.
     */
    private Observable<PagedData<Player>> getPlayers(int offset, int limit, boolean getSuggestions,
                                                     String sortOrder, String location) {
        // the server flag is "no recommendations", the inverse of getSuggestions
        int suggestions = (getSuggestions ? 0 : 1);
        return doNetworkOp(service.getPlayers(offset, limit, suggestions, sortOrder, location));
    }

    @Override
    public void searchPlayers(String query,
                              LatLngLocation location,
                              final PlayersSearchListener playersListener) {
        searchPlayers(null, query, location, playersListener);
    }

    /**
     * Pages through search results 50 at a time, twice the page size of the other listings, with
     * newest first. The query string is passed back to both listener callbacks so the caller can
     * match a result to the search that produced it.
     */
    @Override
    public void searchPlayers(PagedData<Player> lastData, final String query,
                              LatLngLocation location,
                              final PlayersSearchListener playersListener) {

        int offset = PagedData.skipToNextPage(lastData);

        SearchItem qItem = new SearchItem("displayName", query);
        // The q parameter is a JSON array holding a single SearchItem that matches the query
        // against displayName.
        String q = new Gson().toJson(new SearchItem[]{qItem});

        doNetworkOp(service.searchPlayers(q,
                offset,
                50,
                "-created",
                LatLngLocation.asLngLatString(location)))
                .subscribe(new Observer<PagedData<Player>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onPlayersSearchError(query, e);
                    }

                    @Override
                    public void onNext(PagedData<Player> players) {
                        playersListener.onPlayersSearchResultsLoaded(query, players);
                    }
                });
    }

    /**
     * flatMap sends all invites without waiting for the previous one, so they can finish in any
     * order. The listener hears only on completion, which comes after every request succeeds, or
     * on the first error. An empty list completes at once and reports an empty list as invited.
     */
    @Override
    public void invitePlayersToMatch(final String activityId,
                                     final List<Player> players,
                                     final PlayersInviteListener listener) {

        Observable.from(players)
                .flatMap(new Func1<Player, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(Player player) {
                        return NetworkOperation.from(service.invitePlayerToMatch(player.getId(), activityId),
                                connectivityCheckHelper,
                                tokenRefreshHelper);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        listener.onPlayersInvited(players);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPlayersInviteError(e);
                    }

                    @Override
                    public void onNext(JSONObject s) {
                    }
                });
    }

    /**
     * Loads the group once, then invites every player against that snapshot of its invites. last()
     * reduces the many responses to the final one to arrive. With an empty player list nothing is
     * emitted, and last() signals an error instead.
     */
    @Override
    public Observable<DefaultResponse> invitePlayersToGroup(final String groupId, final List<Player> players) {
        return NetworkOperation.from(groupsService.getGroup(groupId),
                connectivityCheckHelper,
                tokenRefreshHelper)
                .flatMap(new Func1<Group, Observable<DefaultResponse>>() {
                    @Override
                    public Observable<DefaultResponse> call(final Group group) {
                        return Observable.from(players)
                                .flatMap(new Func1<Player, Observable<DefaultResponse>>() {
                                    @Override
                                    public Observable<DefaultResponse> call(Player player) {
                                        return invitePlayerToGroup(group, player.getId());
                                    }
                                });
                    }
                })
                .last()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A new invite starts with status 1. This method returns a success response without any
     * request when the player already has an invite whose status is not 0.
     */
    private Observable<DefaultResponse> invitePlayerToGroup(Group group, String playerId) {

        Invite invite = new Invite();
        invite.setStatus(1);

        // an existing invite that wasn't declined needs nothing; a declined one is sent again as pending
        for (Invite inv : group.getInvites()) {
            if (playerId.equals(inv.getInvitedUser().getId())) {
                if (inv.getStatus() != 0) {
                    DefaultResponse r = new DefaultResponse();
                    r.setSuccess(true);
                    return Observable.just(r);
                }
                // The declined invite is reused, so the group's own Invite object is changed to
                // status 1 and sent, and not the fresh one.
                invite = inv;
                invite.setStatus(1);
                break;
            }
        }

        return doNetworkOp(service.invitePlayerToGroup(playerId,
                group.getId(),
                invite));
    }

    /**
     * A response whose success flag is false is reported through the error callback as an
     * IllegalStateException. Only a true flag calls onInviteRequested.
     */
    @Override
    public void requestGroupinvitation(final Group group,
                                       String userId,
                                       final PlayersInviteListener listener) {
        doNetworkOp(service.requestGroupInvite(userId, group.getId()))
                .subscribe(new Observer<DefaultResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onPlayersInviteError(e);
                    }

                    @Override
                    public void onNext(DefaultResponse defaultResponse) {
                        if (defaultResponse.isSuccess()) {
                            listener.onInviteRequested(group);
                        } else {
                            listener.onPlayersInviteError(new IllegalStateException());
                        }
                    }
                });
    }

    @Override
    public Observable<DefaultResponse> requestGroupinvitation(final Group group,
                                                              String userId) {
        return doNetworkOp(service.requestGroupInvite(userId, group.getId()));
    }

    @Override
    public Observable<Player> getLoggedInPlayer() {
        return doNetworkOp(service.getLoggedInPlayer());
    }

    /**
     * The image step runs first, so the PUT sends the player with its profile image URI already
     * replaced by the uploaded media URI. If the upload fails, no update request is made.
     */
    @Override
    public Observable<Player> updatePlayer(final Player player) {
        return uploadPlayerUserpic(player)
                .flatMap(new Func1<Player, Observable<Player>>() {
                    @Override
                    public Observable<Player> call(Player player) {
                        return NetworkOperation.from(service.updatePlayer(player.getId(), player),
                                connectivityCheckHelper, tokenRefreshHelper);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Outcomes: a null or http-prefixed URI (which includes https) passes the player through
     * unchanged. An IOException while preparing the file, or a null result or part from
     * prepareImageFile, yields an error Observable. Otherwise the file is uploaded.
     */
    private Observable<Player> uploadPlayerUserpic(final Player originalPlayer) {
        final Observable<Player> result;

        // only local images need uploading; remote URLs are kept as they are
        if (originalPlayer.getProfileImageUri() != null
                && !originalPlayer.getProfileImageUri().startsWith("http")) {
            MultipartBody.Part body = null;
            try {
                Pair<MultipartBody.Part, String> imageFile = TelreToUtils.prepareImageFile(sdk.context,
                        originalPlayer.getProfileImageUri(), 1024);
                if (imageFile != null) {
                    body = imageFile.first;
                }
            } catch (IOException e) {
                return Observable.error(e);
            }
            if (body == null) {
                result = Observable.error(new IllegalStateException("Failed to upload image"));
            } else {
                result = NetworkOperation.from(mediaService.uploadImageFile(body), connectivityCheckHelper, tokenRefreshHelper)
                        .flatMap(new Func1<Attachment, Observable<? extends Player>>() {
                            @Override
                            public Observable<? extends Player> call(Attachment attachment) {
                                // The caller's Player object is changed in place, so it keeps the
                                // remote URI even if the later update request fails.
                                originalPlayer.setProfileImageUri(attachment.getMediaUri());
                                return Observable.just(originalPlayer);
                            }
                        });
            }
        } else {
            result = Observable.just(originalPlayer);
        }
        return result;
    }

    /**
     * Sends a new Player on which only the home location, city, state and country are set, through
     * the same PUT used for full profile updates.
     */
    @Override
    public Observable<Player> updatePlayerHomeLocation(String playerId, LatLngLocation location, String city, String state, String country) {
        Player newHomeLocation = new Player();
        newHomeLocation.setHomeLocation(location);
        newHomeLocation.setHomeCity(city);
        newHomeLocation.setHomeState(state);
        newHomeLocation.setHomeCountry(country);
        return doNetworkOp(service.updatePlayer(playerId, newHomeLocation));
    }

    @Override
    public Observable<Player> getPlayer(String playerId) {
        return doNetworkOp(service.getPlayer(playerId));
    }

    /**
     * Requests 10 followers per page, newest first, with the skip value taken from the current
     * page.
     */
    @Override
    public void getFollowerPlayers(final String userId, PagedData<Player> currentPageData, final PlayersFollowerListener playersListener) {
        int offset = PagedData.skipToNextPage(currentPageData);
        doNetworkOp(service.getFollowerPlayers(userId, offset, 10, "-created"))
                .subscribe(new Observer<PagedData<Player>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onFollowerPlayersLoadError(e);
                    }

                    @Override
                    public void onNext(PagedData<Player> players) {
                        playersListener.onFollowerPlayersLoaded(players);
                    }
                });
    }

    /**
     * Mirrors getFollowerPlayers but for the accounts the user follows, with the same page size
     * and sort.
     */
    @Override
    public void getFollowingPlayers(String userId, PagedData<Player> currentPageData, final PlayersFollowingListener playersListener) {
        int offset = PagedData.skipToNextPage(currentPageData);
        doNetworkOp(service.getFollowingPlayers(userId, offset, 10, "-created"))
                .subscribe(new Observer<PagedData<Player>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onFollowingPlayersLoadError(e);
                    }

                    @Override
                    public void onNext(PagedData<Player> players) {
                        playersListener.onFollowingPlayersLoaded(players);
                    }
                });
    }

    /**
     * The listener gets the Player that was passed in, not the object the server returns. Errors
     * from follow and unfollow both go to onFollowPlayerError.
     */
    @Override
    public void followPlayer(final Player player, final PlayersFollowerListener playersListener) {
        doNetworkOp(service.followPlayer(player.getId()))
                .subscribe(new Observer<Player>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onFollowPlayerError(e);
                    }

                    @Override
                    public void onNext(Player p) {
                        playersListener.onFollowPlayer(player);
                    }
                });
    }

    @Override
    public void unfollowPlayer(final Player player, final PlayersFollowerListener playersListener) {
        doNetworkOp(service.unfollowPlayer(player.getId()))
                .subscribe(new Observer<Player>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onFollowPlayerError(e);
                    }

                    @Override
                    public void onNext(Player p) {
                        playersListener.onUnfollowPlayer(player);
                    }
                });
    }

    /**
     * Status 2 is written into the caller's invite before sending. The flatMap result selector
     * pairs the invite returned by the server with the group fetched by its group id and attaches
     * the group to it, so onInviteAccepted receives the invite with its group filled in.
     */
    @Override
    public void acceptInvitation(Invite invite, final PlayersInviteListener playersListener) {
        invite.setStatus(2);
        NetworkOperation.from(service.updateInvitation(invite.getId(), invite), connectivityCheckHelper, tokenRefreshHelper)
                .flatMap(new Func1<Invite, Observable<Group>>() {
                    @Override
                    public Observable<Group> call(Invite invite) {
                        return groupsService.getGroup(invite.getGroupId());
                    }
                }, new Func2<Invite, Group, Invite>() {
                    @Override
                    public Invite call(Invite invite, Group group) {
                        invite.setGroup(group);
                        return invite;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Invite>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onPlayersInviteError(e);
                    }

                    @Override
                    public void onNext(Invite invite) {
                        playersListener.onInviteAccepted(invite);
                    }
                });
    }

    @Override
    public void rejectInvitation(Invite invite, final PlayersInviteListener playersListener) {
        // Status 0 is set on the caller's invite object itself before the update is sent.
        invite.setStatus(0);
        doNetworkOp(service.updateInvitation(invite.getId(), invite))
                .subscribe(new Observer<Invite>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        playersListener.onPlayersInviteError(e);
                    }

                    @Override
                    public void onNext(Invite invite) {
                        playersListener.onInviteDeclined(invite);
                    }
                });
    }

    /**
     * zip waits for both requests and emits one combined value: the match count from the first
     * response and the message count from the second. If either request fails, the result is an
     * error.
     */
    @Override
    public Observable<UnreadCountersData> fetchUnreadCounters() {
        return Observable
                .zip(NetworkOperation.from(service.getUnseenMatchesCount(), connectivityCheckHelper, tokenRefreshHelper),
                        NetworkOperation.from(conversationsService.getUnreadMessagedCount(2), connectivityCheckHelper, tokenRefreshHelper),
                        new Func2<UnreadCountersData, UnreadCountersData, UnreadCountersData>() {
                            @Override
                            public UnreadCountersData call(UnreadCountersData unreadMatchesData,
                                                           UnreadCountersData unreadGroupMessagesData) {
                                return new UnreadCountersData(unreadMatchesData.unreadMatchCount,
                                        unreadGroupMessagesData.unreadMessagesCount);
                            }
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable form of acceptInvitation: the same status change, update and group attachment,
     * without a listener.
     */
    @Override
    public Observable<Invite> acceptInvitation(Invite invite) {
        invite.setStatus(2);
        return NetworkOperation.from(service.updateInvitation(invite.getId(), invite), connectivityCheckHelper, tokenRefreshHelper)
                .flatMap(new Func1<Invite, Observable<Group>>() {
                    @Override
                    public Observable<Group> call(Invite invite) {
                        return groupsService.getGroup(invite.getGroupId());
                    }
                }, new Func2<Invite, Group, Invite>() {
                    @Override
                    public Invite call(Invite invite, Group group) {
                        invite.setGroup(group);
                        return invite;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Invite> rejectInvitation(Invite invite) {
        invite.setStatus(0);
        return doNetworkOp(service.updateInvitation(invite.getId(), invite));
    }


    /**
     * Emits 8 offsets, 2000, 2200 and so on up to 3400, and fetches 200 players at each offset
     * with norecs=1 and no location. It then flattens the pages into single players and sends a
     * follow request for every one. Results and errors are both discarded by the empty actions.
     */
    @Override
    public void testFollowUsers() {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                final int offset = 2000;
                final int pacing = 200;

                for (int i = 0; i < 8; i++) {
                    subscriber.onNext(offset + i * pacing);
                }
                subscriber.onCompleted();
            }
        })
                .flatMap(new Func1<Integer, Observable<PagedData<Player>>>() {
                    @Override
                    public Observable<PagedData<Player>> call(Integer integer) {
                        return NetworkOperation.from(service.getPlayers(integer, 200, 1, "-created", null),
                                connectivityCheckHelper, tokenRefreshHelper);
                    }
                })
                .compose(new Observable.Transformer<PagedData<Player>, Player>() {
                    @Override
                    public Observable<Player> call(Observable<PagedData<Player>> pagedDataObservable) {
                        return pagedDataObservable.flatMap(new Func1<PagedData<Player>, Observable<Player>>() {
                            @Override
                            public Observable<Player> call(PagedData<Player> playerPagedData) {
                                return Observable.from(playerPagedData.getResults());
                            }
                        });
                    }
                })
                .flatMap(new Func1<Player, Observable<Player>>() {
                    @Override
                    public Observable<Player> call(Player player) {
                        return service.followPlayer(player.getId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), Actions.empty());
    }

    /**
     * Fetches the player's first 30 groups, newest first, and maps them to true as soon as one has
     * an admin whose id equals playerId. Groups beyond those 30 are not examined.
     */
    @Override
    public Observable<Boolean> hasEverCreatedAGroup(final String playerId) {
        return NetworkOperation.from(service.getGroups(playerId, 0, 30, "-created"),
                connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<PagedData<Group>, Boolean>() {
                    @Override
                    public Boolean call(PagedData<Group> groups) {
                        for (Group g : groups.getResults()) {
                            if (g.getAdmin().getId().equals(playerId)) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DefaultResponse> loginToGolfNow(String email, String password) {
        return doNetworkOp(service.loginGolfNowAccount(new GolfNowLoginRequest(email, password)));
    }

    @Override
    public Observable<DefaultResponse> registerGolfNowAccount(GolfNowRegisterRequest data) {
        return doNetworkOp(service.registerGolfNowAccount(data));
    }

    @Override
    public Observable<DefaultResponse> unlinkGolfNowAccount() {
        return doNetworkOp(service.unlinkGolfNow());
    }

    @Override
    public Observable<RewardsDataResponse> getRewardsInfo() {
        return doNetworkOp(service.getRewardsData());
    }

    /**
     * The id is wrapped in RewardOptionId and placed in its option field, which is the request
     * body for the claim endpoint.
     */
    @Override
    public Observable<DefaultResponse> claimReward(String rewardOptionId) {
        RewardOptionId optionId = new RewardOptionId();
        optionId.option = rewardOptionId;
        return doNetworkOp(service.claimReward(optionId));
    }

    /**
     * Body type for claimReward; its single field carries the chosen reward option id.
     */
    public static class RewardOptionId {
        String option;
    }
}

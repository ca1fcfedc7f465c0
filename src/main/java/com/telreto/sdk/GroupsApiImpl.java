/*
 * Implements the SDK's group operations on top of four service interfaces, turning each REST
 * response into RxJava observables or listener callbacks. Most requests pass through
 * NetworkOperation.from or doNetworkOp with the shared connectivity and token helpers, then get
 * reshaped. calculateGroupFields marks membership and trims members and invites for one player.
 * inflateGroupData attaches the admin and the conversation. uploadGroupImage chains an image
 * upload after a create or an update. Listener-style methods subscribe themselves; most of them
 * move work to the io scheduler and deliver on the Android main thread, while the
 * Observable-returning ones leave subscription to the caller.
 */
package com.telreto.sdk;

import android.util.Pair;

import com.telreto.sdk.api.GroupsAPI;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * The connectivityCheckHelper, tokenRefreshHelper and sdk used below are not declared here, so
 * they come from BaseApiService.
 */
class GroupsApiImpl extends BaseApiService implements GroupsAPI
{
    /**
     * The four service fields are assigned once in the constructor and never reassigned, so every
     * request made by this object reuses the same instances.
     */
    final GroupsService groupsService;

    final PlayersService playersService;

    final MediaService mediaService;

    final ConversationsService conversationsService;

    public GroupsApiImpl(TelreToSdk sdk)
    {
        // super(sdk) has to run first, because createService and the inherited helpers belong to
        // the base class.
        super(sdk);

        groupsService = createService(GroupsService.class);
        playersService = createService(PlayersService.class);
        mediaService = createService(MediaService.class);
        conversationsService = createService(ConversationsService.class);
    }

    /**
     * Creates the group on the server, then passes the server's returned group to
     * uploadGroupImage. The listener receives whatever that second step emits. When a local image
     * was uploaded, this is the media endpoint's Group rather than the create response. A failure
     * in either step goes to onGroupCreateError together with the group the caller passed in, not
     * the server's copy.
     */
    @Override
    public void createGroup(Group group, final GroupsUpdateListener listener)
    {
        NetworkOperation.from(groupsService.createGroup(group), connectivityCheckHelper, tokenRefreshHelper)
                .flatMap(new Func1<Group, Observable<Group>>()
                {
                    @Override
                    public Observable<Group> call(Group group)
                    {
                        // The server's group is used here, so the image upload is sent for the id
                        // the server assigned.
                        return uploadGroupImage(group);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Group>()
                {
                    @Override
                    public void onCompleted(){}

                    @Override
                    public void onError(Throwable e)
                    {
                        listener.onGroupCreateError(e, group);
                    }

                    @Override
                    public void onNext(final Group newGroup)
                    {
                        listener.onGroupCreated(newGroup);
                    }
                });
    }

    /**
     * Uploads the group's image, only if it's a local File image.
     * Returns an error if the image could not be prepared (and is local), otherwise returns the Group in an
     * Observable cell.
     */
    private Observable<Group> uploadGroupImage(final Group originalGroup)
    {
        // A URI starting with "http" (which also matches "https") is treated as already remote and
        // passed through unchanged, and a null URI means there is no image; only other values are
        // read as local files.
        Observable<Group> observable;

        // Check for non-null, and for a local image before continuing.
        if(originalGroup.getGroupImageUri() == null || originalGroup.getGroupImageUri().startsWith("http"))
        {
            // No local image to upload, pass along the Group.
            observable = Observable.just(originalGroup);
        }
        else // It's not null and does not start with http (so it's a local image).
        {
            // Begin by preparing the image, which may throw IOException.
            MultipartBody.Part body = null;
            try
            {
                // prepareImageFile receives the context, the local URI and 1024. A null pair and a
                // null body both end up as the IllegalStateException below rather than as an
                // exception here.
                Pair<MultipartBody.Part, String> result = TelreToUtils.prepareImageFile(sdk.context,
                        originalGroup.getGroupImageUri(), 1024);
                if(result != null)
                {
                    body = result.first;
                }
            }
            catch (IOException ioe)
            {
                // If there's an exception, then return an error observable immediately.
                return Observable.error(ioe);
            }

            // If the body is null, the image could not be prepared, so return an error OB.
            if(body == null)
            {
                // This is returned as an error observable instead of being thrown, so the calling
                // flatMap routes it to the listener's error callback.
                observable = Observable.error(new IllegalStateException("Failed to upload image"));
            }
            else // If it's not, then upload the image.
            {
                // The Group emitted by the upload replaces originalGroup downstream.
                observable = NetworkOperation.from(mediaService.uploadGroupImageFile(
                        originalGroup.getId(), body), connectivityCheckHelper, tokenRefreshHelper);
            }
        }

        return observable;
    }

    /**
     * Gets the number of groups that a player is part of.
     */
    @Override
    public Observable<Integer> getGroupsCount(String playerId)
    {
        // Requests only the first page (skip 0, limit 50, sort "-created") and throws the groups
        // away, emitting just the count carried by the page data.
        return NetworkOperation.from(
                playersService.getGroups(playerId, 0, 50, "-created"),
                connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<PagedData<Group>, Integer>()
                {
                    @Override
                    public Integer call(PagedData<Group> groupPagedData)
                    {
                        return groupPagedData.getCount();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets a list of groups, without any invites.  The groups are not inflated.
     */
    @Override
    public void getGroups(String playerId, final String loggedInPlayerId,
            PagedData<Group> currentPageData, final GroupsLoadListener listener)
    {
        // PagedData.skipToNextPage turns the previous page into the skip offset for the next
        // request. Groups keep the server's order here, unlike the private getGroups overload,
        // which sorts them.
        NetworkOperation.from(
                playersService.getGroups(playerId, PagedData.skipToNextPage(currentPageData),
                        50, "-created"),
                connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<PagedData<Group>, PagedData<Group>>()
                {
                    @Override
                    public PagedData<Group> call(PagedData<Group> groupPagedData)
                    {
                        // Each group is marked and trimmed in place for loggedInPlayerId, so the
                        // same page object is emitted afterwards.
                        for(Group g : groupPagedData.getResults())
                        {
                            calculateGroupFields(g, loggedInPlayerId);
                        }

                        return groupPagedData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PagedData<Group>>()
                {
                    @Override
                    public void onCompleted(){}

                    @Override
                    public void onError(Throwable e)
                    {
                        listener.onGroupsLoadError(e);
                    }

                    @Override
                    public void onNext(PagedData<Group> groupPagedData)
                    {
                        // Invites are passed as null because this path never loads them, so
                        // listeners must accept a null invite list.
                        listener.onGroupsLoaded(null, groupPagedData);
                    }
                });
    }

    /**
     * Gets a list of groups, including the player's pending invites when loading the first page.
     * This method does not inflate the groups.
     */
    @Override
    public void getGroupsWithInvites(String playerId, final String loggedInPlayerId,
            final PagedData<Group> currentPageData, final GroupsLoadListener listener)
    {
        Observable<List<Invite>> invites;
        // Invites are fetched only when there is no previous page, that is, on the first load.
        // Later pages are zipped with a single null, so the listener gets null invites for them.
        if(currentPageData == null)
        {
            invites = getInvites(playerId);
        }
        else
        {
            invites = Observable.just(null);
        }

        // This private overload sorts the page by unread count and then by update date, unlike the
        // public getGroups.
        Observable<PagedData<Group>> groups = getGroups(playerId, loggedInPlayerId,
                PagedData.skipToNextPage(currentPageData));

        // zip waits for one item from each source and emits one pair. An error from either the
        // invite request or the group request ends the stream in onGroupsLoadError.
        Observable.zip(invites, groups, new Func2<List<Invite>, PagedData<Group>, Pair<List<Invite>, PagedData<Group>>>()
        {
            @Override
            public Pair<List<Invite>, PagedData<Group>> call(
                    List<Invite> invites, PagedData<Group> groups)
            {
                Pair<List<Invite>, PagedData<Group>> result =
                        new Pair<List<Invite>, PagedData<Group>>(invites, groups);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<List<Invite>, PagedData<Group>>>()
        {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e)
            {
                listener.onGroupsLoadError(e);
            }

            @Override
            public void onNext(Pair<List<Invite>, PagedData<Group>> data)
            {
                // data.first is null for every page after the first.
                listener.onGroupsLoaded(data.first, data.second);
            }
        });
    }

    /**
     * Retrieves the invites for the given user id from /pending_invites and builds a list of Invite
     * objects.  Each Invite object contains a copy of its Group.
     */
    private Observable<List<Invite>> getInvites(final String invitedUserId)
    {
        // Passes limit 10 and reads only the single page that comes back; there is no skip, so no
        // further pages are requested.
        return doNetworkOp(groupsService.getPendingInvites(10))
                .concatMap(new Func1<PagedData<Group>, Observable<Group>>()
                {
                    @Override
                    public Observable<Group> call(PagedData<Group> data)
                    {
                        // concatMap flattens the page into single groups while keeping the
                        // server's order.
                        return Observable.from(data.getResults());
                    }
                })
                .map(new Func1<Group, Invite>()
                {
                    @Override
                    public Invite call(Group group)
                    {
                        // getInviteForUser may return null. The map then emits null, and the
                        // filter below drops it.
                        Invite invite = group.getInviteForUser();

                        if(invite != null)
                        {
                            // The invited user is a Player built from the id alone, without a
                            // request. The inviting user comes from the group itself.
                            invite.setInvitedUser(new Player(invitedUserId));
                            invite.setInvitingUser(group.getInvitingUserPlayer());
                            invite.setGroup(new Group(group));
                        }

                        return invite;
                    }
                })
                .filter(new Func1<Invite, Boolean>()
                {
                    @Override
                    public Boolean call(Invite invite)
                    {
                        // After this filter, toList emits exactly one list, which is empty when no
                        // group yielded an invite.
                        return invite != null;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets a page of groups for this player, sorted and with the group fields calculated.
     **/
    private Observable<PagedData<Group>> getGroups(final String playerId,
            final String loggedInPlayerId, int skip)
    {
        // Wraps the sorting pipeline in doNetworkOp. No schedulers are set here, because
        // getGroupsWithInvites applies them to the zipped result.
        return doNetworkOp(getGroupsWithConversations(playerId, loggedInPlayerId, skip));
    }

    /**
     * Retrieves a paged group list for the provided player ID.
     * Groups are sorted by unread message count and then last update date.
     *
     * This method does not filter out groups that are not part of the player's current groups.
     */
    private Observable<PagedData<Group>> getGroupsWithConversations(final String playerId,
            final String loggedInPlayerId, int skip)
    {
        // Fetches one page of up to 50 groups and then rebuilds it, so its results are the same
        // groups, marked for loggedInPlayerId and sorted. The PagedData object itself is reused,
        // with only its list replaced.
        return playersService.getGroups(playerId, skip, 50, "-created")
                .concatMap(new Func1<PagedData<Group>, Observable<? extends PagedData<Group>>>()
                {
                    @Override
                    public Observable<? extends PagedData<Group>> call(PagedData<Group> groupPagedData)
                    {
                        // flatMap with a result selector pairs the original page with the sorted
                        // list built from it, so the second function can write that list back into
                        // the page.
                        return Observable.just(groupPagedData)
                                .flatMap(new Func1<PagedData<Group>, Observable<List<Group>>>()
                                {
                                    @Override
                                    public Observable<List<Group>> call(PagedData<Group> groupPagedData)
                                    {
                                        return Observable.from(groupPagedData.getResults())
                                                // Call calculateGroupFields for each group.
                                                .map(new Func1<Group, Group>()
                                                {
                                                    @Override
                                                    public Group call(Group group)
                                                    {
                                                        return calculateGroupFields(group, loggedInPlayerId);
                                                    }
                                                })
                                                // Sort the list of groups.
                                                .toSortedList(new Func2<Group, Group, Integer>()
                                                {
                                                    @Override
                                                    public Integer call(Group group1, Group group2)
                                                    {
                                                        // Groups are sorted by unread messages.
                                                        int unreadCount1 = group1.getUnreadMessageCount();
                                                        int unreadCount2 = group2.getUnreadMessageCount();
                                                        // Sorts in descending order of unread count. For
                                                        // example, with 3 and 5 unread, 5 - 3 = 2 is
                                                        // positive, so the group with 5 sorts first. On
                                                        // equal counts the update dates are compared in
                                                        // reverse, so the most recently updated group comes
                                                        // first, and both dates must be non-null.
                                                        if(unreadCount1 != unreadCount2)
                                                        {
                                                            return unreadCount2 - unreadCount1;
                                                        }
                                                        else
                                                        {
                                                            // If both groups have equal number of unread messages,
                                                            // then fall through to sort by latest update.
                                                            return group2.getUpdatedDate().compareTo(group1.getUpdatedDate());
                                                        }
                                                    }
                                                });
                                    }
                                }, new Func2<PagedData<Group>, List<Group>, PagedData<Group>>()
                                {
                                    @Override
                                    public PagedData<Group> call(PagedData<Group> groupPagedData,
                                                                 List<Group> groups)
                                    {
                                        // setResults swaps in the sorted list, so the emitted page
                                        // is the server's page object holding the reordered
                                        // groups.
                                        groupPagedData.setResults(groups);
                                        return groupPagedData;
                                    }
                                });
                    }
                });
    }

    /**
     * Mutates and returns the same group. It sets isMember for playerId, empties the member list
     * and removes every invite not addressed to playerId. The method is synchronized on this
     * object, so calls from concurrent io-scheduler streams run one at a time. Membership has to
     * be computed before the members are cleared, so a second call on the same group would see an
     * empty member list.
     */
    private synchronized Group calculateGroupFields(Group group, String playerId)
    {
        // The member is in if the group belongs to them or if their uuid is in the
        // member's list.
        boolean memberIsInGroup = group.getAdminId().equals(playerId);

        // determine if the user is part of the group
        if(group.getInviteStatus() == 2)
        {
            // Status 2 makes the player a member regardless of the admin check. Status 4 falls
            // back to scanning the members, and any other status leaves only the admin check. For
            // example, a player who is neither the admin nor listed, in a status-4 group, ends
            // with isMember false.
            memberIsInGroup = true;
        }
        else if(group.getInviteStatus() == 4)
        {
            // This member may be part of the group exclusively so check the members' array.
            for(Player p : group.getMembers())
            {
                // Because playerId.equals is called, a member with a null id is simply skipped.
                // playerId must be non-null on this path.
                if(playerId.equals(p.getId()))
                {
                    memberIsInGroup = true;
                    break;
                }
            }
        }

        // Set the group to true or false
        group.setIsMember(memberIsInGroup);

        // Replace the group members with an empty list, this data isn't needed
        // just for display in the groups page.
        group.setMembers(new ArrayList<Player>());

        // Filter the group invitations array to only contain this player's.
        for (Iterator<Invite> it = group.getInvites().iterator(); it.hasNext(); )
        {
            Invite i = it.next();
            // Each invite must carry an invited user id, since equals is called on it. Removal
            // goes through the iterator so the list can shrink while it is being walked.
            if (!i.getInvitedUserId().equals(playerId))
            {
                it.remove();
            }
        }

        return group;
    }

    /**
     * Observable Group transformer that retrieves other data for a group.
     */
    private Observable<Group> inflateGroupData(Observable<Group> groupObservable,
            final String loggedInPlayerId)
    {
        // concatMap handles groups one after another. For each group, the admin request and the
        // conversation request are zipped with the group itself. The combined group is emitted
        // only after both requests succeed, and a failure in either fails the whole stream.
        return groupObservable.concatMap(new Func1<Group, Observable<? extends Group>>()
        {
            @Override
            public Observable<? extends Group> call(final Group group)
            {
                return Observable.zip(
                        // Placeholder observable to pass through the group object
                        Observable.just(group),
                        // Inflate the admin player
                        loadAdmin(group),
                        // Inflate the group conversation
                        loadGroupConversation(group),
                        // Bring everything together and prepare the group for the adapter
                        new Func3<Group, Player, Conversation, Group>()
                        {
                            @Override
                            public Group call(Group group, Player admin, Conversation conversation)
                            {
                                // Clear the conversation's players, only the rest of the
                                // conversation is kept on the group.
                                conversation.getPlayers().clear();
                                // The conversation's player list (which must be non-null) was
                                // emptied above. The admin is set before calculateGroupFields
                                // runs, and that call finishes the group for the caller.
                                group.setAdmin(admin);
                                group.setConversation(conversation);

                                return calculateGroupFields(group, loggedInPlayerId);
                            }
                        }
                );
            }
        });
    }

    /**
     * Loads the conversation object for the group-owned conversation.
     */
    private Observable<Conversation> loadGroupConversation(final Group group)
    {
        // Unlike most requests here, this call is not passed through NetworkOperation.from or
        // doNetworkOp.
        return conversationsService.getConversation(group.getConversationId());
    }

    /**
     * Loads the admin player object from the API and clears its Followers/Following/HomeCourses lists.
     */
    private Observable<Player> loadAdmin(final Group group)
    {
        // Requests the admin through getGroupMember, without doNetworkOp. Each list is cleared
        // only when it is present, so a player with null lists passes through unchanged.
        return playersService.getGroupMember(group.getAdminId())
                .map(new Func1<Player, Player>()
                {
                    @Override
                    public Player call(Player player)
                    {
                        if (player.getFollowing() != null)
                        {
                            player.getFollowing().clear();
                        }
                        if (player.getFollowers() != null)
                        {
                            player.getFollowers().clear();
                        }
                        if (player.getHomeCourses() != null)
                        {
                            player.getHomeCourses().clear();
                        }

                        return player;
                    }
                });
    }

    /**
     * Inflates a Player object for a given invite's invitedUserId field.
     */
    private Observable<Player> inflateInvitedPlayer(final Invite invite)
    {
        // Applies the same in-place trimming as loadAdmin, but this request goes through
        // doNetworkOp.
        return doNetworkOp(playersService.getGroupMember(invite.getInvitedUserId()))
                // Clear the following, followers and homeCourses lists of the returned player.
                .map(new Func1<Player, Player>()
                {
                    @Override
                    public Player call(Player player)
                    {
                        if (player.getFollowing() != null)
                        {
                            player.getFollowing().clear();
                        }
                        if (player.getFollowers() != null)
                        {
                            player.getFollowers().clear();
                        }
                        if (player.getHomeCourses() != null)
                        {
                            player.getHomeCourses().clear();
                        }

                        return player;
                    }
                });
    }

    /**
     * Retrieves detailed information about a group, as well as the admin object and the
     * conversation object.
     */
    @Override
    public void getGroup(String groupId, final String loggedInPlayerId,
            final GroupsAPI.GroupsLoadListener listener)
    {
        // compose applies inflateGroupData to the whole stream. The listener therefore receives
        // the group only after the admin and conversation are attached and membership is marked. A
        // failure in any of the three requests goes to onGroupsLoadError.
        NetworkOperation.from(groupsService.getGroup(groupId), connectivityCheckHelper, tokenRefreshHelper)
                .compose(new Observable.Transformer<Group, Group>()
                {
                    @Override
                    public Observable<Group> call(Observable<Group> groupObservable)
                    {
                        return inflateGroupData(groupObservable, loggedInPlayerId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Group>()
                {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e)
                    {
                        listener.onGroupsLoadError(e);
                    }

                    @Override
                    public void onNext(Group group)
                    {
                        listener.onGroupLoaded(group);
                    }
                });
    }

    /**
     * Does not inflate the group. The playerId is to determine whether the user is part of the group.
     *
     * @param groupId Group ID.
     * @param playerId Player ID who is requesting the group. This is used to determine if the given
     *                 user is already part of the group.
     */
    @Override
    public Observable<Group> getGroup(final String groupId, final String playerId)
    {
        // Only membership marking and trimming are applied. Once the caller subscribes, the
        // request runs on io and the result arrives on the main thread.
        return NetworkOperation.from(groupsService.getGroup(groupId), connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<Group, Group>()
                {
                    @Override
                    public Group call(Group group)
                    {
                        return calculateGroupFields(group, playerId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Player>> getGroupMembers(String groupId)
    {
        // Emits the member list exactly as the server sent it. calculateGroupFields is not
        // applied, so the members are not emptied here, and this chain sets no schedulers.
        return doNetworkOp(groupsService.getGroup(groupId))
                .map(new Func1<Group, List<Player>>()
                {
                    @Override
                    public List<Player> call(Group group)
                    {
                        return group.getMembers();
                    }
                });
    }

    @Override
    public Observable<List<Invite>> getGroupPendingInvites(String groupId)
    {
        // Emits every invite of the group, whatever its status, each with its invited player
        // fetched. flatMap may run the player requests concurrently, so the list order can differ
        // from the group's order. The methods below use concatMap and keep that order.
        return doNetworkOp(groupsService.getGroup(groupId))
                .compose(new Observable.Transformer<Group, List<Invite>>()
                {
                    @Override
                    public Observable<List<Invite>> call(Observable<Group> groupObservable)
                    {
                        return groupObservable.flatMapIterable(new Func1<Group, Iterable<Invite>>()
                        {
                            @Override
                            public Iterable<Invite> call(Group group)
                            {
                                return group.getInvites();
                            }
                        }).flatMap(new Func1<Invite, Observable<Invite>>()
                        {
                            @Override
                            public Observable<Invite> call(final Invite invite)
                            {
                                // Fetch additional player data for the invited player.
                                return inflateInvitedPlayer(invite).map(new Func1<Player, Invite>()
                                {
                                    @Override
                                    public Invite call(Player player)
                                    {
                                        // Attach the player to the Invite object.
                                        invite.setInvitedUser(player);
                                        return invite;
                                    }
                                });
                            }
                        })
                        .toList();
                    }
                });
    }

    /**
     * This returns a Pair of a Group and List of its Invites such that the invite's status == 1,
     * denoting it's still a pending Invite and not a request to join.
     */
    @Override
    public Observable<Pair<Group, List<Invite>>> getGroupMembersAndPendingInvites(String groupId)
    {
        // flatMap with a result selector pairs the fetched group with the list built from its
        // invites, so exactly one Pair is emitted.
        return doNetworkOp(groupsService.getGroup(groupId)).flatMap(new Func1<Group, Observable<List<Invite>>>()
        {
            @Override
            public Observable<List<Invite>> call(Group group)
            {
                // Inflate the group invites
                return Observable.from(group.getInvites())
                        // Keep only the invites that were sent
                        .filter(new Func1<Invite, Boolean>()
                        {
                            @Override
                            public Boolean call(Invite invite)
                            {
                                return invite.getStatus() == 1;
                            }
                        }).concatMap(new Func1<Invite, Observable<? extends Invite>>()
                        {
                            @Override
                            public Observable<? extends Invite> call(Invite invite)
                            {
                                // concatMap fetches the invited players one at a time, in the
                                // group's invite order. zip reattaches each player to its invite,
                                // and a failure in any player request fails the whole Pair.
                                return Observable.zip(
                                    // Placeholder observable to pass through the invite object.
                                    Observable.just(invite),
                                    // Inflate the invited player
                                    inflateInvitedPlayer(invite),
                                    // Add the player to the invite and pass it through
                                    new Func2<Invite, Player, Invite>()
                                    {
                                        @Override
                                        public Invite call(Invite invite, Player player)
                                        {
                                            invite.setInvitedUser(player);

                                            return invite;
                                        }
                                    }
                                );
                            }})
                        .toList();
            }
        }, new Func2<Group, List<Invite>, Pair<Group, List<Invite>>>()
        {
            @Override
            public Pair<Group, List<Invite>> call(Group group, List<Invite> invites)
            {
                // The group is not copied. Its status-1 invites are the same objects that had
                // their invited user set above, and its invite list still holds invites of every
                // status.
                return new Pair<Group, List<Invite>>(group, invites);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Invite>> getGroupJoinRequests(String groupId)
    {
        // Has the same shape as getGroupMembersAndPendingInvites, but keeps only invites with
        // status 3 and emits just the list. A group with none gives an empty list.
        return NetworkOperation.from(groupsService.getGroup(groupId), connectivityCheckHelper, tokenRefreshHelper)
                .flatMap(new Func1<Group, Observable<Invite>>()
                {
                    @Override
                    public Observable<Invite> call(Group group)
                    {
                        return Observable.from(group.getInvites());
                    }
                })
                .filter(new Func1<Invite, Boolean>()
                {
                    @Override
                    public Boolean call(Invite invite)
                    {
                        return invite.getStatus() == 3;
                    }
                })
                .concatMap(new Func1<Invite, Observable<? extends Invite>>()
                {
                    @Override
                    public Observable<? extends Invite> call(Invite invite)
                    {
                        return Observable.zip(
                                // Placeholder observable to pass through the invite object.
                                Observable.just(invite),
                                // Inflate the invited player
                                inflateInvitedPlayer(invite),
                                // Add the player to the invite and pass it through
                                new Func2<Invite, Player, Invite>()
                                {
                                    @Override
                                    public Invite call(Invite invite, Player player)
                                    {
                                        invite.setInvitedUser(player);

                                        return invite;
                                    }
                                }
                        );
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void updateGroup(final Group group, final GroupsUpdateListener listener)
    {
        // Sends the whole group as the PUT body, then runs the returned group through
        // uploadGroupImage, as createGroup does. The error callback receives the caller's original
        // group object.
        NetworkOperation.from(groupsService.updateGroup(group.getId(), group), connectivityCheckHelper, tokenRefreshHelper)
            .flatMap(new Func1<Group, Observable<Group>>()
            {
                @Override
                public Observable<Group> call(Group group)
                {
                    return uploadGroupImage(group);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Group>()
            {
                @Override
                public void onCompleted(){}

                @Override
                public void onError(Throwable e)
                {
                    listener.onGroupUpdateError(e, group);
                }

                @Override
                public void onNext(final Group g)
                {
                    listener.onGroupUpdated(g);
                }
            });
    }

    @Override
    public void deleteGroup(final String groupId, final GroupsUpdateListener listener)
    {
        // The group in the response is ignored, and the listener is told by id instead. This chain
        // adds no scheduler calls of its own.
        doNetworkOp(groupsService.deleteGroup(groupId)).subscribe(new Observer<Group>()
        {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e)
            {
                listener.onGroupDeleteError(e, groupId);
            }

            @Override
            public void onNext(Group group)
            {
                listener.onGroupDeleted(groupId);
            }
        });
    }

    @Override
    public void removePlayer(final Group group, final String playerId, final GroupsUpdateListener listener)
    {
        // The response group g is unused. onGroupMemberRemoved receives the caller's group object,
        // which is left unchanged here, along with the removed player id.
        doNetworkOp(groupsService.removePlayerFromGroup(group.getId(), playerId))
            .subscribe(new Observer<Group>()
            {
                @Override
                public void onCompleted(){}

                @Override
                public void onError(Throwable e)
                {
                    listener.onGroupUpdateError(e, group);
                }

                @Override
                public void onNext(final Group g)
                {
                    listener.onGroupMemberRemoved(group, playerId);
                }
            });
    }

    @Override
    public Observable<List<Group>> getSuggestedGroups()
    {
        // This list, like the trending and fresh lists below, passes through doNetworkOp without
        // any reshaping and without calculateGroupFields.
        return doNetworkOp(groupsService.getSuggestedGroups());
    }

    @Override
    public Observable<List<Group>> getTrendingGroups()
    {
        return doNetworkOp(groupsService.getTrendingGroups());
    }

    @Override
    public Observable<List<Group>> getFreshGroups()
    {
        return doNetworkOp(groupsService.getFreshGroups());
    }

    @Override
    public Observable<PagedData<Group>> searchGroups(PagedData<Group> currentPageData, String query)
    {
        // The previous page is turned into an offset, and each call asks for up to 50 results.
        int skip = PagedData.skipToNextPage(currentPageData);

        SearchItem qName = new SearchItem("groupName", query);
        SearchItem qDescription = new SearchItem("groupDescription", query);

        // The same query is sent for both the name and the description fields. Gson serializes the
        // two-element array into one JSON string, which becomes the q query parameter.
        String q = new Gson().toJson(new SearchItem[] {
                qName, qDescription
        });

        return doNetworkOp(groupsService.searchGroup(q, skip, 50));
    }

    @Override
    public Observable<DefaultResponse> declineSuggestedGroup(String groupId)
    {
        // An empty JSONObject is sent as the request body.
        return doNetworkOp(groupsService.declineSuggestedGroup(groupId, new JSONObject()));
    }

    @Override
    public Observable<Boolean> toggleNotifications(String groupId)
    {
        // The emitted Boolean is the notifications value taken from the server's response, not a
        // value computed on the device.
        return doNetworkOp(groupsService.toggleNotifications(groupId))
                .map(new Func1<NotificationsToggleResponse, Boolean>()
                {
                    @Override
                    public Boolean call(NotificationsToggleResponse rsp)
                    {
                        return rsp.getNotifications();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

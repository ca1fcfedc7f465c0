/*
 * Connects UI code to the SDK's groups API in three styles. Listener calls pass this object as the
 * callback, and it relays results to one load listener and one update listener. Rx methods put a
 * fresh PublishSubject between an API observable and the caller's observer, and some methods
 * return the API observable itself. A blocking fetch of a single group is also offered. Relayed
 * callbacks are discarded while the matching listener is null, and a listener set later does not
 * receive earlier events.
 */
package com.telreto.android.interactor;

import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.GroupsAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class GroupsInteractor implements GroupsAPI.GroupsLoadListener, GroupsAPI.GroupsUpdateListener
{
    /**
     * Taken from the SDK once at construction, and every request in this class goes through it.
     */
    private final GroupsAPI groupsAPI;
    /**
     * At most one listener of each kind is held; the setters overwrite it, and null turns that
     * group of callbacks off.
     */
    private GroupsAPI.GroupsLoadListener loadListener;
    private GroupsAPI.GroupsUpdateListener updateListener;


    public GroupsInteractor(TelreToSdk sdk)
    {
        this.groupsAPI = sdk.GroupsAPI();
    }


    public void setLoadListener(GroupsAPI.GroupsLoadListener listener)
    {
        this.loadListener = listener;
    }


    public void setUpdateListener(GroupsAPI.GroupsUpdateListener listener)
    {
        this.updateListener = listener;
    }


    /**
     * Listener form: the result is not returned but comes back through this object's callbacks and
     * on to the registered listeners.
     */
    public void getGroup(String groupId, String playerId)
    {
        groupsAPI.getGroup(groupId, playerId, this);
    }


    /**
     * Observer form: the observer is subscribed first because a PublishSubject does not replay and
     * would drop anything emitted before the observer attached. The returned subscription detaches
     * only that observer.
     */
    public Subscription getGroup(String groupId, String playerId, Observer<Group> groupObserver)
    {

        PublishSubject<Group> groupRequest = PublishSubject.create();
        Subscription subscription = groupRequest.subscribe(groupObserver);

        groupsAPI.getGroup(groupId, playerId)
                .subscribe(groupRequest);

        return subscription;
    }


    public Subscription getGroupMembers(String groupId, Observer<List<Player>> playersObserver)
    {

        PublishSubject<List<Player>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(playersObserver);

        groupsAPI.getGroupMembers(groupId)
                .subscribe(request);

        return subscription;
    }


    public Subscription getGroupPendingInvites(String groupId, Observer<List<Invite>> inviteObserver)
    {

        PublishSubject<List<Invite>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(inviteObserver);

        groupsAPI.getGroupPendingInvites(groupId)
                .subscribe(request);

        return subscription;
    }


    /**
     * Blocks the calling thread until the API observable emits, then returns its first item. Under
     * RxJava's toBlocking().first(), an error is rethrown (wrapped if checked), and an observable
     * that completes empty raises NoSuchElementException.
     */
    public Group getGroupSync(String groupId, String playerId)throws ExecutionException, InterruptedException
    {
        return groupsAPI.getGroup(groupId, playerId).asObservable().toBlocking().first();
    }


    public void getGroups(String playerId, String loggedInPlayerId, PagedData<Group> pagedData)
    {
        groupsAPI.getGroups(playerId, loggedInPlayerId, pagedData, this);
    }


    /**
     * Same arguments as getGroups, but calls the API's invites variant; the paged data and both
     * player ids pass through unchanged.
     */
    public void getGroupsWithInvites(String playerId, String loggedInPlayerId, PagedData<Group> pagedData)
    {
        groupsAPI.getGroupsWithInvites(playerId, loggedInPlayerId, pagedData,this);
    }


    public void createGroup(Group group)
    {
        groupsAPI.createGroup(group, this);
    }


    public void updateGroup(Group group)
    {
        groupsAPI.updateGroup(group, this);
    }


    /**
     * Only the id is sent, so group must be non-null; this matches the id-only delete callbacks
     * below.
     */
    public void deleteGroup(Group group)
    {
        groupsAPI.deleteGroup(group.getId(), this);
    }


    /**
     * Each override below forwards to the matching listener if one is set and otherwise drops the
     * event. Loading events go to the load listener.
     */
    @Override
    public void onGroupsLoaded(List<Invite> invites, PagedData<Group> pagedData)
    {
        if (loadListener != null)
        {
            loadListener.onGroupsLoaded(invites, pagedData);
        }
    }


    @Override
    public void onGroupLoaded(Group group)
    {
        if (loadListener != null)
        {
            loadListener.onGroupLoaded(group);
        }
    }


    @Override
    public void onGroupInvitesLoaded(Group group, List<Invite> invites)
    {
        if (loadListener != null)
        {
            loadListener.onGroupInvitesLoaded(group, invites);
        }
    }


    @Override
    public void onGroupJoinRequestsLoaded(Group group, List<Invite> requests)
    {
        if (loadListener != null)
        {
            loadListener.onGroupJoinRequestsLoaded(group, requests);
        }
    }


    @Override
    public void onGroupsLoadError(Throwable throwable)
    {
        if (loadListener != null)
        {
            loadListener.onGroupsLoadError(throwable);
        }
    }

    /**
     * Create, update, delete and member-removal events go to the update listener, and their error
     * callbacks carry the group or id they concern.
     */
    @Override
    public void onGroupCreated(Group group)
    {
        if (updateListener != null)
        {
            updateListener.onGroupCreated(group);
        }
    }


    @Override
    public void onGroupUpdated(Group group)
    {
        if (updateListener != null)
        {
            updateListener.onGroupUpdated(group);
        }
    }


    @Override
    public void onGroupDeleted(String id)
    {
        if (updateListener != null)
        {
            updateListener.onGroupDeleted(id);
        }
    }


    @Override
    public void onGroupCreateError(Throwable throwable, Group group)
    {
        if (updateListener != null)
        {
            updateListener.onGroupCreateError(throwable, group);
        }
    }


    @Override
    public void onGroupUpdateError(Throwable throwable, Group group)
    {
        if (updateListener != null)
        {
            updateListener.onGroupUpdateError(throwable, group);
        }
    }


    @Override
    public void onGroupDeleteError(Throwable throwable, String id)
    {
        if (updateListener != null)
        {
            updateListener.onGroupDeleteError(throwable, id);
        }
    }


    @Override
    public void onGroupMemberRemoved(Group group, String playerId)
    {
        if (updateListener != null)
        {
            updateListener.onGroupMemberRemoved(group, playerId);
        }
    }


    /**
     * leaveGroup and removeGroupMember issue the identical removePlayer call with the player's id,
     * and player must be non-null in both.
     */
    public void leaveGroup(Group group, Player player)
    {
        groupsAPI.removePlayer(group, player.getId(), this);
    }


    public void removeGroupMember(Group group, Player player)
    {
        groupsAPI.removePlayer(group, player.getId(), this);
    }



    public Subscription loadGroupJoinRequests(String groupId, Observer<List<Invite>> inviteObserver)
    {

        PublishSubject<List<Invite>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(inviteObserver);

        groupsAPI.getGroupJoinRequests(groupId)
                .subscribe(request);

        return subscription;
    }


    /**
     * There are two getSuggestedGroups overloads: this one routes the caller's observer through a
     * subject, and the next returns the API observable for the caller to subscribe.
     */
    public Subscription getSuggestedGroups(Observer<List<Group>> groupsObserver)
    {

        PublishSubject<List<Group>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(groupsObserver);

        groupsAPI.getSuggestedGroups()
                .subscribe(request);

        return subscription;
    }


    public Observable<List<Group>> getSuggestedGroups()
    {
        return groupsAPI.getSuggestedGroups();
    }


    public Observable<List<Group>> getTrendingGroups()
    {
        return groupsAPI.getTrendingGroups();
    }


    public Observable<List<Group>> getFreshGroups()
    {
        return groupsAPI.getFreshGroups();
    }


    public Subscription searchGroup(PagedData<Group> pagedData,
                                    String query,
                                    Observer<PagedData<Group>> groupsObserver)
    {

        PublishSubject<PagedData<Group>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(groupsObserver);

        groupsAPI.searchGroups(pagedData, query)
                .subscribe(request);

        return subscription;
    }


    public Subscription declineSuggestedGroup(String groupId, Observer<DefaultResponse> response)
    {

        PublishSubject<DefaultResponse> request = PublishSubject.create();
        Subscription subscription = request.subscribe(response);

        groupsAPI.declineSuggestedGroup(groupId)
                .subscribe(request);

        return subscription;
    }


    /**
     * The observer receives the Boolean emitted by the API call.
     */
    public Subscription toggleNotifications(String groupId, Observer<Boolean> booleanObserver)
    {
        PublishSubject<Boolean> request = PublishSubject.create();
        Subscription subscription = request.subscribe(booleanObserver);

        groupsAPI.toggleNotifications(groupId)
                    .subscribe(request);
        return subscription;
    }
}

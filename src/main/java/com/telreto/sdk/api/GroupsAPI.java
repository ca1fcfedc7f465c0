/*
 * Declares group operations: listing and searching groups, creating, updating and deleting them,
 * removing members, and reading members, invites, join requests, suggestions and counts. The
 * callback methods report through a load listener and an update listener, and the rest return rx
 * Observables. Update error callbacks pass back the Group or group id involved, so a handler knows
 * which request failed.
 */
package com.telreto.sdk.api;

import android.util.Pair;

import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import rx.Observable;

public interface GroupsAPI {
    interface GroupsLoadListener {
        /**
         * The groups listing delivers pending invites alongside the page of groups in one
         * callback.
         */
        void onGroupsLoaded(final List<Invite> invites, final PagedData<Group> data);

        void onGroupLoaded(final Group group);

        void onGroupJoinRequestsLoaded(final Group group, final List<Invite> requests);

        /**
         * Join requests and invites arrive through separate callbacks, each with the group they
         * belong to.
         */
        void onGroupInvitesLoaded(final Group group, final List<Invite> invites);

        void onGroupsLoadError(final Throwable error);
    }

    interface GroupsUpdateListener {
        void onGroupUpdated(final Group group);

        void onGroupUpdateError(final Throwable error, final Group group);

        void onGroupCreated(final Group group);

        void onGroupCreateError(final Throwable error, final Group group);

        void onGroupDeleted(final String groupId);

        void onGroupDeleteError(final Throwable error, final String groupId);

        /**
         * Reports both the group and the removed player's id.
         */
        void onGroupMemberRemoved(final Group group, final String playerId);
    }

    void getGroups(String playerId, final String queryBox, final PagedData<Group> pagedData, final GroupsLoadListener listener);

    void getGroupsWithInvites(String playerId, final String queryBox, final PagedData<Group> pagedData, final GroupsLoadListener listener);


    void createGroup(final Group group, final GroupsUpdateListener listener);

    void getGroup(final String playerUid, final String groupUid, final GroupsLoadListener listener);

    /**
     * Update and create report the Group itself, whereas delete reports only the id.
     */
    void updateGroup(final Group group, final GroupsUpdateListener listener);

    void deleteGroup(final String groupUid, final GroupsUpdateListener listener);

    void removePlayer(final Group group, final String playerUid, final GroupsUpdateListener listener);

    Observable<DefaultResponse> declineSuggestedGroup(final String groupId);

    Observable<List<Group>> getSuggestedGroups();

    Observable<List<Group>> getTrendingGroups();

    Observable<List<Invite>> getGroupPendingInvites(final String groupId);

    Observable<List<Invite>> getGroupJoinRequests(final String groupId);

    Observable<List<Player>> getGroupMembers(final String groupId);

    Observable<Group> getGroup(final String playerUid, final String groupUid);

    /**
     * Pairs the Group with its pending invites in one emission using android.util.Pair.
     */
    Observable<Pair<Group, List<Invite>>> getGroupMembersAndPendingInvites(String groupId);

    Observable<Integer> getGroupsCount(final String playerId);

    /**
     * Takes only the group id and emits a Boolean, so the caller does not pass the desired on or
     * off state.
     */
    Observable<Boolean> toggleNotifications(String groupId);

    Observable<PagedData<Group>> searchGroups(final PagedData<Group> pagedData, final String queryBox);

    Observable<List<Group>> getFreshGroups();
}

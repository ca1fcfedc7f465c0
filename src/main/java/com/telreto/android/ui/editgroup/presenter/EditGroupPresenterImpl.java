/*
 * Passes group create, update and delete requests to GroupsInteractor and relays the interactor's
 * callbacks to EditGroupView. Callbacks arrive only between onViewCreated and onViewDestroyed,
 * which register and then clear this object as the interactor's load and update listener. A
 * successful update is not shown to the view directly: it triggers a reload of the group, and the
 * loaded copy is what reaches the view as the updated group. Error callbacks pass on the group or
 * id but drop the Throwable.
 */
package com.telreto.android.ui.editgroup.presenter;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.sdk.api.GroupsAPI;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;

import java.util.List;

public class EditGroupPresenterImpl implements EditGroupPresenter, GroupsAPI.GroupsLoadListener, GroupsAPI.GroupsUpdateListener {

    private final EditGroupView editGroupView;
    private final GroupsInteractor interactor;
    private final TelreToPreferences preferences;

    public EditGroupPresenterImpl(EditGroupView editGroupView, GroupsInteractor interactor, TelreToPreferences preferences) {
        this.editGroupView = editGroupView;
        this.interactor = interactor;
        this.preferences = preferences;
    }

    @Override
    public void createGroup(Group group) {
        interactor.createGroup(group);
    }

    @Override
    public void updateGroup(Group group) {
        interactor.updateGroup(group);
    }

    @Override
    public void deleteGroup(Group group) {
        interactor.deleteGroup(group);
    }

    @Override
    public void onViewCreated() {
        interactor.setLoadListener(this);
        // Both listeners are needed, because update results come through the update listener but
        // the reloaded group comes through the load listener.
        interactor.setUpdateListener(this);
    }

    @Override
    public void onViewDestroyed() {
        interactor.setLoadListener(null);
        interactor.setUpdateListener(null);
    }

    @Override
    public void onGroupCreated(Group group) {
        editGroupView.onGroupCreated(group);
    }

    @Override
    public void onGroupUpdated(Group group) {
        // Reloads the group for the logged-in user's id; the result arrives in onGroupLoaded, so
        // the view receives the reloaded group rather than the one passed here.
        interactor.getGroup(group.getId(), preferences.getLoggedInUser().getId());
    }

    @Override
    public void onGroupDeleted(String groupId) {
        editGroupView.onGroupDeleted(groupId);
    }

    @Override
    public void onGroupCreateError(Throwable error, Group group) {
        editGroupView.onGroupCreateError(group);
    }

    @Override
    public void onGroupUpdateError(Throwable error, Group group) {
        editGroupView.onGroupUpdateError(group);
    }

    @Override
    public void onGroupDeleteError(Throwable error, String groupId) {
        editGroupView.onGroupDeleteError(groupId);
    }

    @Override
    public void onGroupsLoaded(List<Invite> invites, PagedData<Group> groups) {

    }

    @Override
    public void onGroupLoaded(Group group) {
        // Completes the update path begun in onGroupUpdated; any single-group load delivered while
        // listening is reported to the view as an update.
        editGroupView.onGroupUpdated(group);
    }

    @Override
    public void onGroupInvitesLoaded(Group group, List<Invite> invites) {

    }

    @Override
    public void onGroupJoinRequestsLoaded(Group group, List<Invite> joinRequests) {

    }

    @Override
    public void onGroupsLoadError(Throwable error) {

    }

    @Override
    public void onGroupMemberRemoved(Group updatedGroup, String success) {

    }
}

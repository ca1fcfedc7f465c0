/*
 * Callbacks the groups presenter uses to hand loaded pages, suggestions, invite results and error
 * states to the screen that shows them.
 */
package com.telreto.android.ui.groups.presenter;

import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;

import java.util.List;

public interface GroupsView {

    void onGroupsLoaded(List<Invite> invites, PagedData<Group> pagedData);

    void onSuggestedGroupsLoaded(List<Group> suggestions);

    void onGroupsLoadError();

    void onInviteError();

    void onInviteAccepted(Invite invite);

    void onInviteRequested(Group group);
}

/*
 * Contract for a groups screen's presenter: view lifecycle hooks, loading a page of groups,
 * answering or requesting group invites, and dismissing suggested groups.
 */
package com.telreto.android.ui.groups.presenter;

import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;

public interface GroupsPresenter {

    void onViewCreated();

    void onViewDestroyed();

    void getGroups(PagedData<Group> pagedData);

    void acceptInvite(Invite invite);

    void declineInvite(Invite invite);

    void requestGroupInvite(Group group, String message);

    void dismissSuggestedGroup(Group group);
}

/*
 * Operations a group search screen invokes: load suggested groups, run a paged search for a query,
 * request an invite for a player, and stop pending work when paused.
 */
package com.telreto.android.ui.searchgroup.presenter;

import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.PagedData;

public interface SearchGroupPresenter {

    void getSuggestedGroups();
    void searchGroups(PagedData<Group> paging, String query);
    void onPaused();
    void requestGroupInvite(Group group, String playerId);
}

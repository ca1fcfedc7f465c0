/*
 * Callbacks through which the presenter hands the screen loaded suggestions, search results for a
 * query, load and search errors, and confirmed invite requests.
 */
package com.telreto.android.ui.searchgroup.presenter;

import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.PagedData;

import java.util.List;

public interface SearchGroupView {

    void onGroupsLoaded(List<Group> groups);

    void onGroupsLoadError(Throwable e);

    void onSearchResults(String query, PagedData<Group> results);

    void onSearchError(Throwable e);

    void onInviteRequested(Group group);
}

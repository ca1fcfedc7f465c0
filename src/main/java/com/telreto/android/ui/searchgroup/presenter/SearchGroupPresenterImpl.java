/*
 * Forwards each screen request to the groups or players interactor and hands the outcome back to
 * SearchGroupView through SimpleObserver callbacks. The suggested-groups and invite-request
 * subscriptions are kept in fields, so onPaused can unsubscribe them and no further results reach
 * the view.
 */
package com.telreto.android.ui.searchgroup.presenter;

import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.PagedData;

import java.util.List;

import rx.Subscription;

public class SearchGroupPresenterImpl implements SearchGroupPresenter {

    private final GroupsInteractor groupsInteractor;
    private final PlayersInteractor playersInteractor;
    /**
     * Handle to the latest suggested-groups request. Each getSuggestedGroups call overwrites it,
     * and onPaused cancels it.
     */
    private Subscription suggestedGroupsQuery;
    private final SearchGroupView groupsView;
    private Subscription groupInviteRequest;

    public SearchGroupPresenterImpl(GroupsInteractor groupsInteractor, PlayersInteractor playersInteractor, SearchGroupView view) {
        this.groupsInteractor = groupsInteractor;
        this.playersInteractor = playersInteractor;
        this.groupsView = view;
    }

    @Override
    public void getSuggestedGroups() {
        suggestedGroupsQuery = groupsInteractor.getSuggestedGroups(new SimpleObserver<List<Group>>() {
            @Override
            public void onData(List<Group> data) {
                groupsView.onGroupsLoaded(data);
            }

            @Override
            public void onError(Throwable e) {
                groupsView.onGroupsLoadError(e);
            }
        });
    }

    @Override
    public void searchGroups(final PagedData<Group> paging, final String query) {
        groupsInteractor.searchGroup(paging, query, new SimpleObserver<PagedData<Group>>() {
            @Override
            public void onData(PagedData<Group> groupPagedData) {
                // The query is passed back with the results, so the view can match a result page
                // to the search that produced it.
                groupsView.onSearchResults(query, groupPagedData);
            }

            @Override
            public void onError(Throwable e) {
                groupsView.onSearchError(e);
            }
        });
    }

    @Override
    public void onPaused() {
        // Each handle is null until its request has started once. Already-finished subscriptions
        // are skipped, and a later request simply replaces the field.
        if (suggestedGroupsQuery != null && !suggestedGroupsQuery.isUnsubscribed()) {
            suggestedGroupsQuery.unsubscribe();
        }
        if (groupInviteRequest != null && !groupInviteRequest.isUnsubscribed()) {
            groupInviteRequest.unsubscribe();
        }
    }

    @Override
    public void requestGroupInvite(final Group group, String playerId) {
        // Kept so onPaused can cancel the request. Calling this again replaces the handle, so only
        // the newest request stays cancellable.
        this.groupInviteRequest = playersInteractor.requestGroupInvite(group, playerId, new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse data) {
                // The view hears only about a successful response. A failed response or an error
                // leaves the view unchanged.
                if (data.isSuccess()) {
                    groupsView.onInviteRequested(group);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}

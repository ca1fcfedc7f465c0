/*
 * Connects a groups screen to the group and player interactors. It registers itself as their load
 * and invite listener while the view exists, forwards user actions to them, and passes their
 * callbacks on to the GroupsView. onViewCreated must run before any result can reach the view.
 * onViewDestroyed removes the listeners and cancels the two Rx subscriptions held in fields. If
 * the first page of groups comes back empty and there are no pending invites, it starts a
 * suggested-groups query. Load errors other than timeouts and unknown hosts are sent through the
 * Slack interactor under the logged-in user's display name.
 */
package com.telreto.android.ui.groups.presenter;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.GroupsAPI;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.net.UnknownHostException;
import java.util.List;

import rx.Subscription;

public class GroupsPresenterImpl implements GroupsPresenter, GroupsAPI.GroupsLoadListener,
        PlayersAPI.PlayersInviteListener {

    private final TelreToSdk sdk;
    private final Analytics analytics;

    private final GroupsView groupsView;
    private final TelreToPreferences preferences;

    private final GroupsInteractor groupsInteractor;
    private final PlayersInteractor playersInteractor;
    private final SlackInteractor slackInteractor;

    /**
     * Only the latest invite request is kept, because each requestGroupInvite call overwrites this
     * field; onViewDestroyed cancels only that one.
     */
    private Subscription groupInviteRequest;
    private Subscription suggestedGroupsQuery;

    public GroupsPresenterImpl(final GroupsView groupsView, TelreToPreferences preferences, Analytics analytics,
                               GroupsInteractor groupsInteractor, PlayersInteractor playersInteractor,
                               SlackInteractor slackInteractor, TelreToSdk sdk) {
        this.groupsView = groupsView;
        this.preferences = preferences;
        this.analytics = analytics;
        this.groupsInteractor = groupsInteractor;
        this.playersInteractor = playersInteractor;
        this.slackInteractor = slackInteractor;
        this.sdk = sdk;
    }

    @Override
    public void onViewCreated() {
        // After this registration the interactors call back into onGroupsLoaded, onInviteAccepted
        // and the other listener methods below; without it, getGroups would load data that never
        // reaches the view.
        this.groupsInteractor.setLoadListener(this);
        this.playersInteractor.setPlayersInviteListener(this);
    }

    @Override
    public void onViewDestroyed() {
        this.groupsInteractor.setLoadListener(null);
        this.playersInteractor.setPlayersInviteListener(null);

        // A null field means the request or query was never started; the isUnsubscribed check
        // skips subscriptions that have already ended or been cancelled.
        if (groupInviteRequest != null && !groupInviteRequest.isUnsubscribed()) {
            groupInviteRequest.unsubscribe();
        }
        if (suggestedGroupsQuery != null && !suggestedGroupsQuery.isUnsubscribed()) {
            suggestedGroupsQuery.unsubscribe();
        }
    }

    @Override
    public void getGroups(PagedData<Group> pagedData) {
        // The logged-in user's id is passed for both id parameters. The page arrives later through
        // onGroupsLoaded or onGroupsLoadError, not as a return value.
        this.groupsInteractor.getGroupsWithInvites(this.preferences.getLoggedInUser().getId(),
                this.preferences.getLoggedInUser().getId(), pagedData);
    }

    @Override
    public void acceptInvite(Invite invite) {
        this.playersInteractor.acceptGroupInvite(invite);
    }

    @Override
    public void declineInvite(Invite invite) {
        this.playersInteractor.declineGroupInvite(invite);
    }

    /**
     * Analytics and the view are updated only when the response reports success; a response with
     * isSuccess false triggers neither, while a thrown error shows the invite error.
     */
    public void requestGroupInvite(final Group group, String message) {
        groupInviteRequest = this.playersInteractor.requestGroupInvite(group, message, new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse data) {
                if (data.isSuccess()) {
                    AnalyticsHelper.onGroupMembershipRequested(analytics);
                    groupsView.onInviteRequested(group);
                }
            }

            @Override
            public void onError(Throwable e) {
                groupsView.onInviteError();
            }
        });
    }

    @Override
    public void dismissSuggestedGroup(Group group) {
        groupsInteractor.declineSuggestedGroup(group.getId(), new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse data) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onGroupsLoaded(List<Invite> invites, PagedData<Group> pagedData) {
        // The view always gets the page first, and the suggested-groups check runs after that.
        this.groupsView.onGroupsLoaded(invites, pagedData);
        // A player with no groups and no invites is offered the server's suggested groups.
        if (pagedData.getCurrentPage() == 1 && pagedData.getResults().isEmpty()
                && (invites == null || invites.isEmpty())) {
            // Example: a first page with no results and a null invite list starts this query; an
            // empty second page, or a first page with one invite, does not. The subscription is
            // stored so onViewDestroyed can cancel it, and an error leaves the view without
            // suggestions.
            suggestedGroupsQuery = groupsInteractor.getSuggestedGroups(new SimpleObserver<List<Group>>() {
                @Override
                public void onData(List<Group> data) {
                    groupsView.onSuggestedGroupsLoaded(data);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    @Override
    public void onGroupLoaded(Group group) {
        // NOOP
    }

    @Override
    public void onGroupInvitesLoaded(Group group, List<Invite> invites) {
        // NOOP
    }

    @Override
    public void onGroupJoinRequestsLoaded(Group group, List<Invite> requests) {
        // NOOP
    }

    @Override
    public void onGroupsLoadError(Throwable throwable) {
        this.groupsView.onGroupsLoadError();
        // Errors are reported to Slack unless their message is exactly "timeout" or they are an
        // UnknownHostException, which is thrown when a host name cannot be resolved. An error with
        // a null message does not match "timeout", so it is reported. The view is told about every
        // error either way.
        if (!"timeout".equals(throwable.getMessage()) && !(throwable instanceof UnknownHostException)) {
            this.slackInteractor.sendError(preferences.getLoggedInUser().getDisplayName(),
                    "Error loading GROUPS feed", throwable);
        }
    }

    @Override
    public void onPlayersInvited(List<Player> players) {
        // NOOP
    }

    @Override
    public void onPlayersInviteError(Throwable throwable) {
        // Failures in the players interactor's invite flow show the same view error as a failed
        // invite request.
        this.groupsView.onInviteError();
    }

    /**
     * Of the invite callbacks, only acceptance reaches the view. A requested invite reaches it
     * through the observer in requestGroupInvite, not through onInviteRequested below.
     */
    @Override
    public void onInviteAccepted(Invite invite) {
        this.groupsView.onInviteAccepted(invite);
    }

    @Override
    public void onInviteDeclined(Invite invite) {
        // NOOP
    }

    @Override
    public void onInviteRequested(Group group) {
        // NOOP
    }
}

/*
 * Passes accept and decline requests for an invite to the players interactor and relays the
 * interactor's results back to the view. The presenter becomes the interactor's invite listener in
 * onViewCreated and is replaced with null in onViewDestroyed, so these two calls must bracket any
 * accept or decline whose result the view should see. Of the listener callbacks, only error,
 * acceptance and declining reach the view. The invite and error payloads are dropped, because
 * GroupInviteView's methods take no arguments.
 */
package com.telreto.android.ui.groupinvite.presenter;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Player;

import java.util.List;

public class GroupInvitePresenterImpl implements GroupInvitePresenter, PlayersAPI.PlayersInviteListener {

    private final GroupInviteView groupInviteView;
    private final Analytics analytics;
    private final PlayersInteractor playersInteractor;

    public GroupInvitePresenterImpl(GroupInviteView groupInviteView, Analytics analytics,
                                    PlayersInteractor playersInteractor) {
        this.groupInviteView = groupInviteView;
        this.analytics = analytics;
        this.playersInteractor = playersInteractor;
    }

    @Override
    public void onViewCreated() {
        playersInteractor.setPlayersInviteListener(this);
    }

    @Override
    public void onViewDestroyed() {
        playersInteractor.setPlayersInviteListener(null);
    }

    @Override
    public void acceptInvite(Invite invite) {
        playersInteractor.acceptGroupInvite(invite);
    }

    @Override
    public void declineInvite(Invite invite) {
        playersInteractor.declineGroupInvite(invite);
    }

    @Override
    public void onPlayersInvited(List<Player> players) {
        // Not used here
    }

    @Override
    public void onPlayersInviteError(Throwable e) {
        // The Throwable is not passed on, so the view only learns that some invite action failed.
        groupInviteView.onInviteError();
    }

    @Override
    public void onInviteRequested(Group group) {
        // Not used here
    }

    @Override
    public void onInviteAccepted(Invite invite) {
        groupInviteView.onInviteAccepted();
    }

    @Override
    public void onInviteDeclined(Invite invite) {
        groupInviteView.onInviteDeclined();
    }
}

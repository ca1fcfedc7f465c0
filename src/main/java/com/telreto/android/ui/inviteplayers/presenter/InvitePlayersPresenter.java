/*
 * Declares the presenter contract for the invite-players screen. Lifecycle hooks wrap the other
 * calls, player loading and searching take optional paging state, and invitations can target a
 * match or a group.
 */
package com.telreto.android.ui.inviteplayers.presenter;

import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import rx.Observer;

public interface InvitePlayersPresenter {

    void onViewCreated();

    void onViewDestroyed();

    void getPlayers();

    void getPlayers(PagedData<Player> pagedData);

    void searchPlayers(PagedData<Player> pagedData, String searchQuery);

    void invitePlayersToMatch(String postId, List<Player> players);

    void invitePlayersToGroup(String groupId, List<Player> players, Observer<DefaultResponse> observer);

}

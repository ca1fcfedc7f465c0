/*
 * Callbacks the invite-players presenter uses to push loaded players, query-tagged search results
 * and invitation outcomes to the screen.
 */
package com.telreto.android.ui.inviteplayers.presenter;

import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

public interface InvitePlayersView {

    void onPlayersLoaded(PagedData<Player> pagedData);

    void onSearchPlayersLoaded(String searchQuery, PagedData<Player> pagedData);

    void onPlayersInvited(List<Player> players);

    void onPlayersInviteError();

}

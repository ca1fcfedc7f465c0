/*
 * Declares the operations a players screen asks of its presenter: view lifecycle hooks, and paged
 * loads of all, searched, followed and nearby players.
 */
package com.telreto.android.ui.players.presenter;

import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

public interface PlayersPresenter {
    void onViewCreated();

    void onViewDestroyed();

    void getPlayers(PagedData<Player> page);

    void searchPlayers(PagedData<Player> page, String query);

    void getFollowingPlayers(String playerId, PagedData<Player> page);

    void getNearbyPlayers(PagedData<Player> page);
}

/*
 * Contract for a presenter that loads pages of players and searches them by text, with view
 * lifecycle hooks.
 */
package com.telreto.android.ui.selectplayers.presenter;

import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

public interface SelectPlayersPresenter {

    void onViewCreated();

    void onViewDestroyed();

    void getPlayers();

    void getPlayers(PagedData<Player> pagedData);

    void searchPlayers(PagedData<Player> pagedData, String query);
}

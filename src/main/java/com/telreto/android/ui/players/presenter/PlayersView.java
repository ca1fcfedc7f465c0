/*
 * Callbacks a players presenter uses to deliver loaded feed, search, nearby and following pages,
 * and a feed load failure, to the screen.
 */
package com.telreto.android.ui.players.presenter;

import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

public interface PlayersView {
    void onPlayersLoaded(PagedData<Player> data);

    void onPlayersLoadError();

    void onSearchPlayersLoaded(String query, PagedData<Player> data);

    void onNearbyPlayersLoaded(PagedData<Player> data);

    void onFollowingPlayersLoaded(PagedData<Player> data);
}

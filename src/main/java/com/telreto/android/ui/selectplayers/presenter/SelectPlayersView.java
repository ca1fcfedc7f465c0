/*
 * Receives player pages from the presenter: plain loads, and search results tagged with the query
 * that produced them.
 */
package com.telreto.android.ui.selectplayers.presenter;

import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

public interface SelectPlayersView {

    void onPlayersLoaded(PagedData<Player> pagedData);

    void onSearchPlayersLoaded(String query, PagedData<Player> pagedData);

}

/*
 * Contract the matches screen calls into: view lifecycle hooks, paged feed loading around a
 * location, liking posts, and joining or leaving matches.
 */
package com.telreto.android.ui.matches.presenter;

import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

public interface MatchesPresenter {
    void onViewCreated();

    void getPosts(PagedData<NewsFeedItem> pageData, LatLngLocation location);

    void like(Post post, String playerId);

    void onViewDestroyed();

    void joinMatch(Post post);

    void removePlayerFromMatch(Post post, Player player);
}

/*
 * Operations the news screen calls on its presenter: lifecycle hooks, paged and optionally
 * cache-first feed loading, liking posts, joining or leaving matches, and whether the public feed
 * is shown.
 */
package com.telreto.android.ui.news.presenter;

import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

public interface NewsPresenter {

    void onViewCreated();

    void onViewDestroyed();

    void getPosts(PagedData<NewsFeedItem> nextPage, boolean useCache);

    void like(Post post, String id);

    boolean isShowingPublicNewsFeed();

    void joinMatch(Post post);

    void removePlayerFromMatch(Post post, Player player);

}

/*
 * Screen-side callbacks the news presenter uses to deliver feed pages, marked when cached, and to
 * report load errors, match join and leave outcomes, and a redirect to login.
 */
package com.telreto.android.ui.news.presenter;

import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

public interface NewsView {

    void onPostsLoaded(PagedData<NewsFeedItem> data, boolean fromCache);

    void onPostsLoadError();

    /**
     * e is null when the server replies but reports the join as unsuccessful.
     */
    void onMatchJoinError(Throwable e, Post post);

    void onMatchJoinSuccess(Post post);

    void onMatchLeaveSuccess(Post post, Player player);

    void onMatchLeaveError(Post post, Player player);

    void openLoginPage();

}

/*
 * Callbacks the matches presenter uses to report feed loads and join or leave outcomes;
 * onMatchJoinError may get a null Throwable when the response is unsuccessful.
 */
package com.telreto.android.ui.matches.presenter;

import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

public interface MatchesView {
    void onPostsLoaded(PagedData<NewsFeedItem> data);

    void onPostsLoadError();

    void onMatchJoinSuccess(Post post);

    void onMatchJoinError(Throwable e, Post post);

    void onMatchLeaveSuccess(Post post, Player player);

    void onMatchLeaveError(Post post, Player player);
}

/*
 * Callbacks a content card uses to report taps on its parts, each given the bound post and in some
 * cases the activity id.
 */
package com.telreto.android.ui.widget.content_card;

import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

public interface ContentCardOnClickListener {
    void onCommentTextClick(Post post, String activityId);

    void onLikeTextClick(Post post);

    /**
     * Called for the like button and also for a double tap on the card.
     */
    void onLikeButtonClick(Post post);

    void onInvitePlayersButtonClick(Post post, String activityId);

    void onNewsCardClick(Post post, String activityId);

    void onTaggedLocationClick(Post post);

    void onTaggedCourseClick(Post post);

    void onTaggedPlayersClick(Post post);

    void onBookNowClickListener(Post post);

    void onMatchPlayerAddClickListener(Post post);

    void onMatchPlayerRemoveClickListener(Post post, Player selectedPlayer, boolean userAdded);
}

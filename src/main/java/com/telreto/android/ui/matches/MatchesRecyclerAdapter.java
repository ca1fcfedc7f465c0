/*
 * Feeds a RecyclerView of news-feed cards whose first row is always a reward card with no list
 * item behind it. Counts and positions are shifted by one, so getItem maps adapter position p to
 * list index p - 1. getItemViewType picks a layout code for each position, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then casts the row view to that layout's card
 * class and fills it. The constructor keeps the list it is given rather than a copy.
 */
package com.telreto.android.ui.matches;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.RequestManager;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.ui.widget.HotDealCardView;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.ui.widget.content_card.ContentCardView;
import com.telreto.android.ui.widget.hotdealreward.HotDealRewardCard;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.Post;

import java.util.List;

public class MatchesRecyclerAdapter extends RecyclerView.Adapter<MatchesRecyclerAdapter.NewsCardViewHolder> {
    private final List<NewsFeedItem> posts;
    private final ContentCardOnClickListener cardClickListener;
    private final RequestManager glide;
    private LayoutInflater inflater;
    /**
     * Null when nobody is logged in; otherwise the user's id, which is passed to every content
     * card binding.
     */
    private String loggedInPlayerId;
    private HotDealRewardCard.HotDealRewardCardListener rewardListener;
    /**
     * The highest position animated so far. Rows at or below it are not animated again, so
     * scrolling back up shows them in place.
     */
    int lastPosition = -1;

    public MatchesRecyclerAdapter(Context context,
                                  List<NewsFeedItem> posts,
                                  TelreToPreferences preferences,
                                  RequestManager glide,
                                  ContentCardOnClickListener cardOnClickListener,
                                  HotDealRewardCard.HotDealRewardCardListener rewardListener) {
        this.posts = posts;
        this.glide = glide;
        this.cardClickListener = cardOnClickListener;
        inflater = LayoutInflater.from(context);
        this.rewardListener = rewardListener;

        if(preferences.isLoggedIn()) {
            loggedInPlayerId = preferences.getLoggedInUser().getId();
        } else {
            loggedInPlayerId = null;
        }
    }

    @Override
    public NewsCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.news_card, viewGroup, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.match_card_2, viewGroup, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.hot_deal_card, viewGroup, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.hot_deal_reward_card, viewGroup, false);
                break;
            default:
                // Unreachable from this adapter, since getItemViewType returns only 1 to 4.
                throw new IllegalStateException("Invalid view type: " + viewType);
        }
        return new NewsCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsCardViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                final NewsFeedItem feedItem = getItem(position);

                // Both type 1 and type 2 layouts inflate to a ContentCardView. The card gets the
                // listener for its own clicks, and a click on the whole row reports the post and
                // activity id to the same listener.
                ContentCardView card = (ContentCardView) holder.itemView;
                card.setClickListener(cardClickListener);
                card.bindTo(feedItem.getPost(), feedItem.getActivityId(), loggedInPlayerId, false, glide);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardClickListener.onNewsCardClick(feedItem.getPost(), feedItem.getActivityId());
                    }
                });

                // Slides the row up from one measured height below its slot into place over 600
                // ms, easing out. For example, binding positions 1, 2 and 3 animates each one, but
                // binding 2 again afterwards does not, because lastPosition is then 3.
                if (position > lastPosition) {
                    holder.itemView.setTranslationY(holder.itemView.getMeasuredHeight());
                    holder.itemView.animate()
                            .translationY(0)
                            .setDuration(600)
                            .setInterpolator(new DecelerateInterpolator());
                    lastPosition = position;
                }
                break;
            case 3:
                NewsFeedItem item = getItem(position);
                HotDealCardView hotDealCard = (HotDealCardView) holder.itemView;
                hotDealCard.bindTo(item.getPost());
                hotDealCard.setClickListener(cardClickListener);
                break;
            case 4:
                // The reward card has no list item, so getItem is never called for this type; at
                // position 0 it would read index -1.
                HotDealRewardCard rewardCard = (HotDealRewardCard) holder.itemView;
                rewardCard.update();
                rewardCard.setListener(rewardListener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the reward card (4). Otherwise, post type 5 gives a hot deal card (3), a
        // post with a display match date gives a match card (2), and anything else, including a
        // missing post, gives a news card (1).
        return position == 0 ? 4 : getItem(position).getPostType() == 5 ? 3 : getItem(position).getPost() != null && getItem(position).getPost().getDateOfMatchDisplay() != null ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the reward row, so an empty list still shows one row.
        return posts.size() + 1;
    }

    public NewsFeedItem getItem(int position) {
        return posts.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        if (position == 0) {
            itemId = 0;
        } else {
            Post item = getItem(position).getPost();
            // Uses the hash of the post id when there is one and the hash of the id otherwise. The
            // reward row takes 0.
            itemId = item.getPostId() != null ? item.getPostId().hashCode() : item.getId().hashCode();
        }

        return itemId;
    }

    public static class NewsCardViewHolder extends RecyclerView.ViewHolder {
        public NewsCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}

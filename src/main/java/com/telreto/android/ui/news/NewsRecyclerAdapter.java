/*
 * Feeds a RecyclerView with news feed items. Each position becomes one of eight numeric view
 * types, and each type gets its own layout and card widget. Two flags can add one extra card: a
 * what's-new card at position 0 or a groups promo card at position 1. getItem shifts list indices
 * around that card so that getItemCount, getItemViewType, onBindViewHolder and getItemId agree.
 * Clicks go to the content card listener or the promo listener, and a card that appears at a new
 * furthest position slides up into view.
 */
package com.telreto.android.ui.news;

import android.app.Fragment;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.RequestManager;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.widget.HotDealCardView;
import com.telreto.android.ui.widget.PromoCardView;
import com.telreto.android.ui.widget.SocialFeedCardView;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.ui.widget.content_card.ContentCardView;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.Post;

import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.NewsCardViewHolder> {
    private final RequestManager glide;
    private final List<NewsFeedItem> posts;
    private final ContentCardOnClickListener cardClickListener;
    private final OnPromoCardClickListener promoDismissListener;
    private final Analytics analytics;
    private final Fragment parentFragment;
    private LayoutInflater inflater;
    /**
     * Passed to every content card on bind; null when no user was logged in at construction.
     */
    private String loggedInPlayerId;
    private boolean showWhatsNewCard = false;
    private boolean showGroupsPromoCard = false;

    /**
     * Highest position that has already had the slide-in animation; starting at -1 lets position 0
     * animate on its first bind.
     */
    int lastPosition = -1;

    public static class NewsCardViewHolder extends RecyclerView.ViewHolder {
        public NewsCardViewHolder(View view) {
            super(view);
        }
    }

    public NewsRecyclerAdapter(Context context, List<NewsFeedItem> posts, TelreToPreferences preferences,
                               RequestManager glide, ContentCardOnClickListener cardClickListener,
                               OnPromoCardClickListener promoDismissListener, Analytics analytics, Fragment parentFragment) {
        this.posts = posts;
        this.glide = glide;
        this.cardClickListener = cardClickListener;
        this.promoDismissListener = promoDismissListener;
        this.analytics = analytics;
        this.parentFragment = parentFragment;

        inflater = LayoutInflater.from(context);

        if (preferences.isLoggedIn()) {
            loggedInPlayerId = preferences.getLoggedInUser().getId();
        } else {
            loggedInPlayerId = null;
        }
    }

    /**
     * Both card setters refresh the whole list, because toggling a flag changes the item count and
     * shifts every later position by one.
     */
    public void setShowWhatsNewCard(boolean show) {
        showWhatsNewCard = show;

        notifyDataSetChanged();
    }

    public void setShowGroupsPromoCard(boolean show) {
        showGroupsPromoCard = show;

        notifyDataSetChanged();
    }

    /**
     * Unlike the card setters this triggers no refresh, so the new id reaches only cards bound
     * after the call.
     */
    public void setLoggedInPlayerId(String loggedInPlayerId) {
        this.loggedInPlayerId = loggedInPlayerId;
    }

    @Override
    public NewsCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;

        // Types 7 and 9 share the promo_card layout and differ only in the promo type reported on
        // click; any number not produced by getItemViewType throws.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.news_card, parent, false);
                break;

            case 3:
                view = inflater.inflate(R.layout.match_card_2, parent, false);
                break;

            case 2:
                view = inflater.inflate(R.layout.social_feed_card, parent, false);
                break;

            case 5:
                view = inflater.inflate(R.layout.whats_new_card, parent, false);
                break;

            case 6:
                // Logged when a holder is created, not on each bind, so rebinding an existing
                // holder does not log it again.
                AnalyticsHelper.onGroupPromoShown(analytics);
                view = inflater.inflate(R.layout.groups_promo_card, parent, false);
                break;

            case 7:
                view = inflater.inflate(R.layout.promo_card, parent, false);
                break;

            case 8:
                view = inflater.inflate(R.layout.hot_deal_card, parent, false);
                break;

            case 9:
                view = inflater.inflate(R.layout.promo_card, parent, false);
                break;

            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }

        return new NewsCardViewHolder(view);
    }

    @Override
    public void onViewRecycled(NewsCardViewHolder holder) {
        super.onViewRecycled(holder);

        // Only content cards get the recycle hook, and only while the holder still has an adapter
        // position.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && holder.itemView instanceof ContentCardView) {
            ContentCardView card = (ContentCardView) holder.itemView;
            card.onRecycle();
        }
    }

    @Override
    public void onBindViewHolder(final NewsCardViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 1:
            case 3:
                // Types 1 and 3 share the ContentCardView binding; they differ only in layout,
                // which is chosen by whether the post has a match display date.
                final NewsFeedItem feedItem = getItem(position);

                ContentCardView card = (ContentCardView) holder.itemView;
                card.setClickListener(cardClickListener);
                card.bindTo(feedItem.getPost(), feedItem.getActivityId(), loggedInPlayerId, false, glide);
                // Tapping anywhere on the card reports the post and activity id captured at bind
                // time.
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardClickListener.onNewsCardClick(feedItem.getPost(), feedItem.getActivityId());
                    }

                });

                break;

            case 2:
                final NewsFeedItem feedItem1 = getItem(position);

                SocialFeedCardView card1 = (SocialFeedCardView) holder.itemView;
                card1.bindTo(feedItem1.getSocialFeeder(), glide);

                break;

            case 5:
                holder.itemView.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        promoDismissListener.onPromoDismissClick(5);
                    }
                });

                break;

            case 6:
                holder.itemView.findViewById(R.id.button_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        promoDismissListener.onPromoDismissClick(6);
                    }
                });

                // The item is looked up at click time from the holder's current adapter position,
                // so it follows later shifts in the list rather than the position at bind.
                holder.itemView.findViewById(R.id.button_action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promoDismissListener.onPromoActionClick(getItem(holder.getAdapterPosition()), 6);
                    }
                });

                break;

            case 7:
                PromoCardView card2 = (PromoCardView) holder.itemView;
                card2.bindTo(getItem(position).getPost(), glide);
                // As with the groups promo action, the item is resolved at click time; the
                // reported promo type is 7 here and 9 for the experience promo below.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        promoDismissListener.onPromoActionClick(getItem(holder.getAdapterPosition()), 7);
                    }
                });

                break;

            case 8:
                HotDealCardView card3 = (HotDealCardView) holder.itemView;
                card3.bindTo(getItem(position).getPost());
                card3.setClickListener(cardClickListener);

                break;

            case 9:
                PromoCardView card4 = (PromoCardView) holder.itemView;
                card4.bindTo(getItem(position).getPost(), glide);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        promoDismissListener.onPromoActionClick(getItem(holder.getAdapterPosition()), 9);
                    }
                });

                break;

            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }

        // Animates only when a position further than any seen before is bound, so scrolling back
        // up or rebinding shows no animation.
        if (position > lastPosition) {
            final View itemView = holder.itemView;
            // Waiting for pre-draw ensures the view has been laid out, so getHeight returns the
            // real height to start the slide from.
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the slide runs once per bind and not on
                    // every frame.
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Shifts the card down by its own height, then eases it back to 0 over 600 ms;
                    // returning true lets this frame draw.
                    itemView.setTranslationY(itemView.getHeight());
                    itemView.animate().translationY(0).setDuration(600).setInterpolator(new DecelerateInterpolator());
                    return true;
                }
            });
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        int count = posts.size();

        // Only one extra card is counted even if both flags are set, and none when the feed is
        // empty; for example, 3 posts with the groups promo flag give 4.
        if (count > 0 && (showWhatsNewCard || showGroupsPromoCard)) {
            count++;//header add card
        }

        return count;
    }

    /**
     * Maps an adapter position to a feed index around the extra card and returns null at that
     * card's position. With the groups promo flag and posts [A, B, C], positions 0 to 3 give A,
     * null, B, C; with the what's-new flag they give null, A, B, C.
     */
    private NewsFeedItem getItem(int position) {

        NewsFeedItem result = null;

        if (showWhatsNewCard) {
            if (position != 0) { // skip 0 position, we should ignore that card
                result = posts.get(position - 1);
            }
        } else if (showGroupsPromoCard) {
            if (position < 1) {
                result = posts.get(position);
            } else {
                if (position != 1) {// skip 1 position, we should ignore that card
                    result = posts.get(position - 1);
                }
            }
        } else {
            result = posts.get(position);
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {

        if (showWhatsNewCard && position == 0) {
            return 5;
        }

        if (showGroupsPromoCard && position == 1) {
            return 6;
        }

        // The checks run in order and the first match wins, so post type 5 becomes a hot deal card
        // before any promo or social check, and the choice between 3 and 1 depends only on the
        // match display date.
        if (getItem(position).getPostType() == 5) {
            return 8;
        }

        if (getItem(position).isHotDealsPromo()) {
            return 7;
        }

        if (getItem(position).isExperiencePromo()) {
            return 9;
        }

        if (getItem(position).isSocialFeed()) {
            return 2;
        }

        if (getItem(position).getPost().getDateOfMatchDisplay() != null) {
            return 3;
        }

        return 1;
    }

    public interface OnPromoCardClickListener {
        void onPromoDismissClick(int promoType);

        void onPromoActionClick(NewsFeedItem feedItem, int promoType);
    }

    /**
     * Fixed ids 124 to 127 keep the extra and promo cards distinct from each other. Social items
     * use their feeder id hash, and other posts use the postId hash, falling back to getId when
     * postId is null.
     */
    @Override
    public long getItemId(int position) {

        if (getItemViewType(position) == 2) {
            return getItem(position).getSocialFeeder().getId().hashCode();
        }

        if (getItemViewType(position) == 5) {
            return 124; // Static value for whats new card
        }

        if (getItemViewType(position) == 6) {
            return 125; // Static value for groups promo card
        }

        if (getItemViewType(position) == 7) {
            return 126; // Static value for hot deals promo card
        }

        if (getItemViewType(position) == 9) {
            return 127; // Static value for experiences promo card
        }

        Post post = getItem(position).getPost();

        if (post.getPostId() != null) {
            return post.getPostId().hashCode();
        } else {
            return post.getId().hashCode();
        }
    }

}

/*
 * A card showing a social feed's title and a horizontally scrolling row of its items.
 * onFinishInflate looks up the title and list views and sets up the row layout, so bindTo works
 * only after inflation. Each bindTo call swaps in a new adapter over the feed's aggregated
 * results. Tapping an item opens the photo viewer for the whole feed at that item, and items with
 * a large video also show a play button that opens the video viewer.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.ui.photoview.PhotoViewActivity;
import com.telreto.android.ui.videoview.VideoViewActivity;
import com.telreto.sdk.data.AggregatedResult;
import com.telreto.sdk.data.SocialFeeder;

import java.util.List;

public class SocialFeedCardView extends CardView {
    private TextView textTitle;
    private RecyclerView feedList;
    private RequestManager glide;
    /**
     * Kept so that item clicks can pass the whole feed, not just the tapped item, to the photo
     * viewer.
     */
    private SocialFeeder bindedFeed;


    public SocialFeedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textTitle = (TextView) findViewById(R.id.text_title);
        feedList = (RecyclerView) findViewById(R.id.feed_list);
        feedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        feedList.addItemDecoration(new SpacesItemDecoration(8));
    }

    public void bindTo(SocialFeeder feed, RequestManager glide) {
        this.glide = glide;
        bindedFeed = feed;
        textTitle.setText(feed.getName());
        // A fresh adapter is set on every bind; it keeps the list returned here and reads from it
        // for counts and rows.
        feedList.setAdapter(new SocialFeedItemsAdapter(feed.getAggregatedResults()));
    }

    private class SocialFeedItemsAdapter extends RecyclerView.Adapter<SocialFeedItemsAdapter.ViewHolder> {

        final List<AggregatedResult> data;

        private SocialFeedItemsAdapter(List<AggregatedResult> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.social_feed_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            SocialFeedItemView itemView = (SocialFeedItemView) holder.itemView;
            final AggregatedResult data = this.data.get(position);
            itemView.bindTo(data, glide);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time through getAdapterPosition, so it
                    // reflects the holder's current place rather than the one it was bound at.
                    PhotoViewActivity.showSocialFeedPhotos(getContext(), bindedFeed, holder.getAdapterPosition());
                }
            });
            // Visibility is set on both branches because holders are reused, and a button shown
            // for a video item would otherwise stay visible on a later item.
            if (data.getVideoLarge() != null) {
                holder.buttonPlay.setVisibility(VISIBLE);
                holder.buttonPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoViewActivity.showVideo(getContext(), data.getVideoLarge(), null);
                    }
                });
            } else {
                holder.buttonPlay.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the play button so each bind avoids looking it up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View buttonPlay;

            public ViewHolder(View itemView) {
                super(itemView);
                buttonPlay = itemView.findViewById(R.id.button_play);
            }
        }
    }
}

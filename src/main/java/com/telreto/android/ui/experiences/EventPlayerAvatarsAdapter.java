/*
 * Shows a capped strip of player avatars for an event, ending in a view-all cell when there are
 * more than six players. The constructor merges booked, reserved and interested players into one
 * list in that order and counts the first two groups. Any position below that count therefore
 * belongs to a player who is going. Avatar cells load the profile image with Glide and, once it
 * arrives, pick the border and badge from that count. Tapping an avatar opens the player's
 * profile, and tapping view-all opens the full list; both taps log an analytics event.
 */
package com.telreto.android.ui.experiences;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.experience.Event;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EventPlayerAvatarsAdapter extends RecyclerView.Adapter<EventPlayerAvatarsAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_player) CircleImageView image;
        @BindView(R.id.image_badge) ImageView imageBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private final Analytics analytics;
    private final List<Player> players;
    /**
     * Booked plus reserved players; because they come first in players, this is the index where
     * interested players start.
     */
    private final int goingPlayersCount;
    private final Event event;
    private final Context context;
    private final LayoutInflater inflater;

    public EventPlayerAvatarsAdapter(Context context, Event event, Analytics analytics) {
        this.event = event;
        this.context = context;
        // With 2 booked, 1 reserved and 4 interested players this is 3, so positions 0 to 2 are
        // going and 3 onward are interested.
        goingPlayersCount = event.getPlayersBooked().size() + event.getPlayersReserved().size();
        inflater = LayoutInflater.from(context);
        this.analytics = analytics;

        // Booked and reserved players come first, then interested ones
        players = new ArrayList<>();
        players.addAll(event.getPlayersBooked());
        players.addAll(event.getPlayersReserved());
        players.addAll(event.getPlayersInterested());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 is an avatar and type 1 the view-all cell; getItemViewType returns nothing else.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.event_player_avatar, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.event_player_view_all, parent, false);
                break;
            default:
                throw new IllegalStateException();
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindAvatarView(holder, position);
        } else {
            // The view-all click reports the full player count, not the capped item count.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.onExperienceViewAllPlayersClick(analytics, event, players.size());
                    EventPlayersListActivity.showPlayers(context, event);
                }
            });
        }
    }

    private void bindAvatarView(final ViewHolder holder, int position) {
        Player player = players.get(position);
        // Players without a profile image get a placeholder; this branch sets no border or badge.
        if (TextUtils.isEmpty(player.getProfileImageUri())) {
            holder.image.setImageResource(R.drawable.tee_time_booked_placeholder_green);
        } else {
            // Border and badge are applied once the image has been loaded
            Glide.with(context).load(player.getProfileImageUri()).centerCrop()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The position is read when the image arrives, not captured at bind
                            // time, so it reflects where the holder sits now.
                            if (holder.getAdapterPosition() < goingPlayersCount) {
                                holder.image.setBorderColor(ContextCompat.getColor(context, R.color.accent));
                                holder.imageBadge.setImageResource(R.drawable.ic_checkmark);
                                holder.imageBadge.setBackgroundResource(R.drawable.event_player_badge_booked);
                            } else {
                                holder.image.setBorderColor(ContextCompat.getColor(context, R.color.primary));
                                holder.imageBadge.setImageResource(R.drawable.ic_star_favorite);
                                holder.imageBadge.setBackgroundResource(R.drawable.event_player_badge_interested);
                            }

                            // Returning false lets Glide still put the image into the target view.
                            return false;
                        }
                    }).into(holder.image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is looked up by the holder's position at click time, not by the
                // position passed to bindAvatarView.
                Player player = players.get(holder.getAdapterPosition());
                PlayerProfileActivity.showProfile(context, player);
                AnalyticsHelper.onExperiencePlayerClick(analytics, event, player);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With more than six players there are six avatars plus the view-all cell, so 10 players
        // give 7; six or fewer give one cell each.
        return players.size() > 6 ? 7 : players.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 6 can be type 1, and only with more than six players; with exactly six,
        // every position is an avatar.
        return players.size() > 6 && position >= 6 ? 1 : 0;
    }
}

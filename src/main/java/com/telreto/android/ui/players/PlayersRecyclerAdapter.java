/*
 * Fills RecyclerView rows from a list of Player objects, using the row layout chosen by layoutId.
 * Each PlayerViewHolder looks up its optional subviews once. onBindViewHolder then fills whichever
 * subviews are present for the player at that position and sets click listeners that report back
 * through OnPlayerItemClickListener. The list is held by reference, so the item count and the row
 * contents follow any changes the caller makes to it.
 */
package com.telreto.android.ui.players;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

public class PlayersRecyclerAdapter extends RecyclerView.Adapter<PlayersRecyclerAdapter.PlayerViewHolder> {
    private final Context context;

    private final LayoutInflater inflater;

    private final List<Player> players;

    /**
     * Compared with each player's id to hide the message button on the signed-in player's own row.
     */
    private final String loggedInPlayerId;

    /**
     * One adapter class serves layouts that include or omit the handicap, age, play-style and
     * message views; binding skips whichever of them are absent.
     */
    private final int layoutId;

    private final RequestManager glide;

    private final OnPlayerItemClickListener clickListener;

    public PlayersRecyclerAdapter(Context context,
                                  List<Player> players,
                                  String loggedInPlayerId,
                                  int layoutId,
                                  RequestManager glide,
                                  OnPlayerItemClickListener clickListener) {
        this.context = context;
        this.players = players;
        this.loggedInPlayerId = loggedInPlayerId;
        this.layoutId = layoutId;
        this.glide = glide;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to the
        // parent.
        return new PlayerViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        final Player player = players.get(position);
        holder.textName.setText(player.getDisplayName());

        // Visibility is set in both branches because holders are reused: a row that showed a
        // location must be hidden again when it is rebound to a player with no city. A player with
        // a state but no city shows no location.
        if (player.getHomeCity() != null) {
            holder.textLocation.setVisibility(View.VISIBLE);
            String place = player.getHomeCity();

            if (player.getHomeState() != null) {
                // For example, a city of Springfield with a non-null state becomes "Springfield, "
                // followed by the abbreviation that MiscUtils returns.
                place += ", " + MiscUtils.getAbbreviatedStateName(player.getHomeState());
            }

            holder.textLocation.setText(place);
        } else {
            holder.textLocation.setVisibility(View.GONE);
        }

        if (player.getProfileImageUri() != null) {
            // sizeMultiplier(0.5f) decodes the image at half the target view's size, the person
            // icon covers both loading and failure, and dontAnimate shows the result without a
            // transition.
            glide.load(player.getProfileImageUri())
                    .sizeMultiplier(0.5f)
                    .centerCrop()
                    .error(R.drawable.ic_social_person)
                    .placeholder(R.drawable.ic_social_person)
                    .dontAnimate()
                    .into(holder.imageUserpic);
        } else {
            // Loading the icon through Glide as well, rather than setting it directly, replaces
            // any pending request left on this recycled ImageView.
            glide.load(R.drawable.ic_social_person)
                    .into(holder.imageUserpic);
        }

        if (holder.textPlayStyles != null) {
            if (player.getPlayStyles().isEmpty()) {
                holder.textPlayStyles.setText(R.string.play_style_any);
            } else {
                final String[] styles = context.getResources().getStringArray(R.array.play_styles);
                final ArrayList<String> playStyles = new ArrayList<>();

                for (Integer playStyle : player.getPlayStyles()) {
                    // Stored styles are 1-based: a player with styles [1, 3] shows styles[0] and
                    // styles[2], joined with ", ". A value of 0, or one above the array's length,
                    // throws ArrayIndexOutOfBoundsException.
                    final int index = playStyle - 1;
                    playStyles.add(styles[index]);
                }

                holder.textPlayStyles.setText(TextUtils.join(", ", playStyles));
            }
        }

        if (holder.textHandicap != null) {
            final int handicap = player.getHandicap();

            if (handicap > 0) {
                holder.textHandicap.setText(String.valueOf(handicap));
                holder.textHandicap.setVisibility(View.VISIBLE);
            } else {
                // A handicap of zero or below is hidden with INVISIBLE rather than GONE, so the
                // row keeps its layout spacing.
                holder.textHandicap.setVisibility(View.INVISIBLE);
            }
        }

        if (holder.textAge != null) {
            final int age = player.getAgeAtStart();

            if (age > 0) {
                // The age only decides visibility; the text shown comes from
                // MiscUtils.getAgeString, inserted into the age_range string.
                holder.textAge.setText(context.getString(R.string.age_range, MiscUtils.getAgeString(context, player)));
                holder.textAge.setVisibility(View.VISIBLE);
            } else {
                holder.textAge.setVisibility(View.INVISIBLE);
            }
        }

        if (holder.buttonMessage != null) {
            if (!player.getId().equals(loggedInPlayerId)) {
                holder.buttonMessage.setVisibility(View.VISIBLE);
                // The listener is set on every bind, so it captures the current player rather than
                // one left over from an earlier use of this holder.
                holder.buttonMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onChatButtonClick(player);
                    }
                });
            } else {
                holder.buttonMessage.setVisibility(View.GONE);
            }
        }

        // The row listener is likewise rebound for each position, so a click reports the player
        // that was bound when the listener was set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onPlayerItemClick(player);
            }
        });
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Row taps call onPlayerItemClick; onChatButtonClick fires only from the message button, which
     * appears only on other players' rows.
     */
    public interface OnPlayerItemClickListener {
        void onPlayerItemClick(Player player);

        void onChatButtonClick(Player player);
    }

    public static class PlayerViewHolder extends RecyclerView.ViewHolder {
        TextView textName;

        TextView textHandicap;

        TextView textLocation;

        TextView textAge;

        TextView textPlayStyles;

        ImageView imageUserpic;

        View buttonMessage;

        /**
         * findViewById returns null for ids missing from the inflated layout, and the null checks
         * in onBindViewHolder rely on this.
         */
        public PlayerViewHolder(View itemView) {
            super(itemView);

            textName = (TextView) itemView.findViewById(R.id.text_user_name);
            textHandicap = (TextView) itemView.findViewById(R.id.text_handicap);
            textLocation = (TextView) itemView.findViewById(R.id.text_user_location);
            textAge = (TextView) itemView.findViewById(R.id.text_user_age);
            textPlayStyles = (TextView) itemView.findViewById(R.id.text_user_play_styles);
            imageUserpic = (ImageView) itemView.findViewById(R.id.image_userpic);
            buttonMessage = itemView.findViewById(R.id.button_send_message);
        }
    }
}

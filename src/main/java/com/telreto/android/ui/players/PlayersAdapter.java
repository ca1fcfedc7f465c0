/*
 * Turns a list of Player objects into list rows. getView builds each row through ArrayAdapter,
 * which inflates the item layout, and caches the row's child views in a ViewHolder stored as the
 * view tag. It then binds the player's name, location, picture, play styles, handicap and age,
 * hiding views whose data is missing. The message button reports its row position to the chat
 * listener, and is hidden on the logged-in player's row.
 */
package com.telreto.android.ui.players;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter to render each player {@link com.telreto.sdk.data.Player} in a list.
 *
 * Builds the list row widgets lazily on first access and caches in a View.Tag.
 *
 */
public class PlayersAdapter extends ArrayAdapter<Player> {

    //region Interfaces
    public interface OnPlayerChatButtonClickListener {
        /**
         * Receives the adapter position of the row whose message button was tapped.
         */
        public void onChatButtonClick (int position);
    }
    //endregion


    //region Fields
    final String loggedInPlayerId;
    /**
     * Called from every visible message button without a null check, so it must be non-null when
     * the row layout has that button.
     */
    final OnPlayerChatButtonClickListener chatButtonClickListener;
    //endregion


    //region Constructors
    public PlayersAdapter(Context context, List<Player> objects, int itemResourceId,
                          OnPlayerChatButtonClickListener listener) {
        // The row layout comes from the caller, and no player counts as logged in, so the message
        // button is shown on every row.
        super(context, itemResourceId, R.id.text_user_name, objects);
        chatButtonClickListener = listener;
        loggedInPlayerId = null;
    }


    public PlayersAdapter(Context context, List<Player> objects,
                          OnPlayerChatButtonClickListener chatButtonClickListener, String playerId) {
        // Always uses players_list_item as the row layout.
        super(context, R.layout.players_list_item, R.id.text_user_name, objects);
        this.chatButtonClickListener = chatButtonClickListener;
        this.loggedInPlayerId = playerId;
    }
    //endregion


    //region Adapter methods
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // If convert view is empty we've not yet built the row. Inflate, build, and tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null convertView, ArrayAdapter inflates the constructor's layout and fills
            // text_user_name from the item; that text is overwritten with the display name below.
            convertView = super.getView(position, null, parent);
            holder.textName = (TextView) convertView.findViewById(R.id.text_user_name);
            holder.textHandicap = (TextView) convertView.findViewById(R.id.text_handicap);
            holder.textLocation = (TextView) convertView.findViewById(R.id.text_user_location);
            holder.textAge = (TextView) convertView.findViewById(R.id.text_user_age);
            holder.textPlayStyles = (TextView) convertView.findViewById(R.id.text_user_play_styles);
            holder.imageUserpic = (ImageView) convertView.findViewById(R.id.image_userpic);
            holder.buttonMessage = convertView.findViewById(R.id.button_send_message);
            convertView.setTag(holder);
        } else {
            // Recycled rows were built by this branch earlier, so their tag always holds a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the UI values from the player value object. Hide elements with missing data.
        Player player = getItem(position);
        holder.textName.setText(player.getDisplayName());
        if (player.getHomeCity() != null) {
            holder.textLocation.setVisibility(View.VISIBLE);
            holder.textLocation.setText(MiscUtils.getPlayerLocationString(player));
        } else {
            holder.textLocation.setVisibility(View.GONE);
        }

        if (player.getProfileImageUri() != null) {
            Glide.with(getContext())
                    .load(player.getProfileImageUri())
                    .centerCrop()
                    .error(R.drawable.ic_social_person)
                    .placeholder(R.drawable.ic_social_person)
                    .dontAnimate()
                    .into(holder.imageUserpic);
        } else {
            // Loading the fallback drawable explicitly replaces any picture left in a recycled row
            // by the previous player.
            Glide.with(getContext())
                    .load(R.drawable.ic_social_person)
                    .into(holder.imageUserpic);
        }


        // The caller's layout may lack some views, so each optional view is checked for null
        // before binding.
        if (holder.textPlayStyles != null) {
            if (player.getPlayStyles().isEmpty()) {
                holder.textPlayStyles.setText(R.string.play_style_any);
            } else {
                String[] styles = getContext().getResources().getStringArray(R.array.play_styles);
                ArrayList<String> styleNames = new ArrayList<>();
                for (Integer styleId : player.getPlayStyles()) {
                    // Style ids are 1-based, so id 1 maps to styles[0]; an id of 0 or above the
                    // array length throws.
                    styleNames.add(styles[styleId - 1]);
                }
                // For ids [1, 3] the text is styles[0] and styles[2] joined with ", ".
                holder.textPlayStyles.setText(TextUtils.join(", ", styleNames));
            }
        }


        if (holder.textHandicap != null) {
            int handicap = player.getHandicap();
            // A handicap of 0 or below counts as missing; INVISIBLE keeps the view's space in the
            // row, unlike GONE.
            if (handicap > 0) {
                holder.textHandicap.setText(String.valueOf(handicap));
                holder.textHandicap.setVisibility(View.VISIBLE);
            } else {
                holder.textHandicap.setVisibility(View.INVISIBLE);
            }
        }

        if (holder.textAge != null) {
            int age = player.getAgeAtStart();
            if (age > 0) {
                String ageRange = MiscUtils.getAgeString(getContext(),player);
                holder.textAge.setText(getContext().getString(R.string.age_range, ageRange));
                holder.textAge.setVisibility(View.VISIBLE);
            } else {
                holder.textAge.setVisibility(View.INVISIBLE);
            }
        }

        // The click listener is set again on every bind, so a recycled button reports the current
        // position, not an old one.
        if (holder.buttonMessage != null) {

            // Hide button for the logged in user's profile
            if (player.getId().equals(loggedInPlayerId)) {
                holder.buttonMessage.setVisibility(View.GONE);
            } else {
                holder.buttonMessage.setVisibility(View.VISIBLE);
                holder.buttonMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatButtonClickListener.onChatButtonClick(position);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row; any field may
     * be null when the layout lacks that view.
     */
    class ViewHolder {
        View buttonMessage;
        ImageView imageUserpic;
        TextView textName;
        TextView textHandicap;
        TextView textLocation;
        TextView textAge;
        TextView textPlayStyles;
    }
    //endregion

}

/*
 * Binds a list of Player objects to rows showing the display name, an optional "city, state" line,
 * a profile image loaded with Glide and an invited badge. Players whose id appears in
 * invitedPlayerIds get the badge and are reported as disabled, so the list won't let them be
 * picked again. The id list is held by reference and read on every bind and isEnabled call, so
 * changes made by its owner show up once rows are redrawn.
 */
package com.telreto.android.ui.inviteplayers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Player;

import java.util.List;

public class InvitePlayersAdapter extends ArrayAdapter<Player> {
    /**
     * Checked with contains on each bind and each enabled check, so each lookup scans the list.
     */
    private final List<String> invitedPlayerIds;

    public InvitePlayersAdapter(Context context, List<Player> objects, List<String> invitedPlayerIds) {
        // Naming text_user_name as the text view lets ArrayAdapter inflate the row and fill it
        // with the item's toString. getView then overwrites it with the display name.
        super(context, R.layout.invite_players_list_item, R.id.text_user_name, objects);
        this.invitedPlayerIds = invitedPlayerIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Passing null makes ArrayAdapter inflate a new row, so a holder is attached only to
            // freshly created views.
            convertView = super.getView(position, null, parent);

            viewHolder.textName = (TextView) convertView.findViewById(R.id.text_user_name);
            viewHolder.textLocation = (TextView) convertView.findViewById(R.id.text_user_location);
            viewHolder.imageUserpic = (ImageView) convertView.findViewById(R.id.image_userpic);
            viewHolder.badgeInvited = convertView.findViewById(R.id.badge_invited);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Player player = getItem(position);
        viewHolder.textName.setText(player.getDisplayName());

        // With no city the location line is hidden even if a state is set. With city "Austin" and
        // a state, the line reads "Austin, " plus the abbreviated state name.
        if (player.getHomeCity() != null) {
            viewHolder.textLocation.setVisibility(View.VISIBLE);
            String place = player.getHomeCity();
            if (player.getHomeState() != null) {
                place = place +", "+ MiscUtils.getAbbreviatedStateName(player.getHomeState());
            }
            viewHolder.textLocation.setText(place);
        } else {
            viewHolder.textLocation.setVisibility(View.GONE);
        }



        if (player.getProfileImageUri() != null) {
            Glide.with(getContext())
                 .load(player.getProfileImageUri())
                 .centerCrop()
                 .error(R.drawable.ic_social_person)
                 .placeholder(R.drawable.ic_social_person)
                 .dontAnimate()
                 .into(viewHolder.imageUserpic);
        } else {
            // Loading the fallback drawable through Glide, rather than setting it directly,
            // replaces any pending request on a recycled image view. This stops an earlier
            // player's picture from arriving late.
            Glide.with(getContext())
                 .load(R.drawable.ic_social_person)
                 .into(viewHolder.imageUserpic);
        }

        // Visibility is set in both branches because recycled rows keep the previous player's
        // badge state.
        if (invitedPlayerIds.contains(player.getId())) {
            viewHolder.badgeInvited.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeInvited.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false once any player is invited, which makes the ListView ask isEnabled row by
        // row.
        return invitedPlayerIds.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        final Player player = getItem(position);
        return !invitedPlayerIds.contains(player.getId());
    }


    class ViewHolder{
        View badgeInvited;
        TextView textName;
        TextView textLocation;
        ImageView imageUserpic;
    }
}

/*
 * Shows a group's pending join requests as a list of member-style rows, each with accept and
 * decline buttons. The adapter keeps its own list of only those invites whose isJoinRequest is
 * true. That list is filled from a Group at construction or by setGroup, or from a plain invite
 * list by setInvites, and each refill redraws the whole list. Binding a row fills in the invited
 * player's name, location, picture and handicap, and wires three clicks to the host's listener.
 * Accept and decline first remove the invite from the adapter's list, then tell the listener, then
 * redraw.
 */
package com.telreto.android.ui.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

public class GroupRequestsAdapter extends RecyclerView.Adapter<GroupRequestsAdapter.ViewHolder> {

    /**
     * Callbacks to the host screen: a row tap passes the player, while accept and decline pass the
     * invite only after it has left this adapter's list.
     */
    interface GroupJoinRequestsClickListener {
        void onJoinRequestClick(Player player);
        void onJoinAcceptClick(Invite invite);
        void onJoinDeclineClick(Invite invite);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final GroupJoinRequestsClickListener listener;
    /**
     * Holds only join requests, in the order the source gave them; getItemCount and binding read
     * it, and the accept and decline handlers shrink it.
     */
    private final ArrayList<Invite> invites = new ArrayList<>();

    public GroupRequestsAdapter(Context context, Group group,
                                GroupJoinRequestsClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);

        // Invites whose isJoinRequest is false are skipped, so a group with none of them yields an
        // empty list and zero rows.
        for (Invite invite: group.getInvites()) {
            if (invite.isJoinRequest()) {
                invites.add(invite);
            }
        }
    }

    public void setGroup(Group group) {
        invites.clear();

        for (Invite invite: group.getInvites()) {
            if (invite.isJoinRequest()) {
                invites.add(invite);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Applies the same filter as setGroup but to a raw list; the field is reached through this
     * because the parameter shadows it.
     */
    public void setInvites(List<Invite> invites) {
        this.invites.clear();

        for (Invite invite: invites) {
            if (invite.isJoinRequest()) {
                this.invites.add(invite);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the group members row layout; member-only views such as the remove button are
        // hidden in bind.
        View view = inflater.inflate(R.layout.group_members_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(invites.get(position), position);
    }

    @Override
    public int getItemCount() {
        return invites.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        TextView textHandicap;
        TextView textLocation;
        ImageView imageUserpic;
        TextView badgeInvited;
        View buttonRemovePlayer;
        View joinRequestLayout;
        View buttonAcceptJoin;
        View buttonDeclineJoin;

        public ViewHolder(View itemView) {
            super(itemView);
            textName = (TextView)itemView.findViewById(R.id.text_user_name);
            textHandicap = (TextView) itemView.findViewById(R.id.text_handicap);
            textLocation = (TextView)itemView.findViewById(R.id.text_user_location);
            imageUserpic = (ImageView)itemView.findViewById(R.id.image_userpic);
            badgeInvited = (TextView) itemView.findViewById(R.id.badge_invited);
            buttonRemovePlayer = itemView.findViewById(R.id.button_remove_player);
            joinRequestLayout = itemView.findViewById(R.id.layout_join_request);
            buttonAcceptJoin = itemView.findViewById(R.id.button_join_accept);
            buttonDeclineJoin = itemView.findViewById(R.id.button_join_decline);
        }

        public void bind(final Invite invite, final int position) {
            final Player player = invite.getInvitedUser();

            // A null or empty display name shows the loading text instead of a blank name.
            if (TextUtils.isEmpty(player.getDisplayName())) {
                textName.setText(R.string.loading);
            } else {
                textName.setText(player.getDisplayName());
            }

            buttonRemovePlayer.setVisibility(View.GONE);
            joinRequestLayout.setVisibility(View.GONE);

            // Every row in this adapter is a join request, so the badge always reads wants to join
            // on the orange background.
            badgeInvited.setVisibility(View.VISIBLE);
            badgeInvited.setText(R.string.wants_to_join);
            badgeInvited.setBackgroundResource(R.drawable.group_members_badge_bg_orange);
            joinRequestLayout.setVisibility(View.VISIBLE);

            buttonAcceptJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove returns false once the invite is gone, so a second tap, or a tap on
                    // the other button of the same row, does not notify the listener again.
                    if (!invites.remove(invite)) {
                        return;
                    }
                    listener.onJoinAcceptClick(invite);
                    notifyDataSetChanged();
                }
            });

            buttonDeclineJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!invites.remove(invite)) {
                        return;
                    }
                    listener.onJoinDeclineClick(invite);
                    notifyDataSetChanged();
                }
            });

            // A city alone is shown as is; with a state it becomes the city, a comma and a space,
            // then the abbreviation from MiscUtils. With no city the line is hidden even if a
            // state is set.
            if (player.getHomeCity() != null) {
                textLocation.setVisibility(View.VISIBLE);

                String place = player.getHomeCity();

                if (player.getHomeState() != null) {
                    place += ", " + MiscUtils.getAbbreviatedStateName(player.getHomeState());
                }

                textLocation.setText(place);
            } else {
                textLocation.setVisibility(View.GONE);
            }

            if (player.getProfileImageUri() != null) {
                Glide.with(context)
                        .load(player.getProfileImageUri())
                        .centerCrop()
                        .error(R.drawable.ic_social_person)
                        .placeholder(R.drawable.ic_social_person)
                        .dontAnimate()
                        .into(imageUserpic);
            } else {
                // Loading the default icon explicitly replaces any picture left over from a player
                // this recycled row showed before.
                Glide.with(context)
                        .load(R.drawable.ic_social_person)
                        .into(imageUserpic);
            }

            // findViewById gives null when the layout has no handicap view, so this guard skips
            // it. A handicap of 12 shows "12"; 0 or less makes the view invisible while keeping
            // its space.
            if (textHandicap != null) {
                int handicap = player.getHandicap();
                if (handicap > 0) {
                    textHandicap.setText(String.valueOf(handicap));
                    textHandicap.setVisibility(View.VISIBLE);
                } else {
                    textHandicap.setVisibility(View.INVISIBLE);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onJoinRequestClick(player);
                }
            });
        }
    }
}

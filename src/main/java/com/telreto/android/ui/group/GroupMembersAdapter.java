/*
 * Turns a group into one row list for a RecyclerView: current members first, then users with
 * pending invites who are not already members. Each row is filled by the nested ViewHolder, which
 * chooses a badge (pending, admin or experience status), the location text, the picture and the
 * handicap for one player. Row clicks and remove-button clicks go to the listener passed in. The
 * fragment changes the two lists through the constructor, setPlayersAndInvites, setGroup and
 * removeMember, and each of these except the constructor redraws every row.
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

public class GroupMembersAdapter extends RecyclerView.Adapter<GroupMembersAdapter.ViewHolder> {
  private final Context context;
  private final LayoutInflater inflater;
  /**
   * Controls two things: whether the constructor keeps the group's invites, and whether bind shows
   * the remove button on member and invite rows.
   */
  private final boolean isAdmin;
  /**
   * Row order is all of players, then all of invites, so a row position maps to an invite by
   * subtracting players.size().
   */
  private final ArrayList<Player> players = new ArrayList<>();
  private final ArrayList<Invite> invites = new ArrayList<>();
  private final GroupMemberItemClickListener listener;
  /**
   * Compared with each non-invited player's id in bind to show the admin badge; equals is called
   * on this value, so the group must supply a non-null admin id.
   */
  private final String adminUserId;

  public GroupMembersAdapter(Context context, Group group, boolean isAdmin, GroupMemberItemClickListener listener) {
    this.context = context;
    this.isAdmin = isAdmin;
    this.listener = listener;
    inflater = LayoutInflater.from(context);
    adminUserId = group.getAdminId();

    // Members are added before the invites loop because isMember checks against this list.
    players.addAll(group.getMembers());
    // Only admins get invite rows from the constructor; for other users the list shows members
    // only.
    if (isAdmin) {
        for (Invite invite : group.getInvites()) {
            if (invite.isPending() && !isMember(invite.getInvitedUser())) {
                invites.add(invite);
            }
        }
    }
  }

  /**
   * Replaces both lists as given, with no pending or membership filtering, so the lists passed in
   * should already be filtered the way setGroup filters them.
   */
  public void setPlayersAndInvites(ArrayList<Player> players, ArrayList<Invite> invites) {
    this.players.clear();
    this.invites.clear();

    this.players.addAll(players);
    this.invites.addAll(invites);
    notifyDataSetChanged();
  }

    /**
     * A null argument keeps that list as it is, so member and invite results can arrive separately
     * and each update only its own half.
     */
    public void setGroup(List<Player> groupMembers, List<Invite> groupInvites) {
        if (groupMembers != null) {
            players.clear();
            players.addAll(groupMembers);
        }

        // Invites are filtered against the players list as it stands at this point, so passing
        // members and invites together checks each invite against the new members.
        if (groupInvites != null) {
            invites.clear();
            // Example: players A and B, pending invites for B and C; B is dropped as already a
            // member, so only C is added and getItemCount returns 3.
            for (Invite invite : groupInvites) {
                if (invite.isPending() && !isMember(invite.getInvitedUser())) {
                    invites.add(invite);
                }
            }
        }
         
         notifyDataSetChanged();
    }

    /**
     * Linear scan that matches on id with equals, so every player in the list needs a non-null id.
     */
    private boolean isMember(Player invitedUser) {
        for (Player player : players) {
            if (player.getId().equals(invitedUser.getId())) {
                return true;
            }
        }

        return false;
    }

    @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(inflater.inflate(R.layout.group_members_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // With two players, positions 0 and 1 bind players and position 2 binds invites.get(0); the
    // true flag marks the row as an invite.
    if (position < players.size()) {
      holder.bind(players.get(position), false);
    } else {
      int invitePosition = position - players.size();
        holder.bind(invites.get(invitePosition).getInvitedUser(), true);
    }
  }

  @Override
  public int getItemCount() {
    return players.size() + invites.size();
  }

  /**
   * Removes only the first player whose id matches and leaves invites alone; the list is redrawn
   * even when no id matches.
   */
  public void removeMember(String playerId) {
      for (Player player : players) {
          if (player.getId().equals(playerId)) {
              players.remove(player);
              break;
          }
      }

      notifyDataSetChanged();
  }

  /**
   * Implemented by the fragment; the first callback is for a tap on the row, the second for the
   * remove button.
   */
  interface GroupMemberItemClickListener {
    void onGroupMemberClick(Player player);
    void onGroupMemberRemoveClick(Player player);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
      TextView textName;
      TextView textHandicap;
      TextView textLocation;
      /**
       * One badge view shared by the pending, admin and experience-status labels; bind sets its
       * text, background and visibility for each case.
       */
      TextView badgeInvited;
      ImageView imageUserpic;
      View buttonRemovePlayer;
      View joinRequestLayout;

    public ViewHolder(View itemView) {
      super(itemView);

        textName = (TextView) itemView.findViewById(R.id.text_user_name);
        textHandicap = (TextView) itemView.findViewById(R.id.text_handicap);
        textLocation = (TextView) itemView.findViewById(R.id.text_user_location);
        imageUserpic = (ImageView) itemView.findViewById(R.id.image_userpic);
        badgeInvited = (TextView) itemView.findViewById(R.id.badge_invited);
        buttonRemovePlayer = itemView.findViewById(R.id.button_remove_player);
        joinRequestLayout = itemView.findViewById(R.id.layout_join_request);
    }

    /**
     * Fills a possibly recycled row, so every view it touches is set again here to avoid showing
     * values left from a previous player.
     */
    public void bind(final Player player, boolean isInvited) {
        if (TextUtils.isEmpty(player.getDisplayName())) {
          textName.setText(R.string.loading);
        } else {
          textName.setText(player.getDisplayName());
        }

        // Both views are hidden first and only the admin branches show the button, so a recycled
        // row never keeps a remove button it should not have.
        buttonRemovePlayer.setVisibility(View.GONE);
        joinRequestLayout.setVisibility(View.GONE);
        if (isInvited) {
          badgeInvited.setText(R.string.pending);
          badgeInvited.setBackgroundResource(R.drawable.group_members_badge_bg_grey);
          badgeInvited.setVisibility(View.VISIBLE);

          if (isAdmin) {
              buttonRemovePlayer.setVisibility(View.VISIBLE);
              buttonRemovePlayer.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      listener.onGroupMemberRemoveClick(player);
                  }
              });
          }
        } else if (adminUserId.equals(player.getId())) {
          badgeInvited.setText(R.string.admin);
          badgeInvited.setBackgroundResource(R.drawable.group_members_badge_bg_accent);
          badgeInvited.setVisibility(View.VISIBLE);
        } else {
          // Status 0 hides the badge, 1 shows the interested label, and 2 or 3 show the going
          // label, all with the primary background.
          switch (player.getExperienceStatus()) {
            case 0:
              badgeInvited.setVisibility(View.GONE);
              break;
            case 1:
              badgeInvited.setText(R.string.event_interested);
              badgeInvited.setBackgroundResource(R.drawable.group_members_badge_bg_primary);
              badgeInvited.setVisibility(View.VISIBLE);
              break;
            case 2:
            case 3:
              badgeInvited.setText(R.string.event_going);
              badgeInvited.setBackgroundResource(R.drawable.group_members_badge_bg_primary);
              badgeInvited.setVisibility(View.VISIBLE);
              break;
          }

          if (isAdmin) {
              buttonRemovePlayer.setVisibility(View.VISIBLE);
              buttonRemovePlayer.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      listener.onGroupMemberRemoveClick(player);
                  }
              });
          }
        }

        // With no city the line is hidden; a city with a state becomes the city, a comma and a
        // space, then the abbreviation returned by MiscUtils.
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

        // The same person icon serves as placeholder and error image, so a row shows it while
        // loading and if loading fails.
        if (player.getProfileImageUri() != null) {
          Glide.with(context)
              .load(player.getProfileImageUri())
              .centerCrop()
              .error(R.drawable.ic_social_person)
              .placeholder(R.drawable.ic_social_person)
              .dontAnimate()
              .into(imageUserpic);
        } else {
          // Loading the icon through Glide also replaces any request still bound to this recycled
          // view.
          Glide.with(context)
              .load(R.drawable.ic_social_person)
              .into(imageUserpic);
        }

      // Null when the inflated layout has no handicap view, and then the handicap is skipped.
      if (textHandicap != null) {
        int handicap = player.getHandicap();
        // A handicap of 0 or below sets the view to INVISIBLE instead of GONE, so it keeps its
        // space in the layout.
        if (handicap > 0) {
          textHandicap.setText(String.valueOf(handicap));
          textHandicap.setVisibility(View.VISIBLE);
        } else {
          textHandicap.setVisibility(View.INVISIBLE);
        }
      }

      // Set again on each bind so the click reports the player now shown in this row.
      itemView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            listener.onGroupMemberClick(player);
        }
      });
    }
  }
}

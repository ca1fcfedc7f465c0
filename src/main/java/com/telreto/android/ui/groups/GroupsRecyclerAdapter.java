/*
 * Feeds a RecyclerView list of group cards. Position 0 is always a find-group card, then every
 * pending invite, then every group, so 2 invites and 3 groups give 6 rows. Each position's view
 * type picks the layout in onCreateViewHolder and the bind path in onBindViewHolder. A single
 * holder class serves all layouts and has one bind overload for groups and one for invites. User
 * actions are not handled here but forwarded to an OnGroupClickListener. The only data changed in
 * place is suggestedGroups, trimmed as suggestions are accepted or declined.
 */
package com.telreto.android.ui.groups;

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
import com.telreto.android.ui.widget.SuggestedGroupsViewSwitcher;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;

import java.util.ArrayList;
import java.util.List;

public class GroupsRecyclerAdapter extends RecyclerView.Adapter<GroupsRecyclerAdapter.ItemViewHolder> implements
        SuggestedGroupsViewSwitcher.OnSuggestedGroupActionListener {

    private final Context context;

    private final String loggedInUserId;

    private final LayoutInflater inflater;

    private final RequestManager glide;

    private List<Invite> invites = new ArrayList<>();

    private ArrayList<Group> groups = new ArrayList<>();

    private ArrayList<Group> suggestedGroups = new ArrayList<>();

    private final OnGroupClickListener clickListener;

    /**
     * Shortcut for a list with no invites and no suggestions; the empty lists are created here so
     * later size checks never see null from this path.
     */
    public GroupsRecyclerAdapter(Context context, ArrayList<Group> groups, String loggedInUserId, RequestManager glide,
            OnGroupClickListener clickListener) {
        this(context, groups, new ArrayList<Invite>(), new ArrayList<Group>(), glide, clickListener, loggedInUserId);
    }

    /**
     * The lists are stored by reference, not copied, so changes the caller makes to them show up
     * after a notify call on this adapter.
     */
    public GroupsRecyclerAdapter(Context context, ArrayList<Group> groups, List<Invite> invites,
            ArrayList<Group> suggestedGroups, RequestManager glide,
            OnGroupClickListener clickListener, String loggedInUserId) {
        this.context = context;
        this.invites = invites;
        this.groups = groups;
        this.suggestedGroups = suggestedGroups;
        this.glide = glide;
        this.clickListener = clickListener;
        this.loggedInUserId = loggedInUserId;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // View types: 1 invite card, 2 group card, 3 suggestion switcher, 4 find-group card; any
        // other value throws.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.group_invite_card_2, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.group_card, parent, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.suggested_groups_switcher, parent, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.find_group_card_view, parent, false);
                break;
            default:
                throw new IllegalStateException();
        }

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                holder.bind(getInviteItem(position));
                break;
            case 2:
                holder.bind(getGroupItem(position));
                break;
            case 3:
                // The cast requires the root of suggested_groups_switcher to be a
                // SuggestedGroupsViewSwitcher; passing this makes its accept and decline actions
                // come back to onSuggestionAccepted and onSuggestionDeclined.
                SuggestedGroupsViewSwitcher switcher = (SuggestedGroupsViewSwitcher) holder.itemView;
                switcher.setSuggestedGroups(suggestedGroups, this);
                break;
            case 4:
                // A new listener is set on every bind, replacing any listener left on a recycled
                // holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onFindGroupCardClick();
                    }
                });
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public int getItemCount() {
        // groups must not be null, while invites may be; a null invites list counts as zero.
        int count = groups.size();
        if (invites != null) {
            count += invites.size();
        }

        // The find-group card is added only when there is at least one invite or group, so with
        // both empty the list has 0 rows instead of a lone find card.
        if (count != 0) {
            count++; // add one for the find group card
        }

        return count;
    }

    private Invite getInviteItem(int position) {
        // Invites start at position 1, so position 1 maps to invites.get(0); this path is only
        // reached for type 1, which already requires invites to be non-null.
        return invites.get(position - 1);
    }

    private Group getGroupItem(int position) {
        int invitesCount = 0;
        if (invites != null) {
            invitesCount = invites.size();
        }

        // Skips the find card and then the invites: with 2 invites, position 4 gives index 3,
        // minus 2, so groups.get(1).
        int index = position - 1;
        return groups.get(index - invitesCount);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // first position
            return 4;
        } else {
            // position - 1 is the index into invites; once it reaches invites.size(), every later
            // row is treated as a group.
            if (invites != null && position - 1 < invites.size()) {
                return 1;
            }

            return 2;
        }
    }

    @Override
    public void onSuggestionAccepted(Group group) {
        // remove the first suggestion
        suggestedGroups.remove(0);
        clickListener.onSuggestionAccept(group);
        // Rebinds every row so the switcher receives the shortened suggestedGroups list.
        notifyDataSetChanged();
    }

    @Override
    public void onSuggestionDeclined(Group group) {
        // Unlike acceptance, an empty list is tolerated here, and the listener is still told about
        // the dismissal.
        if (!suggestedGroups.isEmpty()) {
            suggestedGroups.remove(0);
        }
        clickListener.onSuggestionDismiss(group);
        notifyDataSetChanged();
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, so which fields are
     * set depends on the view type. Use each bind overload only with the layout it reads.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;

        View badgeOfficialGroup;

        TextView textGroupName;

        TextView textGroupDescription;

        TextView textInvitedBy;

        View bottomBar;

        View buttonDismiss;

        View buttonRequestJoin;

        View buttonNewMessages;

        TextView textNewMessagesCount;

        TextView textNewMessagesLabel;

        ImageView imageLockedIcon;

        View groupMembersView;

        TextView textGroupMembersCount;

        TextView textGroupMembersLabel;

        TextView textGroupMembersBadge;

        View buttonJoinRequests;

        TextView textJoinRequestsCount;

        TextView textJoinRequestsLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);

            image1 = (ImageView) itemView.findViewById(R.id.image1);
            badgeOfficialGroup = itemView.findViewById(R.id.badge_official_group);

            textGroupName = (TextView) itemView.findViewById(R.id.text_group_name);
            textGroupDescription = (TextView) itemView.findViewById(R.id.text_group_description);
            textInvitedBy = (TextView) itemView.findViewById(R.id.text_invited_by);

            bottomBar = itemView.findViewById(R.id.bottom_bar);
            buttonDismiss = itemView.findViewById(R.id.button_dismiss);
            buttonRequestJoin = itemView.findViewById(R.id.button_request_join);
            buttonNewMessages = itemView.findViewById(R.id.button_new_messages);
            textNewMessagesCount = (TextView) itemView.findViewById(R.id.text_new_messages_count);
            textNewMessagesLabel = (TextView) itemView.findViewById(R.id.text_new_messages_label);
            imageLockedIcon = (ImageView) itemView.findViewById(R.id.image_match_icon);
            groupMembersView = itemView.findViewById(R.id.button_group_members);
            textGroupMembersCount = (TextView) itemView.findViewById(R.id.text_group_members_count);
            textGroupMembersLabel = (TextView) itemView.findViewById(R.id.text_group_members_label);
            textGroupMembersBadge = (TextView) itemView.findViewById(R.id.text_group_members_badge);

            buttonJoinRequests = itemView.findViewById(R.id.button_new_join_requests);
            textJoinRequestsCount = (TextView) itemView.findViewById(R.id.text_new_join_requests_count);
            textJoinRequestsLabel = (TextView) itemView.findViewById(R.id.text_new_join_requests_label);
        }

        public void bind(final Group group) {

            // With a URI, Glide shows the green placeholder while loading and again on error;
            // without one, the placeholder is set directly.
            if (group.getGroupImageUri() != null) {
                glide.load(group.getGroupImageUri()).centerCrop()
                        .error(R.drawable.group_placeholder_green).placeholder(R.drawable.group_placeholder_green)
                        .dontAnimate()
                        .into(image1);
            } else {
                image1.setImageResource(R.drawable.group_placeholder_green);
            }

            textGroupName.setText(group.getGroupName());
            // Holders are recycled, so each optional view is reset to its default first, and the
            // branches below only turn on what applies to this group. bottomBar is not reset here,
            // so each branch below sets it.
            buttonRequestJoin.setVisibility(View.GONE);
            textGroupDescription.setVisibility(View.VISIBLE);
            imageLockedIcon.setVisibility(View.GONE);
            groupMembersView.setVisibility(View.GONE);
            buttonNewMessages.setVisibility(View.GONE);
            buttonJoinRequests.setVisibility(View.GONE);
            badgeOfficialGroup.setVisibility(group.isOfficialGroup() ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(group.getGroupDescription())) {
                textGroupDescription.setText(R.string.no_group_description);
            } else {
                textGroupDescription.setText(group.getGroupDescription());
            }

            // getAdminId must not be null, or equals throws; a null loggedInUserId simply makes
            // the user a non-admin.
            boolean isAdmin = group.getAdminId().equals(loggedInUserId);

            // Admins and groups with invite status 2 get the member view with counters; every
            // other status gets the locked view with member count and an optional join button.
            if (isAdmin || group.getInviteStatus() == 2) {

                boolean adminViewBottomRowVisible;

                int newMessagesCount = group.getUnreadMessageCount();
                int joinRequestsCount = group.getRequestedInviteCount();

                // Unread messages show the bar for anyone, but join requests count only for the
                // admin. An admin with 0 unread and 3 requests sees the bar with only the
                // join-requests button; a non-admin with 0 unread sees no bar, whatever the
                // request count.
                adminViewBottomRowVisible = (newMessagesCount != 0);

                if (isAdmin) {
                    adminViewBottomRowVisible = adminViewBottomRowVisible || joinRequestsCount != 0;
                }

                if (adminViewBottomRowVisible) {
                    bottomBar.setVisibility(View.VISIBLE);

                    if (newMessagesCount > 0) {
                        textNewMessagesCount.setText(String.valueOf(newMessagesCount));
                        // getQuantityText picks the plural form from the count, so 1 and 5 can get
                        // different labels.
                        textNewMessagesLabel.setText(context.getResources().getQuantityText(R.plurals.new_messages, newMessagesCount));
                        buttonNewMessages.setVisibility(View.VISIBLE);
                    }

                    if (isAdmin && joinRequestsCount > 0) {
                        textJoinRequestsCount.setText(String.valueOf(joinRequestsCount));
                        textJoinRequestsLabel.setText(context.getResources().getQuantityText(R.plurals.join_requests, joinRequestsCount));
                        buttonJoinRequests.setVisibility(View.VISIBLE);
                    }
                } else {
                    buttonNewMessages.setVisibility(View.GONE);
                    buttonJoinRequests.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }

                // show muted icon
                if (!group.isNotificationsEnabled()) {
                    imageLockedIcon.setVisibility(View.VISIBLE);
                    imageLockedIcon.setImageResource(R.drawable.ic_group_muted);
                }
            } else {
                imageLockedIcon.setVisibility(View.VISIBLE);
                imageLockedIcon.setImageResource(R.drawable.ic_group_locked);

                bottomBar.setVisibility(View.VISIBLE);
                groupMembersView.setVisibility(View.VISIBLE);

                // The plural label and the number both come from getMembersSize, so they always
                // agree.
                textGroupMembersLabel.setText(context.getResources().getQuantityString(R.plurals.members, group.getMembersSize()));
                textGroupMembersCount.setText(String.valueOf(group.getMembersSize()));

                // The join button is offered unless the invite status is 3 or 1; in those two
                // cases it stays hidden.
                if (group.getInviteStatus() != 3 &&
                        group.getInviteStatus() != 1) {

                    buttonRequestJoin.setVisibility(View.VISIBLE);
                    buttonRequestJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onInviteRequestClick(group);
                        }
                    });
                } else {
                    buttonRequestJoin.setVisibility(View.GONE);
                }
            }

            // Tapping anywhere on the card reports the group, alongside any button listeners set
            // above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onGroupClick(group);
                }
            });
        }

        public void bind(final Invite invite) {
            Group group = invite.getGroup();

            if (group.getGroupImageUri() != null) {
                glide.load(group.getGroupImageUri()).centerCrop()
                        .error(R.drawable.group_placeholder_green).placeholder(R.drawable.group_placeholder_green)
                        .dontAnimate()
                        .into(image1);
            } else {
                image1.setImageResource(R.drawable.group_placeholder_green);
            }

            textGroupName.setText(group.getGroupName());
            // An empty description is shown as blank text here, while group cards show the
            // no_group_description string instead.
            if (TextUtils.isEmpty(group.getGroupDescription())) {
                textGroupDescription.setText("");
            } else {
                textGroupDescription.setText(group.getGroupDescription());
            }

            // The invited_by string is formatted with the inviting user's display name, so
            // getInvitingUser must not be null.
            textInvitedBy.setText(context.getResources().getString(R.string.invited_by, invite.getInvitingUser().getDisplayName()));

            badgeOfficialGroup.setVisibility(group.isOfficialGroup() ? View.VISIBLE : View.GONE);

            int memberSize = group.getMembersSize();

            // never show zero members
            if (memberSize == 0) {
                memberSize++;
            }

            textGroupMembersBadge.setText(String.valueOf(memberSize));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onInviteClick(invite);
                }
            });

            // On the invite card, buttonRequestJoin accepts the invite and buttonDismiss declines
            // it. All three listeners are replaced on each bind so a recycled holder never acts on
            // an old invite.
            buttonRequestJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onInviteAcceptClick(invite);
                }
            });

            buttonDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onInviteDeclineClick(invite);
                }
            });
        }
    }

    /**
     * Implemented by the host screen, which performs every action. Apart from suggestion removal,
     * the adapter never changes its own lists in response to these calls, so the host must update
     * the data and notify.
     */
    public interface OnGroupClickListener {
        void onGroupClick(Group group);

        void onInviteClick(Invite invite);

        void onInviteAcceptClick(Invite invite);

        void onInviteDeclineClick(Invite invite);

        void onInviteRequestClick(Group group);

        void onFindGroupCardClick();

        void onSuggestionAccept(Group suggestedGroup);

        void onSuggestionDismiss(Group suggestedGroup);
    }
}

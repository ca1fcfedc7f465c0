/*
 * Shows each Group as a card with its image, name, description, member count and join button, and
 * forwards card and button taps to a listener. The fragment controls the contents through
 * setGroups and getItems, which both act on the list given to the constructor. ItemViewHolder
 * finds the card's views once, and bindView fills them for whatever group a recycled holder now
 * shows.
 */
package com.telreto.android.ui.searchgroup;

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
import com.telreto.sdk.data.Group;

import java.util.List;

public class SearchGroupRecyclerAdapter extends RecyclerView.Adapter<SearchGroupRecyclerAdapter.ItemViewHolder> {

    private final LayoutInflater inflater;
    /**
     * This list is changed in place. Callers that edit it through getItems must call
     * notifyDataSetChanged themselves.
     */
    private final List<Group> groups;

    private final RequestManager glide;
    private final OnGroupClickListener onGroupClickListener;
    private Context context;

    public SearchGroupRecyclerAdapter(Context context, List<Group> groups, RequestManager glide, OnGroupClickListener onGroupClickListener) {
        this.context = context;
        this.groups = groups;
        this.glide = glide;
        this.onGroupClickListener = onGroupClickListener;
        inflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    /**
     * data must not be the list returned by getItems, because clearing it first would leave
     * nothing to copy.
     */
    public void setGroups(List<Group> data) {
        groups.clear();
        groups.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * This returns the live list that backs the adapter, not a copy.
     */
    public List<Group> getItems() {
        return groups;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.group_card, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bindView(groups.get(position));
    }


    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The fragment implements this interface; card taps and join-button taps arrive through
     * separate methods.
     */
    public interface OnGroupClickListener {
        void onGroupClick(Group group);

        void onInviteRequestClick(Group group);
    }

    /**
     * The view lookups run once per holder, and bindView reuses the results on every rebind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        TextView textGroupName;
        TextView textGroupDescription;
        View bottomBar;
        View buttonRequestJoin;
        View groupMembersView;
        TextView textGroupMembersCount;
        TextView textGroupMembersLabel;
        View badgeOfficialGroup;

        public ItemViewHolder(View rowView) {
            super(rowView);
            image1 = (ImageView) rowView.findViewById(R.id.image1);
            textGroupName = (TextView) rowView.findViewById(R.id.text_group_name);
            textGroupDescription = (TextView) rowView.findViewById(R.id.text_group_description);
            bottomBar = rowView.findViewById(R.id.bottom_bar);
            buttonRequestJoin = rowView.findViewById(R.id.button_request_join);
            groupMembersView = rowView.findViewById(R.id.button_group_members);
            textGroupMembersCount = (TextView) rowView.findViewById(R.id.text_group_members_count);
            textGroupMembersLabel = (TextView) rowView.findViewById(R.id.text_group_members_label);
            badgeOfficialGroup = rowView.findViewById(R.id.badge_official_group);
        }


        /**
         * Each view is reset on every bind because holders are recycled; the listeners capture
         * this bind's group.
         */
        public void bindView(final Group group) {
            groupMembersView.setVisibility(View.VISIBLE);
            // With no URI the placeholder is set directly; a failed load falls back to the same
            // placeholder, and the load also shows it while in progress.
            if (group.getGroupImageUri() != null) {
                glide.load(group.getGroupImageUri())
                        .centerCrop()
                        .error(R.drawable.group_placeholder_green)
                        .placeholder(R.drawable.group_placeholder_green)
                        .dontAnimate()
                        .into(image1);
            } else {
                image1.setImageResource(R.drawable.group_placeholder_green);
            }

            textGroupName.setText(group.getGroupName());
            badgeOfficialGroup.setVisibility(group.isOfficialGroup() ? View.VISIBLE : View.GONE);

            // A null or empty description shows the fallback string.
            if (TextUtils.isEmpty(group.getGroupDescription())) {
                textGroupDescription.setText(R.string.no_group_description);
            } else {
                textGroupDescription.setText(group.getGroupDescription());
            }

            // No join button once the request is sent or the user is already in the group.
            if (group.getInviteStatus() == 3 ||
                                        group.getInviteStatus() == 1) {
                buttonRequestJoin.setVisibility(View.GONE);
            } else {
                buttonRequestJoin.setVisibility(View.VISIBLE);
            }

            // getQuantityString picks the plural form for the member count; for example, an
            // English locale uses its one-form for 1 and its other-form for 5.
            textGroupMembersLabel.setText(context.getResources().getQuantityString(R.plurals.members, group.getMembersSize()));
            textGroupMembersCount.setText(String.valueOf(group.getMembersSize()));
            // Listeners are replaced on every bind, so a recycled card never reports the group it
            // showed before.
            buttonRequestJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupClickListener.onInviteRequestClick(group);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupClickListener.onGroupClick(group);
                }
            });
        }
    }
}

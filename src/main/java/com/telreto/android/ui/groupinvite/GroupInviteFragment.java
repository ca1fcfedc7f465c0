/*
 * Shows a received group invite (the inviting player, the group's image and name, its member count
 * and a horizontal strip of member avatars) and lets the user accept or decline it. onCreate
 * builds a scoped object graph from a GroupInviteModule that wraps this fragment, injects the
 * presenter, preferences and analytics, and reads the Invite from the arguments. The presenter is
 * told the view is live in onResume and gone in onPause. A button tap swaps the buttons for a
 * progress panel and hands the invite to the presenter, which was built with this fragment as its
 * GroupInviteView and so reports back through the three callbacks. Accept and decline set the
 * activity result and finish the activity, while an error brings the buttons back.
 */
package com.telreto.android.ui.groupinvite;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.groupinvite.presenter.GroupInvitePresenter;
import com.telreto.android.ui.groupinvite.presenter.GroupInviteView;
import com.telreto.android.ui.misc.WrapingLayoutManager;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Player;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class GroupInviteFragment extends BaseFragment implements View.OnClickListener, GroupInviteView {

    /**
     * The same key is used to read the invite from the argument Bundle and to return it in the
     * result Intent, so callers must store the Parcelable Invite under this exact string.
     */
    private static final String ARG_INVITE = "ARG_INVITE";
    private static final String ARG_INVITE_ACCEPTED = "ARG_INVITE_ACCEPTED";

    private RecyclerView membersView;
    private View buttonsPanel;
    private View progressPanel;
    private View buttonAccept;
    private View buttonDecline;

    /**
     * Read once in onCreate; onInviteAccepted changes its group in place before the invite is sent
     * back as the result.
     */
    private Invite invite;
    @Inject
    GroupInvitePresenter presenter;
    @Inject
    TelreToPreferences preferences;
    @Inject
    Analytics analytics;
    private ObjectGraph fragmentGraph;

    /**
     * The args must hold an Invite under ARG_INVITE; otherwise invite stays null and the first
     * call to invite.getGroup() in onCreate throws.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new GroupInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The graph must be built and injected before presenter, preferences or analytics are
        // read; passing this fragment to the module is what makes the provided presenter call back
        // into it.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new GroupInviteModule(this));
        fragmentGraph.inject(this);
        invite = getArguments().getParcelable(ARG_INVITE);

        // Only a fresh creation logs the "shown" event, so recreating the fragment after a
        // configuration change does not count the invite twice.
        if (savedInstanceState == null) {
            AnalyticsHelper.onGroupInviteShown(analytics, invite.getGroup());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewCreated();
    }

    @Override
    public void onPause() {
        // This mirrors onResume, so the presenter sees each resume paired with a pause.
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_invite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imagePlayer = (ImageView) view.findViewById(R.id.image_player);
        ImageView imageGroup = (ImageView) view.findViewById(R.id.image_group);
        TextView textPlayerName = (TextView) view.findViewById(R.id.text_player_name);
        TextView textGroupName = (TextView) view.findViewById(R.id.text_group_name);
        TextView textGroupMembers = (TextView) view.findViewById(R.id.text_group_members);
        membersView = (RecyclerView) view.findViewById(R.id.list_members);
        buttonsPanel = view.findViewById(R.id.buttons_layout);
        progressPanel = view.findViewById(R.id.progress_layout);
        buttonAccept = view.findViewById(R.id.button_accept_invite);
        buttonDecline = view.findViewById(R.id.button_decline_invite);


        // Member avatars scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new WrapingLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        membersView.setLayoutManager(layoutManager);

        buttonAccept.setOnClickListener(this);
        buttonDecline.setOnClickListener(this);

        Group group = invite.getGroup();
        Player invitingUser = invite.getInvitingUser();
        // A missing URI sets the default person icon directly; when a URI is present, Glide's
        // error drawable covers a load that fails.
        if (invitingUser.getProfileImageUri() != null) {
            Glide.with(this).load(invitingUser.getProfileImageUri()).centerCrop()
                    .error(R.drawable.ic_social_person).dontAnimate().into(imagePlayer);
        } else {
            imagePlayer.setImageResource(R.drawable.ic_social_person);
        }
        textPlayerName.setText(invitingUser.getDisplayName());
        // A gray placeholder is shown while the image loads or if it fails to load; a group with
        // no image URI gets the green placeholder instead.
        if (group.getGroupImageUri() != null) {
            Glide.with(this).load(group.getGroupImageUri())
                    .error(R.drawable.group_placeholder_gray)
                    .placeholder(R.drawable.group_placeholder_gray)
                    .dontAnimate().fitCenter().into(imageGroup);
        } else {
            imageGroup.setImageResource(R.drawable.group_placeholder_green);
        }
        textGroupName.setText(group.getGroupName());
        // The count picks the plural form; for example, 3 members gives "3 " followed by the
        // quantity string that R.plurals.members chooses for 3.
        textGroupMembers.setText(String.valueOf(group.getMembers().size()) + " " + getResources().getQuantityString(R.plurals.members, group.getMembers().size()));

        membersView.setAdapter(new MembersAdapter(group));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_decline_invite:
                // Hiding the buttons before calling the presenter stops a second tap while the
                // request is running.
                showProgress();
                presenter.declineInvite(invite);
                break;
            case R.id.button_accept_invite:
                showProgress();
                presenter.acceptInvite(invite);
                break;
        }
    }

    @Override
    public void onInviteAccepted() {
        AnalyticsHelper.onGroupInviteAccept(analytics, invite.getGroup());
        hideProgress();
        // The logged-in user is added locally and the group is marked as joined, so the Invite put
        // into the result already shows the new membership.
        invite.getGroup().getMembers().add(preferences.getLoggedInUser());
        invite.getGroup().setIsMember(true);
        // The result has to be set before finish() so that it reaches the calling activity.
        setResult(true);
        getActivity().finish();
    }

    @Override
    public void onInviteDeclined() {
        AnalyticsHelper.onGroupInviteDecline(analytics, invite.getGroup());
        hideProgress();
        setResult(false);
        getActivity().finish();
    }

    @Override
    public void onInviteError() {
        // Restores the buttons and hides the progress panel so the user can try again.
        showButtons();
    }

    /**
     * Both accept and decline return RESULT_OK; the caller tells them apart by the boolean under
     * ARG_INVITE_ACCEPTED.
     */
    private void setResult(boolean accepted) {
        Intent data = new Intent();
        data.putExtra(ARG_INVITE_ACCEPTED, accepted);
        data.putExtra(ARG_INVITE, invite);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    private void showProgress() {
        buttonsPanel.setVisibility(View.GONE);
        progressPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The buttons stay hidden because both callers finish the activity right afterwards.
     */
    private void hideProgress() {
        progressPanel.setVisibility(View.GONE);
    }

    private void showButtons() {
        buttonsPanel.setVisibility(View.VISIBLE);
        progressPanel.setVisibility(View.GONE);
    }

    /**
     * Binds the group's member list by position and keeps a reference to the group, so the item
     * count is read from the list as it is at that moment.
     */
    private class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.ViewHolder> {

        private final Group group;
        private final LayoutInflater inflater;

        private MembersAdapter(Group group) {
            this.group = group;
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.group_invite_member_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Once an image URI is present, the person icon serves as both the loading placeholder
            // and the error image, which keeps recycled rows from briefly showing another member's
            // avatar.
            Player player = group.getMembers().get(position);
            if (player.getProfileImageUri() != null) {
                Glide.with(GroupInviteFragment.this).load(player.getProfileImageUri()).centerCrop()
                        .placeholder(R.drawable.ic_social_person)
                        .error(R.drawable.ic_social_person).dontAnimate().into(holder.image);
            } else {
                holder.image.setImageResource(R.drawable.ic_social_person);
            }
        }

        @Override
        public int getItemCount() {
            return group.getMembers().size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image1);
            }
        }
    }
}

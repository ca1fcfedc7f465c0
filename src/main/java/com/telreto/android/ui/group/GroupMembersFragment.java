/*
 * Shows one group in one of two modes chosen by an argument: members, plus pending invites for
 * admins, through GroupMembersAdapter, or join requests through GroupRequestsAdapter. The fragment
 * registers itself with the hosting GroupActivity and gets its GroupPresenter from the activity's
 * GroupFragment. Data is loaded in onResume while the adapter is empty, and the subscriptions are
 * dropped in onPause. Results and user actions (view profile, remove member, accept or decline a
 * request) go through the presenter and come back to the adapter through the setter methods.
 */
package com.telreto.android.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.group.presenter.GroupPresenter;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class GroupMembersFragment extends BaseFragment implements
    GroupMembersAdapter.GroupMemberItemClickListener, GroupRequestsAdapter.GroupJoinRequestsClickListener {
  @Inject TelreToPreferences preferences;
  @Inject Analytics analytics;

  private Group group;
  private boolean isAdmin;
  private GroupMembersAdapter membersAdapter;
  private GroupRequestsAdapter requestsAdapter;
  private Subscription membersRequest;
  private Subscription pendingInvitesRequest;
  private Subscription joinRequestsRequest;

  private GroupPresenter presenter;
  private View progressView;
  /**
   * Fixed from the arguments in onViewCreated; only the adapter for the chosen mode is created, so
   * member-only methods such as removeMember and addInvitedPlayers need this to be false.
   */
  private boolean showRequests;

  public static GroupMembersFragment newInstance(Group group, boolean isAdmin, boolean showRequests) {
    GroupMembersFragment fragment = new GroupMembersFragment();
    Bundle args = new Bundle();
    // These keys must match the ones read back in onCreate and onViewCreated.
    args.putParcelable("ARG_GROUP", group);
    args.putBoolean("ARG_IS_ADMIN", isAdmin);
    args.putBoolean("ARG_SHOW_REQUESTS", showRequests);
    fragment.setArguments(args);
    return fragment;
  }

  public GroupMembersFragment() {
    // empty constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs before anything reads preferences or analytics.
    TelreToApplication.get(getActivity()).inject(this);
    group = getArguments().getParcelable("ARG_GROUP");
    isAdmin = getArguments().getBoolean("ARG_IS_ADMIN");
  }

  @Override
  public void onAttach(Context context) {
      super.onAttach(context);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_group_members, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    showRequests = getArguments().getBoolean("ARG_SHOW_REQUESTS");
    // The host activity must be a GroupActivity; it keeps one fragment for each mode.
    if (showRequests) {
      ((GroupActivity) getActivity()).setGroupRequestsFragment(this);
    } else {
      ((GroupActivity) getActivity()).setGroupMembersFragment(this);
    }
    CustomRecyclerView playersList = (CustomRecyclerView) view.findViewById(android.R.id.list);

    playersList.setHasFixedSize(true);
    playersList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    playersList.addItemDecoration(new DividerItemDecoration(getActivity(),
        getResources().getDrawable(R.drawable.list_divider_players_list),
        2, 1));

    progressView = view.findViewById(R.id.progress);

    if (showRequests) {
      requestsAdapter = new GroupRequestsAdapter(getActivity(), group, this);
    } else {
      membersAdapter = new GroupMembersAdapter(getActivity(), group, isAdmin, this);
    }

    // Members mode restores only when both lists are present; requests mode needs only the
    // invites.
    if (savedInstanceState != null) {
      ArrayList<Player> players = savedInstanceState.getParcelableArrayList("PLAYERS");
      ArrayList<Invite> invites = savedInstanceState.getParcelableArrayList("INVITES");

      if (showRequests) {
        if (invites != null) {
          requestsAdapter.setInvites(invites);
        }
      } else {
        if (players != null && invites != null) {
          membersAdapter.setPlayersAndInvites(players, invites);
        }
      }
    }
    if (showRequests) {
      playersList.setAdapter(requestsAdapter);
    } else {
      playersList.setAdapter(membersAdapter);
    }
  }

  /**
   * Uses presenter, which onResume assigns before it calls this method.
   */
  public void loadData() {
      progressView.setVisibility(View.VISIBLE);
    // Requests mode makes one call; members mode calls for members and, for admins, for pending
    // invites as well.
    if (showRequests) {
      joinRequestsRequest = presenter.loadGroupJoinRequests(group.getId(), new SimpleObserver<List<Invite>>() {
        @Override public void onData(List<Invite> data) {
          setInvites(data);
        }

        @Override public void onError(Throwable e) {
          showLoadError();
        }
      });
    } else {
      membersRequest = presenter.loadGroupMembers(group.getId(), new SimpleObserver<List<Player>>() {
        @Override public void onData(List<Player> data) {
          // Passing null for invites keeps the invite rows, since the members and invites requests
          // finish independently.
          setGroupMembersAndInvites(data, null);
        }

        @Override public void onError(Throwable e) {
          showLoadError();
        }
      });
      if (isAdmin) {
        pendingInvitesRequest = presenter.loadGroupPendingInvites(group.getId(), new SimpleObserver<List<Invite>>() {
          @Override public void onData(List<Invite> data) {
            setGroupMembersAndInvites(null, data);
          }
          @Override public void onError(Throwable e) {
            showLoadError();
          }
        });
      }
    }
  }

  /**
   * The list stays as it was; onResume loads again while it is empty.
   */
  private void showLoadError() {
    progressView.setVisibility(View.GONE);
    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override public void onResume() {
    super.onResume();
    // Fetched on every resume, before the load check, so loadData always has a presenter.
    presenter = getGroupFragment().getPresenter();

    // Loads only while the list is empty, so coming back to a filled list does not fetch again.
    if (showRequests) {
      if (requestsAdapter.getItemCount() == 0) {
        loadData();
      }
    } else {
      if (membersAdapter.getItemCount() == 0) {
        loadData();
      }
    }
  }

  /**
   * Unsubscribing stops the callbacks from reaching views after the fragment is paused; the fields
   * are cleared so a later load starts fresh subscriptions.
   */
  @Override public void onPause() {
    super.onPause();

    if (joinRequestsRequest != null && !joinRequestsRequest.isUnsubscribed()) {
      joinRequestsRequest.unsubscribe();
      joinRequestsRequest = null;
    }

    if (membersRequest != null && !membersRequest.isUnsubscribed()) {
      membersRequest.unsubscribe();
      membersRequest = null;
    }

    if (pendingInvitesRequest != null && !pendingInvitesRequest.isUnsubscribed()) {
      pendingInvitesRequest.unsubscribe();
      pendingInvitesRequest = null;
    }
  }

  /**
   * Requests mode hands over the whole group; members mode passes its member and invite lists,
   * which the adapter filters.
   */
  public void setGroup(Group group) {
      if (showRequests) {
          requestsAdapter.setGroup(group);
      } else {
        membersAdapter.setGroup(group.getMembers(), group.getInvites());
      }
  }

  /**
   * Either argument may be null to keep that list; the first result to arrive hides the spinner.
   */
  public void setGroupMembersAndInvites(List<Player> players, List<Invite> invites) {
    progressView.setVisibility(View.GONE);
    membersAdapter.setGroup(players, invites);
  }

  public void setInvites(List<Invite> invites) {
    progressView.setVisibility(View.GONE);
    requestsAdapter.setInvites(invites);
  }

  private GroupFragment getGroupFragment() {
    return ((GroupActivity) getActivity()).getGroupFragment();
  }

  @Override public void onGroupMemberClick(Player player) {
    PlayerProfileActivity.showProfile(getActivity(), player);
  }

  /**
   * Removal happens only through the dialog's positive button, which asks the presenter to remove
   * the player from the group.
   */
  @Override public void onGroupMemberRemoveClick(final Player player) {
    new MaterialDialog.Builder(getActivity())
        .title("Remove group member?")
        .content("You are going to remove the member from the group. He will not be able to participate " +
            "in group feed and receive notifications.")
        .positiveText("Remove member")
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(MaterialDialog dialog, DialogAction which) {
              presenter.removeGroupMember(group, player);
          }
        }).show();
  }

  /**
   * Once accepted, the requests list and the members fragment both reload, if this screen is
   * still shown. The activity must already hold a registered members fragment.
   */
  @Override
  public void onJoinAcceptClick(Invite invite) {
      presenter.acceptJoin(invite, new SimpleObserver<Invite>() {
        @Override public void onData(Invite data) {
          if (!isAdded()) return;
          loadData();
            ((GroupActivity) getActivity()).getGroupMembersFragment().loadData();
    }

    @Override public void onError(Throwable e) {
    }
      });
      // Logged as soon as the click is handled, before the presenter reports success or failure.
      AnalyticsHelper.onGroupMembershipRequestAccepted(analytics);
  }

    @Override
    public void onJoinRequestClick(Player player) {

    }

    @Override
  public void onJoinDeclineClick(Invite invite) {
      presenter.rejectJoin(invite, new SimpleObserver<Invite>() {
        @Override public void onData(Invite data) {
          // Reloads the requests list after a decline; errors are ignored and leave the list as it
          // is.
          loadData();
    }

    @Override public void onError(Throwable e) {
    }
      });
      // Like the accept event, logged before the decline result is known.
      AnalyticsHelper.onGroupMembershipRequestDeclined(analytics);
  }

  /**
   * The row is removed locally for an immediate update, then the lists are reloaded from the
   * presenter.
   */
  public void removeMember(String playerId) {
    membersAdapter.removeMember(playerId);
    loadData();
  }

    public void addInvitedPlayers(ArrayList<Player> players) {
        // The invites are recorded on the group under the logged-in user's id; passing null
        // members keeps the player rows while the invite list is filtered again.
        group.addInvitedPlayers(preferences.getLoggedInUser().getId(), players);
        membersAdapter.setGroup(null, group.getInvites());
    }
}

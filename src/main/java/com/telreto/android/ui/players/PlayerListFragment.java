/*
 * Shows one paged list of players in one of three modes read from the "MODE" argument: 1
 * following, 2 suggested or 3 nearby, matching the PlayersFragment calls. Requests go to the
 * PlayersFragment found by tag. Loaded pages arrive on the event bus, and only events for this
 * fragment's mode reach onPlayersLoaded. The bus is registered only between onResume and onPause.
 * The player list and paging state are saved with the instance state and rebuilt into an adapter
 * on restore, and item taps open a profile or chat and log an analytics event for the mode.
 */
package com.telreto.android.ui.players;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

public class PlayerListFragment extends BaseFragment implements
    PagedRecyclerAdapter.DataSource<Player>,
    PlayersRecyclerAdapter.OnPlayerItemClickListener {

  private CustomRecyclerView playersList;
  private PagedRecyclerAdapter<Player> adapter;

  private int viewMode;
  /**
   * Item layout picked in onViewCreated from the column count and passed to every
   * PlayersRecyclerAdapter this fragment builds.
   */
  private int layoutId;
  private View progressView;

  @Inject Bus eventBus;
  @Inject TelreToPreferences preferences;
  @Inject Analytics analytics;

  /**
   * Holds every player loaded so far across pages; page 1 empties it and later pages append to it.
   */
  private ArrayList<Player> players = new ArrayList<>();
  private View emptyView;
  private View noPlayersView;

  public static PlayerListFragment newInstance(int mode) {
    PlayerListFragment fragment = new PlayerListFragment();
    Bundle args = new Bundle();
    args.putInt("MODE", mode);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Field injection runs here, so eventBus, preferences and analytics stay null until this
    // point; onViewStateRestored and onResume, which use them, run after it.
    TelreToApplication.get(getActivity()).inject(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the fragment was made with newInstance. A mode outside 1 to 3 makes every request
    // and analytics switch below do nothing.
    viewMode = getArguments().getInt("MODE");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_players, container, false);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.players, menu);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    int columnCount = getColumnCount();

    playersList = (CustomRecyclerView) view.findViewById(android.R.id.list);
    playersList.setHasFixedSize(true);
    playersList.setLayoutManager(
        new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL));
    // This divider is added in every layout; grids with more than one column also get the
    // transparent spacing below.
    playersList.addItemDecoration(new DividerItemDecoration(getActivity(),
        ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_players_list),
        2, 1));

    if (columnCount > 1) {
      layoutId = R.layout.player_card;
      int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
      playersList.addItemDecoration(
          new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, 1));
      playersList.addItemDecoration(
          new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, 0));
    } else {
      layoutId = R.layout.players_list_item;
    }
    emptyView = view.findViewById(android.R.id.empty);
    playersList.setEmptyView(emptyView);

    noPlayersView = view.findViewById(R.id.empty_no_players);
    progressView = view.findViewById(R.id.progress);
  }

  /**
   * Returns 1 column on normal-size screens in either orientation. Any other size gets 2 columns
   * in portrait and 4 in landscape, since each ternary gives the same value for large and other
   * sizes; for example, a large screen in landscape yields 4.
   */
  private int getColumnCount() {
    int columns = 1;
    boolean isNormal = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    boolean isLarge = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_LARGE;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (isNormal) {
        return columns;
      } else {
        return isLarge ? 2 : 2;
      }
    } else {
      if (isNormal) {
        return columns;
      } else {
        return isLarge ? 4 : 4;
      }
    }
  }

  @Override public void onPause() {
    // Pairs with register in onResume, so no page or connectivity events are delivered while the
    // fragment is paused.
    eventBus.unregister(this);
    super.onPause();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // State is saved only once an adapter exists. Otherwise a restore finds no players, starts
    // with an empty list, and onResume makes a fresh request.
    if (adapter != null) {
      outState.putParcelableArrayList("ARG_PLAYERS", players);
      outState.putParcelable("PAGED_DATA", adapter.getPagedData());
    }
  }

  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      players = savedInstanceState.getParcelableArrayList("ARG_PLAYERS");
      PagedData<Player> data = savedInstanceState.getParcelable("PAGED_DATA");
      if (players != null) {
        // The adapter is rebuilt from the saved players but not attached here. onResume attaches
        // it and skips the first-page request because adapter is non-null.
        PlayersRecyclerAdapter playersAdapter =
            new PlayersRecyclerAdapter(getActivity(), players, preferences.getLoggedInUser().getId(),
                layoutId, Glide.with(this), this);
        adapter = new PagedRecyclerAdapter<Player>(getActivity(), playersAdapter, this, data);
      } else {
        // Saved state without the players key yields null here, so the fragment starts with an
        // empty list.
        players = new ArrayList<>();
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    eventBus.register(this);

    if (preferences.isLoggedIn()) {
      // Rebuilds the menu so that onPrepareOptionsMenu can show the search item for the logged-in
      // user.
      getActivity().invalidateOptionsMenu();
      noPlayersView.setVisibility(View.VISIBLE);
      if (adapter == null) {
        progressView.setVisibility(View.VISIBLE);
        noPlayersView.setVisibility(View.GONE);
        switch (viewMode) {
          case 1:
            // Passing null instead of a PagedData requests the list with no paging state;
            // onConnectivityChange makes the same calls.
            getPlayersFragment().getFollowingPlayers(null);
            break;
          case 2:
            getPlayersFragment().getSuggestedPlayers(null);
            break;
          case 3:
            getPlayersFragment().getNearbyPlayers(null);
            break;
        }
      } else {
        // After a restore the adapter exists but is not yet on the list, so it is attached here
        // once.
        if (playersList.getAdapter() == null) {
          playersList.setAdapter(adapter);
        }
      }
    } else {
      noPlayersView.setVisibility(View.GONE);
    }
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    MenuItem itemSearch = menu.findItem(R.id.action_search);
    itemSearch.setVisible(preferences.isLoggedIn());
  }

  /**
   * Handles one page for this mode: it hides the progress view and adds the results to players. It
   * then either builds a new adapter (on the first load or a repeated page 1) or hands the page to
   * the existing one. For example, page 1 with 20 results builds an adapter over 20 players, and
   * page 2 with 20 more goes to onNewPageLoaded while 40 players are held.
   */
  public void onPlayersLoaded(PagedData<Player> data) {
    progressView.setVisibility(View.GONE);
    // A first page starts the list over, so a repeated first request replaces what was shown.
    if (data.getCurrentPage() == 1) {
      players.clear();
      adapter = null;
    }
    players.addAll(data.getResults());

    if (adapter == null) {
      emptyView.setVisibility(View.VISIBLE);
      PlayersRecyclerAdapter playersAdapter =
          new PlayersRecyclerAdapter(getActivity(), players, preferences.getLoggedInUser().getId(),
              layoutId, Glide.with(this), this);
      adapter = new PagedRecyclerAdapter<Player>(getActivity(), playersAdapter, this, data);
      playersList.setAdapter(adapter);
    } else {
      adapter.onNewPageLoaded(data);
    }
    // Only first pages are logged, with the count from the response, so scrolling through later
    // pages adds no load events.
    if (data.getCurrentPage() == 1) {
      logPlayersLoadAnalyticsEvent(data.getCount());
    }
  }

  private void logOpenProfileAnalyticsEvent() {
    switch (viewMode) {
      case 1:
        AnalyticsHelper.openProfileFromFollowingGolfers(analytics);
        break;
      case 2:
        AnalyticsHelper.openProfileFromSuggestedGolfers(analytics);
        break;
      case 3:
        AnalyticsHelper.openProfileFromNearbyGolfers(analytics);
        break;
    }
  }

  private void logOpenChatAnalyticsEvent() {
    switch (viewMode) {
      case 1:
        AnalyticsHelper.openChatFromFollowingGolfers(analytics);
        break;
      case 2:
        AnalyticsHelper.openChatFromSuggestedGolfers(analytics);
        break;
      case 3:
        AnalyticsHelper.openChatFromNearbyGolfers(analytics);
        break;
    }
  }

  private void logPlayersLoadAnalyticsEvent(int playersCount) {
    switch (viewMode) {
      case 1:
        AnalyticsHelper.loadFollowingPlayerFeed(analytics, playersCount);
        break;
      case 2:
        AnalyticsHelper.loadSuggestedPlayerFeed(analytics, playersCount);
        break;
      case 3:
        AnalyticsHelper.loadNearbyPlayerFeed(analytics, playersCount);
        break;
    }
  }

  /**
   * DataSource callback of the PagedRecyclerAdapter built with this fragment as its source; it
   * forwards pagedData to the matching PlayersFragment request. If no fragment has the tag, no
   * request is made.
   */
  @Override public void getDataPage(PagedData<Player> pagedData) {
    PlayersFragment playersFragment = getPlayersFragment();
    if (playersFragment != null) {
      switch (viewMode) {
        case 1:
          playersFragment.getFollowingPlayers(pagedData);
          break;
        case 2:
          playersFragment.getSuggestedPlayers(pagedData);
          break;
        case 3:
          playersFragment.getNearbyPlayers(pagedData);
          break;
      }
    }
  }

  /**
   * Looks up the PlayersFragment by tag in the activity's platform FragmentManager; the result is
   * null if no fragment has that tag.
   */
  private PlayersFragment getPlayersFragment() {
    return (PlayersFragment) getActivity().getFragmentManager()
        .findFragmentByTag("GOLFERS_FRAGMENT_TAG");
  }

  @Subscribe public void onPlayersLoadedEvent(PlayersFragment.PlayersLoadedEvent playersLoadedEvent) {
    // Loaded events carry a mode, and this check keeps pages meant for other modes out of this
    // list.
    if (playersLoadedEvent.mode == viewMode) {
      onPlayersLoaded(playersLoadedEvent.data);
    }
  }

  @Override public void onPlayerItemClick(Player player) {
    PlayerProfileActivity.showProfile(getActivity(), player);
    logOpenProfileAnalyticsEvent();
  }

  @Override public void onChatButtonClick(Player player) {
    ChatActivity.createChat(getActivity(), player);
    logOpenChatAnalyticsEvent();
  }

  /**
   * On any connectivity change, the list for this mode is requested again with no paging state, as
   * onResume does for a first load.
   */
  @Subscribe public void onConnectivityChange(ConnectivityTracker.ConnectivityChangeEvent e) {
    switch (viewMode) {
      case 1:
        getPlayersFragment().getFollowingPlayers(null);
        break;
      case 2:
        getPlayersFragment().getSuggestedPlayers(null);
        break;
      case 3:
        getPlayersFragment().getNearbyPlayers(null);
        break;
    }
  }
}

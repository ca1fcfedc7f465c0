/*
 * Shows the players screen: a three-tab pager of player lists (suggested, nearby, followed), an
 * action-mode search that swaps the pager for a paged search list, and a bottom sheet of invite
 * buttons. In onCreate Dagger injects the presenter and helpers from a graph scoped with
 * PlayersModule, and in onViewCreated ButterKnife binds the views. Public methods forward page
 * requests to the presenter, which answers through the PlayersView callbacks. Tab results are
 * posted on the Otto bus as PlayersLoadedEvent, and search results are appended to
 * playerSearchResults. The bus registration spans onStart to onStop, while the presenter is
 * attached in onResume and detached in onPause.
 */
package com.telreto.android.ui.players;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.UrlShortener;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.players.presenter.PlayersPresenter;
import com.telreto.android.ui.players.presenter.PlayersView;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayersFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PagedDataAdapter.DataSource<Player>, PlayersAdapter.OnPlayerChatButtonClickListener,
        PlayersView {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.search_layout)
    View searchView;

    @BindView(R.id.empty_search)
    View searchEmptyView;

    @BindView(android.R.id.list)
    AbsListView playersList;

    @BindView(R.id.progress)
    View progressView;

    @BindView(R.id.no_connection_snackbar)
    View noConnectionView;

    @BindView(R.id.bottom_sheet)
    View bottomSheet;

    /**
     * Drives the invite sheet. It is set in onViewCreated, so the touch, back and menu handlers
     * that read it rely on the view having been created.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Rebuilt in every onResume around the shared playerSearchResults list, and given to
     * playersList as its adapter.
     */
    private PagedDataAdapter<Player> searchAdapter;

    /**
     * Shared by the search adapter's PlayersAdapter and the click handlers, so a list position
     * indexes straight into it. It is cleared when a search session opens or when page 1 of a
     * result arrives.
     */
    private final List<Player> playerSearchResults = new ArrayList<>();

    /**
     * The injected fields are package-visible because the members-injection adapter assigns them
     * directly.
     */
    @Inject PlayersPresenter presenter;

    @Inject TelreToPreferences preferences;

    @Inject Analytics analytics;

    @Inject Bus eventBus;

    @Inject ConnectivityTracker connectivityTracker;

    /**
     * Pager page to select, read back from the ARG_PAGE key written in onSaveInstanceState; 0 is
     * the first tab, Suggested.
     */
    private int currentItem = 0;

    public static PlayersFragment newInstance() {
        // An empty arguments bundle is attached so that getArguments() is non-null.
        PlayersFragment fragment = new PlayersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scoped graph kept for the fragment's life and released in onDestroy.
     */
    private ObjectGraph fragmentGraph;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to finish here, before any later lifecycle method uses the presenter,
        // preferences or eventBus. The module is built with this fragment.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new PlayersModule(this));
        fragmentGraph.inject(this);
        // Without this call, onCreateOptionsMenu is never invoked, so the search and invite items
        // would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_players_pager, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.players, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page is saved under ARG_PAGE and read back in onViewStateRestored.
        outState.putInt("ARG_PAGE", viewPager.getCurrentItem());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a first creation, so currentItem keeps its default of 0.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("ARG_PAGE");
        }
     }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // With a limit of 3 and only three pages, every tab's list fragment stays alive when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        final PlayersPagerAdapter adapter;
        // The framework Fragment only offers getChildFragmentManager from API 17 (JELLY_BEAN_MR1),
        // so older versions fall back to the activity's fragment manager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            adapter = new PlayersPagerAdapter(getChildFragmentManager());
        }
        else{
            adapter = new PlayersPagerAdapter(getFragmentManager());
        }
        //Set the PagerAdapter after the current layout pass and hook up the tabs
        //once the TabLayout has been laid out
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(adapter);
                // setupWithViewPager is only called once the tabs are laid out. If they are not, a
                // one-shot layout listener calls it and then removes itself so that later layouts
                // do not rerun it.
                if (ViewCompat.isLaidOut(tabLayout))
                    tabLayout.setupWithViewPager(viewPager);
                else
                    tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            tabLayout.setupWithViewPager(viewPager);
                            tabLayout.removeOnLayoutChangeListener(this);
                        }
                    });
            }
        });

        viewPager.setCurrentItem(currentItem);

        playersList.setOnItemClickListener(this);

        // The empty view shows whenever the search adapter reports no items.
        playersList.setEmptyView(searchEmptyView);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The invite sheet starts hidden and is expanded only from the invite menu item.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onPause() {
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onConnectivityChange receives events only between this call and the unregister in
        // onStop.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity changes that happened while the fragment was stopped were not delivered, so
        // the bar is synced with the tracker here.
        updateNoConnectionBarVisibility();
        presenter.onViewCreated();
        getActivity().invalidateOptionsMenu();
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        // When the adapter asks for a page, this source passes along the query last stored with
        // setSearchQuery. requestSearch starts a search on its own, without PagedData.
        searchAdapter = new PagedDataAdapter<Player>(
                getActivity(),
                new PagedDataAdapter.DataSource<Player>() {
                    @Override
                    public void getDataPage(PagedData<Player> pagedData) {
                        presenter.searchPlayers(pagedData, searchAdapter.getSearchQuery());
                    }
                },
                new PlayersAdapter(
                        getActivity(),
                        playerSearchResults,
                        this,
                        preferences.getLoggedInUser().getId()),
                new PagedData<Player>());

        playersList.setAdapter(searchAdapter);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        MenuItem itemInvite = menu.findItem(R.id.action_invite);
        // Both items show only while a user is logged in; the invalidateOptionsMenu call in
        // onResume reruns this check.
        itemSearch.setVisible(preferences.isLoggedIn());
        itemInvite.setVisible(preferences.isLoggedIn());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled items fall through to the superclass, whose result is returned.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                showSearchView();
                break;

            case R.id.action_invite:
                //draw out bottom sheet with slight delay
                bottomSheet.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }, 300);
                AnalyticsHelper.inviteButtonTapped(analytics, false, false);
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @OnTouch({R.id.tabs, R.id.search_layout, R.id.empty_search})
    public boolean onTouchHandler(View view, MotionEvent event) {
        // While the sheet is open, a touch on the tabs, the search area or the empty view only
        // hides the sheet and is consumed. With the sheet hidden, the touch passes through.
        boolean eventConsumed = false;
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            eventConsumed = true;
        }
        return eventConsumed;
    }

    @OnClick({R.id.button_invite_facebook, R.id.button_invite_twitter,
            R.id.button_invite_email, R.id.button_invite_sms})
    void onInviteButtonClick(final View view) {
        // Maps the button to the channel name sent to UrlShortener. An unknown id returns before
        // any dialog is shown or request made.
        final String channel;
        switch (view.getId()) {
            case R.id.button_invite_facebook:
                channel = "facebook";
                break;
            case R.id.button_invite_twitter:
                channel = "twitter";
                break;
            case R.id.button_invite_email:
                channel = "email";
                break;
            case R.id.button_invite_sms:
                channel = "sms";
                break;
            default:
                return;
        }

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // An indeterminate progress dialog is shown while the short link is fetched. It is
        // dismissed in both onError and onNext.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.preparing_content)
                .progress(true, 1)
                .show();
        // The link is shortened on the io scheduler, and results arrive on the main thread, where
        // onNext starts activities and shows dialogs. On error no invite is sent. onNext switches
        // on the view id again, using the same four cases as the channel switch.
        UrlShortener.shortenUrl(getActivity(), channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }

                    @Override public void onNext(String shortUrl) {
                        progressDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.button_invite_facebook:
                                inviteWithFacebook(shortUrl);
                                break;
                            case R.id.button_invite_twitter:
                                inviteWithTwitter(shortUrl);
                                break;
                            case R.id.button_invite_email:
                                 inviteWithEmail(shortUrl);
                                break;
                            case R.id.button_invite_sms:
                                inviteWithSms(shortUrl);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    private void inviteWithFacebook(String shortUrl) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shortUrl))
                .setContentDescription(getString(R.string.facebook_google_invitation_message))
                .build();
        // MessageDialog is used when it can show link content, and ShareDialog otherwise.
        // Analytics is logged as soon as the dialog is shown, not when a share is confirmed.
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog.show(getActivity(), content);
        } else {
            ShareDialog.show(getActivity(), content);
        }
        AnalyticsHelper.inviteWithFacebook(analytics);
    }

    private void inviteWithTwitter(String shortUrl) {
        Intent twitterIntent = AndroidUtils.getTwitterIntent(getActivity(), getString(R.string.twitter_invitation_message), shortUrl);
        // A null intent leads to the install_twitter_message toast, and no analytics event is
        // logged.
        if (twitterIntent != null) {
            startActivity(twitterIntent);
            AnalyticsHelper.inviteWithTwitter(analytics);
        } else {
            Toast.makeText(getActivity(), R.string.install_twitter_message, Toast.LENGTH_SHORT).show();
        }
    }

    private void inviteWithEmail(String shortUrl) {
        // The short URL fills both format arguments of the email body.
        startActivity(AndroidUtils.getEmailIntent(getString(R.string.email_invitation_subject), getString(R.string.email_invitation_message, shortUrl, shortUrl)));
        AnalyticsHelper.inviteWithEmail(analytics);
    }

    private void inviteWithSms(String shortUrl) {
        startActivity(AndroidUtils.getSmsIntent(getString(R.string.sms_invitation_message, shortUrl)));
        AnalyticsHelper.inviteWithSms(analytics);
    }

    /**
     * Opens a support action mode whose custom view is a search box. Ending the mode restores the
     * pager through onDestroyActionMode.
     */
    private void showSearchView() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // Results from an earlier session are dropped so that the list starts empty.
        playerSearchResults.clear();
        searchAdapter.notifyDataSetInvalidated();
        ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                View actionBarSearchView = View.inflate(getActivity(), R.layout.action_mode_search_view, null);
                mode.setCustomView(actionBarSearchView);

                final EditText editSearch = (EditText) actionBarSearchView.findViewById(R.id.edit_search);
                final View buttonClear = actionBarSearchView.findViewById(R.id.button_clear_search);

                // The keyboard is shown and focus moved to the box so the user can type at once.
                AndroidUtils.showSoftKeyboard(getActivity());

                editSearch.requestFocus();
                editSearch.setOnEditorActionListener (new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean consumed = false;
                        // The search key only hides the keyboard; the search itself already ran as
                        // the text changed.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            AndroidUtils.hideSoftKeyboard(getActivity(),editSearch.getWindowToken());
                            consumed = true;
                        }
                        return consumed;
                    }
                });
                editSearch.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // do nothing
                    }
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // do nothing
                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                        // Each change that leaves text switches to the results view and sends a
                        // search for the whole current text. An empty box hides the clear button
                        // and shows the tabs again.
                        if (s.length() > 0) {
                            buttonClear.setVisibility(View.VISIBLE);
                            showSearchResults();
                            requestSearch(s.toString());
                        } else {
                            buttonClear.setVisibility(View.INVISIBLE);
                            showPlayers();
                        }
                    }
                });
                buttonClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires afterTextChanged with length 0, which takes the
                        // empty-text branch.
                        editSearch.setText("");
                    }
                });
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // The fragment may already be detached when the mode is torn down, so the keyboard
                // is hidden only if the activity still exists.
                if (getActivity() != null) {
                    AndroidUtils.hideSoftKeyboard(getActivity());
                }
                showPlayers();
            }
        });
    }

    private void requestSearch(String query) {
        // The spinner appears only when the list is empty. Otherwise the earlier results stay
        // visible until page 1 of the new search replaces them.
        if (searchAdapter.getCount() == 0) {
            progressView.setVisibility(View.VISIBLE);
        }
        // No PagedData is given; the answer comes back in onSearchPlayersLoaded.
        presenter.searchPlayers(null, query);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes playerSearchResults directly, so that list must hold the adapter's
        // items in the same order.
        Player player = playerSearchResults.get(position);
        PlayerProfileActivity.showProfile(getActivity(), player);
        AnalyticsHelper.openProfileFromSearchGolfers(analytics);
    }

    @Override
    public void onChatButtonClick(int position) {
        ChatActivity.createChat(getActivity(), playerSearchResults.get(position));
        AnalyticsHelper.openChatFromSearchGolfers(analytics);
    }

    /**
     * Not a framework override. It returns true when it only hid an open sheet, and false when the
     * caller should handle back itself.
     */
    public boolean onBackPressed() {
        boolean consumed = false;
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onPlayersLoaded(PagedData<Player> data) {
        // mode 2: suggested players
        eventBus.post(new PlayersLoadedEvent(data, 2));
    }

    @Override
    public void onSearchPlayersLoaded(String query, PagedData<Player> data) {
        progressView.setVisibility(View.GONE);

        // Typing "a" and then "ab" gives page 1 again, so the "a" results are cleared before the
        // "ab" ones are added; pages 2 and later append.
        if (data.getCurrentPage() == 1) {
            // new search - reset list
            playerSearchResults.clear();
        }
        playerSearchResults.addAll(data.getResults());

        // The query is stored on the adapter so that its data source asks for further pages of the
        // same search.
        searchAdapter.setSearchQuery(query);
        searchAdapter.onNewPageLoaded(data);
    }

    @Override
    public void onPlayersLoadError() {

    }

    @Override
    public void onFollowingPlayersLoaded(PagedData<Player> data) {
        // mode 1: followed players
        eventBus.post(new PlayersLoadedEvent(data, 1));
    }

    @Override
    public void onNearbyPlayersLoaded(PagedData<Player> data) {
        // mode 3: nearby players
        eventBus.post(new PlayersLoadedEvent(data, 3));
    }

    /**
     * Bus payload pairing one page of players with the list mode: 1 followed, 2 suggested, 3
     * nearby.
     */
    public static class PlayersLoadedEvent {

        public final
        PagedData<Player> data;
        public final int mode;

        public PlayersLoadedEvent(PagedData<Player> data, int mode) {
            this.data = data;
            this.mode = mode;
        }
    }

    /**
     * Tabs run suggested, nearby, following, so positions 0, 1 and 2 map to modes 2, 3 and 1.
     * getItem, getPageTitle and the count of 3 have to change together. An inner class is used so
     * that getString can reach the fragment's resources.
     */
    class PlayersPagerAdapter extends FragmentPagerAdapter {
        public PlayersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 2 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = PlayerListFragment.newInstance(2);
                    break;
                case 1:
                    fragment = PlayerListFragment.newInstance(3);
                    break;
                case 2:
                    fragment = PlayerListFragment.newInstance(1);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 2 leaves the title null.
            String tabTitle = null;
            switch (position) {
                case 0:
                    tabTitle = getString(R.string.suggested);
                    break;

                case 1:
                    tabTitle = getString(R.string.nearby);
                    break;

                case 2:
                    tabTitle = getString(R.string.following);
                    break;
            }
            return tabTitle;
        }
    }

    public void getFollowingPlayers(PagedData<Player> data){
        // The followed list is keyed by the logged-in user's id from preferences.
        presenter.getFollowingPlayers(preferences.getLoggedInUser().getId(), data);
    }

    public void getSuggestedPlayers(PagedData<Player> data){
        presenter.getPlayers(data);
    }

    public void getNearbyPlayers(PagedData<Player> data){
        presenter.getNearbyPlayers(data);
    }

    /**
     * The fragment's own DataSource method pages the suggested list, the same call that
     * getSuggestedPlayers makes.
     */
    @Override
    public void getDataPage(PagedData<Player> pagedData) {
        presenter.getPlayers(pagedData);
    }

    private void showSearchResults() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        // The empty view is hidden while a search is pending; the list's empty-view handling takes
        // over as the adapter changes.
        searchEmptyView.setVisibility(View.GONE);
    }

    private void showPlayers() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        // Hiding the spinner here covers the case where the search is closed while a request is
        // still running.
        progressView.setVisibility(View.GONE);
    }

    private void updateNoConnectionBarVisibility() {
        // The null check lets this run from onResume without a bound bar view.
        if (noConnectionView != null) {
            if (connectivityTracker.hasConnection()) {
                noConnectionView.setVisibility(View.GONE);
            } else {
                noConnectionView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onConnectivityChange(ConnectivityTracker.ConnectivityChangeEvent e) {

        // The tracker is queried rather than the event, so the bar follows the tracker's state
        // when the event is delivered.
        if (connectivityTracker.hasConnection()) {
            noConnectionView.setVisibility(View.GONE);
        } else {
            noConnectionView.setVisibility(View.VISIBLE);
        }
    }

}

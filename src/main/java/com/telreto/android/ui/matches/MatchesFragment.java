/*
 * Shows a paged, location-filtered feed of posts and matches in a staggered grid, driven by
 * MatchesPresenter: lifecycle callbacks and user actions call presenter.getPosts with the selected
 * location, and results come back through onPostsLoaded, which builds the adapters on the first
 * load and otherwise replaces or appends pages. The posts list is shared state that the fragment
 * changes in place for loads, joins, likes and results from activities it starts, then notifies
 * the adapter. The selected location starts from the logged-in user and can be changed through a
 * location dialog resolved with Google Places. That location is kept across recreation together
 * with the posts, paging state and scroll position. Otto subscriptions react to fab clicks, tab
 * reselection, back presses, connectivity changes and post task changes.
 */
package com.telreto.android.ui.matches;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.match.EditMatchActivity;
import com.telreto.android.ui.match.SetLocationDialog;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.matches.presenter.MatchesPresenter;
import com.telreto.android.ui.matches.presenter.MatchesView;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.ui.widget.hotdealreward.HotDealRewardCard;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the presenter's view, the paging data source for both adapter types, and the click
 * listener for feed cards and the hot deal card, so the adapters, dialogs and presenter all call
 * back into this one instance.
 */
public class MatchesFragment extends BaseRootFragment implements SetLocationDialog.OnLocationSelectedListener,
        MatchesView, PagedDataAdapter.DataSource<NewsFeedItem>, PagedRecyclerAdapter.DataSource<NewsFeedItem>,
        ContentCardOnClickListener, HotDealRewardCard.HotDealRewardCardListener {

    /**
     * Filled by the generated inject adapter during fragmentGraph.inject in onCreate, so it is
     * null before that call.
     */
    @Inject
    MatchesPresenter presenter;
    @Inject
    GooglePlacesInteractor placesInteractor;

    @BindView(android.R.id.list)
    CustomRecyclerView postsList;
    @BindView(R.id.empty_progress)
    View progressView;
    @BindView(R.id.text_location)
    TextView textLocation;

    /**
     * Backing list shared by reference with MatchesRecyclerAdapter; loads, edits and removals all
     * mutate this same list, and the adapter sees them after a notify call. Only restoreView
     * replaces the list object itself.
     */
    private ArrayList<NewsFeedItem> posts = new ArrayList<>();
    /**
     * Null until the first page arrives or saved state is restored; onResume, onPostsLoaded,
     * onPostsLoadError, onActivityResult and setUserLocation branch on it to choose between a
     * first load and an update of existing content.
     */
    private PagedRecyclerAdapter<NewsFeedItem> adapter;
    private MatchesRecyclerAdapter matchesAdapter;
    /**
     * Scoped graph built from MatchesModule; released in onDestroy.
     */
    private ObjectGraph fragmentGraph;
    private GoogleApiClient googleApiClient;
    /**
     * Location whose coordinates every getPosts call uses; taken from the logged-in user or from
     * the bundle written by onSaveInstanceState.
     */
    private UserLocation selectedLocation;

    /**
     * Sets an empty arguments bundle; nothing in this class reads from it.
     */
    public static MatchesFragment newInstance() {
        MatchesFragment fragment = new MatchesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The graph must be created and injected before presenter or placesInteractor are used;
        // onResume and the Places lookup depend on both.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new MatchesModule(this));
        fragmentGraph.inject(this);
        // Connected here and disconnected in onDestroy, so the client stays live for the
        // fragment's whole lifetime; it is handed out through getGoogleApiClient and used by
        // onLocationPredictionSet.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();
        googleApiClient.connect();
        // A fresh start uses the logged-in user's home location; after recreation the location
        // saved under ARG_LOCATION is used, so a chosen place survives rotation.
        if (savedInstanceState == null) {
            selectedLocation = new UserLocation(preferences.getLoggedInUser());
        } else {
            selectedLocation = savedInstanceState.getParcelable("ARG_LOCATION");
        }
    }

    @Override
    public void onDestroy() {
        fragmentGraph = null;
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is enabled only for a logged-in user.
        refreshLayout.setEnabled(preferences.isLoggedIn());
        // Paired with presenter.onViewDestroyed in onPause, bracketing the period in which the
        // fragment is resumed.
        presenter.onViewCreated();
        // Three cases: with no adapter nothing has loaded yet, so page one is requested and the
        // loading state is shown; an adapter that exists but is not attached to the list is
        // reattached before the staleness check; otherwise only the staleness check runs.
        if (adapter == null) {
            presenter.getPosts(null, selectedLocation.asLatLngLocation());
            postsList.setLoading(true);
        } else if (postsList.getAdapter() == null) {
            postsList.setAdapter(adapter);
            updateFeedIfNeeded();
        } else {
            updateFeedIfNeeded();
        }
    }

    /**
     * Example: a last update at 1,000,000 ms and a current time of 1,700,000 ms differ by 700,000,
     * which is more than 600,000, so page one is fetched again; at 1,500,000 ms the difference is
     * 500,000 and nothing happens. The timestamp is written in onPostsLoaded.
     */
    private void updateFeedIfNeeded() {
        long lastUpdateTimestamp = preferences.getMatchesUpdateTimestamp();
        // Reload the feed when the last update is older than 10 minutes
        if ((System.currentTimeMillis() - lastUpdateTimestamp) > 600000L) {
            presenter.getPosts(null, selectedLocation.asLatLngLocation());
        }
    }

    @Override
    public void onPause() {
        // The presenter is detached before the base class does its pause work.
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matches, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        postsList.setHasFixedSize(true);
        // With saved state, restoreView sets the layout manager instead, so it is skipped here.
        if (savedInstanceState == null) {
            postsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
        }
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        // Two transparent dividers, one per orientation, space the grid both between rows and
        // between columns.
        postsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, StaggeredGridLayoutManager.VERTICAL));
        postsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, StaggeredGridLayoutManager.HORIZONTAL));
        postsList.setEmptyView(view.findViewById(android.R.id.empty));
        postsList.setLoadingView(progressView);

        // restoreView also runs from onViewStateRestored with the same bundle, and each run builds
        // new adapters from the saved list. updateLocationText relies on selectedLocation having
        // been set in onCreate.
        restoreView(savedInstanceState);
        updateLocationText();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The location is always saved, but posts, paging data and scroll position are saved only
        // once an adapter exists; a save made before the first load therefore leaves POSTS absent,
        // and restoreView starts again with an empty list.
        outState.putParcelable("ARG_LOCATION", selectedLocation);
        if (adapter != null) {
            outState.putParcelableArrayList("POSTS", posts);
            outState.putParcelable("PAGED_DATA", adapter.getPagedData());
            int position = getFirstVisiblePosition(postsList);
            outState.putInt("LIST_POSITION", position);
        }
    }

    /**
     * Restores view state
     * IMPORTANT: Call onViewCreated() first, or exception NPE will be thrown!
     *
     * @param savedInstanceState Bundle saved in {@link #onSaveInstanceState(Bundle)}
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreView(savedInstanceState);
    }

    /**
     * Acts only on a non-null bundle. It rebuilds the grid layout manager, then, if a post list
     * was saved, recreates both adapters around it with the saved paging state and scrolls to the
     * saved first visible position; otherwise it resets posts to an empty list so later addAll
     * calls have a list to use.
     */
    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            postsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
            posts = savedInstanceState.getParcelableArrayList("POSTS");
            PagedData<NewsFeedItem> data = savedInstanceState.getParcelable("PAGED_DATA");
            if (posts != null) {
                // MatchesRecyclerAdapter renders the items and sends card and hot deal clicks to
                // this fragment; PagedRecyclerAdapter wraps it with paging and uses this fragment
                // as its data source.
                matchesAdapter = new MatchesRecyclerAdapter(getActivity(), posts, preferences, Glide.with(this), this, this);
                adapter = new PagedRecyclerAdapter<>(getActivity(), matchesAdapter, this, data);
                postsList.setAdapter(adapter);
                int pos = savedInstanceState.getInt("LIST_POSITION");
                postsList.scrollToPosition(pos);
            } else {
                posts = new ArrayList<>();
            }
        }
    }

    @Override
    public void onPostsLoaded(final PagedData<NewsFeedItem> data) {
        // Recording the time here is what updateFeedIfNeeded compares against.
        preferences.setMatchesUpdateTimestamp(System.currentTimeMillis());
        // First result: a page one clears any leftover items, then the adapters are created around
        // posts and attached to the list. All later results take the else branch.
        if (adapter == null) {
            if (data.getCurrentPage() == 1) {
                posts.clear();
            }
            posts.addAll(data.getResults());
            matchesAdapter = new MatchesRecyclerAdapter(getActivity(), posts, preferences, Glide.with(this), this, this);
            adapter = new PagedRecyclerAdapter<>(getActivity(), matchesAdapter, this, data);
            postsList.setAdapter(adapter);

            // The main activity's matches fab is shown only while the feed has items.
            getMainActivity().setShowMatchesFeedFab(!posts.isEmpty());
        } else {
            // On a refresh (page 1) the list jumps to the top at once and the contents are swapped
            // 500 ms later in a posted runnable. Example: 20 items are shown and a new page one of
            // 10 arrives; the runnable clears the 20 with a range removal of 20 items from
            // position 0, appends the 10, and onNewPageLoaded updates the paging state. For page 2
            // or later nothing is cleared and the results are appended.
            if (data.getCurrentPage() == 1) {
                postsList.scrollToPosition(0);
            }
            postsList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data.getCurrentPage() == 1) {
                        int size = posts.size();
                        posts.clear();
                        matchesAdapter.notifyItemRangeRemoved(0, size);
                    }
                    posts.addAll(data.getResults());
                    adapter.onNewPageLoaded(data);
                    postsList.setLoading(false);

                    // The fragment may have been detached during the 500 ms delay, so the activity
                    // is checked for null here, unlike in the first-load branch.
                    MainActivity activity = getMainActivity();
                    if (activity != null) {
                        activity.setShowMatchesFeedFab(!posts.isEmpty());
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onPostsLoadError() {
        // Before the first page the adapter is null, so an error on the initial load is not passed
        // anywhere here.
        if (adapter != null) {
            adapter.onDataLoadError();
        }
    }

    @Override
    public void onMatchJoinSuccess(Post post) {
        // After the presenter reports a successful join, mirrors it on the local post: the
        // logged-in user is added and the needed count drops by one (3 becomes 2), then the whole
        // list is redrawn.
        post.addMatchPlayer(preferences.getLoggedInUser());
        post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() - 1);
        adapter.notifyDataSetChanged();
        AnalyticsHelper.joinMatch(analytics, post, preferences.getLoggedInUser());
    }

    @Override
    public void onMatchJoinError(Throwable e, Post post) {
        // Shows the server's message when the error decodes to a DefaultResponse, otherwise a
        // generic unknown-error string.
        DefaultResponse rsp = TelreToSdk.decodeErrorResponse(e);
        if (rsp != null) {
            Toast.makeText(getActivity(), rsp.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMatchLeaveSuccess(Post post, Player player) {
        // A player leaving on their own and a player being removed by someone else are recorded as
        // different analytics events; the local post was already changed in the remove dialog's
        // callback.
        if (preferences.getLoggedInUser().getId().equals(player.getId())) {
            AnalyticsHelper.leaveMatch(analytics, post, player);
        } else {
            AnalyticsHelper.removePlayerFromMatch(analytics, post, player);
        }
    }

    @Override
    public void onMatchLeaveError(Post post, Player player) {

    }

    @Override
    public void getDataPage(PagedData<NewsFeedItem> pagedData) {
        presenter.getPosts(pagedData, selectedLocation.asLatLngLocation());
    }

    @Subscribe
    public void onFabClick(MainActivity.OnFabClickEvent e) {
        // Event 3 starts match creation with request code 1 and event 6 opens tee time search with
        // request code 6; onActivityResult handles both results. Other values are ignored.
        switch (e.event) {
            case 3:
                EditMatchActivity.createMatchRequest(this, 1);
                AnalyticsHelper.onCreatePostInitiated(analytics, true, true);
                break;
            case 6:
                TeeTimeSearchActivity.show(this, 6);
                AnalyticsHelper.onTeeTimeSearchOpenedFromMatchesFeed(
                        analytics,
                        preferences.getLoggedInUser().getId(),
                        preferences.getLoggedInUser().getGolfNowId());
                break;
        }
    }

    @OnClick(R.id.button_post_on_wall)
    public void onClickCreateMatch() {
        EditMatchActivity.createMatchRequest(this, 1);
        AnalyticsHelper.onCreatePostInitiated(analytics, true, true);
    }

    @OnClick(R.id.text_location)
    public void onClickChangeLocation() {
        // The chosen location comes back through the OnLocationSelectedListener callbacks further
        // down.
        SetLocationDialog.show(getFragmentManager(), getTag(), "Select location");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results change the feed; the base class receives every result
        // afterwards.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1, the match created through EditMatchActivity: the new post is put
                // at the top, and if nothing had loaded yet a full load is requested instead of a
                // redraw.
                case 1:
                    Post newPost = data.getParcelableExtra("ARG_POST_DATA");
                    posts.add(0, new NewsFeedItem(newPost));
                    if (adapter == null) {
                        presenter.getPosts(null, selectedLocation.asLatLngLocation());
                    } else {
                        adapter.notifyDataSetChanged();
                        postsList.smoothScrollToPosition(0);
                    }
                    break;
                // Codes 2 and 3 come from the post view and invite screens, and the post may
                // arrive under either ARG_POST_DATA or ARG_DATA. The first item with the same id
                // is removed if ARG_POST_DELETED is set and replaced otherwise; the isSocialFeed
                // check comes first so getPost is not read for social feed items.
                case 2:
                case 3:
                    Post updatedPost = data.getParcelableExtra("ARG_POST_DATA");
                    if (updatedPost == null) {
                        updatedPost = data.getParcelableExtra("ARG_DATA");
                    }
                    if (updatedPost != null) {
                        for (int i = 0; i < posts.size(); i++) {
                            if (!posts.get(i).isSocialFeed() && posts.get(i).getPost().getId().equals(updatedPost.getId())) {
                                if (data.getBooleanExtra("ARG_POST_DELETED", false)) {
                                    posts.remove(i);
                                } else {
                                    posts.get(i).setPost(updatedPost);
                                }
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Code 5, from the match view: the same update by id, keyed on ARG_POST and
                // ARG_MATCH_DELETED, and the redraw happens only when a post came back.
                case 5:
                    Post updatedMatch = data.getParcelableExtra("ARG_POST");
                    if (updatedMatch != null) {
                        for (int i = 0; i < posts.size(); i++) {
                            if (!posts.get(i).isSocialFeed() && posts.get(i).getPost().getId().equals(updatedMatch.getId())) {
                                if (data.getBooleanExtra("ARG_MATCH_DELETED", false)) {
                                    posts.remove(i);
                                } else {
                                    posts.get(i).setPost(updatedMatch);
                                }
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Codes 6 and 567: like code 5, but a post that is not found in the list is
                // inserted at the top. Example: a match id missing from 15 loaded items makes the
                // list grow to 16, with that match at position 0.
                case 6:
                case 567:
                    Post updatedPostMatch = data.getParcelableExtra("ARG_POST");
                    if (updatedPostMatch != null) {
                        boolean postFound = false;
                        for (int i = 0; i < posts.size(); i++) {
                            if (!posts.get(i).isSocialFeed() && posts.get(i).getPost().getId().equals(updatedPostMatch.getId())) {
                                postFound = true;
                                if (data.getBooleanExtra("ARG_MATCH_DELETED", false)) {
                                    posts.remove(i);
                                } else {
                                    posts.get(i).setPost(updatedPostMatch);
                                }
                                break;
                            }
                        }
                        if (!postFound) {
                            posts.add(0, new NewsFeedItem(updatedPostMatch));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewsCardClick(Post post, String screenName) {
        // A post with a match date display opens as a match with request code 5, any other post as
        // a plain post with code 2; both results come back to onActivityResult.
        if (post.getDateOfMatchDisplay() != null) {
            ViewMatchActivity.showMatch(this, post, screenName, 5);
        } else {
            PostViewActivity.showPost(this, post, screenName, 2);
        }
    }

    @Override
    public void onLikeButtonClick(Post post) {
        // Likes apply only for a logged-in user and a post that is not still being sent. The like
        // is added locally and drawn before the presenter call, and a user already in the like
        // list is ignored, so repeated taps send nothing.
        if (preferences.isLoggedIn()) {
            if (!post.isSending()) {
                String loggedInPlayerId = preferences.getLoggedInUser().getId();
                if (!post.getLikeUsers().contains(loggedInPlayerId)) {
                    post.addLike(loggedInPlayerId);
                    adapter.notifyDataSetChanged();
                    presenter.like(post, loggedInPlayerId);
                }
            } else {
                Toast.makeText(getActivity(), R.string.sending_post_toast_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInvitePlayersButtonClick(Post post, String screenName) {
        InvitePlayersActivity.show(this, post, screenName, 3);
        AnalyticsHelper.inviteButtonTapped(analytics, true, false);
    }

    @Override
    public void onLikeTextClick(Post post) {
        // No list screen opens when nobody liked the post; the like ids are copied into a new
        // ArrayList for the activity.
        if (!post.getLikeUsers().isEmpty()) {
            ArrayList<String> playerIds = new ArrayList<>(post.getLikeUsers());
            PlayerListActivity.showPlayers(
                    getActivity(),
                    MiscUtils.likedPlayersTitle(getActivity(), post.getLikeCount().intValue()), playerIds);
        }
    }

    @Override
    public void onTaggedPlayersClick(Post post) {
        // Exactly one tagged player opens that profile directly; any other count, including zero,
        // opens the list screen.
        if (post.getTaggedPlayers().size() == 1) {
            PlayerProfileActivity.showProfile(getActivity(), post.getTaggedPlayers().get(0));
        } else {
            PlayerListActivity.showPlayers(
                    getActivity(),
                    MiscUtils.taggedPlayersTitle(getActivity(), post.getTaggedPlayers().size()),
                    post.getTaggedPlayers());
        }
    }

    @Override
    public void onTaggedCourseClick(Post post) {
        // Reads index 0, so it requires at least one tagged course.
        AnalyticsHelper.onCourseProfileOpenedFromNewsFeed(analytics, post.getTaggedCourses().get(0).getName());
        CourseProfileActivity.show(getActivity(), post.getTaggedCourses().get(0));
    }

    @Override
    public void onTaggedLocationClick(Post post) {
        CoursesActivity.showCourses(getActivity(), post);
    }

    @Override
    public void onMatchPlayerAddClickListener(final Post post) {
        // The reserve dialog appears for a post with a tee time or a post written by someone else;
        // the author's own post without a tee time does nothing. The join is sent only from the
        // dialog callback, and the local post is updated later in onMatchJoinSuccess.
        if (post.getTeeTime() != null || !post.getAuthor().getId().equals(preferences.getLoggedInUser().getId())) {
            MatchUiHelper.showReserveSlotDialog(this, post, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    presenter.joinMatch(post);
                }
            });
        }
    }

    @Override
    public void onMatchPlayerRemoveClickListener(final Post post, final Player player, boolean isSelf) {
        // In the confirmation callback the removal goes to the presenter and the local post is
        // updated at once: the player is removed and the needed count rises by one (1 becomes 2).
        // onMatchLeaveSuccess only records analytics.
        boolean isHotDeal = post.getTeeTime() != null;
        MatchUiHelper.showLeaveMatchDialog(isSelf, isHotDeal, getActivity(), player, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                presenter.removePlayerFromMatch(post, player);
                post.removeMatchPlayer(player);
                post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() + 1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBookNowClickListener(Post post) {
        TeeTimeDetailsActivity.showTeeTime(this, post);
    }

    @Override
    public void onCommentTextClick(final Post post, String screenName) {
        // Post type 1 opens the comments of a plain post with request code 2; any other type opens
        // the match screen with code 5.
        if (post.getPostType() == 1) {
            PostViewActivity.showPostComments(this, post, screenName, 2);
        } else {
            ViewMatchActivity.showMatch(this, post, screenName, 5);
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh always reloads page one for the current location.
        super.onRefresh();
        presenter.getPosts(null, selectedLocation.asLatLngLocation());
    }

    @Subscribe
    public void onToolbarClick(MainActivity.OnMainTabTappedReselected event) {
        // Reacts only when the reselected tab is at position 1.
        if (event.tabPosition == 1) {
            postsList.smoothScrollToPosition(0);
        }
    }

    @Subscribe
    public void onPostTaskStatusChange(PostTask task) {
        // A post task reaching status 1 triggers a reload from page one.
        if (task.getStatus() == 1) {
            presenter.getPosts(null, selectedLocation.asLatLngLocation());
        }
    }

    @Subscribe
    public void onConnectivityChange(ConnectivityTracker.ConnectivityChangeEvent e) {
        // Any connectivity change reloads page one, but only for a logged-in user.
        if (preferences.isLoggedIn()) {
            presenter.getPosts(null, selectedLocation.asLatLngLocation());
        }
    }

    @Subscribe
    public void handleBackPress(MainActivity.OnBackButtonPressed event) {
        // Back presses are passed to the main activity only when the event's tab position is 1.
        if (event.tabPosition == 1) {
            getMainActivity().handleBackPress();
        }
    }

    @Override
    public void onSelectHomeLocation() {
        // Goes back to the logged-in user's own location and reloads the feed.
        setUserLocation(new UserLocation(preferences.getLoggedInUser()));
    }

    /**
     * Clears the old location's items before the request so they don't linger during loading. The
     * adapter is notified only if it already exists.
     */
    private void setUserLocation(UserLocation location) {
        // The label, loading state and list are reset before the request so old items do not stay
        // on screen; the reply comes to onPostsLoaded, which takes the page-one refresh path when
        // the adapter already exists.
        selectedLocation = location;
        updateLocationText();
        postsList.setLoading(true);
        posts.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        progressView.setVisibility(android.view.View.VISIBLE);
        presenter.getPosts(null, selectedLocation.asLatLngLocation());
    }

    @Override
    public void onLocationPredictionSet(Prediction prediction) {
        // Shows a loading label while Places resolves the prediction; the lookup runs on the io
        // scheduler and results are delivered on the main thread. On error the label goes back to
        // the current location, and on success setUserLocation switches the location and reloads.
        textLocation.setText(R.string.loading);
        placesInteractor.getUserLocation(googleApiClient, prediction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserLocation>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                updateLocationText();
            }

            @Override
            public void onNext(UserLocation location) {
                setUserLocation(location);
            }
        });
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    private void updateLocationText() {
        // Fills the matches_near string with the home city and state of the selected location.
        textLocation.setText(getString(R.string.matches_near, selectedLocation.getHomeCity(), selectedLocation.getHomeState()));
    }

    @Override
    public void onSearchHotDealClicked() {
        // Opens hot deal search with request code 6, whose result onActivityResult merges into the
        // feed.
        TeeTimeSearchActivity.showHotDeals(this, 6);
        AnalyticsHelper.onTeeTimeSearchOpenedFromMatchesFeed(
                analytics,
                preferences.getLoggedInUser().getId(),
                preferences.getLoggedInUser().getGolfNowId());
    }
}

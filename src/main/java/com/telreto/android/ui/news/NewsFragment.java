/*
 * Shows the golf news feed as a paged staggered grid, works as the NewsView that NewsPresenter
 * reports results to, and handles clicks on feed cards and promo cards. A scoped object graph
 * injects the presenter in onCreate, the view binds to it in onResume and unbinds in onPause, and
 * onViewCreated builds the list before onResume decides whether to load, reattach or refresh.
 * Loaded pages go into the shared posts list, which is wrapped by NewsRecyclerAdapter inside a
 * PagedRecyclerAdapter that asks for later pages through getDataPage. Screens opened with request
 * codes send edited, deleted or new posts back through onActivityResult, and the list is patched
 * in place. Event-bus subscriptions trigger refetches, FAB actions and scrolling to the top.
 */
package com.telreto.android.ui.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.editpost.EditPostActivity;
import com.telreto.android.ui.experiences.ExperienceDetailsActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.match.EditMatchActivity;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.matches.MatchUiHelper;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.android.ui.news.presenter.NewsPresenter;
import com.telreto.android.ui.news.presenter.NewsView;
import com.telreto.android.ui.onboarding.OnboardingActivity;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.experience.Event;
import com.squareup.otto.Subscribe;

import dagger.Lazy;
import dagger.ObjectGraph;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Subscription;

public class NewsFragment extends BaseRootFragment
        implements PagedDataAdapter.DataSource<NewsFeedItem>,
        PagedRecyclerAdapter.DataSource<NewsFeedItem>,
        NewsRecyclerAdapter.OnPromoCardClickListener,
        NewsView, ContentCardOnClickListener {

    @Inject
    NewsPresenter presenter;
    @Inject Lazy<PlayersInteractor> playersInteractor;
    /**
     * Feed items handed to NewsRecyclerAdapter; this fragment edits this list directly and then
     * calls notifyDataSetChanged or another notify method on the adapter, so adding or removing
     * items without notifying leaves the grid out of step.
     */
    private ArrayList<NewsFeedItem> posts = new ArrayList<>();
    /**
     * Paging wrapper that is set as the RecyclerView adapter; null until the first page arrives or
     * saved state is restored, and several branches use null to mean nothing has loaded yet.
     */
    private PagedRecyclerAdapter<NewsFeedItem> adapter;
    private NewsRecyclerAdapter newsAdapter;
    /**
     * Scoped graph from the application that injected this fragment in onCreate; the reference is
     * dropped in onDestroy.
     */
    private ObjectGraph fragmentGraph;

    private RecyclerView postsList;
    private View progressView;
    /**
     * Three states: null means not yet known, true or false is the answer from hasCreatedAGroup or
     * from saved state; it decides whether the groups promo card is shown.
     */
    private Boolean playerHasGroups = null;
    /**
     * Set once the group lookup starts and never cleared, so at most one lookup runs for each
     * fragment instance, even if it fails.
     */
    private Subscription getPlayerGroupsRequest;

    /**
     * The arguments bundle is empty; it is set so the framework can recreate the fragment with
     * arguments.
     */
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a child graph from NewsModule bound to this fragment, then fills the injected
        // fields; presenter is null until this runs, so every later callback depends on it.
        fragmentGraph = TelreToApplication
                .get(getActivity())
                .createScopedGraph(new NewsModule(this));
        fragmentGraph.inject(this);
    }

    @Override
    public void onDestroy() {
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pull-to-refresh is only enabled for logged-in users and is checked again on each resume,
        // because the login state can change while the fragment is paused.
        setRefreshEnabled(preferences.isLoggedIn());

        // Binds the presenter to this view; onPause undoes this, so results only reach the
        // fragment while it is resumed.
        presenter.onViewCreated();

        // No adapter means nothing has loaded yet: show the spinner and fetch the first page;
        // onPostsLoaded hides it again.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            presenter.getPosts(null, posts.isEmpty());
        } else {
            // An adapter exists but the new list view has none, which happens when the view is
            // rebuilt while the fragment keeps its fields; reattach the kept adapter and refresh
            // the promo cards.
            if (postsList.getAdapter() == null) {
                progressView.setVisibility(View.GONE);
                newsAdapter.setShowWhatsNewCard(shouldShowWhatsNew());
                showGroupsPromoIfNeeded();
                postsList.setAdapter(adapter);
                updateFeedIfNeeded();
            } else {
                // The feed on screen is the public one but the user is now logged in, so rebuild
                // the promo cards, tell the adapter which player is logged in and redraw.
                if (presenter.isShowingPublicNewsFeed() && preferences.isLoggedIn()) {
                    progressView.setVisibility(View.GONE);
                    newsAdapter.setShowWhatsNewCard(shouldShowWhatsNew());
                    showGroupsPromoIfNeeded();
                    newsAdapter.setLoggedInPlayerId(preferences.getLoggedInUser().getId());
                    adapter.notifyDataSetChanged();
                    updateFeedIfNeeded();
                } else {
                    updateFeedIfNeeded();
                }
            }
        }
    }

    /**
     * Refetches the first page only if the last successful load was saved more than ten minutes
     * ago. Example: a timestamp from 11 minutes ago gives 660000 ms, which is over 600000, so
     * getPosts runs; after 9 minutes (540000) nothing happens. A timestamp of zero, as it is
     * before any logged-in load has been stored, always triggers a refetch.
     */
    private void updateFeedIfNeeded() {
        long lastUpdateTimestamp = preferences.getNewsUpdateTimestamp();
        final int TEN_MINUTES = 600000;
        if (System.currentTimeMillis() - lastUpdateTimestamp > TEN_MINUTES) {
            presenter.getPosts(null, posts.isEmpty());
        }
    }

    @Override
    public void onPause() {
        // Unbinds the view before the base pause so no results arrive while the fragment is in the
        // background.
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the platform list id from fragment_news.
        postsList = (RecyclerView) view.findViewById(android.R.id.list);
        postsList.setHasFixedSize(true);
        // With saved state, restoreView sets the layout manager instead, so it is only set here on
        // a fresh start.
        if (savedInstanceState == null) {
            postsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
        }
        postsList.setItemAnimator(new DefaultItemAnimator());
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        // Two transparent spacers of the same height, one with orientation 1 (the vertical value
        // in StaggeredGridLayoutManager) and one horizontal, give even gaps between cards in both
        // directions.
        postsList.addItemDecoration(new DividerItemDecoration(getActivity(),
                new ColorDrawable(0), dividerHeight,
                1));
        postsList.addItemDecoration(new DividerItemDecoration(getActivity(),
                new ColorDrawable(0), dividerHeight,
                StaggeredGridLayoutManager.HORIZONTAL));

        progressView = view.findViewById(R.id.empty_progress);
        // Runs after postsList and progressView are found, because restoreView uses both.
        restoreView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only once an adapter exists; before the first page there is nothing to
        // restore, and restoreView then starts again with an empty list.
        if (adapter != null) {
            outState.putParcelableArrayList("POSTS", posts);
            outState.putParcelable("PAGED_DATA", adapter.getPagedData());

            int position = getFirstVisiblePosition(postsList);
            View v = postsList.getChildAt(position);
            // Gap between the child's top and the list's top padding; zero when no child view is
            // found.
            int offset = v == null ? 0 : v.getTop() - postsList.getPaddingTop();
            outState.putInt("LIST_POSITION", position);
            outState.putInt("LIST_OFFSET", offset);

            // Only saved once the lookup has answered, so a restored fragment with no HAS_GROUPS
            // key keeps null and asks again.
            if (playerHasGroups != null) {
                outState.putBoolean("HAS_GROUPS", playerHasGroups);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("HAS_GROUPS")) {
                playerHasGroups = savedInstanceState.getBoolean("HAS_GROUPS");
            }

            postsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
            this.posts = savedInstanceState.getParcelableArrayList("POSTS");
            PagedData<NewsFeedItem> data =
                    savedInstanceState.getParcelable("PAGED_DATA");
            if (this.posts != null) {
                // Same adapter setup as in onPostsLoaded, but fed with the restored paging data so
                // loading continues from the saved page.
                newsAdapter = new NewsRecyclerAdapter(getActivity(), posts,
                        preferences, Glide.with(this), this, this, analytics, this);
                newsAdapter.setShowWhatsNewCard(shouldShowWhatsNew());
                showGroupsPromoIfNeeded();
                adapter = new PagedRecyclerAdapter<>(getActivity(), newsAdapter, this, data);
                postsList.setAdapter(adapter);

                int pos = savedInstanceState.getInt("LIST_POSITION");
                postsList.scrollToPosition(pos);
            } else {
                posts = new ArrayList<>();
            }
        }
    }

    @Override
    public void onPostsLoaded(final PagedData<NewsFeedItem> data, boolean isCached) {
        // The update time is stored only for logged-in users, so updateFeedIfNeeded keeps
        // refetching on each resume for logged-out users.
        if (preferences.isLoggedIn()) {
            preferences.setNewsUpdateTimestamp(System.currentTimeMillis());
        }

        progressView.setVisibility(View.GONE);
        if (!isCached || posts.isEmpty()) {
            if (adapter == null) {
                // A later page can arrive before the adapter exists, for example after
                // onActivityResult started a load, so only page 1 clears old items here.
                if (data.getCurrentPage() == 1) {
                    posts.clear();
                }
                posts.addAll(data.getResults());
                newsAdapter = new NewsRecyclerAdapter(getActivity(), posts,
                        preferences, Glide.with(this), this, this, analytics, this);
                newsAdapter.setShowWhatsNewCard(shouldShowWhatsNew());
                showGroupsPromoIfNeeded();
                adapter = new PagedRecyclerAdapter<>(getActivity(), newsAdapter, this, data);
                postsList.setAdapter(adapter);
            } else {
                postsList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getCurrentPage() == 1) {
                            int size = posts.size();
                            posts.clear();
                            // Removal is reported before addAll so the paging adapter sees the old
                            // size go to zero and then the new page as a fresh load.
                            adapter.notifyItemRangeRemoved(0, size);
                        }
                        posts.addAll(data.getResults());
                        adapter.onNewPageLoaded(data);
                        if (data.getCurrentPage() == 1) {
                            postsList.scrollToPosition(0);
                        }
                    }
                }, 500);
            }

            MainActivity mainActivity = getMainActivity();
            if (mainActivity != null) {
                // FAB is shown if this page had results, or it is a later page and the feed
                // already holds items. Example: an empty page 3 after 40 items keeps the FAB; an
                // empty page 1 hides it.
                mainActivity.setShowGolfFeedFab(!data.getResults().isEmpty()
                        || (data.getCurrentPage() != 1 && !posts.isEmpty()));
            }
        }
    }

    private boolean shouldShowWhatsNew() {
        // Returns false, so the what's new card is turned off on every setup and the check in
        // showGroupsPromoIfNeeded never stops it.
        return false;
    }

    @SuppressWarnings("unchecked")
    private void showGroupsPromoIfNeeded() {
        if (!preferences.isLoggedIn()) {
            return;
        }

        if (shouldShowWhatsNew()) {
            return;
        }

        if (preferences.getGroupsPromoShown()) {
            return;
        }

        if (playerHasGroups == null) {
            if (getPlayerGroupsRequest == null) {
                getPlayerGroupsRequest = playersInteractor.get().hasCreatedAGroup(
                        preferences.getLoggedInUser().getId(), new SimpleObserver<Boolean>() {
                            @Override
                            public void onData(Boolean hasGroups) {
                                playerHasGroups = hasGroups;
                                if (!hasGroups) {
                                    newsAdapter.setShowGroupsPromoCard(true);
                                    newsAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        } else {
            if (!playerHasGroups) {
                newsAdapter.setShowGroupsPromoCard(true);
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPostsLoadError() {
        // Errors before the first page have no adapter to notify; the spinner stays visible until
        // a later load succeeds.
        if (adapter != null) {
            adapter.onDataLoadError();
        }
    }

    @Override
    public void onMatchJoinSuccess(Post post) {
        // Updates the card locally once the server has accepted the join: one more player listed
        // and one fewer slot needed.
        post.addMatchPlayer(preferences.getLoggedInUser());
        post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() - 1);
        adapter.notifyDataSetChanged();

        AnalyticsHelper.joinMatch(analytics, post, preferences.getLoggedInUser());
    }

    @Override
    public void onMatchJoinError(Throwable e, final Post post) {
        // Shows the server's message when the error body can be decoded, otherwise a generic error
        // text.
        DefaultResponse rsp = TelreToSdk.decodeErrorResponse(e);
        if (rsp != null) {
            Toast.makeText(getActivity(), rsp.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMatchLeaveSuccess(Post post, Player player) {
        // Leaving yourself and removing another player are logged as different analytics events,
        // chosen by comparing player ids.
        if (preferences.getLoggedInUser().getId().equals(player.getId())) {
            AnalyticsHelper.leaveMatch(analytics, post, player);
        } else {
            AnalyticsHelper.removePlayerFromMatch(analytics, post, player);
        }
    }

    @Override
    public void onMatchLeaveError(Post post, Player player) {
        // Undo the local removal made before the request.
        post.addMatchPlayer(player);
        // The remove dialog already added one to the needed count, so taking one away here brings
        // the count back to its value before the attempt.
        post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() - 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openLoginPage() {
        // A dialog that cannot be cancelled; its only button clears the whole task, starts
        // onboarding and finishes the host activity, so the user has to log in again.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Login required");
        builder.setMessage("We have a temporary issue with connection to TelreTo servers. Please log into your account to continue using TelreTo.");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), OnboardingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void getDataPage(PagedData<NewsFeedItem> pagedData) {
        presenter.getPosts(pagedData, false);
    }

    @Subscribe
    public void handleBackPress(MainActivity.OnBackButtonPressed event) {
        getMainActivity().handleBackPress();
    }

    @Subscribe
    public void onFabClick(MainActivity.OnFabClickEvent e) {

        switch (e.event) {
            case 1:
                EditPostActivity.createPost(this, 1);
                AnalyticsHelper.onCreatePostInitiated(analytics, false, false);
                break;
            case 2:
                EditMatchActivity.createMatchRequest(this, 1);
                AnalyticsHelper.onCreatePostInitiated(analytics, true, false);
                break;
            case 5:
                TeeTimeSearchActivity.show(this, 5);
                AnalyticsHelper.onTeeTimeSearchOpenedFromGolfFeed(analytics, preferences.getLoggedInUser().getId(), preferences.getLoggedInUser().getGolfNowId());
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                    Post newPost = data.getParcelableExtra("ARG_POST_DATA");
                    posts.add(0, new NewsFeedItem(newPost));

                    // With no adapter yet, a first-page load is started instead, and posts already
                    // holds the new item.
                    if (adapter == null) {
                        presenter.getPosts(null, false);
                    } else {
                        adapter.notifyDataSetChanged();
                        postsList.smoothScrollToPosition(0);
                    }
                    break;
                case 4:
                    updatePost((Post)data.getParcelableExtra("ARG_POST"), data.getBooleanExtra("ARG_MATCH_DELETED", false));
                    break;

                case 5:
                case 567:
                    updatePost((Post)data.getParcelableExtra("ARG_POST"), data.getBooleanExtra("ARG_MATCH_DELETED", false));
                    break;

                case 2:
                case 3:
                    Post updatedPost = data.getParcelableExtra("ARG_POST_DATA");
                    // The result may come back under either extra key, so the second is tried when
                    // the first is missing.
                    if (updatedPost == null) {
                        updatedPost = data.getParcelableExtra("ARG_DATA");
                    }
                    if (updatedPost != null) {
                        String updatedPostId = updatedPost.getId();
                        String updatedPostPostId = updatedPost.getPostId();
                        for (int i = 0; i < posts.size(); i++) {
                            // Social feed and hot deals items are skipped because they are not
                            // posts; a match on either id ends the search, so only the first
                            // matching item changes.
                            if (!posts.get(i).isSocialFeed() && !posts.get(i).isHotDealsPromo() &&
                                    (updatedPostId != null && updatedPostId.equals(posts.get(i).getPost().getId())
                            || (updatedPostPostId != null && updatedPostPostId.equals(posts.get(i).getPost().getPostId())))) {
                                if (data.getBooleanExtra("ARG_POST_DELETED", false)) {
                                    posts.remove(i);
                                } else {
                                    posts.get(i).setPost(updatedPost);
                                }
                                break;
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

            // A second pass for request code 4 that matches on id or postId and removes the item
            // when ARG_MATCH_DELETED is set.
            if (requestCode == 4) {
                Post updatedPost = data.getParcelableExtra("ARG_POST");
                if (updatedPost != null) {
                    String updatedPostId = updatedPost.getId();
                    String updatedPostPostId = updatedPost.getPostId();
                    for (int i = 0; i < posts.size(); i++) {
                        if (!posts.get(i).isSocialFeed() && !posts.get(i).isHotDealsPromo() &&
                                (updatedPostId != null && updatedPostId.equals(posts.get(i).getPost().getId())
                                        || (updatedPostPostId != null && updatedPostPostId.equals(posts.get(i).getPost().getPostId())))) {
                            if (data.getBooleanExtra("ARG_MATCH_DELETED", false)) {
                                posts.remove(i);
                            } else {
                                posts.get(i).setPost(updatedPost);
                            }
                            break;
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Replaces the feed item whose post id equals the updated one, or removes it when postDeleted
     * is true; if no item matches, the post is added at the top. Example: a match edited from tee
     * time search that is not in the feed shows up as the first card. A null post does nothing;
     * otherwise adapter must be non-null.
     */
    private void updatePost(Post updatedPost, boolean postDeleted) {
        if (updatedPost != null) {
            boolean postFound = false;
            for (int i = 0; i < posts.size(); i++) {
                final NewsFeedItem p = posts.get(i);
                if (!p.isSocialFeed() && !p.isHotDealsPromo()
                        && p.getPost().getId() != null
                        && p.getPost().getId().equals(updatedPost.getId())) {
                    postFound = true;
                    if (postDeleted) {
                        posts.remove(i);
                    } else {
                        p.setPost(updatedPost);
                    }
                    break;
                }
            }

            if (!postFound) {
                posts.add(0, new NewsFeedItem(updatedPost));
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewsCardClick(Post post, String activityId) {
        // Posts with a match date open the match screen (result code 4); others open the post view
        // (result code 2), so edits come back through the matching onActivityResult branch.
        if (post.getDateOfMatchDisplay() != null) {
            ViewMatchActivity.showMatch(this, post, activityId, 4);
        } else {
            PostViewActivity.showPost(this, post, activityId, 2);
        }
    }

    @Override
    public void onLikeButtonClick(Post post) {
        if (preferences.isLoggedIn()) {

            if (post.isSending()) {
                Toast.makeText(getActivity(), R.string.sending_post_toast_message, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            String loggedInPlayerId = preferences.getLoggedInUser().getId();
            if (post.getLikeUsers().contains(loggedInPlayerId)) {
                return;
            }

            // The like is shown at once and then sent to the presenter.
            post.addLike(loggedInPlayerId);
            adapter.notifyDataSetChanged();

            presenter.like(post, loggedInPlayerId);
        }
    }

    @Override
    public void onInvitePlayersButtonClick(Post post, String activityId) {
        InvitePlayersActivity.show(this, post, activityId, 3);
        AnalyticsHelper.inviteButtonTapped(analytics, true, false);
    }

    @Override
    public void onLikeTextClick(Post post) {
        if (preferences.isLoggedIn()) {
            if (!post.getLikeUsers().isEmpty()) {
                ArrayList<String> playerIds = new ArrayList<>(post.getLikeUsers());
                PlayerListActivity.showPlayers(getActivity(),
                        MiscUtils.likedPlayersTitle(getActivity(), post.getLikeCount().intValue()), playerIds);
            }
        }
    }

    @Override
    public void onTaggedPlayersClick(Post post) {
        // A single tagged player opens that profile directly; any other count, zero included,
        // opens a list.
        if (post.getTaggedPlayers().size() == 1) {
            PlayerProfileActivity.showProfile(getActivity(), post.getTaggedPlayers().get(0));
        } else {
            PlayerListActivity.showPlayers(getActivity(),
                    MiscUtils.taggedPlayersTitle(getActivity(), post.getTaggedPlayers().size()),
                    post.getTaggedPlayers());
        }
    }

    @Override
    public void onTaggedCourseClick(Post post) {
        // Only the first tagged course is logged and opened.
        AnalyticsHelper.onCourseProfileOpenedFromNewsFeed(analytics, post.getTaggedCourses().get(0).getName());
        CourseProfileActivity.show(getActivity(), post.getTaggedCourses().get(0));
    }

    @Override
    public void onTaggedLocationClick(final Post post) {
        CoursesActivity.showCourses(getActivity(), post);
    }

    @Override
    public void onMatchPlayerAddClickListener(final Post post) {
        // Logged out users are sent to the match screen instead of being allowed to reserve.
        if (!preferences.isLoggedIn()) {
            ViewMatchActivity.showMatch(this, post, null, 4);
            return;
        }

        // The author of a match without a tee time cannot reserve a slot in it
        if (post.getTeeTime() == null && post.getAuthor().getId().equals(preferences.getLoggedInUser().getId())) {
            return;
        }

        // The join request is only sent after the user confirms the dialog; the card is updated in
        // onMatchJoinSuccess.
        MatchUiHelper.showReserveSlotDialog(this, post, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                presenter.joinMatch(post);
            }
        });
    }

    @Override
    public void onMatchPlayerRemoveClickListener(final Post post, final Player player, boolean isSelf) {
        // Logged out users are sent to the match screen instead of the leave dialog.
        if (!preferences.isLoggedIn()) {
            ViewMatchActivity.showMatch(this, post, null, 4);
            return;
        }

        // After confirmation, the player is removed and one slot freed on the card straight away;
        // onMatchLeaveError puts the player back if the request fails.
        MatchUiHelper.showLeaveMatchDialog(isSelf, post.getTeeTime() != null, getActivity(), player,
                new MaterialDialog.SingleButtonCallback() {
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
        if (!preferences.isLoggedIn()) {
            ViewMatchActivity.showMatch(this, post, null, 4);
        } else {
            TeeTimeDetailsActivity.showTeeTime(this, post);
        }
    }

    @Override
    public void onCommentTextClick(Post post, String activityId) {
        // Post type 1 opens the comments of a plain post; any other type opens the match screen.
        if (post.getPostType() == 1) {
            PostViewActivity.showPostComments(this, post, activityId, 2);
        } else {
            ViewMatchActivity.showMatch(this, post, activityId, 4);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull to refresh reloads the first page, and onPostsLoaded replaces the list once it
        // arrives.
        presenter.getPosts(null, posts.isEmpty());
    }

    @Subscribe
    public void onPostTaskStatusChange(PostTask task) {
        // Status 1 from the post upload task starts a first-page reload so the uploaded post
        // shows.
        if (task.getStatus() == 1) {
            presenter.getPosts(null, false);
        }
    }

    @Subscribe
    public void onToolbarClick(MainActivity.OnMainTabTappedReselected event) {
        // Tab position 0 being tapped again scrolls the feed to the top.
        if (event.tabPosition == 0) {
            postsList.smoothScrollToPosition(0);
        }
    }

    @Subscribe
    public void onConnectivityChange(ConnectivityTracker.ConnectivityChangeEvent e) {
        // A connection change reloads the first page for logged-in users only.
        if (preferences.isLoggedIn()) {
            presenter.getPosts(null, false);
        }
    }

    @Override
    public void onPromoActionClick(NewsFeedItem item, int promoType) {
        switch (promoType) {
            case 6:
                AnalyticsHelper.onGroupPromoAccepted(analytics);
                eventBus.post(new MainActivity.OnFabClickEvent(7));
                newsAdapter.setShowGroupsPromoCard(false);
                break;
            case 7:
                AnalyticsHelper.onTeeTimeSearchOpenedFromHotDealsPromo(analytics,
                        preferences.getLoggedInUser().getId(),
                        preferences.getLoggedInUser().getGolfNowId());
                TeeTimeSearchActivity.showHotDeals(this, 5);
                break;
            case 9:
                Event event = item.getExperience();
                if (event != null) {
                    ExperienceDetailsActivity.show(getActivity(), event.getId());
                } else {
                    ((MainActivity)getActivity()).showExperiences();
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPromoDismissClick(int promoType) {
        switch (promoType) {
            case 5:
                preferences.setWhatsNewPromoShown();
                newsAdapter.setShowWhatsNewCard(false);
                break;
            case 6:
                AnalyticsHelper.onGroupPromoDismissed(analytics);
                preferences.setGroupsPromoShown();
                newsAdapter.setShowGroupsPromoCard(false);
                break;
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a paged, scrolling list of one player's posts and sends taps on its cards to other
 * screens. The player comes from the fragment arguments. onResume registers this fragment as the
 * interactor's load listener and asks for the first page. onPostsLoaded builds the adapters around
 * the shared posts list on the first result and appends later pages. The paging adapter calls
 * getDataPage for further pages. Loaded posts, paging state and scroll position go into the saved
 * instance state, and restoreView rebuilds the list from them.
 */
package com.telreto.android.ui.playerprofile;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.android.ui.news.NewsRecyclerAdapter;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.api.PostsAPI;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import java.util.ArrayList;

import javax.inject.Inject;

public class PostListFragment extends BaseFragment implements PagedDataAdapter.DataSource<NewsFeedItem>, PagedRecyclerAdapter.DataSource<NewsFeedItem>, ContentCardOnClickListener, PostsAPI.PostsLoadListener {

    /**
     * Key under which the Player travels in both the fragment arguments and the activity intent.
     */
    static final String ARG_PLAYER = "ARG_PLAYER";

    /**
     * The player goes into the arguments, which the platform keeps across fragment recreation;
     * onCreate reads it back.
     */
    public static PostListFragment newInstance(Player player) {
        PostListFragment fragment = new PostListFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_PLAYER, player);
        fragment.setArguments(args);

        return fragment;
    }

    @Inject
    TelreToPreferences preferences;

    @Inject
    Analytics analytics;

    @Inject
    PostsInteractor postsInteractor;

    /**
     * Whose posts are listed; set from the arguments in onCreate and not changed after that.
     */
    private Player player;

    private View progressView;
    private RecyclerView postsList;

    private NewsRecyclerAdapter newsAdapter;
    /**
     * newsAdapter renders the cards and adapter wraps it to add paging; adapter is what the
     * RecyclerView shows. A null adapter means no page has been loaded or restored yet.
     */
    private PagedRecyclerAdapter<NewsFeedItem> adapter;

    /**
     * Shared with NewsRecyclerAdapter: onPostsLoaded appends here and the adapter reads the same
     * list, so it is only replaced before an adapter is built around it.
     */
    private ArrayList<NewsFeedItem> posts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment made without newInstance has no arguments and fails here.
        player = getArguments().getParcelable(ARG_PLAYER);

        // Fills the @Inject fields, which onResume needs for postsInteractor.
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_posts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).inject(this);

        postsList = (RecyclerView) view.findViewById(android.R.id.list);
        // Tells RecyclerView that item changes don't change its own size, so it can skip a full
        // relayout.
        postsList.setHasFixedSize(true);

        postsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));

        int dividerSize = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        // Transparent dividers of the same width in both directions give equal gaps between cards
        // across rows and columns.
        postsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerSize, LinearLayoutManager.VERTICAL));
        postsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerSize, LinearLayoutManager.HORIZONTAL));

        progressView = view.findViewById(R.id.empty_progress);

        // Runs after postsList exists, because a restored adapter is set on it directly.
        restoreView(savedInstanceState);
    }

    protected int getColumnCount() {
        // A normal-size screen in portrait gives 1 column. The same screen in landscape gives 2,
        // as does any other size class in either orientation.
        boolean isNormal = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;

        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isNormal) ? 1 : 2;
    }

    @Override
    public void onResume() {
        super.onResume();

        postsInteractor.setLoadListener(this);

        // With no adapter, the first page is requested with a null page. Later pages come through
        // getDataPage, which passes the paging adapter's next page.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            postsInteractor.getPlayerPosts(player.getId(), null);
        } else if (postsList.getAdapter() == null) {
            postsList.setAdapter(adapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        postsInteractor.setLoadListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first page arrives, so recreation at that point starts a
        // fresh load.
        if (adapter != null) {
            outState.putParcelableArrayList("POSTS", posts);
            outState.putParcelable("PAGED_DATA", adapter.getPagedData());

            int position = getFirstVisiblePosition(postsList);
            View v = postsList.getLayoutManager().findViewByPosition(position);
            // Offset of the first visible item's top from the list padding. For example, a top of
            // 40 with padding 16 saves 24; a position with no laid-out view saves 0.
            int offset = (v == null) ? 0 : (v.getTop() - postsList.getPaddingTop());

            outState.putInt("LIST_POSITION", position);
            outState.putInt("LIST_OFFSET", offset);
        }
    }

    protected int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        // Only linear and staggered grid managers are handled. Any other manager, or a null one
        // (which fails both instanceof checks), reaches the IllegalStateException below.
        try {
            if (lm instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                int[] positions = new int[((StaggeredGridLayoutManager) lm).getSpanCount()];
                ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(positions);
                // With two spans the positions might be {4, 5}; the first span's 4 is returned,
                // which need not be the smallest.
                return positions[0];
            }
        } catch (NullPointerException e) {
            return 0; // prevents exception
        }
        throw new IllegalStateException("Not supported layout manager");
    }

    private void restoreView(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Null when POSTS was not saved, which is the case when the state was saved before any
            // page loaded.
            posts = savedInstanceState.getParcelableArrayList("POSTS");
            PagedData<NewsFeedItem> pagedData = savedInstanceState.getParcelable("PAGED_DATA");

            if(posts != null) {
                newsAdapter = new NewsRecyclerAdapter(getActivity(), posts, preferences, Glide.with(this), this, null, analytics, this);
                // The restored paging state lets the adapter continue from the last loaded page
                // instead of starting over.
                adapter = new PagedRecyclerAdapter<>(getActivity(), newsAdapter, this, pagedData);
                postsList.setAdapter(adapter);
                
                int listPosition = savedInstanceState.getInt("LIST_POSITION");
                // Scrolls just far enough to make the saved first item visible.
                postsList.scrollToPosition(listPosition);
            } else {
                // Gives onPostsLoaded a list to append to.
                posts = new ArrayList<>();
            }
        }
    }

    @Override
    public void getDataPage(PagedData<NewsFeedItem> nextPage) {
        // Fulfils the paging adapter's data source; the result comes back through onPostsLoaded or
        // onPostsLoadError.
        postsInteractor.getPlayerPosts(player.getId(), nextPage);
    }

    @Override
    public void onNewsCardClick(Post news, String filter) {
        // A post type of 1 opens the post view, and any other type opens the match screen.
        if (news.getPostType() == 1) {
            PostViewActivity.showPost(this, news, filter, 1);
        } else {
            ViewMatchActivity.showMatch(this, news, filter, 3);
        }
    }

    @Override
    public void onLikeButtonClick(Post news) {
        // While the post is still being sent, the like is refused with a toast.
        if (!news.isSending()) {
            String playerId = preferences.getLoggedInUser().getId();

            // The like is added locally and shown before the request goes out. If this user
            // already likes the post nothing happens, so repeated taps never send a second like.
            if (!news.getLikeUsers().contains(playerId)) {
                news.addLike(playerId);
                adapter.notifyDataSetChanged();
                postsInteractor.likePost(news, playerId);
            }
        } else {
            Toast.makeText(getActivity(), R.string.sending_post_toast_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInvitePlayersButtonClick(Post news, String filter) {
        AnalyticsHelper.inviteButtonTapped(analytics, true, false);
        InvitePlayersActivity.show(this, news, filter, 2);
    }

    @Override
    public void onLikeTextClick(Post news) {
        // A post without likes opens no list.
        if (!news.getLikeUsers().isEmpty()) {
            ArrayList<String> likeUsers = new ArrayList<>(news.getLikeUsers());
            PlayerListActivity.showPlayers(getActivity(), MiscUtils.likedPlayersTitle(getActivity(), news.getLikeCount()), likeUsers);
        }
    }

    @Override
    public void onTaggedPlayersClick(Post news) {
        // Exactly one tagged player opens that profile directly. Any other count, including zero,
        // opens a player list.
        if (news.getTaggedPlayers().size() == 1) {
            PlayerProfileActivity.showProfile(getActivity(), news.getTaggedPlayers().get(0));
        } else {
            PlayerListActivity.showPlayers(getActivity(), MiscUtils.taggedPlayersTitle(getActivity(), news.getTaggedPlayers().size()), news.getTaggedPlayers());
        }
    }

    @Override
    public void onTaggedCourseClick(Post news) {
        // Uses only the first tagged course, so the post must have at least one.
        AnalyticsHelper.onCourseProfileOpenedFromNewsFeed(analytics, news.getTaggedCourses().get(0).getName());
        CourseProfileActivity.show(getActivity(), news.getTaggedCourses().get(0));
    }

    @Override
    public void onTaggedLocationClick(Post news) {
        CoursesActivity.showCourses(getActivity(), news);
    }

    @Override
    public void onMatchPlayerAddClickListener(final Post news) {
        // Adding a player, removing one and booking all open the match screen instead of acting in
        // place.
        ViewMatchActivity.showMatch(this, news, null, 3);
    }

    @Override
    public void onMatchPlayerRemoveClickListener(final Post news, Player player, boolean isJoined) {
        ViewMatchActivity.showMatch(this, news, null, 3);
    }

    @Override
    public void onBookNowClickListener(final Post news) {
        ViewMatchActivity.showMatch(this, news, null, 3);
    }

    @Override
    public void onCommentTextClick(Post news, String filter) {
        PostViewActivity.showPostComments(this, news, filter, 1);
    }

    /**
     * Single-post loads are ignored by this list.
     */
    @Override
    public void onPostLoaded(Post post) {
    }

    @Override
    public void onPostsLoaded(PagedData<NewsFeedItem> newsFeeds) {
        progressView.setVisibility(View.GONE);
        // Results are appended to the shared list before the adapter hears of them, so the new
        // rows are already there when it updates.
        posts.addAll(newsFeeds.getResults());
        // The first successful page builds both adapters around the shared list and hands its
        // paging state to PagedRecyclerAdapter. Later pages only pass their paging state on.
        if (adapter == null) {
            newsAdapter = new NewsRecyclerAdapter(getActivity(), posts, preferences, Glide.with(this), this, null, analytics, this);
            adapter = new PagedRecyclerAdapter<>(getActivity(), newsAdapter, this, newsFeeds);
            postsList.setAdapter(adapter);
        } else {
            adapter.onNewPageLoaded(newsFeeds);
        }
    }

    @Override
    public void onPostsLoadError(Throwable t) {
        // A failed later page turns the pending row into a retry. A failed first page is told,
        // and the screen asks again when it resumes.
        progressView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.onDataLoadError();
        } else {
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
}

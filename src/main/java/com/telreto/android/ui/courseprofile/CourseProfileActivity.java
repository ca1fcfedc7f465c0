/*
 * Shows a golf course's profile screen: a collapsing header with the course photo and details,
 * plus a paged feed of course posts with a count of affiliate members. The course arrives either
 * whole in the launching Intent or as an id that is fetched before any UI is built. Once the
 * course is known, initUI wires CourseProfileAdapter into a PagedRecyclerAdapter that uses this
 * activity as its data source, and loadPosts and loadPlayers fill the shared posts and players
 * lists. The remaining overrides answer clicks from feed cards and the course header, and most of
 * them change a post locally, call an interactor, then refresh the adapter. App indexing runs only
 * when the course came in the Intent, tied to onStart and onStop.
 */
package com.telreto.android.ui.courseprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.match.EditMatchActivity;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.matches.MatchUiHelper;
import com.telreto.android.ui.misc.ArgbEvaluator;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Actions;

public class CourseProfileActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, CourseProfileAdapter.OnCourseHeaderClickListener,
        PagedRecyclerAdapter.DataSource<NewsFeedItem>, ContentCardOnClickListener {

    /**
     * Entry point when the caller already holds the full Course; onCreate checks this extra first,
     * so the screen builds immediately and app indexing is set up.
     */
    public static void show(Context context, Course course) {
        Intent intent = new Intent(context, CourseProfileActivity.class);
        intent.putExtra("ARG_COURSE", course);
        context.startActivity(intent);
    }

    /**
     * Entry point with only an id; onCreate falls back to this extra when ARG_COURSE is absent and
     * fetches the course before building any UI.
     */
    public static void show(Context context, String courseId) {
        Intent intent = new Intent(context, CourseProfileActivity.class);
        intent.putExtra("ARG_COURSE_ID", courseId);
        context.startActivity(intent);
    }

    @Inject CoursesInteractor coursesInteractor;
    @Inject PostsInteractor postsInteractor;
    @Inject PlayersInteractor playersInteractor;
    @Inject Analytics analytics;

    /**
     * View references below are bound in onCreate and read by updateCourseHeader and
     * onOffsetChanged.
     */
    private ImageView imageCourse;
    /**
     * A non-null value marks that a feed load has started; onResume checks it to avoid reloading,
     * and loadPosts' error path clears it so the next resume retries.
     */
    private Subscription postsRequest;
    /**
     * Set when the players load starts; unlike postsRequest it is never cleared, so onResume
     * requests players at most once.
     */
    private Subscription playersRequest;
    private PagedRecyclerAdapter<NewsFeedItem> adapter;

    /**
     * Feed items accumulated across the first page, later pages and newly created matches; it is
     * the list handed to CourseProfileAdapter.
     */
    private ArrayList<NewsFeedItem> posts = new ArrayList<>();
    /**
     * Affiliate members; each successful loadPlayers appends to it, and its size feeds both the
     * header count and the analytics event in onCoursePlayersClick.
     */
    private ArrayList<Player> players = new ArrayList<>();
    private CourseProfileAdapter postsAdapter;
    private TextView textCourseName;
    private TextView textCourseDetails;
    /**
     * Blends the header background between transparent and opaque as the app bar collapses.
     */
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private View courseInfoHeader;
    private CustomRecyclerView postsList;
    /**
     * Null until it is read from the Intent or fetched by id; onResume and onActivityResult guard
     * on this.
     */
    private Course course;
    /**
     * Stays null when the course was loaded by id, which turns the app indexing calls in onStart
     * and onStop into no-ops.
     */
    private GoogleApiClient googleClient;
    private Uri courseUrl;
    private String title;
    private String description;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_profile);

        AppBarLayout appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(this);

        imageCourse = findViewById(R.id.backdrop);
        textCourseName = findViewById(R.id.text_course_name);
        textCourseDetails = findViewById(R.id.text_course_details);
        courseInfoHeader = findViewById(R.id.course_header);

        // The divider is a transparent drawable, so the decoration adds only spacing of the given
        // dimension between items.
        postsList = findViewById(R.id.list_posts);
        postsList.setHasFixedSize(true);
        postsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        int listDividerSize = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        postsList.addItemDecoration(new DividerItemDecoration(this,
                new ColorDrawable(Color.TRANSPARENT),
                listDividerSize,
                1));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With a parcelled course, the UI is built synchronously here and onResume then starts the
        // posts and players loads, because course is already non-null.
        course = getIntent().getParcelableExtra("ARG_COURSE");
        if (course != null) {
            initUI();
            setupAppIndexing();
        } else {
            String courseId = getIntent().getStringExtra("ARG_COURSE_ID");
            // When only the id is known, onResume runs while course is still null and skips
            // loading, so the data callback must start both loads itself after initUI creates the
            // adapters.
            coursesInteractor.getCourse(courseId, new SimpleObserver<Course>() {
                @Override public void onData(Course data) {
                    course = data;
                    initUI();
                    loadPosts();
                    loadPlayers();
                }

                // The screen cannot work without a course, so a failed fetch closes the activity.
                @Override public void onError(Throwable throwable) {
                    Toast.makeText(CourseProfileActivity.this, "Failed to load course", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Builds the indexing client and the data for getAction; it runs only on the parcelled-course
     * path, before onStart connects the client.
     */
    private void setupAppIndexing() {
        googleClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Spaces become hyphens after lowercasing: if the name is "Pine Valley", the state's full
        // name "New Jersey" and the id "42", the URL ends in /courses/new-jersey/pine-valley/42.
        String courseNameForUrl = course.getName().toLowerCase().replaceAll(" ", "-");
        String courseStateForUrl = MiscUtils.getFullStateName(course.getState()).toLowerCase().replaceAll(" ", "-");
        courseUrl = Uri.parse("https://app.example/courses/" + courseStateForUrl + "/"
                + courseNameForUrl + "/" + course.getId());
        title = course.getName();
        description = getCourseDescription();
    }

    /**
     * Describes this screen as a completed VIEW action built from the title, description and URL
     * that setupAppIndexing stored; onStart and onStop each build a new one to start and end the
     * indexing session.
     */
    public Action getAction() {
        Thing object = new Thing.Builder()
                .setName(title)
                .setDescription(description)
                .setUrl(courseUrl)
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Requires course to be set; the paged wrapper takes this activity as its data source, so
     * later pages come through getDataPage.
     */
    private void initUI() {
        updateCourseHeader();

        postsAdapter = new CourseProfileAdapter(this, course, posts, preferences, Glide.with(this), this, this);
        adapter = new PagedRecyclerAdapter<>(this, postsAdapter, this, new PagedData<NewsFeedItem>());
        postsList.setAdapter(adapter);
    }

    /**
     * Also called after adding the course as affiliate, so the prefix check below runs again
     * against the updated logged-in user.
     */
    private void updateCourseHeader() {
        textCourseName.setText(course.getName());
        String courseDetailsString = MiscUtils.getCourseDetailsString(course);
        // For a home course the details gain a prefix, for example "Affiliate course | " followed
        // by the details string.
        if (preferences.getLoggedInUser().isHomeCourse(course.getId())) {
            courseDetailsString = "Affiliate course | " + courseDetailsString;
        }
        textCourseDetails.setText(courseDetailsString);
        // Without a photo URI the placeholder is set directly instead of starting a Glide load.
        if (course.getLastPhotoUri() == null) {
            imageCourse.setImageResource(R.drawable.course_placeholder);
        } else {
            Glide.with(this)
                    .load(course.getLastPhotoUri())
                    .placeholder(R.drawable.course_placeholder)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageCourse);
        }
    }

    @Override protected void onStart() {
        super.onStart();

        // The client only exists when setupAppIndexing ran, so this skips indexing for courses
        // loaded by id.
        if (googleClient != null) {
            googleClient.connect();
            AppIndex.AppIndexApi.start(googleClient, getAction());
        }
    }

    @Override protected void onStop() {
        // The indexing session is ended before the client disconnects, mirroring the order in
        // onStart.
        if (googleClient != null) {
            AppIndex.AppIndexApi.end(googleClient, getAction());
            googleClient.disconnect();
        }
        super.onStop();
    }

    @Override protected void onResume() {
        super.onResume();
        // Both loads wait for a known course and run only when no earlier request is recorded, so
        // returning to the screen does not append the same data twice.
        if (postsRequest == null && course != null) {
            AnalyticsHelper.onCourseFeedLoadStart(analytics);
            loadPosts();
        }
        if (playersRequest == null && course != null) {
            loadPlayers();
        }
    }

    /**
     * Unsubscribing keeps the observers from touching views or adapters after the activity is
     * destroyed.
     */
    @Override protected void onDestroy() {
        if (postsRequest != null) {
            postsRequest.unsubscribe();
        }
        if (playersRequest != null) {
            playersRequest.unsubscribe();
        }
        super.onDestroy();
    }

    private void loadPlayers() {
        // Appends the result to players and pushes the new count into the course adapter before
        // refreshing; errors are ignored, so the count simply stays as it was.
        playersRequest = coursesInteractor.getCoursePlayers(course, new SimpleObserver<List<Player>>() {
            @Override public void onData(List<Player> data) {
                players.addAll(data);
                postsAdapter.setAffiliateMembersCount(players.size());
                adapter.notifyDataSetChanged();
            }

            @Override public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Receives PushedContent events through an Otto subscription and passes them to the inherited
     * messageToastHelper.
     */
    @Subscribe public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }

    /**
     * Posts with a match date open the match screen, and every other post opens the post viewer
     * with request code 1.
     */
    @Override public void onNewsCardClick(Post post, String referringSource) {
        if (post.getDateOfMatchDisplay() != null) {
            ViewMatchActivity.showMatch(this, post, referringSource);
        } else {
            PostViewActivity.showPost(this, post, referringSource, 1);
        }
    }

    @Override public void onInvitePlayersButtonClick(Post post, String referringSource) {
        InvitePlayersActivity.show(this, post, referringSource, 2);
    }

    /**
     * Same split as onNewsCardClick, except that ordinary posts open straight to their comments.
     */
    @Override public void onCommentTextClick(Post post, String referringSource) {
        if (post.getDateOfMatchDisplay() != null) {
            ViewMatchActivity.showMatch(this, post, referringSource);
        } else {
            PostViewActivity.showPostComments(this, post, referringSource, 1);
        }
    }

    /**
     * Logged-out users get no response. The like is added to the post and shown before likePostis
     * called, and only when this user is not already in the like list, so repeated taps send
     * nothing more.
     */
    @Override public void onLikeButtonClick(Post post) {
        if (preferences.isLoggedIn()) {
            if (!post.isSending()) {
                String loggedInPlayerId = preferences.getLoggedInUser().getId();
                if (!post.getLikeUsers().contains(loggedInPlayerId)) {
                    post.addLike(loggedInPlayerId);
                    adapter.notifyDataSetChanged();
                    postsInteractor.likePost(post, loggedInPlayerId);
                }
            } else {
                Toast.makeText(this, R.string.sending_post_toast_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override public void onLikeTextClick(Post post) {
        // The list opens only for logged-in users and only when there is at least one like.
        if (preferences.isLoggedIn() && !post.getLikeUsers().isEmpty()) {
            ArrayList<String> playerIds = new ArrayList<>(post.getLikeUsers());
            PlayerListActivity.showPlayers(this, MiscUtils.likedPlayersTitle(this, post.getLikeCount()), playerIds);
        }
    }

    @Override public void onTaggedPlayersClick(Post post) {
        // Exactly one tagged player opens that player's profile; any other count, zero included,
        // opens the player list.
        if (post.getTaggedPlayers().size() == 1) {
            PlayerProfileActivity.showProfile(this, post.getTaggedPlayers().get(0));
        } else {
            PlayerListActivity.showPlayers(this, MiscUtils.taggedPlayersTitle(this, post.getTaggedPlayers().size()), post.getTaggedPlayers());
        }
    }

    @Override public void onTaggedCourseClick(Post post) {
        // TODO: do we want anything to happen?
    }

    @Override public void onTaggedLocationClick(Post post) {
        CoursesActivity.showCourses(this, post);
    }

    /**
     * The post's author cannot join their own match, so no dialog appears for them.
     */
    @Override public void onMatchPlayerAddClickListener(final Post post) {
        if (!post.getAuthor().getId().equals(preferences.getLoggedInUser().getId())) {
            // Show dialog
            MatchUiHelper.showReserveSlotDialog(this, post, new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The join request is sent only after the user confirms in the reserve-slot
                    // dialog.
                    postsInteractor.joinMatch(post.getId(), new SimpleObserver<DefaultResponse>() {
                        @Override public void onData(DefaultResponse data) {
                            // Local state changes only after the server accepts: the user is added
                            // and the open slots drop by one, for example from 3 to 2.
                            post.addMatchPlayer(preferences.getLoggedInUser());
                            post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() - 1);
                            adapter.notifyDataSetChanged();
                            AnalyticsHelper.joinMatch(analytics, post, preferences.getLoggedInUser());
                        }

                        @Override public void onError(Throwable throwable) {
                            // A server error message that can be decoded is shown as is; otherwise
                            // a generic unknown-error message appears.
                            DefaultResponse rsp = TelreToSdk.decodeErrorResponse(throwable);
                            if (rsp != null) {
                                Toast.makeText(CourseProfileActivity.this, rsp.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CourseProfileActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The dialog wording depends on whether the player is removing themselves and whether the post
     * has a tee time.
     */
    @Override public void onMatchPlayerRemoveClickListener(final Post post, final Player player, boolean isSelf) {
        MatchUiHelper.showLeaveMatchDialog(isSelf, post.getTeeTime() != null, this, player, new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                postsInteractor.removePlayerFromMatch(post.getId(), player.getId(), new SimpleObserver<Boolean>() {
                    @Override public void onData(Boolean data) {
                        post.removeMatchPlayer(player);
                        // The slot opens up again, for example 2 needed becomes 3, mirroring the
                        // decrement in the join flow.
                        post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() + 1);
                        adapter.notifyDataSetChanged();
                        // Removing the logged-in user is logged as leaving the match; removing
                        // anyone else is logged as a removal.
                        if (preferences.getLoggedInUser().getId().equals(player.getId())) {
                            AnalyticsHelper.leaveMatch(analytics, post, player);
                        } else {
                            AnalyticsHelper.removePlayerFromMatch(analytics, post, player);
                        }
                    }

                    @Override public void onError(Throwable throwable) {
                        DefaultResponse rsp = TelreToSdk.decodeErrorResponse(throwable);
                        if (rsp != null) {
                            Toast.makeText(CourseProfileActivity.this, rsp.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CourseProfileActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override public void onBookNowClickListener(Post post) {
        TeeTimeDetailsActivity.showTeeTime(this, post);
    }

    /**
     * Supplies the next page through the DataSource interface, passing along the paging state the
     * adapter gives, and appends the results to posts before notifying the adapter.
     */
    @Override public void getDataPage(PagedData<NewsFeedItem> pagedData) {
        coursesInteractor.getCoursePosts(course, pagedData, new SimpleObserver<PagedData<NewsFeedItem>>() {
            @Override public void onData(PagedData<NewsFeedItem> data) {
                posts.addAll(data.getResults());
                adapter.onNewPageLoaded(data);
            }

            @Override public void onError(Throwable throwable) {
                adapter.onDataLoadError();
            }
        });
    }

    /**
     * Maps the app bar offset to a collapse fraction: with a scroll range of 300 px and an offset
     * of -150 the fraction is 0.5, so the text shifts by half of 42dp (42 px at density 2) and the
     * background sits halfway between transparent and the opaque target color.
     */
    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        // Move text position
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
        textCourseName.setTranslationX(percentage * margin);
        textCourseDetails.setTranslationX(percentage * margin);

        // Update header background
        int backgroundColor = (int) colorEvaluator.evaluate(percentage, Color.TRANSPARENT, 0xFF69BD46);
        courseInfoHeader.setBackgroundColor(backgroundColor);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow closes this screen; every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override public void onBookTeeTimeClick(Course course) {
        // Courses without a GolfNow id have no online booking, so the user is sent to dial the
        // course's phone number instead.
        if (course.getGolfNowId() == null) {
            AnalyticsHelper.onCourseCallAction(analytics, course.getName());
            startActivity(AndroidUtils.dialNumberIntent(course.getPhone()));
        } else {
            TeeTimeSearchActivity.show(this, course);
            AnalyticsHelper.onTeeTimeSearchOpenedFromCourseProfile(analytics, preferences.getLoggedInUser().getId(), preferences.getLoggedInUser().getGolfNowId());
        }
    }

    /**
     * Updates the logged-in player locally and in stored preferences right away. The server update
     * fires with empty handlers, so its result and any error are ignored. updateCourseHeader then
     * re-reads the home-course state to show the affiliate prefix.
     */
    @Override public void onAddToAffiliateClick(Course course) {
        AnalyticsHelper.onCourseAddToHomeCoursesAction(analytics, course.getName());
        Player loggedInUser = preferences.getLoggedInUser();
        loggedInUser.addHomeCourses(Arrays.asList(course));
        playersInteractor.updatePlayer(loggedInUser).subscribe(Actions.empty(), Actions.empty());
        preferences.setLoggedInPlayer(loggedInUser);
        updateCourseHeader();
        adapter.notifyDataSetChanged();
    }

    @Override public void onCreateMatchClick(Course course) {
        AnalyticsHelper.onCourseCreateMatchAction(analytics, course.getName());
        // Request code 3 links this to the branch in onActivityResult that puts the new match post
        // at the top of the feed.
        EditMatchActivity.createMatchRequest(this, course, 3);
    }

    @Override public void onCourseDirectionsClick(Course course) {
        AnalyticsHelper.onCourseViewRouteAction(analytics, course.getName());
        startActivity(AndroidUtils.viewRouteIntent(course.getLat(), course.getLon()));
    }

    @Override public void onCoursePlayersClick(Course course) {
        AnalyticsHelper.onCourseViewMembersAction(analytics, course.getName(), players.size());
        // Passes the members loaded so far, which is an empty list if loadPlayers has not
        // finished.
        PlayerListActivity.showPlayers((Context) this, getString(R.string.affiliate_members), (List<Player>) players);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and request codes other than 3 and 567 are left to the superclass
        // only.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                Post newPost = data.getParcelableExtra("ARG_POST_DATA");
                // The created post goes in at index 0, so it shows above the loaded feed.
                posts.add(0, new NewsFeedItem(newPost));
                // The adapter is only built after the course is known, so it can still be null on
                // the load-by-id path.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 567) {
                // Request code 567 reloads the feed from the first page through loadPosts.
                loadPosts();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadPosts() {
        // Loads the first page; getDataPage supplies the later ones. On success postsRequest stays
        // set, so onResume will not load again.
        postsRequest = coursesInteractor.getCoursePosts(course, null, new SimpleObserver<PagedData<NewsFeedItem>>() {
            @Override public void onData(PagedData<NewsFeedItem> data) {
                AnalyticsHelper.onCourseFeedLoaded(analytics, course.getName(), data.getCount());
                posts.addAll(data.getResults());
                adapter.onNewPageLoaded(data);
            }

            @Override public void onError(Throwable throwable) {
                // Clearing the request lets the next onResume start a fresh load.
                postsRequest = null;
                adapter.onDataLoadError();
            }
        });
    }

    /**
     * Builds the indexing description from the non-empty parts. For example, Austin, TX with 18
     * holes, no status and a price scale of 0 gives "Austin, TX | 18 holes".
     */
    private String getCourseDescription() {
        List<String> courseDetails = new ArrayList<>();
        courseDetails.add(course.getCity() + ", " + course.getState());
        if (!TextUtils.isEmpty(course.getStatus())) {
            courseDetails.add(MiscUtils.capWord(course.getStatus()));
        }
        if (course.getHoleCount() > 0) {
            courseDetails.add(course.getHoleCount() + " holes");
        }
        if (course.getPriceScale() > 0) {
            courseDetails.add(MiscUtils.getPriceString(course.getPriceScale()));
        }
        return TextUtils.join(" | ", courseDetails);
    }
}

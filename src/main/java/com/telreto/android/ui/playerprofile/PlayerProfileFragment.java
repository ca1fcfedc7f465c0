/*
 * Shows a player's profile, either the logged-in user's own or someone else's. From it the user
 * can open related lists, follow or unfollow, edit the profile or log out. onCreate takes the
 * player from arguments, preferences or saved state, and isLoggedInPlayer then decides which
 * buttons and menu items appear. onViewCreated binds views, starts a fetch of fresh data and
 * renders once. updateView redraws everything from the player field and runs again after fetches,
 * follow changes and results from launched screens. Follow callbacks arrive through listeners set
 * on the interactor only between onResume and onPause.
 */
package com.telreto.android.ui.playerprofile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.editprofile.EditProfileActivity;
import com.telreto.android.ui.golfnow.GolfNowLoginActivity;
import com.telreto.android.ui.golfnow.GolfNowProfileActivity;
import com.telreto.android.ui.onboarding.OnboardingActivity;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.playerprofile.rewards.RewardListActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PlayerProfileFragment extends BaseFragment implements View.OnClickListener,
        PlayersAPI.PlayersFollowerListener, PlayersAPI.PlayersFollowingListener {

    /**
     * Key shared by the arguments bundle, the saved-state bundle and the edit-profile result
     * intent.
     */
    public static final String ARG_PLAYER = "ARG_PLAYER";
    /**
     * Request codes for screens started for a result. onActivityResult tells them apart, and the
     * two external-account codes share one branch.
     */
    private static final int REQ_EDIT_PROFILE = 1;
    private static final int REQ_GOLFNOW_REGISTER = 2;
    private static final int REQ_GOLFNOW_PROFILE = 3;

    /**
     * Filled by the inject call in onCreate, so none of these may be used before that call.
     */
    @Inject PlayersInteractor playersInteractor;
    @Inject TelreToPreferences preferences;
    @Inject Analytics analytics;

    @BindView(R.id.image_profile) ImageView profilePicture;
    @BindView(R.id.text_player_name) TextView textPlayerName;
    @BindView(R.id.text_sex) TextView textSex;
    @BindView(R.id.text_age) TextView textAge;
    @BindView(R.id.text_occupation) TextView textOccupation;
    @BindView(R.id.avg_score_info) View avgScoreInfo;
    @BindView(R.id.text_avg_score) TextView textAvgScore;
    @BindView(R.id.text_home_location) TextView textHomeLocation;
    @BindView(R.id.text_courses_label) View textCoursesLabel;
    @BindView(R.id.text_courses) TextView textCourses;
    @BindView(R.id.text_posts_count) TextView textPostsCount;
    @BindView(R.id.text_notifications_count) TextView textNotificationsCount;
    @BindView(R.id.text_groups_count) TextView textGroupsCount;
    @BindView(R.id.text_following_count) TextView textFollowingCount;
    @BindView(R.id.text_followers_count) TextView textFollowersCount;
    @BindView(R.id.layout_play_styles) LinearLayout playStylesLayout;
    @BindView(R.id.button_notifications) View buttonNotifications;
    @BindView(R.id.button_groups) View buttonGroups;
    @BindView(R.id.button_posts) View buttonPosts;
    @BindView(R.id.button_golfnow) View buttonGolfNow;
    @BindView(R.id.button_following) View buttonFollowing;
    @BindView(R.id.button_followers) View buttonFollowers;
    @BindView(R.id.button_rewards) View buttonHotDealRewards;
    @BindView(R.id.text_golfnow_account_state) TextView textGolfNowAccountState;

    /**
     * Player being shown. It is replaced by fetched data, edit results or the stored logged-in
     * user. updateView and the click handlers use it without a null check, so onCreate must set
     * it.
     */
    private Player player;
    /**
     * True when the shown player's id equals the logged-in user's id; computed once in onCreate.
     */
    private boolean isLoggedInPlayer;

    /**
     * Holds in-flight fetches. onPause calls clear(), which unsubscribes them but leaves the
     * composite usable for later additions.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * A null player leaves the arguments unset, which onCreate reads as a request to show the
     * logged-in user.
     */
    public static PlayerProfileFragment newInstance(Player player) {
        PlayerProfileFragment f = new PlayerProfileFragment();

        if (player != null) {
            Bundle args = new Bundle();
            args.putParcelable(ARG_PLAYER, player);
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelreToApplication.get(getActivity()).inject(this);

        // On fresh creation the player comes from arguments, or from preferences when there are
        // none. On recreation it comes from the saved bundle that onSaveInstanceState fills.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                player = getArguments().getParcelable(ARG_PLAYER);
            } else {
                player = preferences.getLoggedInUser();
            }
        } else {
            player = savedInstanceState.getParcelable(ARG_PLAYER);
        }
        // Ids are compared with equals, so the logged-in user in preferences must be present and
        // have an id at this point.
        isLoggedInPlayer = preferences.getLoggedInUser().getId().equals(player.getId());
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emptying both lists keeps them out of the saved bundle. This also empties them on the
        // live player object, while the counts stay.
        player.getFollowers().clear();
        player.getFollowing().clear();
        outState.putParcelable(ARG_PLAYER, player);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Notifications, the external account button and rewards are shown only on the own
        // profile.
        buttonNotifications.setVisibility(isLoggedInPlayer ? View.VISIBLE : View.GONE);
        buttonGolfNow.setVisibility(isLoggedInPlayer ? View.VISIBLE : View.GONE);
        buttonHotDealRewards.setVisibility(isLoggedInPlayer ? View.VISIBLE : View.GONE);

        buttonNotifications.setOnClickListener(this);
        buttonGroups.setOnClickListener(this);
        buttonPosts.setOnClickListener(this);
        buttonGolfNow.setOnClickListener(this);
        buttonFollowing.setOnClickListener(this);
        buttonFollowers.setOnClickListener(this);

        // Data is fetched only on first creation of the view. After recreation, the player
        // restored from the bundle is shown as it is.
        if (savedInstanceState == null) {
            if (isLoggedInPlayer) {
                // For the own profile, getMe is given an observer whose callbacks are empty, so
                // this fragment does not redraw from its result.
                subscriptions.add(playersInteractor.getMe(new SimpleObserver<Player>() {
                    @Override
                    public void onData(Player data) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                }));
            } else {
                // Another player's full data loads on the io scheduler and arrives on the main
                // thread. There it replaces the player and triggers a redraw with the image.
                // Errors are ignored and the passed-in data stays.
                subscriptions.add(playersInteractor.getPlayer(player.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<Player>() {
                            @Override
                            public void onData(Player p) {
                                player = p;
                                updateView(true);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }
                        }));
            }
        }

        // Renders at once from the data at hand without loading the image. The fetch above and
        // onResume redraw later with the image.
        updateView(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes pending fetches and detaches both listeners, so no callback touches views
        // while paused. onResume reattaches them.
        subscriptions.clear();
        playersInteractor.setFollowerListener(null);
        playersInteractor.setFollowingListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        playersInteractor.setFollowerListener(this);
        playersInteractor.setFollowingListener(this);

        // Redraws on every resume, this time loading the image, so changes made in screens opened
        // from here show up.
        updateView(true);

    }

    private void updateView(boolean loadImage) {
        // The image loads only when asked for and a URI exists. Otherwise the placeholder is set
        // directly, so a call with loadImage false replaces any image already shown.
        if (player.getProfileImageUri() != null && loadImage) {
            Glide.with(this).load(player.getProfileImageUri()).placeholder(R.drawable.full_profile_pic_placeholder)
                    .error(R.drawable.full_profile_pic_placeholder).centerCrop().dontAnimate().into(profilePicture);
        } else {
            profilePicture.setImageResource(R.drawable.full_profile_pic_placeholder);
        }

        textPlayerName.setText(player.getDisplayName());
        textPostsCount.setText(String.valueOf(player.getPostCount()));
        textFollowersCount.setText(String.valueOf(player.getFollowerCount()));
        textFollowingCount.setText(String.valueOf(player.getFollowingCount()));
        if (isLoggedInPlayer) {
            textNotificationsCount.setText(String.valueOf(player.getUnreadActivityCount()));
        }
        textGroupsCount.setText(String.valueOf(player.getGroupCount()));
        // A handicap of zero or less hides the whole average score block rather than showing 0.
        if (player.getHandicap() > 0) {
            avgScoreInfo.setVisibility(View.VISIBLE);
            textAvgScore.setText(String.valueOf(player.getHandicap()));
        } else {
            avgScoreInfo.setVisibility(View.GONE);
        }

        // The state is appended only when a city exists, e.g. city "Springfield" and state "IL"
        // give "Springfield, IL". With no city, the view keeps its previous text.
        if (player.getHomeCity() != null) {
            String location = player.getHomeCity();
            if (player.getHomeState() != null && location != null) {
                location += ", " + player.getHomeState();
            }
            textHomeLocation.setText(location);
        }
        // 0 means no sex given, 1 is male
        if (player.getSex() != 0) {
            textSex.setVisibility(View.VISIBLE);
            // Any non-zero value other than 1 shows female.
            textSex.setText((player.getSex() == 1) ? R.string.male : R.string.female);
        } else {
            textSex.setVisibility(View.GONE);
        }

        // MiscUtils.getAgeString builds the text from the player; a non-positive age at start
        // hides the field.
        if (player.getAgeAtStart() > 0) {
            textAge.setText(MiscUtils.getAgeString(getActivity(), player));
            textAge.setVisibility(View.VISIBLE);
        } else {
            textAge.setVisibility(View.GONE);
        }

        if (player.getIndustry() != 0) {
            textOccupation.setVisibility(View.VISIBLE);
            String[] industriesArray = getResources().getStringArray(R.array.industries);
            // Industry codes are 1-based: code 3 shows industriesArray[2].
            textOccupation.setText(industriesArray[player.getIndustry()-1]);
        } else {
            textOccupation.setVisibility(View.GONE);
        }

        // Rows from a previous render are removed first, so repeated updateView calls do not stack
        // play styles.
        playStylesLayout.removeAllViews();

        String[] styleNames = getResources().getStringArray(R.array.play_styles);
        ArrayList<String> styles = new ArrayList<>();
        // Play style codes are 1-based indexes into play_styles, so code 1 maps to styleNames[0].
        for (Integer idx : player.getPlayStyles()) {
            styles.add(styleNames[idx - 1]);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.profile_play_styles_row, playStylesLayout, false);
        // The first row is attached and replaced after the fourth style. With six styles, the
        // first row holds four, and the last two land in the row attached further down.
        int counter = 0;

        for (String style : styles) {
            TextView tv = (TextView) inflater.inflate(R.layout.profile_play_style_item, playStylesLayout, false);
            tv.setText(style);
            row.addView(tv);
            if (++counter == 4) {
                playStylesLayout.addView(row);
                row = (LinearLayout) inflater.inflate(R.layout.profile_play_styles_row, playStylesLayout, false);
            }
        }

        // Home courses without a name are skipped. If none remain, both the label and the list are
        // hidden.
        List<String> courses = new ArrayList<>();
        for (Course c : player.getHomeCourses()) {
            if (c.getName() != null) {
                courses.add(c.getName());
            }
        }

        if (courses.isEmpty()) {
            textCoursesLabel.setVisibility(View.GONE);
            textCourses.setVisibility(View.GONE);
        } else {
            // Names are joined with a spaced bar, e.g. courses A and B give "A  |  B". Tapping
            // either the list or its label opens the course screen.
            textCourses.setText(TextUtils.join("  |  ", courses));

            textCoursesLabel.setVisibility(View.VISIBLE);
            textCourses.setVisibility(View.VISIBLE);
            textCourses.setOnClickListener(this);
            textCoursesLabel.setOnClickListener(this);
        }
        // Attaches the last row, holding the styles added after the earlier row was attached.
        playStylesLayout.addView(row);

        // An empty or null external account id shows the connect prompt in the accent colour. Any
        // id shows the connected state in the primary colour.
        if (TextUtils.isEmpty(player.getGolfNowId())) {
            textGolfNowAccountState.setText("Connect now");
            textGolfNowAccountState.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent));
        } else {
            textGolfNowAccountState.setText("Connected");
            textGolfNowAccountState.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem itemSendMessage = menu.findItem(R.id.action_send_message);
        MenuItem itemFollowUnfollow = menu.findItem(R.id.action_follow_unfollow);
        MenuItem itemEditProfile = menu.findItem(R.id.action_edit_profile);
        MenuItem itemMixpanel = menu.findItem(R.id.action_view_in_mixpanel);
        Player loggedInPlayer = preferences.getLoggedInUser();

        // The own profile hides messaging and follow. Other profiles hide edit and title the item
        // follow or unfollow, based on the logged-in user's following state read fresh from
        // preferences.
        if (isLoggedInPlayer) {
            itemSendMessage.setVisible(false);
            itemFollowUnfollow.setVisible(false);
        } else {
            itemEditProfile.setVisible(false);
            if (loggedInPlayer.isFollowing(player)) {
                itemFollowUnfollow.setTitle(R.string.unfollow);
            } else {
                itemFollowUnfollow.setTitle(R.string.follow);
            }
        }
        // The item that opens the analytics report is hidden in every case.
        itemMixpanel.setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the superclass call, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_send_message:
                ChatActivity.createChat(getActivity(), player);
                break;
            case R.id.action_follow_unfollow:
                // Only starts the request. Counts and lists change later in onFollowPlayer or
                // onUnfollowPlayer, which arrive only while the listeners are set.
                Player loggedInPlayer = preferences.getLoggedInUser();
                if (loggedInPlayer.isFollowing(player)) {
                    playersInteractor.unfollowPlayer(player);
                } else {
                    playersInteractor.followPlayer(player);
                }
                break;
            case R.id.action_edit_profile:
                startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), REQ_EDIT_PROFILE);
                break;
            // Logout ends the login SDK session, wipes stored preferences and starts onboarding in
            // a new task with the old task cleared. Back therefore cannot return to signed-in
            // screens.
            case R.id.action_logout:
                LoginManager.getInstance().logOut();
                preferences.clearAllData();
                Intent intent = new Intent(getActivity(), OnboardingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.action_view_in_mixpanel:
                openMixpanel();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openMixpanel() {
        // The player's id becomes the distinct_id query value, and the URL is opened with
        // ACTION_VIEW.
        String url = "https://mixpanel.com/report/PROJECT_ID/explore/#user?distinct_id=";
        url += player.getId();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_posts:
                // Each list button opens its screen only when the matching count is non-zero, and
                // then logs an analytics event.
                if (player.getPostCount() != 0) {
                    PostListActivity.showPlayerPosts(getActivity(), player);
                    AnalyticsHelper.onProfilePostsOpened(analytics, isLoggedInPlayer);
                }
                break;
            case R.id.button_notifications:
                if (player.getUnreadActivityCount() != 0) {
                    NotificationListActivity.showNotifications(getActivity(), player);
                    AnalyticsHelper.onProfileNotificationsOpened(analytics);
                }
                break;
            case R.id.button_groups:
                // The count is passed along so the group screen can show its subtitle before
                // loading.
                if (player.getGroupCount() > 0) {
                    PlayerGroupListActivity.showGroups(getActivity(), player, player.getGroupCount());
                    AnalyticsHelper.onProfileGroupsOpened(analytics, isLoggedInPlayer);
                }
                break;
            case R.id.button_golfnow:
                // Without a linked account id the login screen opens; otherwise the account
                // profile opens. Both report back to onActivityResult.
                if (TextUtils.isEmpty(player.getGolfNowId())) {
                    GolfNowLoginActivity.show(this, REQ_GOLFNOW_REGISTER);
                } else {
                    GolfNowProfileActivity.show(this, REQ_GOLFNOW_PROFILE);
                }
                break;
            case R.id.button_following:
                if (player.getFollowingCount() != 0) {
                    // The title is the pluralized following count, e.g. 1 picks the singular form
                    // and 5 the plural.
                    PlayerListActivity.showFollowingPlayers(getActivity(),
                            getResources().getQuantityString(R.plurals.title_following,
                                    player.getFollowingCount(), player.getFollowingCount()), player);
                    AnalyticsHelper.onProfileFollowingOpened(analytics, isLoggedInPlayer);
                }

                break;
            case R.id.button_followers:
                if (player.getFollowerCount() != 0) {
                    PlayerListActivity.showFollowerPlayers(getActivity(),
                            getResources().getQuantityString(R.plurals.title_followers,
                                    player.getFollowerCount(), player.getFollowerCount()), player);
                    AnalyticsHelper.onProfileFollowersOpened(analytics, isLoggedInPlayer);
                }
                break;
            // The courses text and its label share one handler that opens the player's affiliate
            // courses.
            case R.id.text_courses:
            case R.id.text_courses_label:
                CoursesActivity.showAffiliateCourses(this, player);
                break;
        }
    }

    /**
     * Only follow and unfollow results are acted on; the list-loading callbacks and the error
     * callback do nothing.
     */
    @Override
    public void onFollowerPlayersLoaded(PagedData<Player> data) {

    }

    @Override
    public void onFollowerPlayersLoadError(Throwable error) {

    }

    @Override
    public void onFollowPlayerError(Throwable error) {

    }

    @Override
    public void onFollowPlayer(Player followed) {
        // Adds the followed player to the logged-in user's following list, raises its count and
        // writes it back, so onPrepareOptionsMenu then offers unfollow. The shown player's
        // follower count rises by one, e.g. 10 to 11.
        Player me = preferences.getLoggedInUser();
        me.addFollowing(followed);
        me.setFollowingCount(me.getFollowingCount() + 1);
        preferences.setLoggedInPlayer(me);

        player.setFollowerCount(player.getFollowerCount() + 1);
        updateView(true);

        AnalyticsHelper.followPlayer(analytics, player);
    }

    @Override
    public void onUnfollowPlayer(Player followed) {
        Player me = preferences.getLoggedInUser();
        me.removeFollowing(followed);
        me.setFollowingCount(me.getFollowingCount() - 1);
        preferences.setLoggedInPlayer(me);

        // Mirrors onFollowPlayer: 11 followers drop back to 10, and the stored user loses the
        // entry and one from its following count.
        player.setFollowerCount(player.getFollowerCount() - 1);
        updateView(true);

        AnalyticsHelper.unfollowPlayer(analytics, player);
    }

    @Override
    public void onFollowingPlayersLoaded(PagedData<Player> data) {

    }

    @Override
    public void onFollowingPlayersLoadError(Throwable error) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_EDIT_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    // The edit screen returns the updated player under ARG_PLAYER. It replaces the
                    // shown player and is redrawn with the image.
                    player = data.getParcelableExtra(ARG_PLAYER);
                    updateView(true);
                }
                break;

            case REQ_GOLFNOW_REGISTER:
            case REQ_GOLFNOW_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    // After the external account screens, the player is reloaded from preferences
                    // and redrawn without loading the image.
                    player = preferences.getLoggedInUser();
                    updateView(false);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound by ButterKnife instead of the shared onClick switch. The button is visible only on the
     * own profile.
     */
    @OnClick(R.id.button_rewards)
    public void onClickRewards() {
        RewardListActivity.show(getActivity());
    }
}

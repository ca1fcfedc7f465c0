/*
 * The main screen hosts a four-tab ViewPager, a navigation drawer, and per-tab floating action
 * menus, and it talks to its tab fragments over the event bus. Fragments switch their tab's action
 * button on through the setShow*Fab setters, and updateFabs() shows only the current tab's button.
 * Button taps, tab reselects and back presses are posted as events; a tab that handles back calls
 * handleBackPress() to finish the press. Unread counters are reloaded on each resume, stored in
 * preferences and shown in the titles of tab 1 and the groups tab.
 */
package com.telreto.android.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.otto.Subscribe;
import com.telreto.android.R;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.PurchaseInteractor;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.chatlist.ChatListActivity;
import com.telreto.android.ui.editpost.EditPostActivity;
import com.telreto.android.ui.feedback.FeedbackActivity;
import com.telreto.android.ui.invitenewplayers.InviteNewPlayersActivity;
import com.telreto.android.ui.onboarding.OnboardingActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.players.PlayersActivity;
import com.telreto.android.ui.settings.AppSettingsActivity;
import com.telreto.android.util.ProfileSyncHelper;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.UnreadCountersData;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The app's main screen and start: the golf feed, matches, groups and experiences tabs, the
 * floating action menus of the first three, and the drawer to the other screens. A player who is
 * not signed in goes to onboarding instead.
 */
public class MainActivity extends BaseActivity {
    /**
     * Tab indexes match the MainPagerAdapter page order; 0 is the golf feed and 1 the matches
     * feed, which the code uses as literals.
     */
    private static final int TAB_GROUPS = 2;
    private static final int TAB_EXPERIENCES = 3;

    /** Posted with the code of the floating action chosen; the tab that knows the code acts on it. */
    public static class OnFabClickEvent {
        /**
         * Action code set by setFabAction: 1 to 7 except 4.
         */
        public final int event;

        public OnFabClickEvent(int event) {
            this.event = event;
        }
    }

    /** Posted when the selected tab is tapped again. */
    public static class OnMainTabTappedReselected {
        public final int tabPosition;

        public OnMainTabTappedReselected(int tabPosition) {
            this.tabPosition = tabPosition;
        }
    }

    /** Posted on back; the tab at tabPosition may handle it, then calls handleBackPress(). */
    public static class OnBackButtonPressed {
        public final int tabPosition;

        public OnBackButtonPressed(int tabPosition) {
            this.tabPosition = tabPosition;
        }
    }

    @Inject PlayersInteractor playersInteractor;
    @Inject PurchaseInteractor purchaseInteractor;
    @Inject ProfileSyncHelper profileSyncHelper;

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FloatingActionsMenu newsFab;
    private FloatingActionsMenu matchesFab;
    private View groupsFab;
    /**
     * All false until a tab fragment enables its button, so no action button shows at first.
     */
    private boolean showGolfFeedFab;
    private boolean showMatchesFeedFab;
    private boolean showGroupsFeedFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the activity redirects and returns before any view is set up, so later
        // code must not assume the views exist.
        if (!preferences.isLoggedIn()) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up indicator is replaced with a menu icon; onOptionsItemSelected opens the drawer on
        // that home item.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.navigation_view)).setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        drawerLayout.closeDrawers();
                        openDrawerItem(item.getItemId());
                        return true;
                    }
                });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 3 with four pages keeps every tab fragment alive, so their subscriptions and
        // state survive tab switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainPagerAdapter(getFragmentManager(), this));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Opening the matches tab counts its unread matches as seen, so the stored count
                // is zeroed and the badges are redrawn.
                if (tab.getPosition() == 1) {
                    preferences.resetUnreadMatchesCounter();
                    updateBadges();
                }
                // The pager moves to the tab only after this listener has run.
                updateFabs(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The reselected tab can react, for example by scrolling; no other tab sees a
                // different position.
                eventBus.post(new OnMainTabTappedReselected(tab.getPosition()));
            }
        });

        newsFab = (FloatingActionsMenu) findViewById(R.id.fab_menu_news);
        matchesFab = (FloatingActionsMenu) findViewById(R.id.fab_menu_matches);
        groupsFab = findViewById(R.id.fab_new_group);
        // The golf feed and matches menus both offer a new match and a tee time search, with
        // different codes (2/3 and 5/6), so the handler knows which tab the tap came from.
        setFabAction(R.id.fab_new_post, 1);
        setFabAction(R.id.fab_new_match, 2);
        setFabAction(R.id.fab_tee_time_search, 5);
        setFabAction(R.id.fab_matches_new_match, 3);
        setFabAction(R.id.fab_matches_tee_time_search, 6);
        setFabAction(R.id.fab_new_group, 7);
        // Runs with the current item 0 and all flags false, so every button starts hidden until a
        // fragment enables one.
        updateFabs();
        updateBadges();

        // Only a fresh start handles the launch intent; after recreation the pager's restored tab
        // and any post already started are not redone.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a finishing activity, such as after the onboarding redirect, whose views
        // were never set.
        if (isFinishing()) {
            return;
        }
        profileSyncHelper.updateProfileIfNeeded();
        purchaseInteractor.refreshTokenIfNeeded();
        resetCounters();
        if (!preferences.isLocationConfirmed()) {
            // show() checks for an existing dialog, so this can run on every resume without
            // stacking dialogs.
            ConfirmLocationDialog.show(getFragmentManager());
        }
    }

    /** Notifications open the tab of what they tell of; shared text or pictures start a post. */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.telreto.android.ACTION_OPENED_FROM_GROUPS_NOTIFICATION".equals(action)) {
            viewPager.setCurrentItem(TAB_GROUPS);
        } else if ("com.telreto.android.ACTION_OPENED_FROM_NOTIFICATION".equals(action)
                || "com.telreto.android.ACTION_POST_OPENED_FROM_NOTIFICATION".equals(action)) {
            viewPager.setCurrentItem(0);
        } else if (Intent.ACTION_SEND.equals(action) && intent.getType() != null) {
            if (intent.getType().startsWith("image/")) {
                ArrayList<Uri> images = new ArrayList<>();
                // Only the single EXTRA_STREAM image of an ACTION_SEND share is taken.
                images.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
                EditPostActivity.createPostWithSharedData(this, images, 1);
            } else {
                EditPostActivity.createPostWithSharedData(this, intent.getStringExtra(Intent.EXTRA_TEXT), 1);
            }
        }
    }

    private void setFabAction(int fabId, final int code) {
        findViewById(fabId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both menus are collapsed before posting, so an expanded menu does not stay open
                // over the screen the action leads to.
                newsFab.collapse();
                matchesFab.collapse();
                eventBus.post(new OnFabClickEvent(code));
            }
        });
    }

    private void updateFabs() {
        updateFabs(viewPager.getCurrentItem());
    }

    private void updateFabs(int tab) {
        // A button shows only when its tab is current and its flag is set; for example, on tab 0
        // with showGolfFeedFab true only newsFab is visible. The experiences tab has no button, so
        // all three are hidden there.
        newsFab.setVisibility(tab == 0 && showGolfFeedFab ? View.VISIBLE : View.GONE);
        matchesFab.setVisibility(tab == 1 && showMatchesFeedFab ? View.VISIBLE : View.GONE);
        groupsFab.setVisibility(tab == TAB_GROUPS && showGroupsFeedFab ? View.VISIBLE : View.GONE);
    }

    /**
     * The setters redraw right away against the pager's current item.
     */
    public void setShowGolfFeedFab(boolean show) {
        showGolfFeedFab = show;
        updateFabs();
    }

    public void setShowMatchesFeedFab(boolean show) {
        showMatchesFeedFab = show;
        updateFabs();
    }

    public void setShowGroupsFeedFab(boolean show) {
        showGroupsFeedFab = show;
        updateFabs();
    }

    public void showExperiences() {
        viewPager.setCurrentItem(TAB_EXPERIENCES);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void openDrawerItem(int itemId) {
        // Ids not listed fall through and do nothing, after the drawer has already closed.
        switch (itemId) {
            case R.id.nav_chats:
                ChatListActivity.show(this);
                break;
            case R.id.nav_golfers:
                startActivity(new Intent(this, PlayersActivity.class));
                break;
            case R.id.nav_my_profile:
                PlayerProfileActivity.showMyProfile(this);
                break;
            case R.id.nav_invite_friends:
                InviteNewPlayersActivity.show(this);
                break;
            case R.id.nav_feedback:
                FeedbackActivity.show(this);
                break;
            case R.id.nav_settings:
                AppSettingsActivity.show(this);
                break;
            default:
                break;
        }
    }

    /** Reloads the unread counters and shows them on the matches and groups tabs. */
    public void resetCounters() {
        // The reload is asynchronous; on error the stored counters and current badges stay as they
        // were.
        playersInteractor.getUnreadCounters(new SimpleObserver<UnreadCountersData>() {
            @Override
            public void onData(UnreadCountersData data) {
                preferences.updateUnreadCounters(data);
                // The matches tab is already being viewed, so its fresh unread count is zeroed at
                // once, as when that tab is selected.
                if (viewPager.getCurrentItem() == 1) {
                    preferences.resetUnreadMatchesCounter();
                }
                updateBadges();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void updateBadges() {
        UnreadCountersData counters = preferences.getUnreadCounters();
        MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
        // A count above zero is added to the title; for example, 3 unread matches gives the tab's
        // title followed by " (3)", and 0 gives the bare title.
        setTabTitle(1, adapter.getPageTitle(1), counters.getUnreadMatchCount());
        setTabTitle(TAB_GROUPS, adapter.getPageTitle(TAB_GROUPS), counters.getUnreadMessagesCount());
    }

    private void setTabTitle(int position, CharSequence title, int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // getTabAt returns null for a position without a tab, in which case nothing is changed.
        if (tab != null) {
            tab.setText(count > 0 ? title + " (" + count + ")" : title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only then is it offered to the current tab.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            // The activity does not go back by itself here; the press ends unless a tab calls
            // handleBackPress().
            eventBus.post(new OnBackButtonPressed(viewPager.getCurrentItem()));
        }
    }

    /** Ends the back press that a tab passed on. */
    public void handleBackPress() {
        // Skips the default back handling if the activity is already finishing, so a late call
        // does not act on a closing screen.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        // Receives pushed content delivered over the bus and shows it as a toast message.
        messageToastHelper.show(pushedContent);
    }
}

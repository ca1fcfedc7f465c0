/*
 * Runs a screen for picking players and inviting them to a post or group, or for sharing a
 * shortened link through an external channel. onCreate injects the fragment, reads the invitation
 * target from its arguments, collects the ids of players already invited and sets a default
 * activity result. onResume asks the presenter for players, and the view callbacks fill the shared
 * players list that backs the adapter. Typing in the chips field starts a search on the text after
 * the last comma, and tapping a row turns that player into a chip. The fab sends all chips to the
 * presenter, and the outcome goes back to the caller as the activity result before the activity
 * finishes.
 */
package com.telreto.android.ui.inviteplayers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.UrlShortener;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.inviteplayers.presenter.InvitePlayersPresenter;
import com.telreto.android.ui.inviteplayers.presenter.InvitePlayersView;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.widget.PlayerChipsCompleteTextView;
import com.telreto.android.ui.widget.chips.TokenCompleteTextView;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invitable;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitePlayersFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, InvitePlayersView,
        PagedDataAdapter.DataSource<Player>, PlayerChipsCompleteTextView.ProfileImageLoader,
        TokenCompleteTextView.TokenListener {

    /**
     * Argument keys for newInstance. ARG_DATA also keys the target or the invited players in the
     * result intent.
     */
    private static final String ARG_ACTIVITY_ID = "ARG_ACTIVITY_ID";
    private static final String ARG_DATA = "ARG_DATA";
    private static final String ARG_GROUP_CREATE = "ARG_GROUP_CREATE";
    private static final String ARG_GROUP_CREATE_FROM_PROMO = "ARG_GROUP_CREATE_FROM_PROMO";

    /**
     * Key under which the selected chips survive a configuration change.
     */
    private static final String SELECTED_PLAYERS = "SELECTED_PLAYERS";

    /**
     * Null until fragmentGraph.inject runs in onCreate, so no lifecycle step before onCreate may
     * use these fields.
     */
    @Inject InvitePlayersPresenter presenter;
    @Inject InvitePlayersHelper invitePlayersHelper;
    @Inject TelreToPreferences preferences;
    @Inject Analytics analytics;

    @BindView(R.id.progress) View progressView;
    @BindView(R.id.edit_players) PlayerChipsCompleteTextView playerChipsView;
    @BindView(android.R.id.list) AbsListView playersList;
    @BindView(android.R.id.empty) View emptyView;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.bottom_sheet) View bottomSheet;
    @BindView(R.id.empty_no_players) View noPlayersView;

    /**
     * Created from the first page of results that arrives. Null means nothing has loaded yet, and
     * onResume tests exactly that to decide whether to fetch players.
     */
    private PagedDataAdapter<Player> adapter;
    private BottomSheetBehavior bottomSheetBehavior;

    private ObjectGraph fragmentGraph;
    private MaterialDialog progressDialog;

    // the object (post or group) we are inviting players to
    private Invitable invitationTarget;
    /**
     * Ids of players already invited to the target. InvitePlayersAdapter receives the same list,
     * and onItemClick refuses to add these players as chips.
     */
    private List<String> invitedPlayerIds;
    private String activityId;

    /**
     * The adapter holds this same list instance, so clearing or appending here changes the rows it
     * shows. onItemClick also indexes into it by list position.
     */
    private final List<Player> players = new ArrayList<>();


    /**
     * The args must hold a parcelable Invitable under ARG_DATA, because onCreate casts it without
     * checking.
     */
    public static InvitePlayersFragment newInstance(Bundle args) {
        InvitePlayersFragment fragment = new InvitePlayersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scoped graph is built around a module that holds this fragment, and injection must
        // finish before the presenter is used below.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new InvitePlayersModule(this));
        fragmentGraph.inject(this);

        invitedPlayerIds = new ArrayList<>();
        activityId = getArguments().getString(ARG_ACTIVITY_ID);
        invitationTarget = (Invitable) getArguments().getParcelable(ARG_DATA);
        // Null entries are skipped, so an invite list of [a, null, b] stores only the ids of a and
        // b.
        for (Invite invite : invitationTarget.getInvitedPlayerIds()) {
            if (invite != null) invitedPlayerIds.add(invite.getInvitedUserId());
        }
        // Sets RESULT_OK with the unchanged target now, so leaving without inviting anyone still
        // returns the target to the caller.
        setResult();
        setHasOptionsMenu(true);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<Player> selectedPlayers = new ArrayList<>();
        // Chips come back as plain Objects and each is cast to Player. The cast to ArrayList two
        // lines below holds because the list was created as an ArrayList.
        for (Object o : playerChipsView.getObjects()) {
            selectedPlayers.add((Player) o);
        }
        outState.putParcelableArrayList(SELECTED_PLAYERS, (ArrayList<Player>) selectedPlayers);
    }

    @Override
    public void onDestroy() {
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume and paired with onViewDestroyed in onStop.
        presenter.onViewCreated();

        noPlayersView.setVisibility(View.VISIBLE);

        // With no adapter, show the spinner, hide the no-players view and request the first page.
        // Otherwise, reattach the existing adapter if the list view has none.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            noPlayersView.setVisibility(View.GONE);
            presenter.getPlayers();
        } else if (playersList.getAdapter() == null) {
            playersList.setAdapter(adapter);
        }
    }

    @Override
    public void onPause() {
        AndroidUtils.hideSoftKeyboard(getActivity(), playerChipsView.getWindowToken());

        // Group-creation analytics are sent only when the activity is finishing and the argument
        // flag is set. In that case the target is cast to Group.
        if (getArguments().getBoolean(ARG_GROUP_CREATE, false) && getActivity().isFinishing()) {
            Group group = (Group) invitationTarget;
            AnalyticsHelper.onGroupCreate(analytics, group.getGroupName(), group.getInvites().size(),
                    getArguments().getBoolean(ARG_GROUP_CREATE_FROM_PROMO, false));
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.onViewDestroyed();
        super.onStop();
    }

    private void showInviteHelpDialog() {
        // The help dialog shows once, because the flag is saved right after show() and not when
        // the dialog is dismissed.
        if (!preferences.isInviteHelpShown()) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.invite_players)
                    .content(R.string.invite_players_dialog_message)
                    .positiveText(R.string.got_it)
                    .show();

            preferences.setInviteHelpShown();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_players, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        playerChipsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);
        playerChipsView.setProfileImageLoader(this);
        playerChipsView.setTokenListener(this);

        for (Player player : players) {
            playerChipsView.addObject(player);
        }

        playersList.setOnItemClickListener(this);
        playersList.setEmptyView(emptyView);

        // Restores the chips saved in onSaveInstanceState.
        if (savedInstanceState != null){
            ArrayList<Player> selectedPlayers = savedInstanceState.getParcelableArrayList(SELECTED_PLAYERS);
            for (Player player : selectedPlayers) {
                playerChipsView.addObject((Object) player);
            }
        }

        playerChipsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // An empty query never starts a search, for example when only chips and a trailing
            // comma are present, so the previous results stay on screen.
            @Override
            public void afterTextChanged(Editable s) {
                String query = getSearchQuery();
                if (query.length() > 0) {
                    requestSearch(query);
                }
            }
        });

        // The share sheet starts hidden. The menu action opens it, and a list touch, an invite
        // button or back hides it.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        showInviteHelpDialog();
    }

    /**
     * The text is trimmed, then only the part after the last comma is kept and trimmed again. For
     * "Ann, Bob, ca" the comma sits at index 8, substring(9) gives " ca", and the result is "ca".
     * Text with no comma is returned whole.
     */
    private String getSearchQuery() {
        String query = playerChipsView.getText().toString().trim();

        // chips divider is a comma; search query should be after the last divider
        int lastDivider = query.lastIndexOf(",");
        if (lastDivider != -1) {
            query = query.substring(lastDivider + 1).trim();
        }

        return query;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.invite_players, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_invite_external_player:
                AndroidUtils.hideSoftKeyboard(getActivity(), playerChipsView.getWindowToken());

                // After the hide-keyboard request, the sheet expands 300 ms later.
                bottomSheet.postDelayed(new Runnable() {
                    @Override public void run() {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }, 300);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @OnTouch({android.R.id.list, R.id.empty})
    public boolean onTouchHandler(View v, MotionEvent event) {
        boolean consumed = false;
        // A touch is consumed only when it closes a visible sheet. Otherwise it reaches the list
        // as usual.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            consumed = true;
        }

        return consumed;
    }

    @OnClick({R.id.button_invite_facebook, R.id.button_invite_twitter,
            R.id.button_invite_email, R.id.button_invite_sms})
    void onInviteButtonClick(View view) {
        // The channel string is passed to both UrlShortener and InvitePlayersHelper. A view id
        // that matches no case returns before anything happens.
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

        // This local dialog shadows the progressDialog field. Only onNext and onError dismiss it,
        // and onCompleted does not.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.preparing_content)
                .progress(true, 1)
                .show();

        shortenUrl(channel).subscribe(new Observer<String>() {
            @Override public void onCompleted() {}
            @Override public void onError(Throwable e) {
                progressDialog.dismiss();
            }
            @Override public void onNext(String shortUrl) {
                progressDialog.dismiss();
                // Any target that is not a Post is cast to Group.
                if (invitationTarget instanceof Post) {
                    invitePlayersHelper.invite(getActivity(), channel, (Post) invitationTarget, shortUrl);
                } else {
                    invitePlayersHelper.invite(getActivity(), channel, (Group) invitationTarget, shortUrl);
                }
            }
        });
    }

    /**
     * Shortening runs on the io scheduler, and the result is delivered on the main thread, where
     * the observer touches views. Only the Post variant also passes activityId.
     */
    private Observable<String> shortenUrl(String channel) {
        Observable<String> observable;
        if (invitationTarget instanceof Post) {
            observable = UrlShortener.shortenUrl(getActivity(), channel, (Post) invitationTarget, activityId);
        } else {
            observable = UrlShortener.shortenUrl(getActivity(), channel, (Group) invitationTarget);
        }

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onSearchPlayersLoaded(String query, PagedData<Player> data) {
        progressView.setVisibility(View.GONE);

        // For search results the adapter is created on first use. It is then given the query and
        // the page, including the page it was just built from.
        if (adapter == null) {
            adapter = new PagedDataAdapter<>(getActivity(), this,
                    new InvitePlayersAdapter(getActivity(), players, invitedPlayerIds), data);
            playersList.setAdapter(adapter);
        }

        // Page 1 replaces the list and later pages append to it. A page 1 of 20 results leaves 20
        // entries, and a following page 2 of 20 brings the total to 40.
        if (data.getCurrentPage() == 1) {
            players.clear();
        }
        players.addAll(data.getResults());

        adapter.setSearchQuery(query);
        adapter.onNewPageLoaded(data);
    }

    @Override
    public void onPlayersLoaded(PagedData<Player> data) {
        progressView.setVisibility(View.GONE);

        if (data.getCurrentPage() == 1) {
            players.clear();
        }
        players.addAll(data.getResults());

        // The first load creates the adapter and makes the empty view visible. Later loads only
        // hand the new page to the adapter.
        if (adapter == null) {
            emptyView.setVisibility(View.VISIBLE);
            adapter = new PagedDataAdapter<>(getActivity(), this,
                    new InvitePlayersAdapter(getActivity(), players, invitedPlayerIds), data);
            playersList.setAdapter(adapter);
        } else {
            adapter.onNewPageLoaded(data);
        }
    }

    @Override
    public void onPlayersInvited(List<Player> list) {
        Player loggedInUser = preferences.getLoggedInUser();
        // For a group, the result intent carries the invited players under ARG_DATA, with one
        // analytics event per player. For other targets, the logged-in user's id records the
        // invites on the target and the whole target becomes the result. Both paths finish the
        // activity.
        if (invitationTarget instanceof Group) {
            ArrayList<Player> playersList = new ArrayList<>();
            for (Player player : list) {
                playersList.add(player);
                AnalyticsHelper.inviteToGroupWithTelreTo(analytics);
            }

            Intent data = new Intent();
            data.putParcelableArrayListExtra(ARG_DATA, (ArrayList<Player>) playersList);
            getActivity().setResult(Activity.RESULT_OK, data);
        } else {
            invitationTarget.addInvitedPlayers(loggedInUser.getId(), list);
            setResult();
        }

        getActivity().finish();
    }

    /**
     * Public, and shared by onCreate and the post branch of onPlayersInvited. It packs the target
     * under ARG_DATA with RESULT_OK.
     */
    public void setResult() {
        Intent data = new Intent();
        data.putExtra(ARG_DATA, (Parcelable) invitationTarget);
        getActivity().setResult(Activity.RESULT_OK, data);
    }


    @Override
    public void onPlayersInviteError() {
        // progressDialog is assigned only in showProgress on a fab click, so this callback depends
        // on that dialog already existing.
        progressDialog.dismiss();

        Toast.makeText(getActivity(), "Invitation failed!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getDataPage(PagedData<Player> pagedData) {
        presenter.getPlayers(pagedData);
    }

    @Override
    public void loadProfileImage(Player player, final ImageView imageView) {
        // The image loads asynchronously. When it is ready it goes into the chip's ImageView, and
        // the chips view is invalidated so it redraws with the picture.
        Glide.with(this)
                .load(player.getProfileImageUri())
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        playerChipsView.invalidate();
                    }
                });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the shared players list. Players already present as chips, matched
        // by id, are ignored, and so are players already invited.
        Player newPlayer = players.get(position);

        // skip players that are already selected
        for (Object o : playerChipsView.getObjects()) {
            Player p  = (Player) o;
            if (p.getId().equals(newPlayer.getId())) {
                return;
            }
        }

        if (!invitedPlayerIds.contains(newPlayer.getId())) {
            // With no typed query the player is appended as a chip. Otherwise the view's
            // completion path is used for the text being typed.
            if (getSearchQuery().isEmpty()) {
                playerChipsView.addObject(newPlayer);
            } else {
                playerChipsView.performCompletion(newPlayer);
            }
        }
    }

    private void requestSearch(String query) {
        // The spinner shows only when no rows are displayed. A search over an existing list keeps
        // the old rows visible instead.
        if ((adapter == null) || (adapter.getCount() == 0)) {
            progressView.setVisibility(View.VISIBLE);
        }

        // The first argument is always null here.
        presenter.searchPlayers(null, query);
    }

    private void showFab() {
        // Together with hideFab, this keeps the fab visible exactly while at least one chip
        // exists: adding a chip shows it and removing the last chip hides it.
        if (fab.getVisibility() != View.VISIBLE) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    private void hideFab() {
        if (fab.getVisibility() != View.GONE) {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTokenAdded(Object token) {
        showFab();
    }

    @Override public void onTokenRemoved(Object token) {
        if (playerChipsView.getObjects().isEmpty()) {
            hideFab();
        }
    }

    @OnClick(R.id.fab)
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Opens the blocking dialog that onPlayersInviteError later dismisses.
                showProgress();

                // This local list shadows the players field, and the group observer below captures
                // it.
                final List<Player> players = new ArrayList<>();
                for (Object player : playerChipsView.getObjects()) {
                    players.add((Player) player);
                }

                // For a Post, the outcome arrives through the view callbacks. For a group, this
                // observer maps a successful response to onPlayersInvited and a failed response or
                // an error to onPlayersInviteError.
                if (invitationTarget instanceof Post) {
                    presenter.invitePlayersToMatch(invitationTarget.getId(), players);
                } else {
                    presenter.invitePlayersToGroup(invitationTarget.getId(), players, new SimpleObserver<DefaultResponse>() {
                                @Override public void onData(DefaultResponse response) {
                                    if (response.isSuccess()) {
                                        onPlayersInvited(players);
                                    } else {
                                        onPlayersInviteError();
                                    }
                                }

                                @Override public void onError(Throwable error) {
                                    onPlayersInviteError();
                                }
                            });
                }

                break;
        }
    }

    private void showProgress() {
        // A non-cancelable dialog, kept in the field so the error callback can close it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.progress(true, 1);
        builder.title("Inviting players...");
        builder.cancelable(false);
        progressDialog = builder.show();
    }

    /**
     * Called by the host. It returns true when it hid a visible sheet, so the host can skip its
     * default back handling.
     */
    public boolean onBackPressed() {
        boolean consumed = false;
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            consumed = true;
        }
        return consumed;
    }
}

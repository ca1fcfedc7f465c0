/*
 * Lets the user pick players as chips in a token text view, with a paged list of players shown
 * below it. onCreate builds a scoped Dagger graph from SelectPlayersModule, which injects a
 * presenter that reports back through onPlayersLoaded and onSearchPlayersLoaded. Both callbacks
 * fill the shared players list, which backs the adapter and is indexed by item clicks. Typing
 * triggers a search on the text after the last comma, or a full reload when that text is empty,
 * and the adapter asks for more pages through getDataPage. The done menu item returns the chipped
 * players to the calling activity.
 */
package com.telreto.android.ui.selectplayers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.players.PlayersAdapter;
import com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenter;
import com.telreto.android.ui.selectplayers.presenter.SelectPlayersView;
import com.telreto.android.ui.widget.PlayerChipsCompleteTextView;
import com.telreto.android.ui.widget.chips.TokenCompleteTextView;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectPlayersFragment extends BaseFragment implements
   AdapterView.OnItemClickListener,
   PagedDataAdapter.DataSource<Player>,
   SelectPlayersView,
   PlayerChipsCompleteTextView.ProfileImageLoader {

    public static final String ARG_PLAYERS = "ARG_PLAYERS";

    /**
     * Null until fragmentGraph.inject runs in onCreate.
     */
    @Inject SelectPlayersPresenter presenter;

    private ObjectGraph fragmentGraph;

    private View progressView;
    private View emptyView;
    private View noPlayersView;
    private View searchEmptyView;
    private PlayerChipsCompleteTextView playerChipsView;
    private AbsListView playersList;
    /**
     * Built by the first loaded page; null means nothing has loaded yet, which onViewCreated,
     * onResume and requestSearch all test.
     */
    private PagedDataAdapter<Player> adapter;

    /**
     * The same list instance is given to PlayersAdapter, so changes here show through the adapter,
     * and onItemClick reads it by list position.
     */
    private final List<Player> players = new ArrayList<>();

    public static SelectPlayersFragment newInstance(Bundle args) {
        SelectPlayersFragment fragment = new SelectPlayersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything touches presenter.
        this.fragmentGraph = TelreToApplication.get(this.getActivity())
            .createScopedGraph(new SelectPlayersModule(this));
        this.fragmentGraph.inject(this);

        // The key is absent when tagPlayers got a null or empty list, and getArguments is null
        // when newInstance got null.
        if (this.getArguments() != null && this.getArguments().containsKey(ARG_PLAYERS)) {
            this.players.addAll(this.getArguments().<Player>getParcelableArrayList(ARG_PLAYERS));
        }

        this.setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        this.fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_players, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        playerChipsView = (PlayerChipsCompleteTextView) view.findViewById(R.id.edit_players);
        playerChipsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);
        playerChipsView.setProfileImageLoader(this);

        // Until the first page loads, players holds only the preselected entries; that page
        // clears them.
        if (this.adapter == null) {
            // Once a page has loaded, players holds list rows, not preselected entries, so
            // re-adding them on view recreation would chip the whole list.
            for (Player player : players) {
                this.playerChipsView.addObject(player);
            }
        }

        this.playersList = (AbsListView) view.findViewById(android.R.id.list);
        this.playersList.setOnItemClickListener(this);
        this.noPlayersView = view.findViewById(R.id.empty_no_players);
        this.progressView = view.findViewById(R.id.progress);
        this.emptyView = view.findViewById(android.R.id.empty);
        this.searchEmptyView = view.findViewById(R.id.empty_search);

        // AbsListView shows emptyView whenever the adapter is missing or has no rows.
        this.playersList.setEmptyView(this.emptyView);

        this.playerChipsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchTerm = getSearchQuery();
                if (searchTerm.length() > 0) {
                    requestSearch(searchTerm);
                } else {
                    presenter.getPlayers();
                }
            }
        });
    }

    /**
     * Returns the trimmed text after the last comma. For example, "Ann, Bo, ca " trims to "Ann,
     * Bo, ca", the last comma is at index 7, and substring(8) " ca" trims to "ca". With no comma,
     * the whole trimmed text is returned.
     */
    private String getSearchQuery() {
        String value = this.playerChipsView.getText().toString().trim();
        int dividingComma = value.lastIndexOf(",");
        return dividingComma == -1 ? value : value.substring(dividingComma + 1).trim();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onViewDestroyed in onPause, so the presenter is told about every resume and
        // pause.
        this.presenter.onViewCreated();
        // Visible by default and hidden only while the first load shows the spinner.
        this.noPlayersView.setVisibility(View.VISIBLE);
        if (this.adapter == null) {
            this.progressView.setVisibility(View.VISIBLE);
            this.noPlayersView.setVisibility(View.GONE);
            this.presenter.getPlayers();
        } else if (this.playersList.getAdapter() == null) {
            this.playersList.setAdapter(this.adapter);
        }
    }

    @Override
    public void onPause() {
        this.presenter.onViewDestroyed();
        AndroidUtils.hideSoftKeyboard(this.getActivity(), this.playerChipsView.getWindowToken());
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.select_players, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the same ARG_PLAYERS key as tagPlayers, so the caller reads the result the same way
        // it sent the preselection.
        if (item.getItemId() == R.id.action_done) {
            ArrayList<Player> selectedPlayers = new ArrayList<>();
            for (Object obj : this.playerChipsView.getObjects()) {
                selectedPlayers.add((Player) obj);
            }

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(ARG_PLAYERS, selectedPlayers);
            this.getActivity().setResult(Activity.RESULT_OK, intent);
            this.getActivity().finish();
        }

        // Also reached after done, so super's return value is always the answer.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlayersLoaded(PagedData<Player> data) {
        this.progressView.setVisibility(View.GONE);

        // Page 1 replaces everything, including the preselected players from arguments; later
        // pages append. For example, page 1 with 20 results gives 20 rows, and page 2 with 20 more
        // gives 40.
        if (data.getCurrentPage() == 1) {
            this.players.clear();
        }
        this.players.addAll(data.getResults());
        // Only the first page creates the PagedDataAdapter, which wraps a PlayersAdapter over
        // players; later pages just notify it through onNewPageLoaded.
        if (this.adapter == null) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.adapter = new PagedDataAdapter<>(this.getActivity(), this,
                new PlayersAdapter(this.getActivity(), this.players, R.layout.suggested_players_list_item, null), data);
            this.playersList.setAdapter(this.adapter);
        } else {
            this.adapter.onNewPageLoaded(data);
        }
    }

    @Override
    public void onSearchPlayersLoaded(String term, PagedData<Player> data) {
        this.progressView.setVisibility(View.GONE);

        // When a search answer arrives before any plain page, onPlayersLoaded builds the adapter
        // from it, then the term is recorded.
        if (this.adapter == null) {
            this.onPlayersLoaded(data);
            this.adapter.setSearchQuery(term);
            return;
        }

        if (data.getCurrentPage() == 1) {
            this.players.clear();
        }
        this.players.addAll(data.getResults());
        // The adapter exists here, created by onPlayersLoaded.
        this.adapter.setSearchQuery(term);
        this.adapter.onNewPageLoaded(data);
    }

    @Override
    public void getDataPage(PagedData<Player> currentPage) {
        // PagedDataAdapter calls this as its DataSource to fetch more rows. It always goes through
        // getPlayers, and the answer returns via onPlayersLoaded.
        this.presenter.getPlayers(currentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Players already chipped are matched by id and ignored, so a player can appear only once
        // in the selection.
        Player newPlayer = this.players.get(position);
        for (Object obj : this.playerChipsView.getObjects()) {
            Player otherPlayer = (Player) obj;
            if (otherPlayer.getId().equals(newPlayer.getId())) {
                return;
            }
        }

        // If the search box is empty...
        if (this.getSearchQuery().isEmpty()) {
            // ...then this item was chosen from the base list view.  Add to the selected list manually.
            this.playerChipsView.addObject(newPlayer);
        } else {
            // ...otherwise, complete the typed search text with this player.
            this.playerChipsView.performCompletion(newPlayer);
        }
    }

    private void requestSearch(String text) {
        // The spinner shows only when nothing is listed; otherwise the old rows stay visible while
        // the search runs.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            this.progressView.setVisibility(View.VISIBLE);
        }

        this.presenter.searchPlayers(null, text);
    }

    @Override
    public void loadProfileImage(Player player, final ImageView imageView) {
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this)
            .load(player.getProfileImageUri())
            .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    imageView.setImageDrawable(resource);
                    // Redraws the chip view so the chip picks up the newly set image.
                    playerChipsView.invalidate();
                }
            });
    }
}

/*
 * Shows a grid of groups in which suggestions from the presenter are replaced by search results
 * while the search box holds text. onCreate injects the presenter, preferences and analytics from
 * a scoped graph built around this fragment as the view. onViewCreated then wires the list, its
 * loading and empty views and the search box listeners. The presenter reports back through
 * onGroupsLoaded, onSearchResults and the error callbacks, which update the one list owned by the
 * adapter, and the inSearchMode flag decides whether suggestions or results fill it. Tapping a
 * card or its join button leads to an invite request carrying the logged-in user's id.
 */
package com.telreto.android.ui.searchgroup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenter;
import com.telreto.android.ui.searchgroup.presenter.SearchGroupView;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.PagedData;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchGroupFragment extends BaseFragment implements SearchGroupRecyclerAdapter.OnGroupClickListener, SearchGroupView {

    @Inject
    SearchGroupPresenter presenter;

    @Inject
    TelreToPreferences preferences;

    @Inject
    Analytics analytics;

    @BindView(android.R.id.list)
    CustomRecyclerView groupsList;

    @BindView(R.id.progress_loading)
    View progressView;

    @BindView(R.id.button_clear_search)
    View buttonClearInput;

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(android.R.id.empty)
    View emptyView;

    @BindView(R.id.empty_search)
    View searchEmptyView;
    private SearchGroupRecyclerAdapter adapter;

    /**
     * Holds the last loaded suggestions apart from the adapter's list, so normal mode can refill
     * the grid after search results replaced them; it is also saved with the instance state.
     */
    private final ArrayList<Group> groupSuggestions = new ArrayList<>();
    /**
     * True while the search box is non-empty. It keeps the mode switches from repeating their side
     * effects and makes search results that arrive after the box is cleared get dropped.
     */
    private boolean inSearchMode = false;

    public static SearchGroupFragment newInstance(Bundle extras) {
        SearchGroupFragment fragment = new SearchGroupFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens here, before any view callback touches presenter. The module receives
        // this fragment as the SearchGroupView, so presenter callbacks come back to this instance.
        ObjectGraph fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new SearchGroupModule(this));
        fragmentGraph.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_group, container, false);
        // The @BindView fields stay null until this bind runs, so no view code may run before
        // onCreateView returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // With saved state the layout manager is set instead in restoreView, which
        // onViewStateRestored calls after this method.
        if (savedInstanceState == null) {
            groupsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
        }


        int thickness = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        groupsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), thickness, 1));
        groupsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), thickness, 0));

        groupsList.setLoadingView(progressView);
        groupsList.setEmptyView(emptyView);
        // Both empty views start hidden and the list starts in its loading state, so neither empty
        // view shows before the first load finishes.
        emptyView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        groupsList.setLoading(true);
        // The adapter gets its own empty list. Later changes go through setGroups or getItems,
        // which both change that same list.
        adapter = new SearchGroupRecyclerAdapter(getActivity(), new ArrayList<Group>(), Glide.with(this), this);
        groupsList.setAdapter(adapter);

        buttonClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty text, which leaves search
                // mode.
                editSearch.setText("");
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // default editor handling run. Searching already happens on every text change, so
                // this action only hides the keyboard.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AndroidUtils.hideSoftKeyboard(getActivity(), editSearch.getWindowToken());
                    handled = true;
                }
                return handled;

            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each non-empty edit sends a new search. For example, typing "ab" requests "a"
                // and then "ab", while switchToSearchMode acts only on the first edit.
                if (s.length() > 0) {
                    switchToSearchMode();

                    requestSearch(s.toString());
                } else {
                    buttonClearInput.setVisibility(View.INVISIBLE);

                    switchToNormalMode();

                }
            }
        });

        view.findViewById(R.id.button_create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calling activity receives RESULT_OK with CREATE_GROUP_FLAG set to true, and
                // this screen then closes.
                Intent data = new Intent();
                data.putExtra("CREATE_GROUP_FLAG", true);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });

    }

    private void requestSearch(String query) {
        // The spinner stays up until onSearchResults or onSearchError turns it off.
        groupsList.setLoading(true);
        presenter.searchGroups(null, query);
    }

    private void switchToSearchMode() {
        // The guard makes only the change from normal mode clear the list and swap the empty view,
        // rather than every keystroke.
        if (!inSearchMode) {
            emptyView.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.GONE);
            groupsList.setEmptyView(searchEmptyView);
            groupsList.setLoading(true);
            // The suggestions are cleared so they are not mixed with the incoming results.
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            buttonClearInput.setVisibility(View.VISIBLE);
            inSearchMode = true;
        }
    }

    private void switchToNormalMode() {
        if (inSearchMode) {
            emptyView.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.GONE);
            groupsList.setEmptyView(emptyView);
            // setGroups copies the suggestions into the adapter's own list, so later clears of the
            // adapter items leave groupSuggestions intact.
            adapter.setGroups(groupSuggestions);
            buttonClearInput.setVisibility(View.GONE);
            inSearchMode = false;
        }
    }

    // One column on normal-size screens in portrait, two otherwise.
    protected int getColumnCount() {
        // Masking keeps only the size bits of screenLayout, which also packs other flags.
        boolean isNormal = ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL);

        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isNormal ? 1 : 2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter items are copied into a new list so they can be stored as Parcelables; the
        // query is stored only when it is non-blank after trimming.
        outState.putParcelableArrayList("GROUPS", new ArrayList<Parcelable>(adapter.getItems()));
        outState.putParcelableArrayList("GROUP_SUGGESTIONS", groupSuggestions);
        String query = editSearch.getText().toString().trim();
        if (!query.isEmpty()) {
            outState.putString("QUERY", query);
        }
    }

    /**
     * This runs after onViewCreated and sets the layout manager that onViewCreated skipped when
     * state was saved.
     */
    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            groupsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
            ArrayList<Group> groups = savedInstanceState.getParcelableArrayList("GROUPS");
            ArrayList<Group> suggestedGroups = savedInstanceState.getParcelableArrayList("GROUP_SUGGESTIONS");
            groupSuggestions.addAll(suggestedGroups);
            adapter.setGroups(groups);

            String query = savedInstanceState.getString("QUERY", "");
            if (!query.isEmpty()) {
                // Setting the text fires the watcher attached in onViewCreated, which enters
                // search mode and requests a search for the restored query.
                editSearch.setText(query);
                switchToSearchMode();
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Suggestions are fetched only when the list is empty, so returning to a screen that
        // already has items does not reload it.
        if (adapter.getItems().isEmpty()) {
            groupsList.setLoading(true);
            presenter.getSuggestedGroups();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.onPaused();
    }

    @Override
    public void onGroupsLoaded(List<Group> data) {
        groupsList.setLoading(false);
        // The suggestions are always refreshed but are shown only outside search mode, so results
        // on screen are not overwritten.
        groupSuggestions.clear();
        groupSuggestions.addAll(data);
        if (!inSearchMode) {
            adapter.setGroups(groupSuggestions);
        }
    }

    @Override
    public void onGroupsLoadError(Throwable e) {
        // Only the spinner is turned off; the list keeps its current items.
        groupsList.setLoading(false);
    }

    @Override
    public void onSearchResults(String query, PagedData<Group> data) {
        // Results arriving after the box was cleared are ignored.
        if (inSearchMode) {
            groupsList.setLoading(false);
            // Page 1 replaces the list and later pages append to it. For example, 20 results on
            // page 1 and 20 on page 2 give 40 items.
            if (data.getCurrentPage() == 1) {
                adapter.getItems().clear();
            }

            adapter.getItems().addAll(data.getResults());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchError(Throwable e) {
        groupsList.setLoading(false);
    }

    @Override
    public void onInviteRequested(Group group) {
        // This is the presenter's callback after an invite request; it logs the event and shows a
        // toast.
        AnalyticsHelper.onGroupMembershipRequested(analytics);
        Toast.makeText(getActivity(), "You requested to join the " + group.getGroupName() + " group", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupClick(final Group group) {
        // The dialog opens only when the invite status is neither 3 nor 1; for other groups a card
        // tap does nothing.
        if (group.getInviteStatus() != 3 &&
                group.getInviteStatus() != 1) {
            new MaterialDialog.Builder(getActivity())
                    .title("Private Group")
                    .content("Sorry! This group is private, but you can request to join")
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.request_to_join)
                    .autoDismiss(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The status is set to 3 before the refresh, so the rebound card hides
                            // its join button, as bindView in the adapter does for that value.
                            group.setInviteStatus(3);
                            presenter.requestGroupInvite(group, preferences.getLoggedInUser().getId());
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onInviteRequestClick(Group group) {
        // The status is set to 3 first so the refreshed card drops its join button.
        group.setInviteStatus(3);
        presenter.requestGroupInvite(group, preferences.getLoggedInUser().getId());
        if (inSearchMode) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

package com.telreto.android.ui.playerlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telreto.android.R;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.players.PlayersAdapter;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists players: those given, those given by id, or the followers or followed players of one
 * player, page by page. A row opens the player's profile; its button opens a chat.
 */
public class PlayerListFragment extends BaseFragment implements PlayersAdapter.OnPlayerChatButtonClickListener,
        PagedDataAdapter.DataSource<Player>, PlayersAPI.PlayersListListener, PlayersAPI.PlayersFollowingListener,
        PlayersAPI.PlayersFollowerListener {

    static final String ARG_PLAYERS = "ARG_PLAYERS";
    static final String ARG_PLAYER_IDS = "ARG_PLAYER_IDS";
    static final String ARG_FOLLOWING_OF = "ARG_FOLLOWING_OF";
    static final String ARG_FOLLOWERS_OF = "ARG_FOLLOWERS_OF";

    @Inject PlayersInteractor playersInteractor;
    @Inject TelreToPreferences preferences;

    private final List<Player> players = new ArrayList<>();
    private PlayersAdapter playersAdapter;
    private PagedDataAdapter<Player> pagedAdapter;
    private ListView listView;
    private View progressView;

    public static PlayerListFragment newInstance(Bundle args) {
        PlayerListFragment fragment = new PlayerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelreToApplication.get(getActivity()).inject(this);
    }

    /** The interactor's listeners are shared with the profile, so they are held only while shown. */
    @Override
    public void onResume() {
        super.onResume();
        playersInteractor.setListListener(this);
        playersInteractor.setFollowingListener(this);
        playersInteractor.setFollowerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        progressView = view.findViewById(R.id.progress);
        playersAdapter = new PlayersAdapter(getActivity(), players, this, preferences.getLoggedInUser().getId());
        listView.setAdapter(playersAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Player player = (Player) parent.getItemAtPosition(position);
                if (player != null) {
                    PlayerProfileActivity.showProfile(getActivity(), player);
                }
            }
        });

        List<Player> given = getArguments().getParcelableArrayList(ARG_PLAYERS);
        if (given != null) {
            showPlayers(given);
        } else if (getArguments().containsKey(ARG_PLAYER_IDS)) {
            playersInteractor.getPlayersList(getArguments().getStringArrayList(ARG_PLAYER_IDS));
        } else {
            getDataPage(null);
        }
    }

    @Override
    public void onPause() {
        playersInteractor.setListListener(null);
        playersInteractor.setFollowingListener(null);
        playersInteractor.setFollowerListener(null);
        super.onPause();
    }

    /** The first page when page is null, else the page after it. */
    @Override
    public void getDataPage(PagedData<Player> page) {
        Player following = getArguments().getParcelable(ARG_FOLLOWING_OF);
        if (following != null) {
            playersInteractor.getFollowingPlayers(following.getId(), page);
        } else {
            Player followed = getArguments().getParcelable(ARG_FOLLOWERS_OF);
            playersInteractor.getFollowerPlayers(followed.getId(), page);
        }
    }

    private void showPlayers(List<Player> loaded) {
        progressView.setVisibility(View.GONE);
        players.addAll(loaded);
        playersAdapter.notifyDataSetChanged();
    }

    private void onPageLoaded(PagedData<Player> page) {
        showPlayers(page.getResults());
        if (pagedAdapter == null) {
            pagedAdapter = new PagedDataAdapter<>(getActivity(), this, playersAdapter, page);
            listView.setAdapter(pagedAdapter);
        } else {
            pagedAdapter.onNewPageLoaded(page);
        }
    }

    private void onLoadError(Throwable error) {
        progressView.setVisibility(View.GONE);
        if (pagedAdapter != null) {
            pagedAdapter.onDataLoadError(error.getMessage());
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChatButtonClick(int position) {
        ChatActivity.createChat(getActivity(), players.get(position));
    }

    @Override
    public void onPlayersListLoaded(List<Player> loaded) {
        showPlayers(loaded);
    }

    @Override
    public void onPlayersListLoadError(Throwable error) {
        onLoadError(error);
    }

    @Override
    public void onFollowingPlayersLoaded(PagedData<Player> page) {
        onPageLoaded(page);
    }

    @Override
    public void onFollowingPlayersLoadError(Throwable error) {
        onLoadError(error);
    }

    @Override
    public void onFollowerPlayersLoaded(PagedData<Player> page) {
        onPageLoaded(page);
    }

    @Override
    public void onFollowerPlayersLoadError(Throwable error) {
        onLoadError(error);
    }

    @Override
    public void onUnfollowPlayer(Player user) {
    }

    @Override
    public void onFollowPlayer(Player user) {
    }

    @Override
    public void onFollowPlayerError(Throwable error) {
    }
}

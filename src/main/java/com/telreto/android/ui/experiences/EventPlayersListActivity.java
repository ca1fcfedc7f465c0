/*
 * Shows a scrollable list of the players tied to one event, opened through showPlayers with the
 * event passed as a parcelable extra. onCreate reads that event, titles the toolbar with it and
 * builds the adapter, which orders booked players first, then reserved, then interested. onResume
 * asks the players interactor to load profiles for those players and swaps the adapter's list
 * contents for the result. Each row is marked as going or interested by its position, and tapping
 * a row opens that player's profile and records an analytics event.
 */
package com.telreto.android.ui.experiences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.experience.Event;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EventPlayersListActivity extends BaseActivity {
    /**
     * Key under which showPlayers stores the event and onCreate reads it back, so both sides must
     * use this same constant.
     */
    private final static String ARG_EVENT = "ARG_EVENT";

    @Inject Analytics analytics;
    @Inject PlayersInteractor playersInteractor;

    @BindView(R.id.list_players) RecyclerView list;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private PlayersAdapter playersAdapter;
    private Event event;
    private List<Player> players;

    /**
     * Static entry point for this screen; onCreate needs the event extra, because it reads the
     * event's title straight away.
     */
    public static void showPlayers(Context context, Event event) {
        Intent intent = new Intent(context, EventPlayersListActivity.class);
        intent.putExtra(ARG_EVENT, event);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_players);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The event has to be read before the title and the adapter are set up, since both are
        // built from it.
        event = getIntent().getParcelableExtra(ARG_EVENT);
        getSupportActionBar().setTitle(event.getTitle());

        // The adapter takes its initial rows from the event's own player lists, so the list shows
        // something before the profile load in onResume finishes.
        playersAdapter = new PlayersAdapter(event);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(
                new DividerItemDecoration(
                        this,
                        ContextCompat.getDrawable(this, R.drawable.list_divider_players_list),
                        2,
                        1
                )
        );
        list.setAdapter(playersAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (players == null) {
            // The adapter's current players are sent to the interactor, and the returned profiles
            // then replace them.
            playersInteractor.loadPlayerProfiles(playersAdapter.players).subscribe(new SimpleObserver<List<Player>>() {
                @Override
                public void onData(List<Player> data) {
                    // Clearing and refilling the same list object keeps the adapter's final field
                    // valid; notifyDataSetChanged is needed, or the rows would keep showing the
                    // old data.
                    playersAdapter.players.clear();
                    playersAdapter.players.addAll(data);
                    playersAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this activity and returns to whatever screen opened
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.ViewHolder> {
        private final List<Player> players = new ArrayList<>();
        private final LayoutInflater inflater = LayoutInflater.from(EventPlayersListActivity.this);
        /**
         * Booked plus reserved players count as going; with 2 booked, 1 reserved and 4 interested
         * this is 3, so positions 0 to 2 are going and 3 to 6 are interested.
         */
        private final int goingPlayersCount;

        private PlayersAdapter(Event e) {
            goingPlayersCount = e.getPlayersBooked().size() + e.getPlayersReserved().size();

            // The order of these three calls matters, because onBindViewHolder decides going or
            // interested only by comparing the position with goingPlayersCount.
            players.addAll(e.getPlayersBooked());
            players.addAll(e.getPlayersReserved());
            players.addAll(e.getPlayersInterested());

            // Stable IDs from getItemId let RecyclerView match rows to players across a full
            // notifyDataSetChanged.
            setHasStableIds(true);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.event_players_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Player player = players.get(position);

            holder.textPlayerName.setText(player.getDisplayName());

            // TextUtils.isEmpty treats both null and "" as missing, so either case shows the
            // default person icon instead of starting a Glide load.
            if (TextUtils.isEmpty(player.getProfileImageUri())) {
                holder.imageAvatar.setImageResource(R.drawable.ic_social_person);
            } else {
                Glide.with(EventPlayersListActivity.this)
                        .load(player.getProfileImageUri())
                        .centerCrop()
                        .into(holder.imageAvatar);
            }

            // Going players get the accent border and a checkmark badge; the rest get the primary
            // border and a star badge.
            if (position < goingPlayersCount) {
                holder.imageAvatar.setBorderColor(ContextCompat.getColor(EventPlayersListActivity.this, R.color.accent));
                holder.imageBadge.setImageResource(R.drawable.ic_checkmark);
                holder.imageBadge.setBackgroundResource(R.drawable.event_player_badge_booked);
            } else {
                holder.imageAvatar.setBorderColor(ContextCompat.getColor(EventPlayersListActivity.this, R.color.primary));
                holder.imageBadge.setImageResource(R.drawable.ic_star_favorite);
                holder.imageBadge.setBackgroundResource(R.drawable.event_player_badge_interested);
            }

            if (player.getHomeCity() != null) {
                holder.textLocation.setVisibility(View.VISIBLE);
                holder.textLocation.setText(MiscUtils.getPlayerLocationString(player));
            } else {
                // INVISIBLE keeps the view's space, so rows without a home city keep the same
                // layout as the others.
                holder.textLocation.setVisibility(View.INVISIBLE);
            }


            // A null list hides the text, while an empty list shows the "any" play style string.
            if (player.getPlayStyles() == null) {
                holder.textPlayStyles.setVisibility(View.INVISIBLE);
            } else {
                holder.textPlayStyles.setVisibility(View.VISIBLE);
                if (player.getPlayStyles().isEmpty()) {
                    holder.textPlayStyles.setText(R.string.play_style_any);
                } else {
                    String[] styleNames = getResources().getStringArray(R.array.play_styles);

                    ArrayList<String> styles = new ArrayList<>();
                    for (Integer idx : player.getPlayStyles()) {
                        // Play style values are 1-based into the play_styles array, so a stored
                        // value of 1 picks the first name, at index 0.
                        styles.add(styleNames[idx - 1]);
                    }

                    holder.textPlayStyles.setText(TextUtils.join(", ", styles));
                }
            }

            // The age text only appears when the age at start is positive; otherwise it is hidden
            // but keeps its space.
            if (player.getAgeAtStart() > 0) {
                holder.textAge.setVisibility(View.VISIBLE);
                int age = player.getAgeAtStart();
                if (age > 0) {
                    holder.textAge.setText(getString(R.string.age_range, MiscUtils.getAgeString(EventPlayersListActivity.this, player)));
                    holder.textAge.setVisibility(View.VISIBLE);
                } else {
                    holder.textAge.setVisibility(View.INVISIBLE);
                }

            } else {
                holder.textAge.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public long getItemId(int position) {
            // Uses the hash of the player's ID as the stable row ID that setHasStableIds promised.
            return players.get(position).getId().hashCode();
        }

        @Override
        public int getItemCount() {
            return players.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.image_userpic) CircleImageView imageAvatar;
            @BindView(R.id.image_badge) ImageView imageBadge;
            @BindView(R.id.text_user_name) TextView textPlayerName;
            @BindView(R.id.text_user_location) TextView textLocation;
            @BindView(R.id.text_user_age) TextView textAge;
            @BindView(R.id.text_user_play_styles) TextView textPlayStyles;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


                // getAdapterPosition is read at click time, so the player opened and logged
                // matches the row's current position rather than the one it was bound at.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlayerProfileActivity.showProfile(EventPlayersListActivity.this, players.get(getAdapterPosition()));
                        AnalyticsHelper.onExperiencePlayerClick(analytics, event, players.get(getAdapterPosition()));
                    }
                });
            }
        }
    }
}

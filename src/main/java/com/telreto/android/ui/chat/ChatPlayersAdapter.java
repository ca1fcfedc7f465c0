/*
 * Drives a player autocomplete dropdown. A Filter fetches players, listing all of them for empty
 * input and running a location-aware search otherwise, and caches results per query. It drops the
 * logged-in user and any players already selected, then publishes what remains into resultList for
 * getView to render. Android runs performFiltering on a worker thread and publishes on the UI
 * thread, so the selection list and the cache use concurrent collections. Adding or removing a
 * selected player re-runs the last query.
 */
package com.telreto.android.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

public class ChatPlayersAdapter extends ArrayAdapter<Player> implements Filterable {

    private final PlayersInteractor playersInteractor;
    private final LatLngLocation userLocation;

    /**
     * Only publishResults writes this, on the UI thread; getCount and getItem read from it instead
     * of ArrayAdapter's own list.
     */
    private ArrayList<Player> resultList = new ArrayList<>();

    /**
     * Players already chosen; the worker-thread filter reads it while the UI thread adds and
     * removes entries, hence copy-on-write.
     */
    private List<Player> filteredPlayers = new CopyOnWriteArrayList<>();

    private final OnSuggestionsListener onSuggestionsListener;

    /**
     * Keyed by query text and never evicted, so a repeated query reuses its first results for the
     * adapter's lifetime.
     */
    private Map<String, List<Player>> searchCache = new ConcurrentHashMap<>();

    /**
     * Last published constraint, replayed when the selection changes; null before any filtering or
     * after a null constraint.
     */
    private String searchQuery;

    private final String loggedInUserId;

    public ChatPlayersAdapter(Context context, PlayersInteractor playersInteractor, String loggedInUserId, LatLngLocation userLocation, OnSuggestionsListener onSuggestionsListener) {
        super(context, R.layout.suggested_players_dropdown_item, R.id.text_user_name);
        this.playersInteractor = playersInteractor;
        this.loggedInUserId = loggedInUserId;
        this.onSuggestionsListener = onSuggestionsListener;
        this.userLocation = userLocation;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Player getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // ArrayAdapter inflates the item layout and writes the item's toString into
            // text_user_name; the display name overwrites that text below.
            convertView = super.getView(position, null, parent);

            holder.textName = (TextView) convertView.findViewById(R.id.text_user_name);
            holder.textLocation = (TextView) convertView.findViewById(R.id.text_user_location);
            holder.imageUserpic = (ImageView) convertView.findViewById(R.id.image_userpic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Player player = getItem(position);

        holder.textName.setText(player.getDisplayName());

        if (player.getHomeCity() != null) {
            holder.textLocation.setVisibility(View.VISIBLE);

            // City and state join as "City, State", so "Austin" and "TX" give "Austin, TX"; a
            // state without a city is not shown.
            String location = player.getHomeCity();
            if (player.getHomeState() != null) {
                location += ", " + player.getHomeState();
            }

            holder.textLocation.setText(location);
        } else {
            holder.textLocation.setVisibility(View.GONE);
        }

        if (player.getProfileImageUri() != null) {
            Glide.with(getContext()).load(player.getProfileImageUri()).into(holder.imageUserpic);
        } else {
            // Loading the placeholder explicitly replaces the image a recycled row showed for its
            // previous player.
            Glide.with(getContext()).load(R.drawable.ic_social_person).into(holder.imageUserpic);
        }

        return convertView;
    }

    public void addFilteredPlayer(Player player) {
        filteredPlayers.add(player);
        // Refiltering with the current query removes the newly selected player from the visible
        // suggestions.
        getFilter().filter(searchQuery);
    }

    public void removeFilteredPlayer(Player player) {
        String playerId = player.getId();
        if (playerId != null) {
            // Stops at the first entry with the same id; a player with a null id is never matched,
            // so nothing is removed.
            for (int i = 0; i < filteredPlayers.size(); i++) {
                if (playerId.equals(filteredPlayers.get(i).getId())) {
                    filteredPlayers.remove(i);
                    getFilter().filter(searchQuery);
                    return;
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<Player> searchResults = null;

                try {
                    // Empty or null input lists players without a search; otherwise the cache is
                    // checked before searching with the user's location.
                    if (TextUtils.isEmpty(constraint)) {
                        searchResults = playersInteractor.getPlayersSync();
                    } else {
                        if (searchCache.containsKey(constraint.toString())) {
                            searchResults = searchCache.get(constraint.toString());
                        } else {
                            searchResults = playersInteractor.searchPlayerSync(constraint.toString(), userLocation);
                        }
                    }
                } catch (ExecutionException | InterruptedException e) {
                    // On failure searchResults stays null, so the empty FilterResults returned
                    // below lead to notifyDataSetInvalidated.
                    e.printStackTrace();
                }

                // A null constraint leaves the results empty even when players were loaded; an
                // empty-string constraint is cached under "".
                if (searchResults != null && constraint != null) {
                    searchCache.put(constraint.toString(), searchResults);
                    // filter a copy so the cached results stay complete
                    searchResults = new ArrayList<>(searchResults);

                    ListIterator<Player> iterator = searchResults.listIterator();
                    while (iterator.hasNext()) {
                        Player player = iterator.next();

                        // With loggedInUserId "u1", results [u1, u2, u3] and u3 already selected,
                        // the published list is [u2].
                        if (player.getId().equals(loggedInUserId)) {
                            iterator.remove();
                        } else {
                            // skip players that are already selected
                            for (Player filteredPlayer : filteredPlayers) {
                                if (filteredPlayer.getId().equals(player.getId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }

                    filterResults.values = searchResults;
                    filterResults.count = searchResults.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (constraint != null) {
                    searchQuery = constraint.toString();
                } else {
                    searchQuery = null;
                }

                resultList.clear();
                // The listener hears only about non-empty results; zero results invalidate the
                // dropdown instead.
                if (results != null && results.count > 0) {
                    resultList.addAll((List) results.values);
                    notifyDataSetChanged();
                    onSuggestionsListener.onSuggestionsLoaded();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    class ViewHolder {
        TextView textName;
        TextView textLocation;
        ImageView imageUserpic;
    }

    /**
     * Called on the UI thread each time a non-empty suggestion list has been published.
     */
    public interface OnSuggestionsListener {
        void onSuggestionsLoaded();
    }
}

/*
 * Supplies course suggestions to an autocomplete field by sending each typed query to
 * CoursesInteractor's blocking search, along with the last location given. The Filter does the
 * search in performFiltering, which runs on a worker thread. It then hands the list to
 * publishResults on the UI thread, which swaps mResultList and notifies observers. getCount and
 * getItem read only mResultList, never the ArrayAdapter's own item storage.
 */
package com.telreto.android.ui.onboarding;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CoursesAutocompleteAdapter extends ArrayAdapter<Course> implements Filterable {

    /**
     * Holds the current suggestions. It is replaced as a whole by each non-empty result and
     * cleared otherwise, and it starts empty so getCount is 0 before any query.
     */
    private List<Course> mResultList = new ArrayList<>();
    private final CoursesInteractor coursesInteractor;
    /**
     * Stays null until setLocation is called, and a new value only reaches the next query.
     */
    private LatLngLocation location;

    public CoursesAutocompleteAdapter(Context context, int resource, CoursesInteractor coursesInteractor) {
        super(context, resource);
        this.coursesInteractor = coursesInteractor;
    }

    @Override
    public int getCount() {
        // Counts the published suggestions rather than the superclass's items, so the dropdown
        // size follows mResultList.
        return mResultList != null ? mResultList.size() : 0;
    }

    public void setLocation(LatLngLocation location) {
        this.location = location;
    }

    @Override
    public Course getItem(int position) {
        // The position must be below getCount(); the list throws IndexOutOfBoundsException
        // otherwise.
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        Log.d("COURSES-COMPLETE", "getFilter");

        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.d("COURSES-COMPLETE", "perform filtering: " + constraint);

                FilterResults filterResults = new FilterResults();

                List<Course> queryResults;

                // A null or empty query gives an empty list without calling the search, and
                // publishResults treats that like no matches.
                if (constraint == null || constraint.length() == 0) {
                    queryResults = new ArrayList<>();

                } else {
                    queryResults = getAutocomplete(constraint);
                }

                // A null list means the search failed, and returning null results sends
                // publishResults into its clearing branch.
                if (queryResults == null) {
                    filterResults = null;

                } else {
                    // Assign the data to the FilterResults
                    filterResults.values = queryResults;
                    filterResults.count = queryResults.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Log.d("COURSES-COMPLETE", "publish results " + constraint);

                // Only a non-empty result replaces the list. Zero matches and failed searches both
                // clear the old suggestions and invalidate, so stale items are not kept.
                if (results != null && results.count > 0) {
                    mResultList = (List<Course>) results.values;

                    Log.d("COURSES-COMPLETE", "publish results " + mResultList.size());

                    notifyDataSetChanged();
                } else {
                    if (mResultList != null) {
                        mResultList.clear();
                    }
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Blocks the filter thread until searchCoursesSync returns. An ExecutionException or
     * InterruptedException yields null, which performFiltering turns into null FilterResults.
     */
    private List<Course> getAutocomplete(CharSequence constraint) {
        Log.d("COURSES-COMPLETE", "Performing query: " + constraint.toString());

        List<Course> playerList = null;
        try {
            playerList = coursesInteractor.searchCoursesSync(constraint.toString(), location);
            Log.d("COURSES-COMPLETE", "Query done: " + playerList.size());
        } catch (ExecutionException | InterruptedException e) {
            // Ignore
        }
        return playerList;
    }
}

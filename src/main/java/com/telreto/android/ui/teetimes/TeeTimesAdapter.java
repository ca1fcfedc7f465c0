/*
 * Feeds RecyclerView one CourseTeeTimesView row per CourseTeeTimeData entry. It keeps the list
 * reference it was given, so the owner edits that list in place and then calls
 * notifyDataSetChanged. Each bind hands the row the shared Glide request manager, the logged-in
 * user id and the click listener.
 */
package com.telreto.android.ui.teetimes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.ui.widget.CourseTeeTimesView;
import com.telreto.sdk.data.CourseTeeTimeData;

import java.util.List;

public class TeeTimesAdapter extends RecyclerView.Adapter<TeeTimesAdapter.TeeTimesViewHolder> {
    final LayoutInflater inflater;
    final List<CourseTeeTimeData> data;
    final RequestManager glide;
    final String loggedInUserId;
    final CourseTeeTimesView.TeeTimeClickListener clickListener;

    public TeeTimesAdapter(Context context, List<CourseTeeTimeData> data, RequestManager glide,
                           CourseTeeTimesView.TeeTimeClickListener clickListener, String loggedInUserId) {
        this.data = data;
        this.glide = glide;
        this.clickListener = clickListener;
        this.loggedInUserId = loggedInUserId;
        this.inflater = LayoutInflater.from(context);

        // we can use stable ids since we use course id as id for each view
        setHasStableIds(true);
    }

    @Override public TeeTimesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. The
        // layout's root must be a CourseTeeTimesView for the cast in onBindViewHolder.
        return new TeeTimesViewHolder(inflater.inflate(R.layout.course_tee_times_view, parent, false));
    }

    @Override public void onBindViewHolder(TeeTimesViewHolder holder, int position) {
        CourseTeeTimesView teeTimesView = (CourseTeeTimesView) holder.itemView;
        CourseTeeTimeData courseTeeTimeData = data.get(position);
        teeTimesView.bindTo(courseTeeTimeData, glide, loggedInUserId, clickListener);
    }

    @Override public int getItemCount() {
        return data.size();
    }

    @Override public long getItemId(int position) {
        // The row id is the hash of the course's id, so a course keeps the same id when the list
        // is refilled, which is what setHasStableIds relies on.
        return data.get(position).getId().hashCode();
    }

    public class TeeTimesViewHolder extends RecyclerView.ViewHolder {
        public TeeTimesViewHolder(View itemView) {
            super(itemView);
        }
    }
}

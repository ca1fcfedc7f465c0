/*
 * Lists every event of one group as a grid and opens an event's details on tap. show puts the
 * group in the intent. onCreate binds the views, titles the toolbar with the group's title, sizes
 * the grid with getColumnCount and logs the see-all event with the first event's type. Because
 * onCreate reads the group straight from the intent, the activity has to be started through show.
 */
package com.telreto.android.ui.experiences;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.sdk.data.experience.Event;

import java.util.List;

import javax.inject.Inject;

public class ExperiencesListActivity extends BaseActivity {
	private static final String ARG_EVENTS = "ARG_EVENTS";

	@Inject
	Analytics analytics;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(android.R.id.list)
	RecyclerView listView;

	private ExperienceGroupInfo experienceGroupInfo;

	public static void show(Context context, ExperienceGroupInfo info) {
		Intent intent = new Intent(context, ExperiencesListActivity.class);
		// The group travels as a Parcelable extra, and onCreate reads it back under the same key.
		intent.putExtra(ARG_EVENTS, info);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experiences_list);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		experienceGroupInfo = getIntent().getParcelableExtra(ARG_EVENTS);
		// A launch without the extra gives null here, so the title lookup needs show to have set
		// it.
		getSupportActionBar().setTitle(experienceGroupInfo.getTitle());
		listView.setLayoutManager(new GridLayoutManager(this, getColumnCount(), GridLayoutManager.VERTICAL, false));
		int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
		listView.addItemDecoration(new DividerItemDecoration(this, new ColorDrawable(Color.TRANSPARENT),
				dividerHeight, GridLayoutManager.VERTICAL));
		// Dividers between columns are added only when the grid has two columns.
		if (getColumnCount() > 1) {
			listView.addItemDecoration(new DividerItemDecoration(this, new ColorDrawable(Color.TRANSPARENT),
					dividerHeight, GridLayoutManager.HORIZONTAL));
		}
		listView.setAdapter(new EventListAdapter(experienceGroupInfo.getEvents()));
		// Logging uses the first event's type, so the group must hold at least one event.
		AnalyticsHelper.onExperiencesSeeAll(analytics, experienceGroupInfo.getEvents().get(0).getType());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The toolbar's up arrow finishes the activity instead of navigating to a parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	protected int getColumnCount() {
		// One column on normal-size screens, two on any other size
		boolean normalSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_NORMAL;
		// The mask keeps only the size bits of screenLayout, so the other flags in it don't change
		// the count.
		return normalSize ? 1 : 2;
	}

	private class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {
		final LayoutInflater inflater = LayoutInflater.from(ExperiencesListActivity.this);

		final List<Event> events;

		private EventListAdapter(List<Event> events) {
			this.events = events;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.event_view, parent, false);
			return new ViewHolder(view);
		}

		/**
		 * Rows are cast to EventView, so the root of the event_view layout must be one.
		 */
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			((EventView) holder.itemView).bind(events.get(position));
		}

		@Override
		public int getItemCount() {
			return events.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View itemView) {
				super(itemView);
				// The listener is set once per holder and looks up the event by the holder's
				// current position at click time.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ExperienceDetailsActivity.show(ExperiencesListActivity.this,
								events.get(getAdapterPosition()));
					}
				});
			}
		}
	}
}

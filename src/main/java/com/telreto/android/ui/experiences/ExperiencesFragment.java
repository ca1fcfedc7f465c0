/*
 * Shows the user's experiences as a vertical list of event groups. onCreate injects the
 * interactor, and onViewCreated binds the views, puts the list in its loading state and restores
 * any saved groups. onResume loads events only while no adapter exists, and onRefresh always
 * reloads. loadEvents fetches events on an io thread, sorts them into four groups and installs a
 * new adapter on the main thread. eventGroups is shared by the loader, the adapter and the saved
 * state, and onStop cancels a pending load.
 */
package com.telreto.android.ui.experiences;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.experience.Event;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExperiencesFragment extends BaseRootFragment {
	private static final String ARG_EVENT_GROUPS = "ARG_EVENT_GROUPS";

	@Inject
	ExperiencesInteractor experiencesInteractor;

	@BindView(android.R.id.list)
	CustomRecyclerView listView;

	@BindView(android.R.id.empty)
	View emptyView;

	@BindView(R.id.empty_progress)
	View progressView;

	private Unbinder unbinder;
	private EventsAdapter adapter;
	private Subscription loadEventsRequest;
	/**
	 * The same list instance backs the adapter and the saved state, and onData clears and refills
	 * it rather than replacing it; only restoreView swaps in the saved copy.
	 */
	private ArrayList<ExperienceGroupInfo> eventGroups = new ArrayList<>();

	public static ExperiencesFragment newInstance() {
		return new ExperiencesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs here, before any view exists, so experiencesInteractor is set before
		// onResume can call loadEvents.
		TelreToApplication.get(getActivity()).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_experiences, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		listView.setHasFixedSize(true);
		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
		int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
		listView.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, LinearLayoutManager.VERTICAL));
		listView.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, LinearLayoutManager.HORIZONTAL));
		listView.setEmptyView(emptyView);
		listView.setLoadingView(progressView);
		// The list starts in its loading state, and the onError path turns it off explicitly.
		listView.setLoading(true);
		// On recreation this puts the saved groups back before onResume checks for an adapter.
		restoreView(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null adapter means nothing was loaded or restored yet; after restoreView found saved
		// groups, no request is sent.
		if (adapter == null) {
			loadEvents();
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		restoreView(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Groups are saved only once an adapter exists, so state saved during a load holds no key,
		// and restoreView then falls back to loading.
		if (adapter != null) {
			outState.putParcelableArrayList(ARG_EVENT_GROUPS, eventGroups);
		}
	}

	private void restoreView(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing key gives null, so it is replaced with an empty list that later clear()
			// and the adapter can use, and loading is left to onResume.
			eventGroups = savedInstanceState.getParcelableArrayList(ARG_EVENT_GROUPS);
			if (eventGroups == null) {
				eventGroups = new ArrayList<>();
				return;
			}
			// Saved groups produce an adapter, even over an empty list, and that stops onResume
			// from loading.
			adapter = new EventsAdapter(eventGroups);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// If the load is cancelled before data arrives, adapter stays null and the next onResume
		// requests the events again.
		if (loadEventsRequest != null && !loadEventsRequest.isUnsubscribed()) {
			loadEventsRequest.unsubscribe();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	private void loadEvents() {
		// Each call replaces loadEventsRequest, so onStop can cancel only the latest request.
		loadEventsRequest = experiencesInteractor.getEvents()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleObserver<List<Event>>() {
					@Override
					public void onData(List<Event> data) {
						// refreshLayout is enabled again on both the success and the error path.
						refreshLayout.setEnabled(true);
						eventGroups.clear();
						ExperienceGroupInfo upcoming = new ExperienceGroupInfo(getString(R.string.my_events));
						ExperienceGroupInfo grandiose = new ExperienceGroupInfo(getString(R.string.telreto_events));
						ExperienceGroupInfo vacation = new ExperienceGroupInfo(getString(R.string.vacation_packages));
						ExperienceGroupInfo local = new ExperienceGroupInfo(getString(R.string.local_events));
						// Sort events into groups by their type code
						for (Event event: data) {
							// 1 is local, 2 TelreTo, 3 vacation, 4 my events; any other type
							// code is dropped.
							switch (event.getType()) {
								case 2:
									grandiose.getEvents().add(event);
									break;
								case 3:
									vacation.getEvents().add(event);
									break;
								case 1:
									local.getEvents().add(event);
									break;
								case 4:
									upcoming.getEvents().add(event);
									break;
							}
						}
						// Fixed order: my events, TelreTo, vacation, local. Empty groups are
						// left out, and only the last three take their title from an event.
						if (upcoming.getEventCount() > 0) {
							eventGroups.add(upcoming);
						}
						if (grandiose.getEventCount() > 0) {
							eventGroups.add(grandiose);
							// updateGroupTitle is called only after the group is known to be
							// non-empty, because it reads the group's first event.
							updateGroupTitle(grandiose);
						}
						if (vacation.getEventCount() > 0) {
							eventGroups.add(vacation);
							updateGroupTitle(vacation);
						}
						if (local.getEventCount() > 0) {
							eventGroups.add(local);
							updateGroupTitle(local);
						}
						// A new adapter is built over the same list each time, and from then on
						// onResume skips loading.
						adapter = new EventsAdapter(eventGroups);
						listView.setAdapter(adapter);
					}

					@Override
					public void onError(Throwable e) {
						listView.setLoading(false);
						refreshLayout.setEnabled(true);
					}
				});
	}

	private void updateGroupTitle(ExperienceGroupInfo grandiose) {
		// Only the first event's type title is used; a null or empty title keeps the name taken
		// from the string resource at construction.
		String typeTitle = grandiose.events.get(0).getTypeTitle();
		if (!TextUtils.isEmpty(typeTitle)) {
			grandiose.setTitle(typeTitle);
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// A refresh always reloads, even when an adapter already exists.
		loadEvents();
	}

	/**
	 * Shows one row per group and holds the list it was given, which is the fragment's eventGroups
	 * when the fragment builds it.
	 */
	public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {
		final List<ExperienceGroupInfo> data;

		EventsAdapter(List<ExperienceGroupInfo> data) {
			this.data = data;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.experience_list_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			ExperienceItemView view = (ExperienceItemView) holder.itemView;
			view.bind(data.get(position));
			view.setOnEventClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int clickedPosition = holder.getAdapterPosition();
					if (clickedPosition != RecyclerView.NO_POSITION) {
						// A tap opens the details of the group's first event. The position is read
						// at click time and skipped when the holder is no longer bound.
						ExperienceDetailsActivity.show(getActivity(), data.get(clickedPosition).getEvents().get(0));
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

		@Override
		public long getItemId(int position) {
			// Item ids come from the hash of the group title, so two groups with equal titles
			// share an id.
			return data.get(position).getTitle().hashCode();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View itemView) {
				super(itemView);
			}
		}
	}
}

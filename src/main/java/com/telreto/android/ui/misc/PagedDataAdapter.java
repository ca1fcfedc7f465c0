/*
 * Adapts a PagedData source to a list whose loading row fetches more pages. When the base adapter
 * asks for data, cacheInBackground calls the DataSource for the next page. The result comes back
 * through onNewPageLoaded, which swaps in the new PagedData, turns appending on or off from
 * hasNextPage and refreshes. A failure reported through onDataLoadError replaces the loading row
 * with an error view until that view is tapped.
 */
package com.telreto.android.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.telreto.android.R;
import com.telreto.sdk.data.PagedData;

public class PagedDataAdapter<T> extends ReversibleEndlessAdapter {
	private final Context context;
	private final DataSource<T> dataSource;
	/**
	 * Replaced on each onNewPageLoaded; hasNextPage on it decides whether more rows are requested.
	 */
	private PagedData<T> pagedData;
	private String searchQuery;
	private View errorView;
	/**
	 * Non-null while a load error is shown; only the first message is kept until the error view
	 * clears it.
	 */
	private String errorMessage = null;
	private int errorViewResId = -1;

	public PagedDataAdapter(Context context, DataSource<T> dataSource,
			ListAdapter wrapped, final PagedData<T> pagedData) {
		this(context, false, dataSource, wrapped, pagedData,
				R.layout.paged_data_loading_view, R.layout.paged_data_error_view);
	}

	public PagedDataAdapter(Context context, boolean reverse,
			DataSource<T> dataSource, ListAdapter wrapped,
			final PagedData<T> pagedData) {
		this(context, reverse, dataSource, wrapped, pagedData,
				R.layout.paged_data_loading_view, R.layout.paged_data_error_view);
	}

	public PagedDataAdapter(Context context, boolean reverse,
			DataSource<T> dataSource, ListAdapter wrapped,
			final PagedData<T> pagedData, int pendingViewResId, int errorViewResId) {
		super(context, wrapped, pendingViewResId, true, reverse);
		this.context = context;
		this.dataSource = dataSource;
		this.pagedData = pagedData;
		this.errorViewResId = errorViewResId;
		this.setRunInBackground(false);
		// With no further page at construction, the loading row is turned off from the start.
		if (!pagedData.hasNextPage()) {
			this.stopAppending();
		}
	}

	@Override
	protected boolean cacheInBackground() throws Exception {
		if (pagedData.hasNextPage()) {
			dataSource.getDataPage(pagedData);
		}
		// Reports whether another page remains after the request was made.
		return pagedData.hasNextPage();
	}

	public boolean hasMorePages() {
		return pagedData.hasNextPage();
	}
	/**
	 * Nothing is appended here because pages arrive through onNewPageLoaded, which replaces
	 * pagedData and calls onDataReady.
	 */
	@Override
	protected void appendCachedData() {
	}

	public void onNewPageLoaded(final PagedData<T> pagedData) {
		this.pagedData = pagedData;
		this.setKeepOnAppending(pagedData.hasNextPage());
		this.onDataReady();

	}

	public void requestDataLoad() {
		if (pagedData.hasNextPage()) {
			dataSource.getDataPage(pagedData);
		}
	}

	public void onDataLoadError(String errorMsg) {
		// Later errors are ignored while one is already showing.
		if (errorMessage == null) {
			errorMessage = errorMsg;
			onDataReady();
		}
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		if (errorMessage != null) {
			// The error view is inflated once and reused for every later error.
			if (errorView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				errorView = inflater.inflate(errorViewResId, parent, false);
				errorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping the error clears it and refreshes, so the loading row returns in
						// place of the error view.
						errorMessage = null;
						onDataReady();
					}
				});
			}
			return errorView;
		} else {
			return super.getPendingView(parent);
		}
	}

	public PagedData<T> getPagedData() {
		return pagedData;
	}

	public static interface DataSource<L> {
		public void getDataPage(PagedData<L> page);
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}
}

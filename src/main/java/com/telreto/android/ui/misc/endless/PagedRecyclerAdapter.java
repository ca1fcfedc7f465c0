/*
 * Pages data into a RecyclerView through EndlessRecyclerAdapter. Binding the pending row calls
 * loadNextPage, which asks the DataSource for the next page of pagedData. The caller later hands
 * the result to onNewPageLoaded, which clears any error, stores the new PagedData, sets appending
 * from hasNextPage and refreshes. onDataLoadError flips the pending row from a progress indicator
 * to an error view. Tapping that view clears the error and refreshes, which rebinds the pending
 * row and so calls loadNextPage again.
 */
package com.telreto.android.ui.misc.endless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreto.android.R;
import com.telreto.sdk.data.PagedData;

public class PagedRecyclerAdapter<T> extends EndlessRecyclerAdapter<RecyclerView.ViewHolder> {
	final LayoutInflater inflater;

	final DataSource<T> dataSource;
	PagedData<T> pagedData;
	/**
	 * Shared with PendingViewHolder, an inner class, so its click listener can reset this flag.
	 */
	boolean hasError = false;
	private String searchQuery;

	public PagedRecyclerAdapter(Context context, RecyclerView.Adapter wrapped,
                                DataSource<T> dataSource, final PagedData<T> pagedData) {
		// The raw adapter is cast to the typed form; appending starts on and the order is normal.
		this(context, (RecyclerView.Adapter<RecyclerView.ViewHolder>) wrapped, dataSource, pagedData, true, false);
	}

	public PagedRecyclerAdapter(Context context, RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped,
                                DataSource<T> dataSource, final PagedData<T> pagedData, boolean reverse) {
		this(context, wrapped, dataSource, pagedData, true, reverse);
	}

	public PagedRecyclerAdapter(Context context, RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped,
                                DataSource<T> dataSource, final PagedData<T> pagedData,
								boolean keepOnAppending, boolean reverse) {
		super(wrapped, keepOnAppending, reverse);

		this.dataSource = dataSource;
		this.pagedData = pagedData;

		// use the context to obtain the layout inflater
		inflater = LayoutInflater.from(context);
		// stopAppending only notifies when keepOnAppending was true, so passing false here causes
		// no refresh.
		if (!pagedData.hasNextPage()) {
			this.stopAppending();
		}
	}

	@Override
	protected boolean loadNextPage() {
		if (pagedData.hasNextPage()) {
			dataSource.getDataPage(pagedData);
		}

		return pagedData.hasNextPage();
	}

	public void onDataLoadError() {
		// Repeated errors refresh only once until the error is cleared.
		if (!hasError) {
			hasError = true;
			onDataReady();
		}
	}

	@Override
	protected RecyclerView.ViewHolder getPendingViewHolder(ViewGroup parent) {
		View v = inflater.inflate(R.layout.paged_pending_view, parent, false);
		return new PendingViewHolder(v);
	}

	@Override
	protected void bindPendingViewHolder(RecyclerView.ViewHolder holder, int pos) {
		PendingViewHolder pvh = (PendingViewHolder) holder;
		if (hasError) {
			pvh.showError();
		} else {
			pvh.showProgress();
		}
	}

	public PagedData<T> getPagedData() {
		return pagedData;
	}

	/**
	 * Unlike onNewPageLoaded, this neither changes appending nor refreshes the list.
	 */
	public void setPagedData(PagedData<T> pagedData) {
		this.pagedData = pagedData;
	}

	public void onNewPageLoaded(final PagedData<T> pagedData) {
		hasError = false;
		this.pagedData = pagedData;
		this.setKeepOnAppending(pagedData.hasNextPage());
		this.onDataReady();
	}

	public static interface DataSource<L> {
		public void getDataPage(PagedData<L> page);
	}

	public class PendingViewHolder extends RecyclerView.ViewHolder {
		final View progressView;
		final View errorView;

		public PendingViewHolder(View itemView) {
			super(itemView);
			progressView = itemView.findViewById(R.id.progress_view);
			errorView = itemView.findViewById(R.id.error_view);
		}

		public void showError() {
			progressView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			// The listener is set again on every bind that shows the error, replacing the previous
			// one.
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hasError = false;
					onDataReady();
				}
			});

		}

		public void showProgress() {
			progressView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}
}

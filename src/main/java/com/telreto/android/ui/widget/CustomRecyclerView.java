/*
 * Shows one of three states based on the loading flag and the adapter's item count: loading,
 * empty, or the list itself. An observer is moved to whichever adapter is current, and each notice
 * it receives counts as the end of loading. Every setter and adapter change calls updateViews, so
 * the visibility of all three views always reflects the latest state.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows a loading view while it loads and an empty view when its adapter has
 * no rows, and itself otherwise.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;
    private View loadingView;
    /**
     * Set by setLoading, and cleared by any change notice the observer receives. Arriving data is
     * taken to mean that loading has finished.
     */
    private boolean loading;

    /**
     * Only full changes, insertions and removals are overridden. The two range overrides go
     * through onChanged, so each of them also ends loading.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is read before super replaces it, so the observer can be unregistered
        // from it.
        Adapter old = getAdapter();
        super.setAdapter(adapter);
        moveObserver(old, adapter);
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        Adapter old = getAdapter();
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
        moveObserver(old, adapter);
    }

    /**
     * Keeps the observer registered only on the current adapter, so an old adapter's changes no
     * longer affect the views. Null on either side is skipped.
     */
    private void moveObserver(Adapter old, Adapter adapter) {
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateViews();
    }

    public void setEmptyView(View emptyView) {
        // A replaced empty view is hidden so that it does not stay visible with nothing
        // controlling it. Passing the same view again leaves it alone.
        if (this.emptyView != null && this.emptyView != emptyView) {
            this.emptyView.setVisibility(GONE);
        }
        this.emptyView = emptyView;
        updateViews();
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        updateViews();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        updateViews();
    }

    private void updateViews() {
        // A null adapter counts as empty. With loading on and 0 items, only the loading view
        // shows. With loading off and 0 items, only the empty view shows. With any items, both are
        // hidden and the list is shown whatever loading says.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (loadingView != null) {
            loadingView.setVisibility(loading && empty ? VISIBLE : GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(!loading && empty ? VISIBLE : GONE);
        }
        // INVISIBLE rather than GONE keeps the list's space in the layout while the other views
        // show.
        setVisibility(empty ? INVISIBLE : VISIBLE);
    }
}

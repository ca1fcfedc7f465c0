package com.telreto.android.ui.misc;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter and adds a pending row after its rows, or before them when reversed. When
 * the pending row is shown, cacheInBackground() asks for more data; appendCachedData() and
 * onDataReady() bring it in. The row stays while keepOnAppending is true.
 */
public abstract class ReversibleEndlessAdapter extends BaseAdapter {
    private final Context context;
    private final ListAdapter wrapped;
    private final int pendingResource;
    private final boolean reverse;
    private boolean keepOnAppending;
    private boolean runInBackground = true;
    private boolean loading;
    private View pendingView;

    public ReversibleEndlessAdapter(Context context, ListAdapter wrapped, int pendingResource,
                                    boolean keepOnAppending, boolean reverse) {
        this.context = context;
        this.wrapped = wrapped;
        this.pendingResource = pendingResource;
        this.keepOnAppending = keepOnAppending;
        this.reverse = reverse;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Loads more data; true while more is to come. Runs off the main thread when runInBackground. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Adds what cacheInBackground() loaded to the wrapped adapter, on the main thread. */
    protected abstract void appendCachedData();

    protected View getPendingView(ViewGroup parent) {
        if (pendingView == null) {
            pendingView = LayoutInflater.from(context).inflate(pendingResource, parent, false);
        }
        return pendingView;
    }

    public void setRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    public void setKeepOnAppending(boolean keepOnAppending) {
        this.keepOnAppending = keepOnAppending;
    }

    public void stopAppending() {
        keepOnAppending = false;
        notifyDataSetChanged();
    }

    /** The asked-for data is in: the pending row may ask again. */
    public void onDataReady() {
        loading = false;
        notifyDataSetChanged();
    }

    private int pendingPosition() {
        return reverse ? 0 : wrapped.getCount();
    }

    private int wrappedPosition(int position) {
        return reverse && keepOnAppending ? position - 1 : position;
    }

    private boolean isPending(int position) {
        return keepOnAppending && position == pendingPosition();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isPending(position) ? null : wrapped.getItem(wrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isPending(position) ? -1 : wrapped.getItemId(wrappedPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPending(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(wrappedPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPending(position) && wrapped.isEnabled(wrappedPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPending(position)) {
            return wrapped.getView(wrappedPosition(position), convertView, parent);
        }
        if (!loading) {
            loading = true;
            load();
        }
        return getPendingView(parent);
    }

    private void load() {
        if (runInBackground) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        return cacheInBackground();
                    } catch (Exception e) {
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean more) {
                    keepOnAppending = more;
                    appendCachedData();
                    onDataReady();
                }
            }.execute();
        } else {
            try {
                keepOnAppending = cacheInBackground();
            } catch (Exception e) {
                keepOnAppending = false;
            }
        }
    }
}

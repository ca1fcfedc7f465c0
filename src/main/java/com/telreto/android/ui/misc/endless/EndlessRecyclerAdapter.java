/*
 * Wraps a RecyclerView adapter and adds one extra pending row while keepOnAppending is set and the
 * wrapped adapter has at least one item. That row comes last in normal order and first when
 * reversed. Binding it calls loadNextPage, and the result is posted to the row's view and fed to
 * setKeepOnAppending, which removes the row once no more pages remain. In reversed mode every
 * other position is shifted down by one before it reaches the wrapped adapter: with five wrapped
 * items there are six rows, row 0 is pending and row 3 binds wrapped item 2.
 */
package com.telreto.android.ui.misc.endless;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EndlessRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerAdapterWrapper<VH> {
    /**
     * Must differ from every view type the wrapped adapter uses, or its rows would be treated as
     * pending.
     */
    private static final int PENDING_ITEM_VIEW_TYPE = 100;
    private AtomicBoolean keepOnAppending = new AtomicBoolean(true);
    private boolean isReversed = false;

    public EndlessRecyclerAdapter(RecyclerView.Adapter<VH> wrapped,
                            boolean keepOnAppending, boolean isReversed) {
        super(wrapped);
        this.isReversed = isReversed;
        setKeepOnAppending(keepOnAppending);
    }

    protected abstract VH getPendingViewHolder(ViewGroup viewGroup);

    protected abstract void bindPendingViewHolder(VH viewHolder, int position);

    protected abstract boolean loadNextPage();

    protected void setKeepOnAppending(boolean newValue) {
        // Notifying only on a real change keeps repeated calls with the same value from refreshing
        // the list.
        boolean same = (newValue == keepOnAppending.get());

        keepOnAppending.set(newValue);

        if (!same) {
            // the pending item appears or disappears, so the item count changes.
            notifyDataSetChanged();
        }
    }

    public void stopAppending() {
        setKeepOnAppending(false);
    }

    public void onDataReady() {
        notifyDataSetChanged();
    }

    /**
     * startPos is passed unchanged, so it is a position in this adapter, counting the pending row
     * when reversed.
     */
    public void onInsertedDataReady(int startPos, int count) {
        notifyItemRangeInserted(startPos, count);
    }

    public void onChangedDataReady(int startPos, int count) {
        notifyItemRangeChanged(startPos, count);
    }

    @Override
    public void onViewRecycled(VH holder) {
        int position = holder.getAdapterPosition();
        // Pending holders are not passed on for recycling, and neither are holders that no longer
        // have a position.
        if (position != RecyclerView.NO_POSITION && getItemViewType(position) != PENDING_ITEM_VIEW_TYPE) {
            super.onViewRecycled(holder);
        }
    }

    @Override
    public int getItemCount() {
        int count;
        if (keepOnAppending.get()) {
            count = super.getItemCount();
            // An empty wrapped list gets no pending row, so nothing is shown and no load starts
            // from binding.
            if (count > 0) {
                count += 1;
            }
        } else {
            count = super.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isReversed) {
            if (keepOnAppending.get()) {
                if (position != 0) { // the reversed position doesn't match the unreversed position.
                    viewType = super.getItemViewType(position - 1);
                } else {
                    viewType = PENDING_ITEM_VIEW_TYPE;
                }
            } else {
                viewType = super.getItemViewType(position);
            }
        } else {
            // When appending is off the count equals the wrapped count, so no position reaches
            // this branch.
            if (position == getWrappedAdapter().getItemCount()) {
                viewType = PENDING_ITEM_VIEW_TYPE;
            } else {
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == PENDING_ITEM_VIEW_TYPE) ? getPendingViewHolder(parent) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Whether more rows remain depends on the result of loadNextPage. When it returns false,
        // the pending row is removed once the layout that binds it is over, as RecyclerView
        // refuses a change notified during layout.
        if (holder.getItemViewType() == PENDING_ITEM_VIEW_TYPE) {
            bindPendingViewHolder(holder, position);

            // Runs on each bind of the pending row, so scrolling it back into view calls
            // loadNextPage again.
            final boolean hasMore = loadNextPage();
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    setKeepOnAppending(hasMore);
                }
            });
        } else {
            if (isReversed && keepOnAppending.get() && position != 0) {
                super.onBindViewHolder(holder, position - 1); // fix the reversed position to match unreversed
            } else {
                super.onBindViewHolder(holder, position);
            }
        }
    }
}

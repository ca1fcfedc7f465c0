/*
 * A base list adapter that separates creating a row from filling it with data. getView() is final:
 * it asks newView() for a row only when the list offers no recycled one, then always calls
 * bindView() with the item at that position. Subclasses supply the data methods of BaseAdapter and
 * the two view methods.
 */
package com.telreto.android.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that makes a row with newView and fills it with bindView.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;

    public BindableAdapter(Context context) {
        this.context = context;
        // The inflater is made once here and passed to every newView() call.
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public abstract T getItem(int position);

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    /**
     * Called for both new and recycled rows, so it must set every part of the row that can differ
     * between items.
     */
    public abstract void bindView(T item, int position, View view);

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // A non-null view is a recycled row of the same adapter, reused as is.
        if (view == null) {
            view = newView(inflater, position, container);
        }
        bindView(getItem(position), position, view);
        return view;
    }
}

/*
 * Adds the space to the right of items in horizontally scrolling layouts and below items
 * otherwise.
 */
package com.telreto.android.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space, in pixels, after every item but the last.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the space and position 4 gets none. A view with no
        // adapter position reports -1, which counts as before the last item.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            // With no layout manager, the list is treated as vertical and the space goes below.
            boolean horizontal = parent.getLayoutManager() != null && parent.getLayoutManager().canScrollHorizontally();
            if (horizontal) {
                outRect.right = space;
            } else {
                outRect.bottom = space;
            }
        }
    }
}

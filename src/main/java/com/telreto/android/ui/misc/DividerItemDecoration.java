/*
 * Adds space between RecyclerView rows and draws a drawable in that space. getItemOffsets()
 * reserves size pixels below each row (vertical) or to its right (horizontal), except for the last
 * row and views without an adapter position. onDraw() applies the same skip rule and fills exactly
 * the reserved strip, so both methods must stay in step.
 */
package com.telreto.android.ui.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider of the given size after every row but the last. Orientation 1 is a vertical
 * list (horizontal dividers), 0 a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable divider;
    private final int size;
    private final int orientation;

    public DividerItemDecoration(Context context, Drawable divider, int size, int orientation) {
        this.divider = divider;
        this.size = size;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last row gets no trailing space; a view with no adapter position gets none either.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            return;
        }
        if (orientation == VERTICAL) {
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With no drawable the space is still reserved but left empty.
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == VERTICAL) {
                // The bounds cover the reserved strip; for size 2 and a child bottom of 100, the
                // divider spans 100 to 102 across the child's width.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            } else {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            }
            divider.draw(canvas);
        }
    }
}

/*
 * A wrapping row layout that shows a list of players as chips and moves to a new row when the
 * current one runs out of width. The player list is the single source, and every change (add, set,
 * clear or a chip's delete click) rebuilds all chip views in updateView. onMeasure and onLayout
 * use the same wrapping rule and treat every row as being as tall as the first child. Delete
 * clicks remove the player from the held list and notify the data listener.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

public class PlayerChipsView extends ViewGroup {

    /**
     * Horizontal gap after each chip; rows are stacked with no vertical gap.
     */
    private final int CHIPS_MARGIN_PX;
    private LayoutInflater layoutInflater;
    private List<Player> players;
    private OnDataChangeListener dataChangeListener;
    private boolean areChipsClickable = true;

    public PlayerChipsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        layoutInflater = LayoutInflater.from(context);
        CHIPS_MARGIN_PX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if(count == 0)
            return;

        View child = getChildAt(0);
        int childHeight = child.getMeasuredHeight();
        int rowBeg = getPaddingLeft();
        int maxRowHeight = childHeight;
        int left = rowBeg;
        int top = getPaddingTop();
        int bottom = top + maxRowHeight;
        // Width still free in the current row; a chip wider than this starts a new row. For
        // example, with 300 free and 120-wide chips, two chips leave 300 - 128 - 128 = 44, so the
        // third wraps.
        int childRowOffset = getWidth() - getPaddingLeft() - getPaddingRight();

        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            int childMeasuredWidth = child.getMeasuredWidth();

            if (childRowOffset < childMeasuredWidth) {
                childRowOffset = getWidth() - getPaddingLeft() - getPaddingRight();
                left = rowBeg;
                // Every row advances by the first child's height, matching the row height used in
                // onMeasure.
                top += childHeight;
                bottom += childHeight;
            }

            int right = left + childMeasuredWidth;
            child.layout(left, top, right, bottom);
            left = right + CHIPS_MARGIN_PX;
            childRowOffset -= CHIPS_MARGIN_PX + childMeasuredWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured height is the row count times the first child's height, and the width is
        // taken from the spec's size whatever its mode.
        int count = getChildCount();
        int maxRowHeight = 0;
        if(count > 0) {
            View child = getChildAt(0);
            // The first child is measured ahead of the loop only to learn the row height; the loop
            // measures it again with the rest.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxRowHeight += child.getMeasuredHeight();
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childRowOffset = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeight = maxRowHeight;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int childMeasuredWidth = child.getMeasuredWidth();
            if (childRowOffset < childMeasuredWidth) {
                childRowOffset = widthSize - getPaddingLeft() - getPaddingRight();
                maxRowHeight += childHeight;
            }

            childRowOffset -= CHIPS_MARGIN_PX + childMeasuredWidth;
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxRowHeight, MeasureSpec.EXACTLY);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setChipsClickable(boolean areClickable) {
        areChipsClickable = areClickable;
        updateView();
    }

    public void setDataChangeListener(OnDataChangeListener l) {
        dataChangeListener = l;
    }

    /**
     * Unlike setPlayers, adding a single player does not notify the data listener.
     */
    public void addPlayer(Player player) {
        if (players == null)
            players = new ArrayList<>();

        players.add(player);
        updateView();
    }

    /**
     * Stores the given list itself, so later delete clicks remove players from the caller's list.
     */
    public void setPlayers(List<Player> players) {
        this.players = players;
        if (dataChangeListener != null)
            dataChangeListener.notifyDataSetChanged();
        updateView();
    }

    /**
     * Replaces the list with a new empty one without notifying the data listener.
     */
    public void clearPlayers() {
        players = new ArrayList<>();
        updateView();
    }

    /**
     * Removes every chip and inflates one chip per player in list order, so any change costs a
     * full rebuild.
     */
    private void updateView() {
        removeAllViews();
        if (players == null || players.isEmpty())
            return;

        for (final Player p : players) {
            ChipView chipView = (ChipView) layoutInflater.inflate(R.layout.chip_view, this, false);
            chipView.setText(p.getDisplayName());
            addView(chipView);
            if (areChipsClickable) {
                chipView.setOnChipDeleteClickListener(new ChipView.OnChipDeleteClickListener() {
                    @Override
                    public void onChipDeleteClick() {
                        // List.remove(Object) drops the first element equal to p, and the rebuild
                        // that follows recreates all remaining chips.
                        players.remove(p);
                        if (dataChangeListener != null) {
                            dataChangeListener.notifyDataSetChanged();
                        }
                        updateView();
                    }
                });
            } else {
                // Chips that are not clickable get no delete listener, so their players can only
                // be changed from code.
                chipView.setClickable(false);
            }
            if (p.getProfileImageUri() != null) {
                Glide.with(getContext()).load(p.getProfileImageUri()).into(chipView.imageView);
            }
        }
    }

    /**
     * These overrides give children MarginLayoutParams, which measureChildWithMargins relies on;
     * children added without params default to match_parent in both directions.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    public interface OnDataChangeListener {
        void notifyDataSetChanged();
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

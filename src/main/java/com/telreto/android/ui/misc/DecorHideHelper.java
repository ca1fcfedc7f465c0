/*
 * Slides a floating action button off the bottom of the screen while a ListView scrolls toward
 * later items, and back when it scrolls toward earlier ones. The scroll listener tracks the first
 * visible position and the top offset of its view. A change of first row decides the direction at
 * once, while movement inside the same row must exceed scrollThreshold pixels. actionButtonShown
 * stops the animation from restarting when the wanted state has not changed.
 */
package com.telreto.android.ui.misc;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class DecorHideHelper {
    private final View actionButton;
    /**
     * Not assigned in this class, so it stays 0 and any non-zero movement within a row counts as a
     * direction change.
     */
    private int scrollThreshold;
    /**
     * Starts true, matching a button laid out on screen with no translation.
     */
    private boolean actionButtonShown = true;
    private static final long TRANSLATE_DURATION_MILLIS = 200;

    public DecorHideHelper(final View actionButton) {
        this.actionButton = actionButton;
    }

    public void enableActionButtonAutoHide(final ListView listView) {
        // Because actionButtonShown starts true, this call returns at once unless the button was
        // hidden earlier, in which case it slides the button back in.
        autoShowOrHideActionButton(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastScrollY;

            private int previousFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // An empty list has no rows to measure, so direction tracking is skipped.
                if (totalItemCount == 0) {
                    return;
                }
                if (isSameRow(firstVisibleItem)) {
                    int newScrollY = getTopItemScrollY();
                    // For example, a top offset moving from -10 to -25 gives a delta of 15, which
                    // exceeds 0; since last is greater than new, the button hides.
                    boolean isSignificantDelta = Math.abs(lastScrollY - newScrollY) > scrollThreshold;
                    if (isSignificantDelta) {
                        if (lastScrollY > newScrollY) {
                            DecorHideHelper.this.onScrollUp();
                        } else {
                            DecorHideHelper.this.onScrollDown();
                        }
                    }
                    lastScrollY = newScrollY;
                } else {
                    // A change of first row always decides the direction without a threshold, then
                    // both trackers are reset to the new row.
                    if (firstVisibleItem > previousFirstVisibleItem) {
                        DecorHideHelper.this.onScrollUp();
                    } else {
                        DecorHideHelper.this.onScrollDown();
                    }
                    lastScrollY = getTopItemScrollY();
                    previousFirstVisibleItem = firstVisibleItem;
                }
            }

            private boolean isSameRow(int firstVisibleItem) {
                return firstVisibleItem == previousFirstVisibleItem;
            }

            private int getTopItemScrollY() {
                // getChildAt(0) is null when no children are laid out, which gives an offset of 0.
                if (listView == null || listView.getChildAt(0) == null) {
                    return 0;
                }

                View topChild = listView.getChildAt(0);
                return topChild.getTop();
            }
        });
    }

    protected void autoShowOrHideActionButton(boolean show) {
        if (show == actionButtonShown) {
            return;
        }
        actionButtonShown = show;

        int translationY = 0;
        if (!show) {
            // Hiding moves the button down by its own height, so a 56 px tall button ends at
            // translationY 56; showing returns it to 0.
            translationY = actionButton.getHeight();
        }
        actionButton.animate().setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(TRANSLATE_DURATION_MILLIS)
                .translationY(translationY);
    }

    private void onScrollDown() {
        autoShowOrHideActionButton(true);
    }

    private void onScrollUp() {
        autoShowOrHideActionButton(false);
    }
}

/*
 * Swipe-to-dismiss for ListView rows. It is attached as the list's touch listener, with
 * makeScrollListener's result as its scroll listener. Down picks the row under the finger and
 * starts a velocity tracker if the callbacks allow it. Move drags and fades that row once past the
 * touch slop. Up or cancel either slides the row out and reports it, or slides it back. The fields
 * from downX to velocityTracker hold one gesture's state and are reset at its end.
 */
package com.telreto.android.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the rows of a ListView be swiped sideways out of the list. A row swiped past half its
 * width, or flung, is dismissed and reported to the callbacks; others slide back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked at touch down to decide whether a row may be swiped at all. onDismiss
     * runs after the slide-out animation ends, with a one-element array holding the swiped
     * position.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallbacks callbacks;
    /**
     * Screen pixels a finger must move sideways before a drag becomes a swipe.
     */
    private final int slop;
    /**
     * In pixels per second, matching the units of computeCurrentVelocity(1000).
     */
    private final int minFlingVelocity;
    private final long animationTime;
    /**
     * True while the user drags the list itself. No new swipe starts then.
     */
    private boolean paused;
    /**
     * Raw screen x at touch down. Every horizontal delta is measured from it.
     */
    private float downX;
    private boolean swiping;
    /**
     * The adapter position captured at down, reported to onDismiss after the animation.
     */
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private VelocityTracker velocityTracker;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
        this.slop = configuration.getScaledTouchSlop();
        // Sixteen times the system minimum, so only a fast sideways fling dismisses a row that has
        // not been dragged past half its width.
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        this.animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callbacks = callbacks;
    }

    /** No swipe starts while the list scrolls. */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Pauses only while the finger scrolls the list. Both the idle and fling states
                // clear the flag.
                paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every down path returns false so the list still receives the down event and can
                // scroll or click normally.
                if (paused) {
                    return false;
                }
                // Raw screen coordinates are used because the touch may be dispatched to any view.
                // childAt converts them into the list's coordinates.
                downView = childAt((int) event.getRawX(), (int) event.getRawY());
                if (downView != null) {
                    downX = event.getRawX();
                    downPosition = listView.getPositionForView(downView);
                    // Rows that cannot be dismissed get no velocity tracker, and downView is
                    // cleared, so move and up ignore the rest of the gesture.
                    if (callbacks.canDismiss(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    } else {
                        downView = null;
                    }
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null || paused) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                // Once past the slop, swiping stays true for the rest of the gesture even if the
                // finger comes back. Disallowing interception keeps the list and its parents from
                // taking the gesture over as a scroll.
                if (Math.abs(deltaX) > slop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // Fades in proportion to distance: on a 400-pixel-wide row, a drag of 100
                    // gives alpha 0.75, and a drag of 400 or more gives 0.
                    downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / downView.getWidth()));
                    // Consuming the move stops the list from scrolling or highlighting while the
                    // row is dragged.
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    return false;
                }
                float dx = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                // A fling counts only if it is fast enough and in the same direction as the drag.
                // A quick throw back toward the start does not dismiss.
                boolean fling = Math.abs(velocityTracker.getXVelocity()) > minFlingVelocity
                        && Math.signum(velocityTracker.getXVelocity()) == Math.signum(dx);
                // Only ACTION_UP after a swipe can dismiss, and a cancel always restores the row.
                // On a 400-pixel row, dx 250 passes the 200-pixel half and dismisses, while dx 150
                // needs a fling.
                boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP && swiping
                        && (Math.abs(dx) > downView.getWidth() / 2f || fling);
                // Copied to final locals because the fields are reset below, before the animation
                // ends.
                final View swiped = downView;
                final int position = downPosition;
                if (dismiss) {
                    // Slides the row a full width in the drag direction while fading it out.
                    swiped.animate().translationX(dx > 0 ? swiped.getWidth() : -swiped.getWidth()).alpha(0f)
                            .setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Clears the listener and restores translation and alpha
                                    // because ListView reuses row views. onDismiss is expected to
                                    // remove the item itself.
                                    swiped.animate().setListener(null);
                                    swiped.setTranslationX(0f);
                                    swiped.setAlpha(1f);
                                    callbacks.onDismiss(listView, new int[]{position});
                                }
                            });
                } else if (swiped != null) {
                    // A row that was not dismissed slides back. Clearing the listener keeps an
                    // earlier dismiss listener from firing on this animation.
                    swiped.animate().translationX(0f).alpha(1f).setDuration(animationTime).setListener(null);
                }
                // Returns the tracker to its pool. The null check at the start of move and up
                // depends on it being cleared here.
                velocityTracker.recycle();
                velocityTracker = null;
                downView = null;
                downPosition = ListView.INVALID_POSITION;
                // True only for a real swipe, so a plain tap still reaches the list as a click.
                boolean consumed = swiping;
                swiping = false;
                return consumed;

            default:
                return false;
        }
    }

    /**
     * Hit-tests the visible children in list coordinates. Returns null when the point falls on no
     * child, for example on padding.
     */
    private View childAt(int rawX, int rawY) {
        int[] listAt = new int[2];
        listView.getLocationOnScreen(listAt);
        int x = rawX - listAt[0];
        int y = rawY - listAt[1];
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }
}

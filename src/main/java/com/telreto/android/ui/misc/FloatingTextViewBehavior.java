/*
 * CoordinatorLayout behavior that slides a TextView down out of view once an AppBarLayout it
 * depends on has less than half its height showing, and back to its place otherwise. This runs
 * each time the coordinator reports that the bar moved.
 */
package com.telreto.android.ui.misc;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FloatingTextViewBehavior extends CoordinatorLayout.Behavior<TextView> {
    public FloatingTextViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TextView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TextView child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            updateVisibility((AppBarLayout) dependency, child);
        }
        // Returns false since only the translation is animated and the view's layout is not
        // changed.
        return false;
    }

    private boolean updateVisibility(AppBarLayout appBarLayout, TextView child) {
        int height = appBarLayout.getHeight();
        int bottom = appBarLayout.getBottom();
        // Integer division halves the height. For example, a 151 px bar gives 75, so the text
        // hides only when the bottom is at 74 or less.
        if (bottom < height/2){
            hideChild(child);
        } else {
            showChild(child);
        }
        return true;
    }

    private void showChild(View child) {
        child.animate()
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(200)
                .translationY(0);
    }

    private void hideChild(View child) {
        child.animate()
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(200)
                .translationY(500);
    }
}

/*
 * CoordinatorLayout behavior that slides a FloatingActionsMenu down out of view once an
 * AppBarLayout it depends on is more than half collapsed, and back in otherwise. The coordinator
 * calls onDependentViewChanged whenever the app bar moves. The check compares the bar's bottom
 * edge with half of its height.
 */
package com.telreto.android.ui.misc;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior<FloatingActionsMenu> {
    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionsMenu child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionsMenu child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            updateFabVisibility((AppBarLayout) dependency, child);
        }
        // Returns false because the menu's own size and position are untouched; only its
        // translation is animated.
        return false;
    }

    private boolean updateFabVisibility(AppBarLayout appBarLayout, FloatingActionsMenu child) {
        int height = appBarLayout.getHeight();
        int bottom = appBarLayout.getBottom();
        // For example, with height 200 and bottom 90, 90 < 100 so the menu hides; a bottom of
        // exactly 100 keeps it shown.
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

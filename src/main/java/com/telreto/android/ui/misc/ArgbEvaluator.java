/*
 * Interpolates packed ARGB colour ints for the nineoldandroids animation framework. On API 17 and
 * above, getNewInstance returns one backed by the platform evaluator. Below that, it returns one
 * that blends the channels by hand.
 */
package com.telreto.android.ui.misc;

import android.os.Build;

import com.nineoldandroids.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    private android.animation.ArgbEvaluator mDelegate;

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        if (mDelegate != null) {
            return mDelegate.evaluate(fraction, startValue, endValue);
        } else {
            // Both values must be Integer; any other type throws ClassCastException here.
            int startInt = (Integer) startValue;
            int startA = (startInt >> 24) & 0xff;
            int startR = (startInt >> 16) & 0xff;
            int startG = (startInt >> 8) & 0xff;
            int startB = startInt & 0xff;

            int endInt = (Integer) endValue;
            int endA = (endInt >> 24) & 0xff;
            int endR = (endInt >> 16) & 0xff;
            int endG = (endInt >> 8) & 0xff;
            int endB = endInt & 0xff;

            // Each channel is blended linearly and truncated toward zero. For example, fraction
            // 0.5 from 0xFF000000 to 0xFF0000FF gives blue 0 + (int)(0.5 * 255) = 127, so the
            // result is 0xFF00007F.
            return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                    (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                    (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                    (int) ((startB + (int) (fraction * (endB - startB))));
        }
    }

    public static ArgbEvaluator getNewInstance() {
        return Build.VERSION.SDK_INT >= 17 ? new ArgbEvaluator().withDelegate(new android.animation.ArgbEvaluator()) : new ArgbEvaluator();
    }

    private ArgbEvaluator withDelegate(android.animation.ArgbEvaluator delegate) {
        mDelegate = delegate;
        return this;
    }
}

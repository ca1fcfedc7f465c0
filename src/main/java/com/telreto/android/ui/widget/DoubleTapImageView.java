/*
 * Passes every touch to a GestureDetector. The detector reports a confirmed single tap or a double
 * tap to the OnTapListener, if one is set. The view's own touch handling runs only for events the
 * detector does not consume.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that tells a single tap from a double tap.
 */
public class DoubleTapImageView extends ImageView {

    public interface OnTapListener {
        void onTap();

        void onDoubleTap();
    }

    private OnTapListener onTapListener;
    private final GestureDetector gestureDetector;

    public DoubleTapImageView(Context context) {
        this(context, null);
    }

    public DoubleTapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // receiving the rest of the gesture and taps can be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first. The ImageView's own handling, such as click listeners, runs
        // only when the detector returns false.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

/*
 * Draws a circular image with a filled band across its bottom quarter, clipped to the circle.
 * onSizeChanged builds the band rectangle and the circular clip path, and onDraw paints the band
 * over the image once they exist. setBadgeColor gives the band and the border the same color.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.telreto.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BadgedCircleImageView extends CircleImageView {

    private Paint badgePaint = new Paint();
    private Rect badgeRect = null;
    private Path clipPath;

    public BadgedCircleImageView(Context context) {
        super(context);
        initView();
    }

    public BadgedCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        badgePaint.setColor(ContextCompat.getColor(getContext(), R.color.accent));
    }

    public void setBadgeColor(int resColor) {
        int color = ContextCompat.getColor(getContext(), resColor);
        badgePaint.setColor(color);
        setBorderColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For h = 100 the band covers y 75 to 100 across the full width; h / 4 uses integer
        // division.
        badgeRect = new Rect(0, h - h / 4, w, h);
        clipPath = new Path();
        clipPath.addCircle(w / 2, h / 2, w / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // badgeRect stays null until the first size change, so nothing extra is drawn before
        // layout.
        if (badgeRect != null) {
            canvas.clipPath(clipPath);
            canvas.drawRect(badgeRect, badgePaint);
        }
    }
}

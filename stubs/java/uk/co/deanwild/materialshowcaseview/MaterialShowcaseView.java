/*
 * Stand-in for uk.co.deanwild's materialshowcaseview (not served): a hint laid over the activity,
 * a mask with a hole around the target and a box with the title and the text. A view built with
 * singleUse(id) shows once per id on this device; it is dismissed by a touch when the builder says
 * so, and tells its listener when it is shown and dismissed.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS = "material_showcaseview_prefs";

    private View target;
    private int maskColour = 0xDD000000;
    private int shapePadding;
    private boolean dismissOnTouch;
    private String singleUseId;
    private IShowcaseListener listener;
    private final TextView titleView;
    private final TextView contentView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        box.addView(titleView);
        box.addView(contentView);
        // The title and text always sit in the middle of the screen, where the library places them
        // above or below the target.
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The view appears at once, with no delay or fade, and hide removes it at once, unlike the
     * library, which fades it in and out by default.
     */
    public void show(Activity activity) {
        if (singleUseId != null && shownBefore(activity)) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (singleUseId != null) {
            prefs(activity).edit().putBoolean("status_" + singleUseId, true).apply();
        }
        if (listener != null) {
            listener.onShowcaseDisplayed(this);
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                listener.onShowcaseDismissed(this);
            }
        }
    }

    private boolean shownBefore(Context context) {
        return prefs(context).getBoolean("status_" + singleUseId, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            int[] targetAt = new int[2];
            int[] selfAt = new int[2];
            target.getLocationInWindow(targetAt);
            getLocationInWindow(selfAt);
            float cx = targetAt[0] - selfAt[0] + target.getWidth() / 2f;
            float cy = targetAt[1] - selfAt[1] + target.getHeight() / 2f;
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + shapePadding;
            mask.addCircle(cx, cy, radius, Path.Direction.CW);
        }
        maskPaint.setColor(maskColour);
        canvas.drawPath(mask, maskPaint);
    }

    public static class Builder {
        private final MaterialShowcaseView view;
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.maskColour = colour;
            return this;
        }

        public Builder setTitleText(int resId) {
            view.titleView.setText(activity.getString(resId));
            return this;
        }

        public Builder setContentText(int resId) {
            view.contentView.setText(activity.getString(resId));
            return this;
        }

        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}

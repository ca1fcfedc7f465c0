/*
 * Stand-in for com.xwray's PasswordView (not served; its R class is committed): a password field
 * with an eye at its end that shows and hides the password. With useStrikeThrough the eye is
 * struck through while the password shows.
 */
package com.xwray.passwordview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class PasswordView extends EditText {

    private final boolean useStrikeThrough;
    private boolean visible;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        useStrikeThrough = a.getBoolean(R.styleable.PasswordView_useStrikeThrough, false);
        a.recycle();
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (selection >= 0) {
            setSelection(selection);
        }
        int eye = visible && useStrikeThrough ? R.drawable.ic_eye_strike : R.drawable.ic_eye;
        Drawable drawable = ContextCompat.getDrawable(getContext(), eye).mutate();
        drawable.setAlpha(visible ? 255 : 137);
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable eye = getCompoundDrawables()[2];
        if (eye != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - eye.getBounds().width()) {
            setVisible(!visible);
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}

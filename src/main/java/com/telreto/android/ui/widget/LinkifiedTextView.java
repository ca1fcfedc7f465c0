/*
 * Sets text and turns web addresses, e-mail addresses and phone numbers into link spans, using
 * Linkify, so that taps on them open their targets.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose web addresses, e-mail addresses and phone numbers can be tapped.
 */
public class LinkifiedTextView extends TextView {

    public LinkifiedTextView(Context context) {
        super(context);
    }

    public LinkifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkifiedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextLinkified(String text) {
        setText(text);
        // addLinks returns true only when it found at least one link. Plain text therefore keeps
        // its current movement method. Once set, the link movement method remains for later calls.
        if (Linkify.addLinks(this, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}

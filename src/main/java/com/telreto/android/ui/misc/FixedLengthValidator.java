/*
 * Checks a field against one exact length. The input filter stops edits that would exceed
 * requiredLength, and afterTextChanged stores the text for the checks; the characters themselves
 * are never checked.
 */
package com.telreto.android.ui.misc;

import android.text.Editable;
import android.text.Spanned;

import com.telreto.android.R;

/**
 * Watches a field that must hold exactly requiredLength characters, such as a card's CVV.
 */
public class FixedLengthValidator implements Validator {
    /**
     * Public and not final, so a new length applies to later edits and checks while the text
     * already in the field stays.
     */
    public int requiredLength;
    private String value = "";

    public FixedLengthValidator(int requiredLength) {
        this.requiredLength = requiredLength;
    }

    @Override
    public int getErrorStringResId() {
        return R.string.invalid_length;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean hasFullLength() {
        return value.length() == requiredLength;
    }

    @Override
    public boolean isValid() {
        // Any characters are accepted; only the count matters.
        return hasFullLength();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length after the edit: current length, minus the replaced span, plus the inserted span.
        // With "12" in the field and "3" inserted at the end, that is 2 − 0 + 1 = 3, accepted for
        // length 3; a fourth character is dropped.
        int length = dest.length() - (dend - dstart) + (end - start);
        return length > requiredLength ? "" : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        value = s.toString();
    }
}

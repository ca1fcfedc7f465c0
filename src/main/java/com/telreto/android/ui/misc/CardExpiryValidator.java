/*
 * Validates a card expiry typed as MM/YY. The input filter rejects edits that would exceed four
 * digits or five characters; afterTextChanged keeps only the digits and derives month and year
 * from them. getValue() and isValid() both work from those stored digits, so they reflect the
 * field as of its last change.
 */
package com.telreto.android.ui.misc;

import android.text.Editable;
import android.text.Spanned;

import com.telreto.android.R;

import java.util.Calendar;

/**
 * Watches a card expiry field written MM/YY: reads the month and the year and checks that the
 * card has not expired.
 */
public class CardExpiryValidator implements Validator {
    /**
     * Both are 0 until enough digits exist: the month needs two, the year four.
     */
    public int month;
    public int year;
    private String digits = "";

    @Override
    public int getErrorStringResId() {
        return R.string.invalid_card_expiry;
    }

    /** The expiry as MM/YY. */
    @Override
    public String getValue() {
        // For example, digits "1225" give "12/25", and "1" stays "1".
        return digits.length() <= 2 ? digits : digits.substring(0, 2) + "/" + digits.substring(2);
    }

    @Override
    public boolean hasFullLength() {
        return digits.length() == 4;
    }

    @Override
    public boolean isValid() {
        // A month outside 1 to 12, such as "13", fails before the date check.
        if (!hasFullLength() || month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // The card stays valid through its expiry month; if the current date is March 2025, both
        // 03/25 and 04/25 pass and 02/25 fails.
        return year > thisYear || (year == thisYear && month >= thisMonth);
    }

    /** Keeps the field to MM/YY: at most four digits. */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the edit would produce is built here; returning "" drops the edit and null
        // accepts it as typed.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return result.replace("/", "").length() > 4 || result.length() > 5 ? "" : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The slash and any other non-digit characters are dropped before parsing.
        digits = s.toString().replaceAll("[^0-9]", "");
        month = digits.length() >= 2 ? Integer.parseInt(digits.substring(0, 2)) : 0;
        // The two-digit year is taken as 20YY; for example, "0830" gives month 8 and year 2030.
        year = digits.length() == 4 ? 2000 + Integer.parseInt(digits.substring(2)) : 0;
    }
}

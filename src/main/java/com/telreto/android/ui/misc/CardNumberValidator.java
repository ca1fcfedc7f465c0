/*
 * Validates a card number field. Type.of() picks the card brand from leading digits, and the brand
 * fixes the required length and CVV length. The input filter rejects edits that would make the
 * text longer than the brand of the resulting text allows, while afterTextChanged stores the text
 * and its brand for the checks.
 */
package com.telreto.android.ui.misc;

import android.text.Editable;
import android.text.Spanned;

import com.telreto.android.R;

/**
 * Watches a card number field: tells the card type from the leading digits, limits the length to
 * that type's, and checks the number with the Luhn checksum.
 */
public class CardNumberValidator implements Validator {

    /**
     * Each brand carries its card length and CVV length; only AMEX differs, with 15 digits and a
     * 4-digit CVV.
     */
    public enum Type {
        VISA(16, 3),
        MASTERCARD(16, 3),
        AMEX(15, 4),
        DISCOVER(16, 3),
        JCB(16, 3),
        UNKNOWN(16, 3);

        private final int length;
        private final int cvvLength;

        Type(int length, int cvvLength) {
            this.length = length;
            this.cvvLength = cvvLength;
        }

        public int cvvLength() {
            return cvvLength;
        }

        /**
         * Checks run in order and the first match wins; for example, "6011" is DISCOVER, "2221" is
         * MASTERCARD, and "3530" is JCB.
         */
        static Type of(String digits) {
            if (digits.startsWith("4")) {
                return VISA;
            }
            if (digits.startsWith("34") || digits.startsWith("37")) {
                return AMEX;
            }
            if (digits.startsWith("6011") || digits.startsWith("65") || prefixIn(digits, 3, 644, 649)) {
                return DISCOVER;
            }
            if (prefixIn(digits, 2, 51, 55) || prefixIn(digits, 4, 2221, 2720)) {
                return MASTERCARD;
            }
            if (prefixIn(digits, 4, 3528, 3589)) {
                return JCB;
            }
            return UNKNOWN;
        }

        /**
         * Too-short input never matches, so the brand may be UNKNOWN at first and change as more
         * digits are typed.
         */
        private static boolean prefixIn(String digits, int length, int from, int to) {
            if (digits.length() < length) {
                return false;
            }
            int prefix = Integer.parseInt(digits.substring(0, length));
            return prefix >= from && prefix <= to;
        }
    }

    private String value = "";
    private Type type = Type.UNKNOWN;

    public Type getType() {
        return type;
    }

    @Override
    public int getErrorStringResId() {
        return R.string.invalid_card_number;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean hasFullLength() {
        // Uses the brand saved at the last text change.
        return value.length() == type.length;
    }

    @Override
    public boolean isValid() {
        if (!hasFullLength()) {
            return false;
        }
        int sum = 0;
        // Luhn check: counting from the rightmost digit, every second digit is doubled, with 9
        // subtracted when the result exceeds 9. For "4111111111111111" the doubled digits give 7×2
        // + 8 = 22 and the others give 8, for a total of 30, which passes.
        for (int i = 0; i < value.length(); i++) {
            int digit = value.charAt(value.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Keeps the number within its type's length. */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // The brand is judged from the resulting text, so once it starts "34" a 16th digit is
        // rejected.
        return result.length() > Type.of(result).length ? "" : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The raw text is stored with no stripping, so checks see exactly what is in the field.
        value = s.toString();
        type = Type.of(value);
    }
}

/*
 * Finds and ends tokens for a MultiAutoCompleteTextView using a list of separator characters, a
 * comma by default. At least one separator is expected, because terminateToken reads the first
 * entry.
 */
package com.telreto.android.ui.widget.chips;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

/**
 * Splits tokens on configurable separator characters. Can be used with {@link
 * MultiAutoCompleteTextView#setTokenizer(MultiAutoCompleteTextView.Tokenizer)}
 */
public class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    ArrayList<Character> splitChar;

    CharacterTokenizer() {
        splitChar = new ArrayList<>(1);
        splitChar.add(',');
    }

    CharacterTokenizer(char[] tokens) {
        splitChar = new ArrayList<>(tokens.length);
        for (char ch : tokens) {
            splitChar.add(ch);
        }
    }

    CharacterTokenizer(char splitChar) {
        this.splitChar = new ArrayList<>(1);
        this.splitChar.add(splitChar);
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        // Walks back to just after the nearest separator, then skips leading spaces. For "a, b"
        // with the cursor at 4 it stops at 2, then moves to 3.
        while (i > 0 && !(splitChar.contains(text.charAt(i - 1)))) {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int length = text.length();
        int i = cursor;

        // Returns the index of the first separator at or after the cursor, or the text length when
        // none follows.
        while (i < length) {
            if (splitChar.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        return length;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        String to;
        // Text that already ends in a separator, ignoring trailing spaces, is returned unchanged.
        if (i > 0 && splitChar.contains(text.charAt(i - 1))) {
            return text;
        } else {
            // A space in first place is passed over in favour of the second separator, so a list
            // of space and comma appends ", " rather than two spaces.
            if (splitChar.size() > 1 && splitChar.get(0) == ' ') {
                to = splitChar.get(1) + " ";
            } else {
                to = splitChar.get(0) + " ";
            }

            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + to);
                // Spans are copied so any styling on the token text survives the appended
                // separator.
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            } else {
                return text + to;
            }
        }
    }

}

/*
 * Combines input filtering and text watching with queries for an error string resource, the
 * current value, full length and validity.
 */
package com.telreto.android.ui.misc;

import android.text.InputFilter;
import android.text.TextWatcher;

public interface Validator extends InputFilter, TextWatcher {

	public int getErrorStringResId();

	public String getValue();

	public boolean hasFullLength();

	public boolean isValid();

}

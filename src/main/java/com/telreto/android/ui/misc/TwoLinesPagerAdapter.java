/*
 * Gives a first and a second line of text for each position.
 */
package com.telreto.android.ui.misc;

public interface TwoLinesPagerAdapter {
	public String getFirstLineText(int position);
	public String getSecondLineText(int position);
}

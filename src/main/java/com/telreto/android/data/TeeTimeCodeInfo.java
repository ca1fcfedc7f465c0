package com.telreto.android.data;

/**
 * Immutable description of a tee time code with a title and description text; toString returns the
 * title.
 */
public class TeeTimeCodeInfo {
    public final String code;
    public final String description;
    public final String title;
    public final int iconResId;
    public final boolean isVisibleOnResultsPage;

    public TeeTimeCodeInfo(String code, String description, String title) {
        // The short form hides the code on the results page and sets iconResId to -1.
        this(code, description, title, false, -1);
    }

    public TeeTimeCodeInfo(String code, String description, String title,
                           boolean isVisibleOnResultsPage, int iconResId) {
        this.code = code;
        this.description = description;
        this.title = title;
        this.isVisibleOnResultsPage = isVisibleOnResultsPage;
        this.iconResId = iconResId;
    }

    @Override
    public String toString() {
        return title;
    }
}

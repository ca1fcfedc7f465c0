/*
 * Receives course lists from the presenter: nearby results, and search results tagged with the
 * query that produced them.
 */
package com.telreto.android.ui.selectcourses.presenter;

import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.PagedData;

public interface SelectCoursesView {
    void onCoursesLoaded(PagedData<Course> pagedData);
    void onSearchCoursesLoaded(String query, PagedData<Course> pagedData);
}

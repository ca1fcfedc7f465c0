/*
 * Declares what a course-picking screen asks of its presenter: lifecycle hooks, nearby course
 * loading with optional paging, and text search.
 */
package com.telreto.android.ui.selectcourses.presenter;

import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;

public interface SelectCoursesPresenter {

    void onViewCreated();
    void onViewDestroyed();

    void getCourses(LatLngLocation latLng);
    void getCourses(PagedData<Course> pagedData, LatLngLocation latLng);

    void searchCourses(PagedData<Course> pagedData, String query, LatLngLocation latLng);
}

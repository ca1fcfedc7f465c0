/*
 * Callbacks through which the courses presenter returns suggested courses, search results together
 * with their query, and a resolved user location.
 */
package com.telreto.android.ui.courses.presenter;

import com.telreto.android.data.UserLocation;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.PagedData;

public interface CoursesView {

    void onCoursesLoaded( PagedData<Course> courses );

    void onSearchResults( PagedData<Course> courses, String query );

    void setUserLocation( UserLocation location );
}

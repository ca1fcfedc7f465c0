/*
 * Contract the courses screen uses to request course searches and suggestions, each given the
 * current page data, and to set a location from a chosen place prediction.
 */
package com.telreto.android.ui.courses.presenter;

import com.telreto.android.interactor.places.Prediction;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;
import com.google.android.gms.common.api.GoogleApiClient;

public interface CoursesPresenter {

    void searchCourses( PagedData<Course> pagedData, String query );

    void getSuggestedCourses( PagedData<Course> pagedData, LatLngLocation location );

    void setLocation( GoogleApiClient client, Prediction selectedPlace );
}

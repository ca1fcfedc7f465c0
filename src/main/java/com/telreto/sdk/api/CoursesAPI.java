/*
 * Declares course lookup: name search near a location, location-based listing, and fetching a
 * single course, its players and its posts. Search and listing each have listener forms with and
 * without a PagedData plus an Observable form that requires one. Single-course calls are
 * Observable only, and search callbacks echo the query string with results or errors.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import rx.Observable;

public interface CoursesAPI {
    interface CoursesSearchListener {
        /**
         * The query comes back with the results so a listener can discard answers to an older
         * query when several searches overlap.
         */
        void onCoursesSearchResultsLoaded(final String query, final PagedData<Course> courses);
        void onCoursesSearchError(final String query, Throwable t);
    }

    interface CoursesListener {
        void onCoursesLoaded(final PagedData<Course> courses);
        void onCoursesLoadError(final Throwable error);
    }

    /**
     *
     * @param query the name query
     * @param listener see {@link CoursesSearchListener}
     */
    void searchCoursesByName(final String query, final LatLngLocation location, final CoursesSearchListener listener);

    /**
     *
     * @param query the name query
     * @param pagedData see {@link com.telreto.sdk.data.PagedData}
     * @param listener see {@link CoursesSearchListener}
     */
    void searchCoursesByName(final PagedData<Course> pagedData, final String query, final LatLngLocation location, final CoursesSearchListener listener);

    Observable<PagedData<Course>> searchCoursesByName(final PagedData<Course> pagedData, final String query, final LatLngLocation location);

    void getCourses(final LatLngLocation location, final CoursesListener listener);

    void getCourses(final PagedData<Course> pagedData, final LatLngLocation location, final CoursesListener listener);

    Observable<PagedData<Course>> getCourses(final PagedData<Course> pagedData, final LatLngLocation location);

    /**
     * Courses are addressed by string id, the same key getCoursePlayers and getCoursePosts take.
     */
    Observable<Course> getCourse(String courseId);

    Observable<List<Player>> getCoursePlayers(String courseId);

    /**
     * Posts come as NewsFeedItem pages, the same item type the feeds in PostsAPI use.
     */
    Observable<PagedData<NewsFeedItem>> getCoursePosts(String courseId, PagedData<NewsFeedItem> pagedData);

}

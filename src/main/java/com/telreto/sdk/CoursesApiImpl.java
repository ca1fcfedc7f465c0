/*
 * Implements course lookups: nearby listing, search by name or city, a course's news feed and
 * players, and a single course, all through CoursesService and doNetworkOp. Paged calls take skip
 * from PagedData.skipToNextPage of the page already held and request 10 items. The caller's
 * location is turned into a lng-lat string for the nearby query parameter. Listener variants
 * subscribe and forward results or errors. Observable variants return the wrapped call
 * unsubscribed.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.CoursesAPI;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.google.gson.Gson;

import java.util.List;

import rx.Observable;
import rx.Observer;

class CoursesApiImpl extends BaseApiService implements CoursesAPI {

  final CoursesService service = createService(CoursesService.class);

  public CoursesApiImpl(TelreToSdk sdk) {
    super(sdk);
  }

  @Override
  public void getCourses(LatLngLocation location, final CoursesListener coursesListener) {
    getCourses(null, location, coursesListener);
  }

  @Override
  public void getCourses(PagedData<Course> currentPageData, LatLngLocation location, final CoursesListener coursesListener) {
    final int skip = PagedData.skipToNextPage(currentPageData);
    // Sort is null here, and Retrofit leaves out null @Query values, so no sort parameter is sent
    // for the nearby listing.
    doNetworkOp(service.getNearbyCourses(skip, 10, null,
        LatLngLocation.asLngLatString(location)))
        .subscribe(new Observer<PagedData<Course>>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {
            coursesListener.onCoursesLoadError(e);
          }

          @Override
          public void onNext(PagedData<Course> courses) {
            coursesListener.onCoursesLoaded(courses);
          }
        });
  }

  @Override
  public Observable<PagedData<Course>> getCourses(PagedData<Course> currentPageData, LatLngLocation location) {
    final int skip = PagedData.skipToNextPage(currentPageData);
    return doNetworkOp(service.getNearbyCourses(skip, 10, null,
        LatLngLocation.asLngLatString(location)));
  }

  @Override
  public void searchCoursesByName(String query, LatLngLocation location, final CoursesSearchListener coursesListener) {
    searchCoursesByName(null, query, location, coursesListener);
  }

  @Override
  public void searchCoursesByName(PagedData<Course> currentPageData, final String query,
                                  LatLngLocation location, final CoursesSearchListener coursesListener) {
    final int skip = PagedData.skipToNextPage(currentPageData);
    // The same text is matched against both name and city. Gson serializes the two SearchItems as
    // a JSON array, which is passed as the q parameter, and results are sorted by name.
    SearchItem qName = new SearchItem("name", query);
    SearchItem qCity = new SearchItem("city", query);
    String q = new Gson().toJson(new SearchItem[] {qName, qCity});
    doNetworkOp(service.searchCourses(q, skip, 10, "name",
        LatLngLocation.asLngLatString(location)))
        .subscribe(new Observer<PagedData<Course>>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {
            // Both callbacks receive the query string together with the result or error.
            coursesListener.onCoursesSearchError(query, e);
          }

          @Override
          public void onNext(PagedData<Course> courses) {
            coursesListener.onCoursesSearchResultsLoaded(query, courses);
          }
        });
  }

  @Override
  public Observable<PagedData<Course>> searchCoursesByName(PagedData<Course> currentPageData, final String query, LatLngLocation location) {
    final int skip = PagedData.skipToNextPage(currentPageData);
    // Builds the same two-field filter as the listener variant, so the two must be changed
    // together.
    SearchItem qName = new SearchItem("name", query);
    SearchItem qCity = new SearchItem("city", query);
    String q = new Gson().toJson(new SearchItem[] {qName, qCity});
    return doNetworkOp(service.searchCourses(q, skip, 10, "name",
          LatLngLocation.asLngLatString(location)));
  }

  @Override
  public Observable<PagedData<NewsFeedItem>> getCoursePosts(String courseId, PagedData<NewsFeedItem> currentPageData) {
    final int skip = PagedData.skipToNextPage(currentPageData);
    // Posts are paged 10 at a time with the sort key "name", as in course search.
    return doNetworkOp(service.getCoursePosts(courseId, skip, 10, "name"));
  }

  @Override
  public Observable<List<Player>> getCoursePlayers(final String courseId) {
    // Not paged: the whole player list comes back in one response.
    return doNetworkOp(service.getCoursePlayers(courseId));
  }

  @Override
  public Observable<Course> getCourse(String courseId) {
    return doNetworkOp(service.getCourse(courseId));
  }

}

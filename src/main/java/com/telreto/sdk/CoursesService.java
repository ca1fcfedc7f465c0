/*
 * Declares the Retrofit endpoints for courses under /api/v1/authed/courses, each as an RxJava
 * Observable.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

interface CoursesService {
  @GET("/api/v1/authed/courses")
  Observable<PagedData<Course>> getNearbyCourses(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query("nearby") String geopoint);

  /**
   * Same path as getNearbyCourses. The extra q parameter carries the JSON search filter built by
   * CoursesApiImpl.
   */
  @GET("/api/v1/authed/courses")
  Observable<PagedData<Course>> searchCourses(@Query("q") String query, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort, @Query("nearby") String geopoint);

  @GET("/api/v1/authed/courses/{courseId}/newsfeed")
  Observable<PagedData<NewsFeedItem>> getCoursePosts(@Path("courseId") String courseId, @Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

  /**
   * Returns a plain list rather than a page, so it takes no skip or limit.
   */
  @GET("/api/v1/authed/courses/{courseId}/players")
  Observable<List<Player>> getCoursePlayers(@Path("courseId") String courseId);

  @GET("/api/v1/authed/courses/{courseId}")
  Observable<Course> getCourse(@Path("courseId") String courseId);
}

/*
 * Gives UI code three ways to reach the SDK's courses API. Listener-style calls pass this object
 * as the callback, and it relays results to one course listener and one search listener. Rx calls
 * place a fresh PublishSubject between the API observable and the caller's observer. A synchronous
 * search collects its result through a private callback object. Relayed callbacks are dropped when
 * the matching listener is null.
 */
package com.telreto.android.interactor;

import com.telreto.android.util.AsyncLoadTask;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.CoursesAPI;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class CoursesInteractor implements CoursesAPI.CoursesListener, CoursesAPI.CoursesSearchListener
{
    private final CoursesAPI coursesAPI;
    private CoursesAPI.CoursesListener listener;
    private CoursesAPI.CoursesSearchListener searchListener;


    public CoursesInteractor(TelreToSdk sdk)
    {
        this.coursesAPI = sdk.CoursesAPI();
    }


    public void setListener(CoursesAPI.CoursesListener listener)
    {
        this.listener = listener;
    }


    public void setSearchListener(CoursesAPI.CoursesSearchListener searchListener)
    {
        this.searchListener = searchListener;
    }


    public void getCourses(PagedData<Course> currentPagedData, LatLngLocation location)
    {
        coursesAPI.getCourses(currentPagedData, location, this);
    }


    /**
     * The observer is attached to the subject before the API observable is subscribed, so the
     * non-replaying PublishSubject cannot miss an early emission. The returned subscription
     * belongs to the observer.
     */
    public Subscription getCourses(PagedData<Course> pagedData, LatLngLocation location, Observer<PagedData<Course>> observer)
    {
        PublishSubject<PagedData<Course>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        coursesAPI.getCourses(pagedData, location)
            .subscribe(request);

        return subscription;
    }


    public void searchCourses(PagedData<Course> currentPagedData, String query, LatLngLocation location)
    {

        coursesAPI.searchCoursesByName(currentPagedData, query, location, this);
    }


    public Subscription searchCourses(PagedData<Course> pagedData, String query, LatLngLocation location, Observer<PagedData<Course>> observer)
    {

        PublishSubject<PagedData<Course>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        coursesAPI.searchCoursesByName(pagedData, query, location)
                .subscribe(request);

        return subscription;
    }


    /**
     * Returns whatever the callback's get() yields. The callback stores the page's result list on
     * success and an empty list on error, so a failed search does not surface as an exception
     * here. ExecutionException and InterruptedException come from get().
     */
    public List<Course> searchCoursesSync(String name, LatLngLocation location)throws ExecutionException, InterruptedException
    {
        SearchCourseCallback searchCourseCallback = new SearchCourseCallback();
        coursesAPI.searchCoursesByName(name, location, searchCourseCallback);

        return searchCourseCallback.get();
    }


    /**
     * course must be non-null, since only its id is read for the request.
     */
    public Subscription getCoursePosts(Course course, PagedData<NewsFeedItem> pagedData, Observer<PagedData<NewsFeedItem>> coursePostsObserver)
    {

        PublishSubject<PagedData<NewsFeedItem>> postsRequest = PublishSubject.create();
        Subscription subscription = postsRequest.subscribe(coursePostsObserver);

        coursesAPI.getCoursePosts(course.getId(), pagedData)
                .subscribe(postsRequest);

        return subscription;
    }


    public Subscription getCoursePlayers(Course course, Observer<List<Player>> playersObserver)
    {

        PublishSubject<List<Player>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(playersObserver);

        coursesAPI.getCoursePlayers(course.getId())
                .subscribe(request);

        return subscription;
    }


    public Subscription getCourse(String courseId, Observer<Course> observer)
    {

        PublishSubject<Course> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        coursesAPI.getCourse(courseId)
                .subscribe(request);

        return subscription;
    }


    /**
     * Forwarded only while a listener is set; a listener registered after this fires never sees
     * the result.
     */
    @Override
    public void onCoursesLoaded(PagedData<Course> pagedData)
    {
        if (listener != null) {
            listener.onCoursesLoaded(pagedData);
        }
    }


    @Override
    public void onCoursesLoadError(Throwable throwable)
    {
        if (listener != null) {
            listener.onCoursesLoadError(throwable);
        }
    }


    /**
     * The query travels with both results and errors, so the search listener can tell which query
     * each response answers.
     */
    @Override
    public void onCoursesSearchResultsLoaded(String query, PagedData<Course> coursesData)
    {
        if (searchListener != null) {
            searchListener.onCoursesSearchResultsLoaded(query, coursesData);
        }
    }


    @Override
    public void onCoursesSearchError(String query, Throwable error)
    {
        if (searchListener != null) {
            searchListener.onCoursesSearchError(query, error);
        }
    }


    /**
     * Adapts the search listener callbacks to AsyncLoadTask, and a new instance is made for each
     * searchCoursesSync call. Both callbacks set the result before calling notifyReady, so the
     * value is in place before readiness is signalled.
     */
    private class SearchCourseCallback extends AsyncLoadTask<List<Course>> implements CoursesAPI.CoursesSearchListener
    {
        @Override
        public void onCoursesSearchResultsLoaded(String query, PagedData<Course> pagedData)
        {
            // Only the delivered page's results are kept, and its paging information is dropped.
            setResult(pagedData.getResults());
            notifyReady();
        }


        @Override
        public void onCoursesSearchError(String query, Throwable throwable)
        {
            // The error itself is discarded, so a caller cannot tell a failed search from one with
            // no matches.
            setResult(Collections.<Course>emptyList());
            notifyReady();
        }
    }
}

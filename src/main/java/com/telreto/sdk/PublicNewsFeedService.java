/*
 * Describes the public news feed request: a GET with skip, limit and sort query parameters that
 * returns a page of feed items.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

interface PublicNewsFeedService {

    @GET("/api/v1/public/newsfeed")
    Observable<PagedData<NewsFeedItem>> getPosts(@Query("skip") int skip, @Query("limit") int limit, @Query("sort") String sort);

}

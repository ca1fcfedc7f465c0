package com.telreto.android.data;

import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;

/**
 * Holds a paged list of news feed items in one final field, set once.
 */
public class NewsFeedCache {
    public final PagedData<NewsFeedItem> data;

    public NewsFeedCache(PagedData<NewsFeedItem> data) {
        this.data = data;
    }
}

package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This is top-most container for paged data.
 */
public class PagedData<T> implements Parcelable {
    private int count = 0;
    private int pages = 0;
    private int pageSize;
    private int currentPage = 0;
    private String nextPage = null;
    /**
     * results starts as an empty list, not null. setResults(null) replaces it with null.
     */
    private List<T> results = new ArrayList<>();

    public PagedData() {}

    /**
     * Creates an instance of PagedData.
     * @param c   total object count.
     * @param p   page count.
     */
    public PagedData(int c, int p) {
        count = c;
        pages = p;
    }

    /**
     * Total objects count in all pages.
     * @return  number of objects in all pages.
     */
    public int getCount() {
        return count;
    }

    /**
     * Number of pages present in response.  This value is different than
     * one returned by getCount() method as this returns number of pages
     * whereas getCount() will report number of objects in all pages.
     * @return  number of pages.
     */
    public int getPages() {
        return pages;
    }

    /**
     * Returns number of objects in one page but not number of total pages.
     * @return   number of objects per page.
     */
    public int getPageSize() { return pageSize; }

    /**
     * Returns number of current page.
     * @return   number of current page.
     */
    public int getCurrentPage() { return currentPage; }

    /**
     * Use this to check if next page or iteration is possible.
     * @return   true if next page is available.
     */
    public boolean hasNextPage() {
        // Only the presence of nextPage matters here. Its content is never read in this class.
        return (nextPage != null);
    }

    /**
     * Returns number of objects to skip to reach the next page.
     * @param tmpObj   old paged object.
     * @return   number of objects to skip, or 0 if no paged object is given.
     */
    public static int skipToNextPage(PagedData tmpObj) {
        // The offset is pageSize * currentPage. For example, pageSize 20 and currentPage 3 give
        // 60. A null tmpObj means starting from offset 0. An object without a next page throws
        // IllegalArgumentException instead of returning an offset. The constructors leave pageSize
        // at 0, which makes the offset 0.
        int nextPage = 0;

        if (tmpObj != null) {
            if (tmpObj.hasNextPage()) {
                nextPage = tmpObj.pageSize * tmpObj.currentPage;
            }
            else
                throw new IllegalArgumentException("Next page not available!");
        }

        return nextPage;
    }

    /**
     * Get list of results.
     * @return  list of results.
     */
    public List<T> getResults() {
        return results;
    }

    /**
     * Sets results.
     * @param listData   list of objects.
     */
    public void setResults(List<T> listData) {
        results = listData;
    }

    //
    // Implementation of Parcelable.
    //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PagedData(Parcel) must read the fields in exactly this order.
        dest.writeInt(count);
        dest.writeInt(pages);
        dest.writeInt(pageSize);
        dest.writeInt(currentPage);
        dest.writeString(nextPage);
    }

    public static final Creator<PagedData> CREATOR = new Creator<PagedData>() {
        @Override
        public PagedData createFromParcel(Parcel source) {
            return new PagedData(source);
        }

        @Override
        public PagedData[] newArray(int size) {
            return new PagedData[size];
        }
    };

    private PagedData(Parcel in) {
        count = in.readInt();
        pages = in.readInt();
        pageSize = in.readInt();
        currentPage = in.readInt();
        nextPage = in.readString();
    }

    /**
     * Creates a copy of the paging state of the given object with new results.
     */
    public static <S> PagedData<S> fromPagedData(final PagedData tmpObj, List<S> listData) {
        // tmpObj must be non-null. The given list is used as is, not copied, and paging state is
        // taken over unchanged.
        PagedData<S> obj = new PagedData<S>();
        obj.count = tmpObj.count;
        obj.pages = tmpObj.pages;
        obj.pageSize = tmpObj.pageSize;
        obj.currentPage = tmpObj.currentPage;
        obj.nextPage = tmpObj.nextPage;
        obj.results = listData;
        return obj;
    }
}

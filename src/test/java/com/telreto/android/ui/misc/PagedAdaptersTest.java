/*
 * Tests the pending row of the paged adapters. Pages are parsed from JSON with Gson, and every
 * request for more pages is recorded in requested. The pending row is the extra item beyond the
 * data, and getting or binding it is what asks for the next page, passing the current page object.
 * After an error the row turns into a retry. A page whose nextPage is null takes the row away, and
 * the count drops to 2.
 */
package com.telreto.android.ui.misc;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telreto.android.R;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.sdk.data.PagedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The pending row of paged lists: it asks for the next page, turns into a retry on an error and
 * goes away after the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final ViewGroup parent = new FrameLayout(activity);
    /**
     * Collects every page object the adapters pass to their load callback; tests compare its
     * contents with the page they started from.
     */
    private final List<PagedData<String>> requested = new ArrayList<>();

    private static PagedData<String> page(String nextPage, String... results) {
        // count is always 5, and no check reads it. A null nextPage is written as JSON null and
        // any other value as a string. For example, page("2", "a", "b") gives nextPage "2" and the
        // results a and b.
        return new Gson().fromJson("{\"count\":5,\"nextPage\":" + (nextPage == null ? "null" : "\"" + nextPage + "\"")
                + ",\"results\":" + new Gson().toJson(results) + "}", new TypeToken<PagedData<String>>() {}.getType());
    }

    @Test
    public void listAdapterRequestsPagesAndRetriesAfterAnError() {
        PagedData<String> first = page("2", "a", "b");
        PagedDataAdapter<String> adapter = new PagedDataAdapter<>(activity, requested::add,
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(first.getResults())), first);
        // Two results plus the pending row make 3.
        assertEquals(3, adapter.getCount());

        // Getting the row at position 2, the pending one, records a request carrying the first
        // page.
        View pending = adapter.getView(2, null, parent);
        assertEquals(Arrays.asList(first), requested);

        adapter.onDataLoadError("offline");
        adapter.onDataLoadError("still offline");
        // Two errors in a row still leave a single retry row at position 2, showing the
        // tap-to-retry text.
        View error = adapter.getView(2, null, parent);
        assertEquals(activity.getString(R.string.tap_to_retry), ((TextView) error).getText().toString());
        error.performClick();
        // After the retry tap, position 2 returns the very same pending view, and the latest
        // request again carries the first page.
        assertSame(pending, adapter.getView(2, null, parent));
        assertSame(first, requested.get(requested.size() - 1));

        // With nextPage null the pending row goes away, and the count becomes 2.
        adapter.onNewPageLoaded(page(null, "c"));
        assertEquals(2, adapter.getCount());
    }

    /**
     * Minimal inner adapter that puts each string into a plain TextView; it serves as the wrapped
     * adapter for the recycler tests.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items;

        Rows(List<String> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void reversedRecyclerAdapterKeepsRowsAlignedBelowTheErrorRow() {
        PagedData<String> first = page("2", "a", "b");
        // The trailing true selects the reversed order: position 0 holds the pending row and the
        // data starts at position 1, as the "a" check below confirms.
        PagedRecyclerAdapter<String> adapter = new PagedRecyclerAdapter<>(activity, new Rows(first.getResults()),
                requested::add, first, true);
        assertEquals(3, adapter.getItemCount());

        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("a", ((TextView) row.itemView).getText().toString());

        RecyclerView.ViewHolder pending = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        // The error is set before the pending holder is bound, so the holder binds straight into
        // its error state, with the error view shown and the progress view gone.
        adapter.onDataLoadError();
        adapter.bindViewHolder(pending, 0);
        assertEquals(View.VISIBLE, pending.itemView.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, pending.itemView.findViewById(R.id.progress_view).getVisibility());
        // By this point exactly one request has been recorded, and it carries the first page.
        assertEquals(Arrays.asList(first), requested);

        adapter.onNewPageLoaded(page(null, "c"));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void restoredLastPageIsLaidOutWithoutAskingForMore() {
        PagedData<String> first = page("2", "a", "b");
        PagedRecyclerAdapter<String> adapter = new PagedRecyclerAdapter<>(activity, new Rows(first.getResults()),
                requested::add, first);
        // The data is swapped for a last page before the list is attached, so laying the list out
        // must not ask for more.
        adapter.setPagedData(page(null, "a", "b"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // An exact 360 by 640 measure and layout make the list create its rows without a window.
        // Afterwards three children exist and nothing has been requested.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        assertEquals(3, list.getChildCount());
        assertEquals(new ArrayList<>(), requested);
    }
}

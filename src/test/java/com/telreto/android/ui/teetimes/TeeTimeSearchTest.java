/*
 * Signs in and runs the tee-time search with its default inputs, then checks that the started
 * intent targets the results screen. It builds that screen from the intent and waits until the
 * list adapter holds rows. The visible texts must then show the nearest course as the second text,
 * a farther course, a 7:00 AM time, and no retry prompt.
 */
package com.telreto.android.ui.teetimes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telreto.android.AppTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching tee times near home: the results list the courses with their open tee times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeeTimeSearchTest {

    @Test
    public void searchListsCoursesWithTeeTimes() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        TeeTimeSearchActivity search = Robolectric.buildActivity(TeeTimeSearchActivity.class).setup().get();
        search.findViewById(com.telreto.android.R.id.button_search).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(TeeTimesActivity.class.getName(), results.getComponent().getClassName());

        final TeeTimesActivity list = Robolectric.buildActivity(TeeTimesActivity.class, results).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(android.R.id.list);
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        List<String> texts = AppTestSupport.visibleTexts(list.getWindow().getDecorView());
        // Nearest course first, each with its tee times; the empty view is gone.
        assertEquals("Lions Municipal Golf Course", texts.get(1));
        assertTrue(texts.contains("Grey Rock Golf Club"));
        assertTrue(texts.contains("7:00 AM"));
        assertFalse(texts.contains("Try again"));
    }
}

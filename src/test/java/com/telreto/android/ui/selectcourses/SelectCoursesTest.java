/*
 * Two tests sign in and open the course picker centred on a fixed latitude and longitude. One
 * checks that the list is ordered by distance and that typing a term narrows it. The other scrolls
 * until a course from a later page appears, clicks it, and reads the picked courses back from the
 * activity's result intent.
 */
package com.telreto.android.ui.selectcourses;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a course: the courses near the given location are listed nearest first, and typing
 * searches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SelectCoursesTest {

    @Test
    public void nearbyCoursesAndSearch() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final SelectCoursesActivity select = Robolectric.buildActivity(SelectCoursesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCoursesActivity.class)
                        .putExtra(SelectCoursesFragment.ARG_LOCATION, new LatLngLocation(30.2672, -97.7431))).setup().get();
        // Order is judged by index in the list of on-screen texts. If the farther course has not
        // shown yet, indexOf gives -1, so the second half is false and the check waits until both
        // are present and in order.
        AppTestSupport.idleUntil(() -> {
            List<String> texts = AppTestSupport.visibleTexts(select.getWindow().getDecorView());
            // Nearest first: the course in town before the one in the next town.
            return texts.indexOf("Lions Municipal Golf Course") >= 0
                    && texts.indexOf("Lions Municipal Golf Course") < texts.indexOf("Forest Creek Golf Club");
        });

        ((EditText) select.findViewById(R.id.edit_search)).setText("grey");
        AppTestSupport.idleUntil(() -> {
            List<String> texts = AppTestSupport.visibleTexts(select.getWindow().getDecorView());
            // Both halves are needed: the matching course must show and the nearby course that
            // does not match must be gone, so a list that only grew would not pass.
            return texts.contains("Grey Rock Golf Club") && !texts.contains("Lions Municipal Golf Course");
        });
    }

    @Test
    public void courseFromTheNextPageIsPicked() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final SelectCoursesActivity select = Robolectric.buildActivity(SelectCoursesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCoursesActivity.class)
                        .putExtra(SelectCoursesFragment.ARG_LOCATION, new LatLngLocation(30.2672, -97.7431))).setup().get();
        final AbsListView list = (AbsListView) select.findViewById(R.id.courses_list);
        // The farthest course is on the second page, loaded at the end of the first.
        AppTestSupport.idleUntil(() -> {
            // Each poll scrolls by half the list height, so repeated checks keep walking down the
            // list until the row appears.
            list.scrollListBy(list.getHeight() / 2);
            return AppTestSupport.itemShowing(list, "Torrey Pines Golf Course") != null;
        });
        // performItemClick takes a position, so the showing row view is mapped back to its adapter
        // position; no view is passed and the id is 0.
        list.performItemClick(null, list.getPositionForView(AppTestSupport.itemShowing(list, "Torrey Pines Golf Course")), 0);
        ArrayList<Course> picked = shadowOf(select).getResultIntent().getParcelableArrayListExtra(SelectCoursesFragment.ARG_COURSES);
        // The first picked course must be the one clicked, compared by id.
        assertEquals("c-torrey-pines", picked.get(0).getId());
    }
}

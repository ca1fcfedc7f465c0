/*
 * Checks the courses list and a course profile against the stub server under Robolectric, on a
 * tall portrait screen so that lists lay out many rows at once. Each test starts a screen through
 * its static launcher or an explicit Intent. Robolectric records that intent instead of opening
 * anything, so the test takes it with getNextStartedActivity and builds the real activity from it.
 * Loads finish in the background, so every check about content polls with idleUntil instead of
 * asserting once.
 */
package com.telreto.android.ui.courses;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Courses: the ones near a chosen place, searched by name, and a course added to the player's home
 * courses or its tee times searched from its profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class CoursesTest {

    /**
     * Moves the list to a picked place, back home, and then to a search by name, all on one
     * activity instance, so each wait must tell the new content from what was shown before.
     */
    @Test
    public void coursesNearAChosenPlaceAndSearchedByName() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        CoursesActivity.showCourses(RuntimeEnvironment.getApplication(), AppTestSupport.feedPostSaying(
                "Shot 78 at Grey Rock this morning, best round of the year!"));
        final CoursesActivity courses = Robolectric.buildActivity(CoursesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) courses.findViewById(android.R.id.list);
        // This first wait sets the baseline of nearby courses before any place is chosen.
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(list).contains("Grey Rock Golf Club"));

        AppTestSupport.tapMenu(courses, R.id.action_set_location);
        MaterialDialog place = (MaterialDialog) ShadowDialog.getLatestDialog();
        final AutoCompleteTextView town = (AutoCompleteTextView) place.findViewById(R.id.edit_location);
        // Only part of the name is typed, so the test also covers the suggestions being filled in
        // asynchronously; the next wait holds until at least one suggestion exists.
        town.setText("San Die");
        AppTestSupport.idleUntil(() -> town.getAdapter() != null && town.getAdapter().getCount() > 0);
        // The listener is called directly for position 0, the first suggestion, with null parent
        // and view, so the selection must come from the adapter position alone.
        town.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Picking a suggestion only fills the field; the positive button is what applies the
        // place.
        place.getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> {
            List<String> texts = AppTestSupport.visibleTexts(list);
            // Besides being present, the course must head the list at index 0; the empty check
            // comes first so that a list still reloading does not pass.
            return !texts.isEmpty() && texts.indexOf("Torrey Pines Golf Course") == 0;
        });

        // Back home, the list holds Austin's courses again.
        AppTestSupport.tapMenu(courses, R.id.action_set_location);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // Both conditions are needed: the home course alone is not enough, because the result must
        // also drop the course from the picked place.
        AppTestSupport.idleUntil(() -> {
            List<String> texts = AppTestSupport.visibleTexts(list);
            return texts.contains("Grey Rock Golf Club") && !texts.contains("Torrey Pines Golf Course");
        });

        // The search field is looked up from the window's decor view because it is opened from the
        // menu and is not part of the list.
        AppTestSupport.tapMenu(courses, R.id.action_search);
        ((EditText) courses.getWindow().getDecorView().findViewById(R.id.edit_search)).setText("memorial");
        AppTestSupport.idleUntil(() -> {
            // The whole window is scanned, so the wait holds wherever the search results are
            // rendered.
            List<String> texts = AppTestSupport.visibleTexts(courses.getWindow().getDecorView());
            return texts.contains("Memorial Park Golf Course") && !texts.contains("Torrey Pines Golf Course");
        });
    }

    /**
     * A course profile adds the course to the player's home courses, and its tee-time button then
     * leads to the tee-time search.
     */
    @Test
    public void courseIsAddedToMyHomeCoursesAndItsTeeTimesSearchedWithoutAPhone() throws Exception {
        // A newly created player is used, so the home-courses check reflects only this test's tap.
        ServerState.newPlayer("Hana Kim", "hana@golf.example", "lagputt123");
        AppTestSupport.signIn("hana@golf.example", "lagputt123");
        CourseProfileActivity.show(RuntimeEnvironment.getApplication(), "c-forest-creek");
        final CourseProfileActivity profile = Robolectric.buildActivity(CourseProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The null check covers the header before it is inflated; isShown covers a button that
        // exists but is still hidden while loading.
        AppTestSupport.idleUntil(() -> profile.findViewById(R.id.button_add_affiliate) != null
                && profile.findViewById(R.id.button_add_affiliate).isShown());
        profile.findViewById(R.id.button_add_affiliate).performClick();
        // Success is read from the stub server's stored player record instead of the screen, so
        // the check proves the add reached the server.
        AppTestSupport.idleUntil(() -> ServerState.player("hana@golf.example").getAsJsonArray("homeCourses").toString().contains("c-forest-creek"));

        // The course has a tee-time service and no phone, so the same header books tee times.
        profile.findViewById(R.id.button_book_tee_time).performClick();
        // getNextStartedActivity on the profile returns the intent its button started, and only
        // that intent's target class is compared.
        assertEquals(TeeTimeSearchActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Nobody signs in here, so the subtitle must come from the player passed in the Intent, not
     * from a session.
     */
    @Test
    public void playersHomeCoursesOpenWhileSignedOut() throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursesActivity.class);
        // The extras use literal keys, so they must match the keys CoursesActivity reads.
        intent.putExtra("ARG_PLAYER", AppTestSupport.feedPost("Bob Diaz").getAuthor());
        intent.putExtra("ARG_SHOW_SELECTED_COURSES", true);
        AppCompatActivity courses = Robolectric.buildActivity(CoursesActivity.class, intent).setup().get();
        // The action bar subtitle names whose home courses are shown and must equal that player's
        // display name.
        assertEquals(AppTestSupport.feedPost("Bob Diaz").getAuthor().getDisplayName(), courses.getSupportActionBar().getSubtitle());
    }
}

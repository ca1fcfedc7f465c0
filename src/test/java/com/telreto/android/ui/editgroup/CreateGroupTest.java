package com.telreto.android.ui.editgroup;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a group from the groups tab: a name is required, and the new group goes on to inviting
 * players and shows in the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CreateGroupTest {

    private static MainActivity groupsTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        return main;
    }

    @Test
    public void namedGroupIsCreated() throws Exception {
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        MainActivity main = groupsTab();
        main.findViewById(R.id.fab_new_group).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, create).setup().get();

        edit.findViewById(R.id.button_create_group).performClick();
        assertNotNull(((TextInputLayout) edit.findViewById(R.id.input_name)).getError());
        assertNull(shadowOf(edit).getNextStartedActivity());

        ((EditText) edit.findViewById(R.id.edit_group_name)).setText("Sunday Scramblers");
        edit.findViewById(R.id.button_create_group).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(InvitePlayersActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        final MainActivity again = groupsTab();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(again.getWindow().getDecorView()).contains("Sunday Scramblers"));
    }
}

/*
 * Tests creating and editing a group under Robolectric against the stub server. groupsTab builds
 * the main screen, waits until it has loaded, and switches the pager to the groups page; a
 * creating test starts the editor from that page and follows it to inviting players. The refusal
 * test opens a group's screen and its editor, then changes the group's admin on the server, so
 * that saving and deleting both fail. The order matters there: the editor must be built before the
 * admin changes, because the change is what makes the server refuse.
 */
package com.telreto.android.ui.editgroup;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.stubserver.ServerState;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * Pager page 2 is the page that holds the group list and the new-group button.
     */
    private static MainActivity groupsTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager is switched only after the news button shows, which marks the main screen as
        // loaded; switching earlier could leave the page without its content.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).getVisibility() == View.VISIBLE);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        return main;
    }

    @Test
    public void namedGroupIsCreated() throws Exception {
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        MainActivity main = groupsTab();
        main.findViewById(R.id.fab_new_group).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is read once
        // and kept.
        Intent create = shadowOf(main).getNextStartedActivity();
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, create).setup().get();

        // With the name still empty, the tap must set an error on the layout and start nothing.
        edit.findViewById(R.id.button_create_group).performClick();
        assertNotNull(((TextInputLayout) edit.findViewById(R.id.input_name)).getError());
        // A null next activity proves that no screen was opened for the unnamed group.
        assertNull(shadowOf(edit).getNextStartedActivity());

        ((EditText) edit.findViewById(R.id.edit_group_name)).setText("Sunday Scramblers");
        edit.findViewById(R.id.button_create_group).performClick();
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        AppTestSupport.idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(InvitePlayersActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // A new main screen is built, so the group list is fetched again instead of relying on the
        // first screen to refresh itself.
        final MainActivity again = groupsTab();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(again.getWindow().getDecorView()).contains("Sunday Scramblers"));
    }

    @Test
    public void refusedSaveAndDeleteAreToldAndTheScreenStays() throws Exception {
        // The group is created with the signed-in player as its admin, which lets the editor open
        // for that player.
        String groupId = ServerState.newGroup("Dawn Patrol", ServerState.playerId("bob@golf.example"));
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        // A bare activity serves only as the context that showGroup starts from, so the intent it
        // records can be taken back.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        GroupActivity.showGroup(from, groupId);
        final ActivityController<GroupActivity> screen = Robolectric.buildActivity(GroupActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        final GroupActivity group = screen.get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(group.getWindow().getDecorView()).contains("Dawn Patrol"));
        AppTestSupport.tapMenu(group, R.id.action_edit_group);
        // The group screen is paused, as it would be once the editor covers it.
        screen.pause();
        final EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        // Meanwhile the group passes to another admin, so the server refuses Bob's changes.
        ServerState.set("groups", groupId, "admin", ServerState.playerId("ann@golf.example"));

        ((EditText) edit.findViewById(R.id.edit_group_name)).setText("Dawn Patrol Club");
        // The same button saves when an existing group is edited.
        edit.findViewById(R.id.button_create_group).performClick();
        AppTestSupport.idleUntil(() -> "Group update failure. Please try again...".equals(ShadowToast.getTextOfLatestToast()));
        // A visible button shows the editor was left usable after the failure, with no progress
        // state stuck on it.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.button_create_group).getVisibility());

        AppTestSupport.tapMenu(edit, R.id.action_delete_group);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmation, the latest dialog is the one shown during the delete, so it is
        // captured to check that it is dismissed on failure.
        final MaterialDialog deleting = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppTestSupport.idleUntil(() -> "Group delete failure. Please try again...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deleting.isShowing());
        // The editor must not finish when the delete is refused.
        assertFalse(edit.isFinishing());
    }
}

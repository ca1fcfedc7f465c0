/*
 * Covers the group screens end to end under Robolectric. Each test seeds the stub server through
 * ServerState, signs a player in and drives the activities by clicks and menu taps, then polls the
 * server's stored JSON with idleUntil until the expected change appears. The helpers share this
 * pattern: groupsTab and openGroup reach a screen, confirm accepts the latest dialog, member and
 * requested read members and invites, chatHolds scans the loaded chat, and topCard and
 * topSuggestion read the suggestion stack. Screens opened by a click are built from the intent the
 * previous activity started, so each step relies on the one before having launched it.
 */
package com.telreto.android.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.ui.editgroup.EditGroupActivity;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.ui.groupinvite.GroupInviteActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.searchgroup2.GroupListActivity;
import com.telreto.android.ui.suggestedgroup.SuggestedGroupActivity;
import com.telreto.sdk.data.Message;
import com.telreto.stubserver.ServerState;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group jobs: invites, editing and deleting, the chat between members, join requests and
 * members, leaving and notifications, finding groups, the tab's suggestions and the suggested group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class GroupsTest {

    /**
     * Waits until the news button is shown, taken as the main screen being ready, then pages the
     * view pager to index 2. It returns the list of the GroupsFragment held by the framework
     * fragment manager, or fails with an AssertionError when there is none.
     */
    private static RecyclerView groupsTab(MainActivity main) throws Exception {
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).isShown());
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof GroupsFragment) {
                return (RecyclerView) fragment.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("No groups tab");
    }

    /**
     * Starts the group through showGroup from a throwaway Activity and builds GroupActivity from
     * the intent that call started. It returns only once the given name is visible, so callers
     * always get a loaded group.
     */
    private static GroupActivity openGroup(String groupId, String name) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        GroupActivity.showGroup(from, groupId);
        final GroupActivity group = Robolectric.buildActivity(GroupActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(group.getWindow().getDecorView()).contains(name));
        return group;
    }

    /**
     * Idling the main looper first lets the pending dialog be shown, so getLatestDialog returns
     * it. The cast assumes a MaterialDialog, and its positive button is clicked.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * A deleted group reads as null and so as not a member. The check is textual: the player id is
     * matched in quotes anywhere inside the members array's JSON.
     */
    private static boolean member(String groupId, String playerId) throws Exception {
        JsonObject group = ServerState.get("groups", groupId);
        return group != null && group.getAsJsonArray("members").toString().contains("\"" + playerId + "\"");
    }

    /** Whether the player has asked to join the group. */
    private static boolean requested(String groupId, String playerId) throws Exception {
        // Invites without a group field are skipped. Status 3 is the value that
        // adminAnswersJoinRequestsAndRemovesAMember seeds for players asking to join, while the
        // admin's invitations in these tests use 1.
        for (JsonObject invite : ServerState.all("invites")) {
            if (invite.has("group") && groupId.equals(invite.get("group").getAsString()) && playerId.equals(invite.get("invitedUser").getAsString())
                    && invite.get("status").getAsInt() == 3) {
                return true;
            }
        }
        return false;
    }

    private static boolean chatHolds(GroupActivity group, java.util.function.Predicate<Message> wanted) {
        ListAdapter messages = ((ListView) group.getGroupFeedFragment().getView().findViewById(android.R.id.list)).getAdapter();
        // A null adapter, before the feed has loaded, reads as no match instead of failing.
        for (int i = 0; messages != null && i < messages.getCount(); i++) {
            if (messages.getItem(i) instanceof Message && wanted.test((Message) messages.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void invitesAreAcceptedOnTheTabAndDeclinedOnTheInviteScreen() throws Exception {
        // Kim receives two invitations with status 1. One is accepted from the groups tab, and the
        // other is opened and declined on the invite screen.
        String kim = ServerState.newPlayer("Kim Ortiz", "kim@golf.example", "greenside1");
        String bob = ServerState.playerId("bob@golf.example");
        String lakeway = ServerState.newGroup("Lakeway Links", bob);
        String pflugerville = ServerState.newGroup("Pflugerville Pars", bob);
        ServerState.invite(lakeway, kim, 1);
        ServerState.invite(pflugerville, kim, 1);
        AppTestSupport.signIn("kim@golf.example", "greenside1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tab = groupsTab(main);

        // Tapping the join button on the row of a group she is invited to makes her a member,
        // which is then polled on the server.
        AppTestSupport.scrollToItem(tab, "Lakeway Links").findViewById(R.id.button_request_join).performClick();
        AppTestSupport.idleUntil(() -> member(lakeway, kim));

        // Tapping the row itself rather than its button opens GroupInviteActivity, which is
        // checked through the intent the main screen started.
        AppTestSupport.scrollToItem(tab, "Pflugerville Pars").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupInviteActivity.class.getName(), opened.getComponent().getClassName());
        GroupInviteActivity invite = Robolectric.buildActivity(GroupInviteActivity.class, opened).setup().get();
        // The invite screen counts the group's members: its admin.
        assertTrue(AppTestSupport.visibleTexts(invite.getWindow().getDecorView())
                .contains("1 " + invite.getResources().getQuantityString(R.plurals.members, 1)));
        invite.findViewById(R.id.button_decline_invite).performClick();
        // Waits until Kim's invite to that group still exists but no longer has status 1. If the
        // invite has vanished, the lambda returns false and the wait goes on.
        AppTestSupport.idleUntil(() -> {
            for (JsonObject i : ServerState.all("invites")) {
                if (i.has("group") && pflugerville.equals(i.get("group").getAsString()) && kim.equals(i.get("invitedUser").getAsString())) {
                    return i.get("status").getAsInt() != 1;
                }
            }
            return false;
        });
        assertFalse(member(pflugerville, kim));
    }

    @Test
    public void groupIsRenamedWithAPictureThenDeleted() throws Exception {
        String bob = ServerState.playerId("bob@golf.example");
        final String groupId = ServerState.newGroup("Dripping Springs Duffers", bob);
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GroupActivity group = openGroup(groupId, "Dripping Springs Duffers");

        AppTestSupport.tapMenu(group, R.id.action_edit_group);
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.button_set_picture).performClick();
        // The gallery is answered by hand: a 40 by 40 PNG is written to the cache directory and
        // returned as RESULT_OK with its file URI.
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppTestSupport.idleUntil(() -> edit.findViewById(R.id.button_create_group).isShown());
        ((EditText) edit.findViewById(R.id.edit_group_name)).setText("Dripping Springs Drivers");
        edit.findViewById(R.id.button_create_group).performClick();
        // The picture is uploaded after the save and replaces the phone's path.
        AppTestSupport.idleUntil(() -> {
            JsonObject saved = ServerState.get("groups", groupId);
            return "Dripping Springs Drivers".equals(saved.get("groupName").getAsString()) && saved.has("groupImageUri")
                    && saved.get("groupImageUri").getAsString().startsWith("http://localhost:18080/media/");
        });

        // Deleting goes through a second edit screen opened from the same group, its delete action
        // and the confirmation dialog. The group counts as gone once the server returns null for
        // it.
        AppTestSupport.tapMenu(group, R.id.action_edit_group);
        EditGroupActivity delete = Robolectric.buildActivity(EditGroupActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        AppTestSupport.tapMenu(delete, R.id.action_delete_group);
        confirm();
        AppTestSupport.idleUntil(() -> ServerState.get("groups", groupId) == null);
    }

    @Test
    public void anotherMembersPhotoAndMatchReachTheGroupChat() throws Exception {
        String bob = ServerState.playerId("bob@golf.example");
        // Bob creates the group with Ann as a member. His messages are then posted straight to the
        // server as Bob while Ann's screen shows the chat.
        final String groupId = ServerState.newGroup("Bee Cave Bogeys", bob, ServerState.playerId("ann@golf.example"));
        String conversation = ServerState.get("groups", groupId).get("conversation").getAsString();
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final GroupActivity group = openGroup(groupId, "Bee Cave Bogeys");

        // A message of type 2 with empty text and one media attachment.
        ServerState.as("bob@golf.example", "eagle12345", "POST", "/api/v1/authed/conversations/" + conversation + "/messages",
                "{\"messageId\":\"bee-1\",\"messageText\":\"\",\"messageType\":2,\"attachments\":[{\"_id\":\"a-bee\",\"mediaType\":1,"
                        + "\"mediaUri\":\"http://localhost:18080/media/bee.png\"}]}");
        LocalDate day = LocalDate.now().plusDays(2);
        // A post of type 2 tied to the group and dated two days ahead, with dateOfMatch at 15:00
        // UTC and dateOfMatchDisplay as the bare date. The chat is expected to show it as a match.
        ServerState.as("bob@golf.example", "eagle12345", "POST", "/api/v1/authed/posts",
                "{\"postType\":2,\"message\":\"Bee Cave on Saturday?\",\"group\":\"" + groupId + "\",\"taggedCourses\":[\"c-lions\"],"
                        + "\"location\":[30.2888,-97.7773],\"numberOfPlayersNeeded\":2,\"timeOfDay\":1,\"dateOfMatch\":\"" + day
                        + "T15:00:00.000Z\",\"dateOfMatchDisplay\":\"" + day + "\"}");

        // Live, through the Pusher socket.
        AppTestSupport.idleUntil(() -> chatHolds(group, m -> m.getAttachments() != null && !m.getAttachments().isEmpty())
                && chatHolds(group, m -> m.getMatch() != null && "Bee Cave on Saturday?".equals(m.getMatch().getMessage())));
        // And from the chat's history when the group opens again.
        final GroupActivity again = openGroup(groupId, "Bee Cave Bogeys");
        AppTestSupport.idleUntil(() -> chatHolds(again, m -> m.getMatch() != null && "Bee Cave on Saturday?".equals(m.getMatch().getMessage())));
    }

    @Test
    public void adminAnswersJoinRequestsAndRemovesAMember() throws Exception {
        String bob = ServerState.playerId("bob@golf.example");
        final String lou = ServerState.newPlayer("Lou Grant", "lou@golf.example", "chipandrun1");
        final String mia = ServerState.newPlayer("Mia Stone", "mia@golf.example", "pitchmark1");
        final String ned = ServerState.newPlayer("Ned Ford", "ned@golf.example", "divotfix12");
        final String groupId = ServerState.newGroup("Hill Country Hackers", bob, lou);
        // Mia and Ned are seeded as join requests with status 3, which the requests list shows to
        // the admin.
        ServerState.invite(groupId, mia, 3);
        ServerState.invite(groupId, ned, 3);
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        GroupActivity group = openGroup(groupId, "Hill Country Hackers");

        final RecyclerView requests = (RecyclerView) group.getGroupRequestsFragment().getView().findViewById(android.R.id.list);
        AppTestSupport.scrollToItem(requests, "Mia Stone").findViewById(R.id.button_join_accept).performClick();
        AppTestSupport.idleUntil(() -> member(groupId, mia));
        AppTestSupport.scrollToItem(requests, "Ned Ford").findViewById(R.id.button_join_decline).performClick();
        // Declining shows up as Ned's request no longer having status 3, and he must also not have
        // been added as a member.
        AppTestSupport.idleUntil(() -> !requested(groupId, ned));
        assertFalse(member(groupId, ned));

        final RecyclerView members = (RecyclerView) group.getGroupMembersFragment().getView().findViewById(android.R.id.list);
        // Lou is the non-admin member, and his removal needs the confirmation dialog before the
        // server drops him.
        AppTestSupport.scrollToItem(members, "Lou Grant").findViewById(R.id.button_remove_player).performClick();
        confirm();
        AppTestSupport.idleUntil(() -> !member(groupId, lou));
    }

    @Test
    public void memberMutesThenLeavesAGroup() throws Exception {
        final String ola = ServerState.newPlayer("Ola Berg", "ola@golf.example", "fringe1234");
        final String groupId = ServerState.newGroup("Round Rock Rollers", ServerState.playerId("bob@golf.example"), ola);
        AppTestSupport.signIn("ola@golf.example", "fringe1234");
        GroupActivity group = openGroup(groupId, "Round Rock Rollers");

        AppTestSupport.tapMenu(group, R.id.action_manage_notifications);
        // The mutedBy array is matched as text, the same way member checks the members array.
        AppTestSupport.idleUntil(() -> ServerState.get("groups", groupId).getAsJsonArray("mutedBy").toString().contains(ola));

        AppTestSupport.tapMenu(group, R.id.action_leave_group);
        confirm();
        // Leaving must both remove Ola from the members and finish the group screen.
        AppTestSupport.idleUntil(() -> !member(groupId, ola) && group.isFinishing());
    }

    @Test
    public void groupsAreFoundInTheListsAndByNameAndAskedToJoin() throws Exception {
        final String pat = ServerState.newPlayer("Pat Rowe", "pat@golf.example", "bunkershot1");
        // Its members put it at the top of the trending card, whatever other groups the server holds.
        final String pines = ServerState.newGroup("Lost Pines Golfers", ServerState.playerId("bob@golf.example"),
                ServerState.newPlayer("Ross Dale", "ross@golf.example", "longdrive1"),
                ServerState.newPlayer("Tess Dale", "tess@golf.example", "longdrive2"),
                ServerState.newPlayer("Vera Dale", "vera@golf.example", "longdrive3"));
        // More groups than a card shows, so that it offers them all.
        for (String town : new String[]{"Bastrop", "Elgin", "Smithville"}) {
            ServerState.newGroup(town + " Swingers", ServerState.playerId("cara@golf.example"));
        }
        AppTestSupport.signIn("pat@golf.example", "bunkershot1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tab = groupsTab(main);

        // A player with no groups is offered the search on the empty tab.
        AppTestSupport.idleUntil(() -> ((View) tab.getParent().getParent()).findViewById(R.id.button_search_group).isShown());
        ((View) tab.getParent().getParent()).findViewById(R.id.button_search_group).performClick();
        Intent finding = shadowOf(main).getNextStartedActivity();
        com.telreto.android.ui.searchgroup2.SearchGroupActivity lists = Robolectric.buildActivity(
                com.telreto.android.ui.searchgroup2.SearchGroupActivity.class, finding).setup().get();
        AppTestSupport.idleUntil(() -> lists.findViewById(R.id.popular_groups_card).isShown());
        // View all on the popular card opens GroupListActivity, built from the intent the lists
        // screen started.
        lists.findViewById(R.id.popular_groups_card).findViewById(R.id.button_view_all).performClick();
        final GroupListActivity all = Robolectric.buildActivity(GroupListActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) all.findViewById(android.R.id.list);
        AppTestSupport.scrollToItem(rows, "Lost Pines Golfers").findViewById(R.id.button_request_join).performClick();
        AppTestSupport.idleUntil(() -> requested(pines, pat));

        // The search by name opens from the lists' menu.
        AppTestSupport.tapMenu(lists, R.id.action_search);
        Intent searching = shadowOf(lists).getNextStartedActivity();
        final com.telreto.android.ui.searchgroup.SearchGroupActivity search = Robolectric.buildActivity(
                com.telreto.android.ui.searchgroup.SearchGroupActivity.class, searching).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("weekend hack");
        RecyclerView found = (RecyclerView) search.findViewById(android.R.id.list);
        AppTestSupport.scrollToItem(found, "Austin Weekend Hackers").findViewById(R.id.button_request_join).performClick();
        AppTestSupport.idleUntil(() -> requested("g-austin-weekend", pat));
    }

    /** The card on top of the tab's suggestions. */
    private static View topCard(View switcher) {
        // The last child of the switcher is taken as the top card, since it is drawn over the
        // others.
        return ((ViewGroup) switcher).getChildAt(((ViewGroup) switcher).getChildCount() - 1);
    }

    /** The id of the group whose card is on top of the tab's suggestions. */
    private static String topSuggestion(View switcher) throws Exception {
        // The card shows only a name, so the id comes from the first stored group with that exact
        // name, and an unknown name fails the test.
        String name = ((TextView) topCard(switcher).findViewById(R.id.text_group_name)).getText().toString();
        for (JsonObject group : ServerState.all("groups")) {
            if (name.equals(group.get("groupName").getAsString())) {
                return group.get("_id").getAsString();
            }
        }
        throw new AssertionError("No group " + name);
    }

    @Test
    public void newPlayerDismissesASuggestionOnTheTabAndAsksToJoinTheNext() throws Exception {
        final String uri = ServerState.newPlayer("Uri Lane", "uri@golf.example", "chipshot12");
        ServerState.newGroup("Leander Lobbers", ServerState.playerId("bob@golf.example"));
        ServerState.newGroup("Manor Mulligans", ServerState.playerId("cara@golf.example"));
        AppTestSupport.signIn("uri@golf.example", "chipshot12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The switcher and the suggestions label live in the tab's root view, two parents above
        // its list.
        final View tab = (View) groupsTab(main).getParent().getParent();
        final View switcher = tab.findViewById(R.id.groups_switcher);
        AppTestSupport.idleUntil(() -> switcher.isShown() && tab.findViewById(R.id.text_suggestions_label).isShown());

        final String dismissed = topSuggestion(switcher);
        topCard(switcher).findViewById(R.id.button_dismiss).performClick();
        // Dismissing must both bring another card to the top and record Uri in the group's
        // declinedBy on the server. String.valueOf turns a missing field into the text null, which
        // does not contain his id.
        AppTestSupport.idleUntil(() -> !dismissed.equals(topSuggestion(switcher))
                && String.valueOf(ServerState.get("groups", dismissed).get("declinedBy")).contains(uri));

        final String next = topSuggestion(switcher);
        topCard(switcher).findViewById(R.id.button_request_join).performClick();
        AppTestSupport.idleUntil(() -> requested(next, uri));
    }

    @Test
    public void suggestedGroupIsPreviewedAndAskedToJoin() throws Exception {
        final String quin = ServerState.newPlayer("Quin Hale", "quin@golf.example", "approach12");
        final String groupId = ServerState.newGroup("Georgetown Grinders", ServerState.playerId("ann@golf.example"));
        AppTestSupport.signIn("quin@golf.example", "approach12");
        com.telreto.android.ui.searchgroup2.SearchGroupActivity lists = Robolectric.buildActivity(
                com.telreto.android.ui.searchgroup2.SearchGroupActivity.class).setup().get();
        // The group is awaited either as an item the card's list shows or as any text view in the
        // card, whichever appears first.
        AppTestSupport.idleUntil(() -> AppTestSupport.itemShowing(lists.findViewById(R.id.new_groups_card), "Georgetown Grinders") != null
                || AppTestSupport.textView(lists.findViewById(R.id.new_groups_card), "Georgetown Grinders") != null);
        View row = AppTestSupport.textView(lists.findViewById(R.id.new_groups_card), "Georgetown Grinders");
        // Climbs from the name's text view to the child of groups_list that holds it, so the click
        // lands on the whole row, which opens the preview.
        while (row.getParent() != lists.findViewById(R.id.new_groups_card).findViewById(R.id.groups_list)) {
            row = (View) row.getParent();
        }
        row.performClick();
        SuggestedGroupActivity preview = Robolectric.buildActivity(SuggestedGroupActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        // The preview's description text must be shown before the player asks to join.
        assertTrue(AppTestSupport.visibleTexts(preview.getWindow().getDecorView()).contains("Georgetown Grinders plays every week."));
        preview.findViewById(R.id.button_request_join).performClick();
        AppTestSupport.idleUntil(() -> requested(groupId, quin));
    }
}

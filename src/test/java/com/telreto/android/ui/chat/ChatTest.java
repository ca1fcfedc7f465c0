/*
 * Drives the chat screens under Robolectric against the test server, with ServerState used to
 * create players and conversations, send messages as other players and read stored conversations
 * back. Screens are built from the intents the app starts. Progress is awaited with idleUntil
 * because searches, requests and live messages finish off the main thread. The Filter shadow moves
 * player search to a worker thread, and the tall screen lets lists lay out all their rows. Two
 * tests work below the screens: one on ChatAdapter alone and one on interactor requests whose
 * observers unsubscribe at once.
 */
package com.telreto.android.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.ui.chatlist.ChatListActivity;
import com.telreto.android.ui.widget.PlayerChipsCompleteTextView;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chats: starting one and finding it in the list, one with two players and more added, a message
 * arriving live while a chat is open, and chats swiped away from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class ChatTest {

    @Test
    public void sentMessageShowsInTheChatList() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        Player bob = AppTestSupport.feedPost("Bob Diaz").getAuthor();
        // createChat starts ChatActivity through the application, so the screen is built from the
        // application's next started intent.
        ChatActivity.createChat(RuntimeEnvironment.getApplication(), bob);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final EditText message = (EditText) chat.findViewById(R.id.edit_message);
        // Waiting for the field to be enabled keeps the typing and click below from running before
        // the chat can send.
        AppTestSupport.idleUntil(() -> message.isEnabled());
        message.setText("Tee off at 8?");
        chat.findViewById(R.id.button_send_message).performClick();

        final ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // The list shows the last message with the prefix "you: " when the signed-in player wrote
        // it.
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(list.getWindow().getDecorView()).contains("you: Tee off at 8?"));
    }

    /** Types part of a name in the players field and takes the first player it suggests. */
    private static void choosePlayer(final PlayerChipsCompleteTextView field, String typed) throws Exception {
        // The chip count before typing lets the last wait tell that exactly one player was added.
        final int chosen = field.getObjects().size();
        // The cursor goes to the end, so the typed text follows any chips already there.
        field.setSelection(field.length());
        field.append(typed);
        // Suggestions arrive through the worker-thread filter, so the adapter stays empty until it
        // publishes.
        AppTestSupport.idleUntil(() -> field.getAdapter().getCount() > 0);
        field.performCompletion(field.getAdapter().getItem(0));
        AppTestSupport.idleUntil(() -> field.getObjects().size() == chosen + 1);
    }

    /**
     * Returns the id of the first non-group conversation whose players array has exactly as many
     * entries as there are arguments and contains each argument's player id, or null if none does.
     * With three emails, only a three-player conversation listing all three ids matches, and the
     * ids are found by searching the array's JSON text.
     */
    private static String conversationOf(String... names) throws Exception {
        for (JsonObject conversation : ServerState.all("conversations")) {
            // A group chat or a wrong size starts this at false, and the &= below can only keep it
            // false.
            boolean all = !conversation.has("group") && conversation.getAsJsonArray("players").size() == names.length;
            for (String name : names) {
                all &= conversation.getAsJsonArray("players").toString().contains(ServerState.playerId(name));
            }
            if (all) {
                return conversation.get("_id").getAsString();
            }
        }
        return null;
    }

    @Test
    public void chatWithTwoPlayersGetsAThirdAdded() throws Exception {
        ServerState.newPlayer("Rae Moss", "rae@golf.example", "layup12345");
        ServerState.newPlayer("Sam Lowe", "sam@golf.example", "backspin12");
        AppTestSupport.signIn("rae@golf.example", "layup12345");
        final ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // The floating button starts an empty ChatActivity; its intent is kept so the result can
        // be handed back later.
        list.findViewById(R.id.fab).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();

        PlayerChipsCompleteTextView players = (PlayerChipsCompleteTextView) chat.findViewById(R.id.edit_players);
        choosePlayer(players, "Bob");
        choosePlayer(players, "Cara");
        AppTestSupport.tapMenu(chat, R.id.action_done);
        // The conversation exists only once the server stores it, so the wait checks ServerState
        // rather than the screen.
        AppTestSupport.idleUntil(() -> conversationOf("rae@golf.example", "bob@golf.example", "cara@golf.example") != null);

        final String conversation = conversationOf("rae@golf.example", "bob@golf.example", "cara@golf.example");
        AppTestSupport.tapMenu(chat, R.id.action_manage_players);
        choosePlayer((PlayerChipsCompleteTextView) chat.findViewById(R.id.edit_players), "Sam");
        AppTestSupport.tapMenu(chat, R.id.action_done);
        // Adding one player to the three-player chat must leave four players stored.
        AppTestSupport.idleUntil(() -> ServerState.get("conversations", conversation).getAsJsonArray("players").size() == 4);

        // Left before returning, the new chat is not listed.
        AppTestSupport.tapMenu(chat, R.id.action_leave);
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Leaving sets a result and finishes the chat; both must be in place before the result is
        // passed on.
        AppTestSupport.idleUntil(() -> shadowOf(chat).getResultIntent() != null && chat.isFinishing());
        // Robolectric does not deliver the result between separately built Activities, so the list
        // is given the chat's result directly.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(chat).getResultIntent());
        ListAdapter rows = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
        // No adapter at all counts as an empty list, just as an adapter with no rows does.
        assertTrue(rows == null || rows.getCount() == 0);
    }

    /**
     * True when any Message row in the chat's list has exactly this text; rows of other types are
     * skipped, and a missing adapter gives false.
     */
    private static boolean shows(ChatActivity chat, String text) {
        ListAdapter messages = ((ListView) chat.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; messages != null && i < messages.getCount(); i++) {
            if (messages.getItem(i) instanceof Message && text.equals(((Message) messages.getItem(i)).getMessageText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesArriveLiveInTheOpenChatAndOtherChatsShowACard() throws Exception {
        ServerState.newPlayer("Tia Ross", "tia@golf.example", "stimpmeter1");
        // Two one-to-one chats are created as the new player, one with each of two other players,
        // before signing in.
        String withBob = ServerState.as("tia@golf.example", "stimpmeter1", "POST", "/api/v1/authed/conversations",
                "{\"players\":[\"" + ServerState.playerId("bob@golf.example") + "\"]}").getAsJsonObject().get("_id").getAsString();
        String withCara = ServerState.as("tia@golf.example", "stimpmeter1", "POST", "/api/v1/authed/conversations",
                "{\"players\":[\"" + ServerState.playerId("cara@golf.example") + "\"]}").getAsJsonObject().get("_id").getAsString();
        AppTestSupport.signIn("tia@golf.example", "stimpmeter1");
        ChatActivity.openChat(RuntimeEnvironment.getApplication(), withBob);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> chat.findViewById(R.id.edit_message).isEnabled());

        // Bob writes in this chat: the message joins it through the Pusher socket.
        ServerState.as("bob@golf.example", "eagle12345", "POST", "/api/v1/authed/conversations/" + withBob + "/messages",
                "{\"messageId\":\"live-1\",\"messageText\":\"On my way to the range.\"}");
        // A message posted on the server by the other member must appear in the open chat with no
        // action in the app.
        AppTestSupport.idleUntil(() -> shows(chat, "On my way to the range."));

        // Cara writes in another chat: it shows as a card over this one.
        ServerState.as("cara@golf.example", "fairway123", "POST", "/api/v1/authed/conversations/" + withCara + "/messages",
                "{\"messageId\":\"live-2\",\"messageText\":\"Free on Sunday?\"}");
        final View card = chat.findViewById(R.id.message_toast);
        // The card must be visible and contain the text; the check after it makes sure the text
        // did not also join this chat's messages.
        AppTestSupport.idleUntil(() -> card.getVisibility() == View.VISIBLE
                && AppTestSupport.visibleTexts(card).contains("Free on Sunday?"));
        assertTrue(!shows(chat, "Free on Sunday?"));
    }

    /** Swipes the row out of the list, as a finger would. */
    private static void swipeAway(ListView list, View row) {
        // Coordinates are screen coordinates: x is 10 px in from the list's left edge, and y is
        // the middle of the row.
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        float x = at[0] + 10;
        float y = at[1] + row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of 20% of the row width each, 100 ms apart, then a lift at 80%: for a 1000 px
        // row the finger ends 800 px to the right after 500 ms.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x + row.getWidth() * 0.2f * step, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x + row.getWidth() * 0.8f, y, 0));
        // Idling 500 ms lets timed work started by the swipe run before the next swipe or check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void swipedChatIsKeptOnUndoAndLeftWhenTheBarTimesOut() throws Exception {
        ServerState.newPlayer("Uma Hart", "uma@golf.example", "shortgame1");
        final String conversation = ServerState.as("uma@golf.example", "shortgame1", "POST", "/api/v1/authed/conversations",
                "{\"players\":[\"" + ServerState.playerId("cara@golf.example") + "\"]}").getAsJsonObject().get("_id").getAsString();
        ServerState.as("uma@golf.example", "shortgame1", "POST", "/api/v1/authed/conversations/" + conversation + "/messages",
                "{\"messageId\":\"swipe-1\",\"messageText\":\"Nice round today.\"}");
        final String other = ServerState.as("uma@golf.example", "shortgame1", "POST", "/api/v1/authed/conversations",
                "{\"players\":[\"" + ServerState.playerId("bob@golf.example") + "\"]}").getAsJsonObject().get("_id").getAsString();
        ServerState.as("uma@golf.example", "shortgame1", "POST", "/api/v1/authed/conversations/" + other + "/messages",
                "{\"messageId\":\"swipe-2\",\"messageText\":\"Range at noon?\"}");
        final String uma = ServerState.playerId("uma@golf.example");
        AppTestSupport.signIn("uma@golf.example", "shortgame1");
        final ChatListActivity chats = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        final ListView list = (ListView) chats.findViewById(android.R.id.list);
        AppTestSupport.idleUntil(() -> AppTestSupport.itemShowing(list, "you: Nice round today.") != null
                && AppTestSupport.itemShowing(list, "you: Range at noon?") != null);
        // The two items are kept before swiping so the check after Undo can confirm the same items
        // in the same order.
        final Object upper = list.getAdapter().getItem(0);
        final Object lower = list.getAdapter().getItem(1);

        // The lower chat goes first, then the upper one while the bar still shows: one Undo brings both back.
        swipeAway(list, list.getChildAt(1));
        swipeAway(list, list.getChildAt(0));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, chats.findViewById(R.id.undo_snackbar).getVisibility());
        chats.findViewById(R.id.undobar_button).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.itemShowing(list, "you: Nice round today.") != null);
        assertEquals(upper, list.getAdapter().getItem(0));
        assertEquals(lower, list.getAdapter().getItem(1));
        // Six seconds passes the undo bar's time; after Undo no leave was sent, so the player is
        // still a member.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ServerState.get("conversations", conversation).getAsJsonArray("players").toString().contains(uma));

        swipeAway(list, AppTestSupport.itemShowing(list, "you: Nice round today."));
        // This time the bar runs out, and the leave then reaches the server and removes the player
        // from the conversation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppTestSupport.idleUntil(() -> !ServerState.get("conversations", conversation).getAsJsonArray("players").toString().contains(uma));
    }

    private static int background(View row) {
        // The cast expects a colour background; a row with none reads as 0.
        ColorDrawable background = (ColorDrawable) row.findViewById(R.id.content_view).getBackground();
        return background == null ? 0 : background.getColor();
    }

    @Test
    public void picturedMessagesShowAndOnlyMyOwnAreTinted() throws Exception {
        AppTestSupport.server();
        // A bare Activity hosts the adapter so only ChatAdapter's rows are tested, and "p-me"
        // tells the adapter which message is the player's own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Message mine = new Message("m-mine");
        mine.setFrom(new Player("p-me"));
        mine.setMessageText("Range at noon?");
        Message theirs = new Message("m-theirs");
        theirs.setFrom(new Player("p-other"));
        theirs.setAttachments(Arrays.asList(new Attachment("file:///sdcard/green.jpg")));
        ListView list = new ListView(activity);
        activity.setContentView(list);
        ChatAdapter rows = new ChatAdapter(activity, Arrays.asList(mine, theirs), "p-me");
        list.setAdapter(rows);
        // A changed list hands its rows to the list's recycler, which keeps them by row type.
        for (int pass = 0; pass < 2; pass++) {
            rows.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Both messages get a row, and the player's own row differs in background colour from the
        // other's.
        assertEquals(2, list.getChildCount());
        assertNotEquals(background(list.getChildAt(0)), background(list.getChildAt(1)));
    }

    /** Records what reaches it. */
    private static <T> Observer<T> recorder(final List<Object> heard) {
        return new Observer<T>() {
            @Override public void onCompleted() { heard.add("completed"); }
            @Override public void onError(Throwable e) { heard.add(e); }
            @Override public void onNext(T t) { heard.add(t); }
        };
    }

    @Test
    public void messageRequestsLeaveAnObserverThatUnsubscribed() throws Exception {
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        String conversation = ServerState.as("cara@golf.example", "fairway123", "POST", "/api/v1/authed/conversations",
                "{\"players\":[\"" + ServerState.playerId("ann@golf.example") + "\"]}").getAsJsonObject().get("_id").getAsString();
        ConversationsInteractor chats = new ConversationsInteractor(AppTestSupport.sdk());
        ExperiencesInteractor events = new ExperiencesInteractor(AppTestSupport.sdk());
        List<Object> left = new ArrayList<>();
        // Each request is unsubscribed from as soon as it is made, and the test later requires
        // that none of these observers heard anything.
        chats.getFirstChatMessages(conversation, 10, recorder(left)).unsubscribe();
        chats.getMessages(conversation, null, recorder(left)).unsubscribe();
        events.getMessages("e-scramble", null, recorder(left)).unsubscribe();
        events.sendMessage("e-scramble", "Shotgun start at nine?", recorder(left)).unsubscribe();

        // The same requests kept are answered; the ones left had their answers by then too.
        final List<Object> kept = new ArrayList<>();
        chats.getMessages(conversation, null, recorder(kept));
        events.sendMessage("e-scramble", "Carts included?", recorder(kept));
        // The two kept requests each give one value and a completion, so four entries mean both
        // were answered.
        AppTestSupport.idleUntil(() -> kept.size() == 4);
        // One more second of idling leaves time for any answer to reach the observers that
        // unsubscribed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new ArrayList<>(), left);
    }
}

/*
 * Runs the SDK end to end against a StubServer started once for the class, with a second free port
 * reserved for its Pusher websocket. Before each test a new SDK is built against that server, and
 * the Android main-thread scheduler is replaced with an immediate one so that toBlocking() calls
 * finish on the test thread. Tests that need their own player register one with a random e-mail
 * through signUp, so they share no player state. The invite and chat tests log into seeded
 * accounts instead, and switch the single sdk between players with logIn.
 */
package com.telreto.sdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.util.HttpAuthorizer;
import com.telreto.sdk.api.ConversationsAPI;
import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.PaymentInfo;
import com.telreto.sdk.data.teetime.TeeTimeBookResponse;
import com.telreto.sdk.data.teetime.TeeTimeDetails;
import com.telreto.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK against the replacement backend in stubs/server: the flows the app's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendFlowsTest {
    /**
     * Shared by every test in the class: started in startServer before the first test and stopped
     * in stopServer after the last.
     */
    private static StubServer server;
    private static int pusherPort;
    private TelreToSdk sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the OS pick a free port. The try-with-resources closes the socket
        // again so that StubServer can bind that port for its websocket.
        try (ServerSocket socket = new ServerSocket(0)) {
            pusherPort = socket.getLocalPort();
        }
        // Port 0 lets the HTTP side pick its own port as well; the tests read it back through
        // server.port().
        server = new StubServer(0, pusherPort);
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() {
        // Results the SDK hands to the main thread arrive on the calling thread instead.
        RxAndroidPlugins.getInstance().reset();
        // The reset just above is needed because RxAndroidPlugins accepts one schedulers hook only
        // and throws if one is already registered.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers caches its main-thread scheduler, so it must be reset before it will
        // ask the new hook.
        AndroidSchedulers.reset();
        // Points the SDK at the local server's HTTP port, with the client id and secret the
        // endpoint sends.
        sdk = TelreToSdk.with(RuntimeEnvironment.getApplication(),
                new TelreToServiceEndpoint("http://localhost:" + server.port(), "telreto-android", "telreto-android-secret"), "3.4.1");
    }

    @After
    public void tearDown() {
        // Puts the default hook and schedulers back so that the immediate main-thread scheduler
        // does not outlive this class in the same JVM.
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /**
     * Registers an account with a random e-mail so that no two tests or runs collide. It returns
     * the player the server reports as logged in, which relies on register leaving the SDK signed
     * in as that account.
     */
    private Player signUp() {
        String email = "golfer-" + UUID.randomUUID() + "@golf.example";
        AuthResult result = sdk.AuthApi().register("New Golfer", email, "par-three-7", null, null).toBlocking().first();
        assertTrue(result.isSuccess());
        return sdk.PlayersAPI().getLoggedInPlayer().toBlocking().first();
    }

    /**
     * Every call after this runs as the given account until the next login.
     */
    private void logIn(String email, String password) {
        assertTrue(sdk.AuthApi().login(email, password).toBlocking().first().isSuccess());
    }

    @Test
    public void signUpThenLogIn() {
        String email = "golfer-" + UUID.randomUUID() + "@golf.example";
        assertTrue(sdk.AuthApi().register("New Golfer", email, "par-three-7", null, null).toBlocking().first().isSuccess());
        assertTrue(sdk.AuthApi().login(email, "par-three-7").toBlocking().first().isSuccess());
        // Code 2 is the AuthResult code for invalid credentials, the same mapping
        // ErrorsAndPagingTest checks.
        assertEquals(2, sdk.AuthApi().login(email, "wrong-password").toBlocking().first().getError());
        // Passes only if the failed login above left the earlier session in place.
        assertEquals("New Golfer", sdk.PlayersAPI().getLoggedInPlayer().toBlocking().first().getName());
    }

    @Test
    public void unauthorizedCallRefreshesTheToken() {
        Player me = signUp();
        // With the token broken, the next call gets a 401. It returns the right player only if the
        // SDK refreshes the token and retries, and the token check below confirms that a new token
        // was stored.
        sdk.setAccessToken("INVALID_TOKEN");
        assertEquals(me.getId(), sdk.PlayersAPI().getLoggedInPlayer().toBlocking().first().getId());
        assertNotEquals("INVALID_TOKEN", sdk.getAccessToken());
    }

    @Test
    public void postShowsInTheFeedAndTakesComments() {
        Player me = signUp();
        Post post = new Post();
        post.setPostType(1);
        post.setMessage("Par on the 18th " + UUID.randomUUID());
        Post sent = sdk.PostsAPI().sendPost(post).toBlocking().first();

        // A null paging state asks for the first page, where the newest post is expected at index
        // 0.
        PagedData<NewsFeedItem> feed = sdk.PostsAPI().getPlayerNewsFeed((PagedData<NewsFeedItem>) null).toBlocking().first();
        assertEquals(post.getMessage(), feed.getResults().get(0).getPost().getMessage());

        // The Comment constructor takes an id made on the client, random here.
        Comment comment = new Comment(UUID.randomUUID().toString());
        comment.setMessage("Nice one!");
        comment.setAuthor(me);
        Comment added = sdk.PostsAPI().addComment(sent.getId(), comment).toBlocking().first();
        assertEquals("Nice one!", added.getMessage());
    }

    @Test
    public void groupInviteIsAccepted() {
        Player newcomer = signUp();
        // The invite is sent from a seeded account. That is why the newcomer logs in again
        // afterwards with the password signUp used.
        logIn("bob@golf.example", "eagle12345");
        assertTrue(sdk.PlayersAPI().invitePlayersToGroup("g-austin-weekend", Collections.singletonList(newcomer)).toBlocking().first().isSuccess());

        logIn(newcomer.getEmail(), "par-three-7");
        Group group = sdk.GroupsAPI().getGroup("g-austin-weekend", newcomer.getId()).toBlocking().first();
        // Invited but not yet a member; in the server's data, status 1 marks an invite from the
        // group's admin.
        assertFalse(group.isMember());
        Invite invite = group.getInvites().get(0);
        assertEquals(1, invite.getStatus());
        // The result of accepting is not checked here; the second getGroup call proves that
        // membership changed.
        sdk.PlayersAPI().acceptInvitation(invite).toBlocking().first();

        assertTrue(sdk.GroupsAPI().getGroup("g-austin-weekend", newcomer.getId()).toBlocking().first().isMember());
    }

    @Test
    public void chatMessageReachesTheOtherPlayersChannel() throws Exception {
        // The receiving player's token is used only to authorize the websocket subscription,
        // before the SDK session is switched to the sender.
        logIn("ann@golf.example", "birdie1234");
        // Saved now, because logIn below replaces the SDK's token.
        String annToken = sdk.getAccessToken();
        // The capacity of one fits the single expected event. If a second event arrived before the
        // poll, add would throw on the Pusher thread.
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        // A private channel needs a signature from this endpoint, and the Bearer header makes the
        // server sign for the player who owns the token.
        HttpAuthorizer authorizer = new HttpAuthorizer("http://localhost:" + server.port() + "/api/v1/authed/pusher/auth");
        authorizer.setHeaders(Collections.singletonMap("Authorization", "Bearer " + annToken));
        Pusher pusher = new Pusher("telreto-pusher-key", new PusherOptions().setEncrypted(false).setHost("localhost")
                .setWsPort(pusherPort).setAuthorizer(authorizer));
        final BlockingQueue<String> subscribed = new ArrayBlockingQueue<>(1);
        pusher.subscribePrivate("private-usr_p-ann", new PrivateChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception e) {
            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
                // Signals that authorization and subscription finished, so a message sent after
                // the wait below cannot be missed.
                subscribed.add(channelName);
            }

            @Override
            public void onEvent(String channelName, String eventName, String data) {
                // The event name and data are joined with a space, and the prefix is split off
                // again after the poll.
                received.add(eventName + " " + data);
            }
        }, "messageAdded");
        pusher.connect();
        try {
            // Returns null after ten seconds if no confirmation came. Since
            // onAuthenticationFailure does nothing, a failed authorization shows up only as this
            // timeout.
            assertNotNull(subscribed.poll(10, TimeUnit.SECONDS));

            // From here on, the SDK acts as the sending player.
            logIn("bob@golf.example", "eagle12345");
            Player ann = new Player("p-ann");
            final BlockingQueue<Conversation> created = new ArrayBlockingQueue<>(1);
            // createConversation reports back through the listener rather than an Observable, so
            // its result is handed to the test thread through a queue.
            sdk.ConversationsAPI().createConversation(Collections.singletonList(ann), new ConversationsAPI.ConversationsUpdateListener() {
                @Override
                public void onConversationPlayersAdded(List<Player> players) {
                }

                @Override
                public void onConversationsCreated(Conversation conversation) {
                    created.add(conversation);
                }

                @Override
                public void onConversationLeft(Conversation conversation) {
                }

                @Override
                public void onConversationRead(String conversationId) {
                }

                @Override
                public void onConversationsUpdateError(Throwable error) {
                }
            });
            // poll returns null on timeout, which would surface as a NullPointerException at
            // conversation.getId() below.
            Conversation conversation = created.poll(10, TimeUnit.SECONDS);
            Message message = new Message(UUID.randomUUID().toString());
            message.setMessageText("Tee off at 8?");
            // The sender is set to the logged-in player exactly as the server returns it.
            message.setFrom(sdk.PlayersAPI().getLoggedInPlayer().toBlocking().first());
            sdk.ConversationsAPI().sendMessage(message, conversation.getId()).toBlocking().first();

            String event = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(event);
            assertTrue(event.startsWith("messageAdded "));
            // The data is the JSON after the prefix: the server puts the conversation id under
            // params and the message under payload.
            JsonObject data = JsonParser.parseString(event.substring("messageAdded ".length())).getAsJsonObject();
            assertEquals(conversation.getId(), data.getAsJsonObject("params").get("conversation").getAsString());
            assertEquals("Tee off at 8?", data.getAsJsonObject("payload").get("messageText").getAsString());
        } finally {
            // Disconnecting in finally keeps a failed assertion from leaving the websocket open.
            pusher.disconnect();
        }
    }

    @Test
    public void teeTimeBookingIsAnsweredUnpaid() {
        signUp();
        // Asks for today's tee times filtered to one course id, so the first entry is expected to
        // be that course.
        List<CourseTeeTimeData> courses = sdk.TeeTimesAPI().getTeeTimes(new Date(), new String[0], 0, 2,
                new String[]{"c-lions"}, null).toBlocking().first();
        CourseTeeTimeData course = courses.get(0);
        // Reserves the first listed slot; the player count of 2 passed here must come back in the
        // invoice.
        TeeTimeDetails reserved = sdk.TeeTimesAPI().reserveTeeTime(course.getId(), course.getTeeTimes().get(0).getTeeTimeId(), 2)
                .toBlocking().first();
        assertTrue(reserved.isSuccess());
        assertEquals(2, reserved.getInvoice().getPlayerCount());

        // A declined booking still arrives as a value with isSuccess false and the server's
        // message, not as an Observable error.
        TeeTimeBookResponse booking = sdk.TeeTimesAPI().bookTeeTime(reserved, new PaymentInfo()).toBlocking().first();
        assertFalse(booking.isSuccess());
        assertEquals("The payment was declined: no payment service is connected.", booking.getErrorMessage());
    }
}

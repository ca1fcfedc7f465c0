/*
 * Calls PusherHelper.onEvent directly with a channel name, an event name and a JSON body of params
 * and payload. The test itself is registered on the Otto bus the helper posts to and collects each
 * PushedMessage in a list. Each test idles the main looper before reading the list, since the
 * helper's posts may pass through it.
 */
package com.telreto.android.pusher;

import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.telreto.android.AppTestSupport;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.MixPanelAnalytics;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TelreToServiceEndpoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pusher events turned into the messages the screens listen for on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class PusherHelperTest {
    /**
     * Filled in posting order, so index 0 is the first event's message.
     */
    private final List<PushedMessage> posted = new ArrayList<>();
    private PusherHelper helper;

    /**
     * Otto finds this method by its annotation once setUp registers the test on the bus.
     */
    @Subscribe
    public void onPushedMessage(PushedMessage message) {
        posted.add(message);
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        TelreToServiceEndpoint endpoint = new TelreToServiceEndpoint("http://localhost:18080", "telreto-android", "telreto-android-secret");
        Bus bus = new Bus();
        bus.register(this);
        // The helper gets the same bus the test listens on, and an SDK pointed at the local server
        // endpoint.
        helper = new PusherHelper(RuntimeEnvironment.getApplication(),
                new TelreToPreferences(RuntimeEnvironment.getApplication(), new MixPanelAnalytics(RuntimeEnvironment.getApplication())),
                bus, endpoint, TelreToSdk.with(RuntimeEnvironment.getApplication(), endpoint, "3.4.1"));
    }

    @Test
    public void messageEventsCarryTheConversationAndTheMessage() {
        helper.onEvent("private-usr_p-ann", "messageAdded", "{\"params\":{\"conversation\":\"c1\"},"
                + "\"payload\":{\"_id\":\"m1\",\"messageText\":\"Tee off at 8?\",\"conversation\":\"c1\",\"from\":{\"_id\":\"p-bob\",\"name\":\"Bob Diaz\"}}}");
        // The group chat event names its group in params, which the second message carries as its
        // group id.
        helper.onEvent("private-usr_p-ann", "groupMessageAdded", "{\"params\":{\"conversation\":\"c2\",\"group\":\"g1\"},"
                + "\"payload\":{\"_id\":\"m2\",\"messageText\":\"Who is in on Saturday?\",\"conversation\":\"c2\",\"from\":{\"_id\":\"p-bob\"}}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("c1", posted.get(0).getConversationId());
        assertEquals("Tee off at 8?", posted.get(0).getMessage().getMessageText());
        assertEquals("Bob Diaz", posted.get(0).getMessage().getFrom().getName());
        assertEquals("g1", posted.get(1).getGroupId());
    }

    @Test
    public void groupMatchEventBecomesAMessageWithTheMatch() {
        // For groupMatchAdded the payload is a post rather than a message; the helper wraps it, so
        // getMatch returns it with its text.
        helper.onEvent("private-usr_p-ann", "groupMatchAdded", "{\"params\":{\"conversation\":\"c2\",\"group\":\"g1\",\"post\":3},"
                + "\"payload\":{\"_id\":\"p9\",\"postType\":3,\"message\":\"Saturday 9am at Lions\",\"author\":{\"_id\":\"p-bob\",\"name\":\"Bob Diaz\"},"
                + "\"group\":\"g1\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        PushedMessage message = posted.get(0);
        assertEquals("c2", message.getConversationId());
        assertEquals("g1", message.getGroupId());
        assertEquals("Saturday 9am at Lions", message.getMessage().getMatch().getMessage());
    }
}

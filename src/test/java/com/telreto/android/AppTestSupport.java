package com.telreto.android;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.telreto.android.analytics.MixPanelAnalytics;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.Player;
import com.telreto.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the replacement backend on the ports of its settings.
 */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /**
     * The server the app's settings point at, started once for all tests. The host has no Google
     * Play services app, so the advertising id service the Facebook SDK asks for cannot be bound.
     */
    public static synchronized StubServer server() throws Exception {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (server == null) {
            server = new StubServer(18080, 18081);
            server.start();
        }
        return server;
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; the app's network work
     * runs on other threads meanwhile.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Counted rather than timed: the sandbox's clock is the one idleFor moves.
        for (int round = 0; round < 750; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for the app");
    }

    /** Taps an item of the screen's toolbar menu, as the menu stands once the screen is drawn. */
    public static void tapMenu(Activity activity, int itemId) {
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(itemId));
        menu.performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK as the app's settings configure it. */
    public static TelreToSdk sdk() {
        TelreToApplication app = (TelreToApplication) RuntimeEnvironment.getApplication();
        return TelreToSdk.with(app, new TelreToServiceEndpoint(app.getString(R.string.telreto_service_endpoint),
                app.getString(R.string.telreto_service_client_id), app.getString(R.string.telreto_service_client_secret)), "3.4.1");
    }

    /** The messages of the public feed, newest first. */
    public static List<String> feedMessages() throws Exception {
        List<String> messages = new ArrayList<>();
        for (NewsFeedItem item : publicFeed()) {
            messages.add(item.getPost().getMessage());
        }
        return messages;
    }

    /** The post with this message in the public feed. */
    public static Post feedPostSaying(String message) throws Exception {
        for (NewsFeedItem item : publicFeed()) {
            if (message.equals(item.getPost().getMessage())) {
                return item.getPost();
            }
        }
        throw new AssertionError("No post saying " + message);
    }

    /** The newest post of the player named so in the public feed. */
    public static Post feedPost(String authorName) throws Exception {
        for (NewsFeedItem item : publicFeed()) {
            if (authorName.equals(item.getPost().getAuthor().getName())) {
                return item.getPost();
            }
        }
        throw new AssertionError("No post of " + authorName);
    }

    /** Every page of the public feed. */
    private static List<NewsFeedItem> publicFeed() throws Exception {
        server();
        useCallingThread();
        try {
            List<NewsFeedItem> items = new ArrayList<>();
            PagedData<NewsFeedItem> page = null;
            do {
                page = sdk().PostsAPI().getPublicNewsFeed(page).toBlocking().first();
                items.addAll(page.getResults());
            } while (page.hasNextPage());
            return items;
        } finally {
            RxAndroidPlugins.getInstance().reset();
            AndroidSchedulers.reset();
        }
    }

    /** Results the SDK hands to the main thread arrive on the calling thread instead. */
    private static void useCallingThread() {
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
    }

    /** Signs the seeded player in as the app's login does, through the app's own classes. */
    public static Player signIn(String email, String password) throws Exception {
        return signIn(email, password, true);
    }

    /** Signs in, with the home town confirmed or still to be confirmed on the main screen. */
    public static Player signIn(String email, String password, boolean homeConfirmed) throws Exception {
        server();
        TelreToApplication app = (TelreToApplication) RuntimeEnvironment.getApplication();
        TelreToSdk sdk = sdk();
        useCallingThread();
        try {
            if (!sdk.AuthApi().login(email, password).toBlocking().first().isSuccess()) {
                throw new AssertionError("Login failed for " + email);
            }
            Player player = sdk.PlayersAPI().getLoggedInPlayer().toBlocking().first();
            TelreToPreferences preferences = new TelreToPreferences(app, new MixPanelAnalytics(app));
            preferences.setLoggedInPlayer(player);
            preferences.setIsLoggedIn(true);
            if (homeConfirmed) {
                preferences.setHomeLocationConfirmed();
            }
            return player;
        } finally {
            RxAndroidPlugins.getInstance().reset();
            AndroidSchedulers.reset();
        }
    }

    /** The shown TextView under the view whose text is this. */
    public static TextView textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list, or the card of a recycler, that shows this text; null while none does. */
    public static View itemShowing(View root, String text) {
        View view = textView(root, text);
        while (view != null && !(view.getParent() instanceof AbsListView || view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Scrolls the list until a row shows the text, as a player looking for it would; that row. */
    public static View scrollToItem(final RecyclerView list, final String text) throws Exception {
        final int[] next = {0};
        idleUntil(() -> {
            if (itemShowing(list, text) != null) {
                return true;
            }
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (count > 0) {
                list.scrollToPosition(next[0]++ % count);
            }
            return false;
        });
        return itemShowing(list, text);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

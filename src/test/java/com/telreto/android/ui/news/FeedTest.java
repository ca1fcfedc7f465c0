/*
 * Exercises the golf feed on the main screen against the stub server. Posts are seeded with
 * ServerState, a player signs in, and real activities are built from the intents each screen
 * starts. Cards are found by scrolling the feed's RecyclerView inside the NewsFragment until a
 * matching view appears, because only laid-out rows are children. Editor sends pass through the
 * queued network service, so tests call sendQueued after the send action and only then read the
 * stored post. Media tests write small PNG files into the cache directory and use their file URIs
 * as picked or shared images.
 */
package com.telreto.android.ui.news;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.WorkerThreadFilter;
import com.telreto.android.postservice.NetworkTaskService;
import com.telreto.android.ui.editpost.EditPostActivity;
import com.telreto.android.ui.experiences.ExperienceDetailsActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.photoview.PhotoViewActivity;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.ui.selectplayers.SelectPlayersActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;
import com.telreto.android.ui.videoview.VideoViewActivity;
import com.telreto.stubserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The golf feed's jobs from the main screen: paging, likes, writing, editing and deleting posts,
 * sharing into the app, photos and videos, the post queue and the promo cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = WorkerThreadFilter.class)
public class FeedTest {

    private static MainActivity mainScreen(Intent intent) throws Exception {
        // A null intent builds the main screen with the default launch intent; otherwise the given
        // intent is used, as for the share test.
        return (intent == null ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
    }

    /** The golf feed's list, on the main screen's first tab. */
    private static RecyclerView feed(Activity main) {
        // Takes the first NewsFragment among the framework fragments. Throwing AssertionError
        // makes a missing feed fail the test instead of causing a null dereference later.
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) {
                return (RecyclerView) fragment.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("No golf feed");
    }

    /** Scrolls the feed to the card that shows this text, as a player looking for it would. */
    private static View card(Activity main, final String text) throws Exception {
        return AppTestSupport.scrollToItem(feed(main), text);
    }

    /** Scrolls the feed until the card is found. */
    private static View card(Activity main, final java.util.function.Function<RecyclerView, View> find) throws Exception {
        final RecyclerView list = feed(main);
        // next is a one-slot array so the lambda can advance it. Each failed check scrolls one
        // position further and wraps with modulo, so the scan starts over from the top. With 4
        // items the targets run 0, 1, 2, 3, 0 and so on.
        final int[] next = {0};
        AppTestSupport.idleUntil(() -> {
            if (find.apply(list) != null) {
                return true;
            }
            // With no adapter or no items there is nothing to scroll yet, so the check returns
            // false and the wait goes on.
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            if (count > 0) {
                list.scrollToPosition(next[0]++ % count);
            }
            return false;
        });
        // find runs once more after the wait, and the view it returns is what the caller gets.
        return find.apply(list);
    }

    /** Runs the post queue's service until the server shows the result. */
    private static void sendQueued(Callable<Boolean> sent) throws Exception {
        // Same queue driver as in the match tests: each check starts the service once, then asks
        // the server for the result.
        final NetworkTaskService service = Robolectric.buildService(NetworkTaskService.class).create().get();
        AppTestSupport.idleUntil(() -> {
            service.onStartCommand(null, 0, 1);
            return sent.call();
        });
    }

    private static Uri photo(String name) throws Exception {
        // The file sits in the app's cache directory and is overwritten if the name is reused. The
        // 40 by 30 bitmap compressed as PNG gives a real image file for the gallery and share
        // paths.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A single tap, as the photo's gesture detector takes it. */
    private static void tap(View view) throws Exception {
        // Down and up share one down time, and the up comes 50 ms later at the same point (5, 5),
        // so a gesture detector sees one short tap. The half-second idle afterwards lets delayed
        // tap handling run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void feedLoadsItsNextPageAtTheEnd() throws Exception {
        String hal = ServerState.newPlayer("Hal Price", "hal@golf.example", "rangeball1");
        // Ten new posts from a fresh player fill the top of the feed, so the post the test waits
        // for can only show once a later page is loaded.
        for (int i = 0; i < 10; i++) {
            ServerState.addPost(hal, "{\"message\":\"Range session " + i + "\"}");
        }
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final MainActivity main = mainScreen(null);
        // Finding the newest range post first makes sure the first page has loaded before the
        // scrolling below starts.
        card(main, "Range session 9");
        final RecyclerView list = feed(main);
        // The oldest post is on the last page, loaded when the list reaches its end.
        AppTestSupport.idleUntil(() -> {
            // Each check scrolls to the current last item, so the list keeps reaching its end, and
            // so loading further pages, until the wanted post is among the rows.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppTestSupport.itemShowing(list, "Shot 78 at Grey Rock this morning, best round of the year!") != null;
        });
    }

    @Test
    public void likedPostListsItsLiker() throws Exception {
        final String message = "Holed out from the bunker on 7.";
        final String postId = ServerState.addPost(ServerState.playerId("bob@golf.example"), "{\"message\":\"" + message + "\"}");
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        final MainActivity main = mainScreen(null);
        card(main, message).findViewById(R.id.button_like).performClick();
        final String cara = ServerState.playerId("cara@golf.example");
        // The like is checked on the server: the post's likeUsers array has to contain the liker's
        // id.
        AppTestSupport.idleUntil(() -> ServerState.get("posts", postId).getAsJsonArray("likeUsers").toString().contains(cara));

        // The card is found again instead of reused. Tapping its birdies count starts the likers
        // list, which has to show the liker's name.
        card(main, message).findViewById(R.id.text_birdies).performClick();
        final PlayerListActivity likers = Robolectric.buildActivity(PlayerListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(likers.getWindow().getDecorView()).contains("Cara Evans"));
    }

    @Test
    public void postWithTwoPhotosAndTaggedPlayersReachesTheServer() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        // The permissions are granted before any screen is built; the started gallery intent is
        // then checked to be non-null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final MainActivity main = mainScreen(null);
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.fab_menu_news).isShown());
        main.findViewById(R.id.fab_new_post).performClick();
        final EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Two photos from the gallery.
        edit.findViewById(R.id.button_tag_gallery_image).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertNotNull(gallery);
        Intent picked = new Intent();
        // Several picks come back as ClipData with one item per photo: the first given to
        // newRawUri, the second added after it.
        ClipData photos = ClipData.newRawUri("photos", photo("tee.png"));
        photos.addItem(new ClipData.Item(photo("green.png")));
        picked.setClipData(photos);
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, picked);
        // Waits until the image list is shown and its adapter holds both photos.
        AppTestSupport.idleUntil(() -> edit.findViewById(R.id.image_list).isShown()
                && ((RecyclerView) edit.findViewById(R.id.image_list)).getAdapter().getItemCount() == 2);

        // Bob and Cara tagged from the players list.
        edit.findViewById(R.id.button_tag_players).performClick();
        Intent tagging = shadowOf(edit).getNextStartedActivity();
        final SelectPlayersActivity select = Robolectric.buildActivity(SelectPlayersActivity.class, tagging).setup().get();
        for (String name : Arrays.asList("Bob Diaz", "Cara Evans")) {
            AppTestSupport.idleUntil(() -> AppTestSupport.itemShowing(select.getWindow().getDecorView(), name) != null);
            ListView players = (ListView) select.findViewById(android.R.id.list);
            // Each player row is clicked by the adapter position of the view showing that name,
            // after waiting for that name to appear.
            players.performItemClick(null, players.getPositionForView(AppTestSupport.itemShowing(players, name)), 0);
        }
        AppTestSupport.tapMenu(select, R.id.action_done);
        // The selection screen's result is handed to the editor by hand, the same way as for the
        // gallery result above.
        shadowOf(edit).receiveResult(tagging, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppTestSupport.idleUntil(() -> edit.findViewById(R.id.tagged_players_layout).isShown());

        ((EditText) edit.findViewById(R.id.text_content)).setText("Two views of the 9th.");
        AppTestSupport.tapMenu(edit, R.id.action_send_post);
        sendQueued(() -> ServerState.postSaying("Two views of the 9th.") != null);
        JsonObject post = ServerState.postSaying("Two views of the 9th.");
        assertEquals(2, post.getAsJsonArray("media").size());
        // The server's tagged ids are turned into List.toString form by removing quotes and adding
        // a space after each comma. For example, ["x","y"] becomes [x, y], so the stored order
        // must match the tagging order.
        assertEquals(Arrays.asList(ServerState.playerId("bob@golf.example"), ServerState.playerId("cara@golf.example")).toString(),
                post.getAsJsonArray("taggedPlayers").toString().replace("\"", "").replace(",", ", "));
    }

    @Test
    public void postIsEditedThenDeleted() throws Exception {
        AppTestSupport.signIn("bob@golf.example", "eagle12345");
        ServerState.addPost(ServerState.playerId("bob@golf.example"), "{\"message\":\"Par on 18.\"}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        PostViewActivity.showPost(from, AppTestSupport.feedPostSaying("Par on 18."), null);
        // The post screen is opened by the post's author through the intent showPost starts, and
        // is ready once the message is visible.
        final PostViewActivity view = Robolectric.buildActivity(PostViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(view.getWindow().getDecorView()).contains("Par on 18."));

        AppTestSupport.tapMenu(view, R.id.action_edit);
        Intent editing = shadowOf(view).getNextStartedActivity();
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, editing).setup().get();
        ((EditText) edit.findViewById(R.id.text_content)).setText("Birdie on 18, on second thought.");
        AppTestSupport.tapMenu(edit, R.id.action_send_post);
        // The wait looks at the feed's messages, and the next line checks the old text is gone, so
        // the edit has to replace the post's text instead of adding a new post.
        sendQueued(() -> AppTestSupport.feedMessages().contains("Birdie on 18, on second thought."));
        assertTrue(!AppTestSupport.feedMessages().contains("Par on 18."));

        // Delete is tapped on the post screen opened before the edit. Confirming must take the
        // edited message out of the feed.
        AppTestSupport.tapMenu(view, R.id.action_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> !AppTestSupport.feedMessages().contains("Birdie on 18, on second thought."));
    }

    @Test
    public void sharedImageBecomesAPost() throws Exception {
        AppTestSupport.signIn("cara@golf.example", "fairway123");
        // An ACTION_SEND intent with an image stream is passed to the main screen, which must
        // start the editor straight away with the single image shown.
        MainActivity main = mainScreen(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo("sunset.png")));
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(edit.findViewById(R.id.singe_image).isShown());
        ((EditText) edit.findViewById(R.id.text_content)).setText("Sunset over the 16th.");
        AppTestSupport.tapMenu(edit, R.id.action_send_post);
        sendQueued(() -> ServerState.postSaying("Sunset over the 16th.") != null);
        // The stored post must carry exactly one media entry, the shared image.
        assertEquals(1, ServerState.postSaying("Sunset over the 16th.").getAsJsonArray("media").size());
    }

    @Test
    public void photosAndVideosOpenFromTheirCards() throws Exception {
        String dan = ServerState.newPlayer("Dan Kerr", "dan@golf.example", "flopshot12");
        // Seeds two posts with one media entry each; only the second has a videoUri. Neither image
        // address needs to load for the taps to work.
        ServerState.addPost(dan, "{\"message\":\"The new greens.\",\"media\":[{\"_id\":\"md-1\",\"mediaType\":1,"
                + "\"mediaUri\":\"http://localhost:18080/media/none\"}]}");
        ServerState.addPost(dan, "{\"message\":\"My swing.\",\"media\":[{\"_id\":\"md-2\",\"mediaType\":2,"
                + "\"mediaUri\":\"http://localhost:18080/media/none\",\"videoUri\":\"http://localhost:18080/media/swing.mp4\"}]}");
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        MainActivity main = mainScreen(null);

        // The photo screen is built from the intent the tap starts and must show the post's
        // message.
        tap(card(main, "The new greens.").findViewById(R.id.singe_image));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(photos.getWindow().getDecorView()).contains("The new greens."));

        View swing = card(main, "My swing.");
        // The video card has to show its play button before its image is tapped.
        assertTrue(swing.findViewById(R.id.button_play).isShown());
        tap(swing.findViewById(R.id.singe_image));
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Passes once the video view has been handed the post's videoUri.
        AppTestSupport.idleUntil(() -> "http://localhost:18080/media/swing.mp4".equals(
                shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString()));
    }

    @Test
    public void promoCardsOpenTheirScreens() throws Exception {
        // A newly created player is the one who signs in; the create-group promo card is expected
        // for them.
        ServerState.newPlayer("Ivy Chen", "ivy@golf.example", "lobwedge12");
        AppTestSupport.signIn("ivy@golf.example", "lobwedge12");
        MainActivity main = mainScreen(null);

        // A player with no groups is offered to create one.
        card(main, main.getString(R.string.create_and_invite_group)).findViewById(R.id.button_action).performClick();
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // takes it for the class check.
        AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.telreto.android.ui.editgroup.EditGroupActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Promo cards are found by their text and clicked as whole cards; each click must start
        // its screen.
        card(main, "Book three Hot Deals and choose a reward.").performClick();
        assertEquals(TeeTimeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        card(main, "Three days, three courses: the Monterey Peninsula Golf Weekend.").performClick();
        Intent experience = shadowOf(main).getNextStartedActivity();
        assertEquals(ExperienceDetailsActivity.class.getName(), experience.getComponent().getClassName());

        // The tee-time card is matched by the book button it holds, not by text. The finder
        // returns the first laid-out row that has a button_book_now view.
        card(main, list -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.button_book_now) != null) {
                    return list.getChildAt(i);
                }
            }
            return null;
        }).findViewById(R.id.button_book_now).performClick();
        Intent teeTime = shadowOf(main).getNextStartedActivity();
        assertEquals(TeeTimeDetailsActivity.class.getName(), teeTime.getComponent().getClassName());
        // The tee-time promo starts its details screen with an ARG_TEE_TIME parcel and no post id,
        // the opposite of the match path where the parcel is absent.
        assertNull(teeTime.getStringExtra("ARG_POST_ID"));
        assertNotNull(teeTime.getParcelableExtra("ARG_TEE_TIME"));
    }
}

/*
 * Signs in, opens a feed post in the post view with the post passed in the intent extras, and
 * checks that the post's message is on screen. It then types a comment padded with spaces, sends
 * it, and waits until the stored post, fetched again from the feed, holds the trimmed comment.
 * Finally it checks that the same text is visible in the view.
 */
package com.telreto.android.ui.postview;

import android.content.Intent;
import android.widget.EditText;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Opening a post from the feed and commenting on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PostViewTest {

    /**
     * Scans the post's comments for an exact, case-sensitive match of the message, and returns
     * false for a post with no comments.
     */
    private static boolean hasComment(Post post, String text) {
        for (Comment comment : post.getComments()) {
            if (text.equals(comment.getMessage())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void commentIsShownAndSaved() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        Post post = AppTestSupport.feedPost("Bob Diaz");
        final PostViewActivity activity = Robolectric.buildActivity(PostViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostViewActivity.class).putExtra("ARG_POST_DATA", post)
                        .putExtra("ARG_ACTIVITY_ID", (String) null)).setup().get();
        assertTrue(AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains(post.getMessage()));

        ((EditText) activity.findViewById(R.id.edit_message)).setText("  Nice round!  ");
        activity.findViewById(R.id.button_send_message).performClick();
        // The post is fetched afresh on each check because the copy sent in the intent predates
        // the send. The expected text has no spaces, so the padded input must have been trimmed
        // for equals to match.
        AppTestSupport.idleUntil(() -> hasComment(AppTestSupport.feedPost("Bob Diaz"), "Nice round!"));
        assertTrue(AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains("Nice round!"));
    }
}

/*
 * Shows a swipeable full-screen gallery of photos, started through one of the static entry points
 * that turn a message, post, attachment list or social feed into a list of PhotoViewData and pass
 * it as an intent extra with a start index. onCreate reads these extras back, builds a
 * PhotoViewPagerAdapter and selects the page. Passing a Post switches to post mode, where the
 * activity shows one shared message bubble for the post and pages hide their own. Otherwise each
 * page shows its own user and message, and the activity keeps a shared visibility flag that it
 * flips on each tap event from the bus. Pages read that flag when they are created so that new
 * pages match the current state.
 */
package com.telreto.android.ui.photoview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.AggregatedResult;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.SocialFeeder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhotoViewActivity extends BaseActivity {


    @Inject
    TelreToPreferences preferences;

    @Inject
    Analytics analytics;


    private PhotoViewPagerAdapter adapter;
    private boolean showSingleMessageBubble;
    private View messageBubble;
    /**
     * Starts true and is flipped only outside post mode. Pages read it through
     * isMessageInitiallyVisible() when they build their views.
     */
    private boolean isMessageInitiallyVisible = true;


    /**
     * Uses only the first attachment, so the message must have at least one attachment or get(0)
     * throws. If that attachment has no media URI, no activity is started.
     */
    public static void showPhoto(Context context, Message message) {
        if (message.getAttachments().get(0).getMediaUri() != null) {
            // The video slot is null, so the page shows no play button. The sender's profile
            // image, name and message text travel with the image.
            PhotoViewData data = new PhotoViewData(message.getAttachments().get(0).getMediaUri(), null, message.getFrom().getProfileImageUri(), message.getFrom().getDisplayName(), message.getMessageText());
            ArrayList<PhotoViewData> list = new ArrayList<>();
            list.add(data);
            show(context, list, 0, null);
        }

    }


    /**
     * Attachments without a media URI are skipped. Passing the post, rather than null, is what
     * puts the activity into post mode.
     */
    public static void showPostPhotos(Context context, Post post, int selectedPhotoIndex) {
        ArrayList<PhotoViewData> list = new ArrayList<>();

        for (Attachment attachment : post.getMedia()) {
            if (attachment.getMediaUri() != null) {
                list.add(new PhotoViewData(attachment.getMediaUri(), null, post.getAuthor().getProfileImageUri(), post.getAuthor().getDisplayName(), post.getMessage()));
            }
        }

        show(context, list, selectedPhotoIndex, post);
    }


    public static void showPhotos(Context context, List<Attachment> photos, int selectedPhotoIndex) {

        ArrayList<PhotoViewData> list = new ArrayList<>();

        for (Attachment attachment : photos) {
            if (attachment.getMediaUri() != null) {
                // Only the image is known here, so every user and message field is null.
                list.add(new PhotoViewData(attachment.getMediaUri(), null, null, null, null));
            }
        }

        show(context, list, selectedPhotoIndex, null);
    }


    /**
     * Entries with no large image are skipped. The large video URI is carried along so that the
     * page can offer playback when it is present.
     */
    public static void showSocialFeedPhotos(Context context, SocialFeeder feed, int selectedPhotoIndex) {
        ArrayList<PhotoViewData> list = new ArrayList<>();

        for (AggregatedResult ar : feed.getAggregatedResults()) {
            if (ar.getImageLarge() != null) {
                list.add(new PhotoViewData(ar.getImageLarge(), ar.getVideoLarge(), ar.getProfileImage(), ar.getUserName(), ar.getMessage()));
            }
        }

        show(context, list, selectedPhotoIndex, null);
    }


    /**
     * The post extra is added only when a post is given. onCreate checks for its presence, not its
     * value, to choose post mode.
     */
    private static void show(Context context, ArrayList<PhotoViewData> data, int index, Post post) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putParcelableArrayListExtra("ARG_PHOTO_VIEW_DATA", data);
        intent.putExtra("ARG_SELECTED_PHOTO_INDEX", index);
        if (post != null) {
            intent.putExtra("ARG_VIEW_POST_PHOTOS", post);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photoview);

        // The activity-level bubble is only made visible in post mode.
        messageBubble = findViewById(R.id.post_message_bubble);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<PhotoViewData> data = getIntent().getParcelableArrayListExtra("ARG_PHOTO_VIEW_DATA");
        adapter = new PhotoViewPagerAdapter(getFragmentManager(), data);

        // True exactly when show() received a non-null post.
        showSingleMessageBubble = getIntent().hasExtra("ARG_VIEW_POST_PHOTOS");

        if (showSingleMessageBubble) {
            Post post = getIntent().getParcelableExtra("ARG_VIEW_POST_PHOTOS");
            AnalyticsHelper.viewPostPhotos(analytics, post, preferences.getLoggedInUser());
            // The flag must be set before pager.setAdapter, because it is copied into each
            // fragment's arguments when getItem creates the page.
            adapter.setShowMessageAndUser(false);
            setupMessageAndUser(post);
            // The bubble becomes visible only when the post message is non-empty. Otherwise it
            // keeps whatever visibility the layout gives it.
            showMessageAndUser(post);
        } else {
            // Pages then show their own user and message, following the shared flag.
            adapter.setShowMessageAndUser(true);
        }

        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Defaults to page 0 when the extra is missing. It is applied after setAdapter so that the
        // page exists to select.
        int selectedIndex = getIntent().getIntExtra("ARG_SELECTED_PHOTO_INDEX" , 0);
        pager.setCurrentItem(selectedIndex);
    }


    private void setupMessageAndUser(Post post) {
        TextView textMessage = (TextView)findViewById(R.id.text_post_message);
        textMessage.setText(post.getMessage());
    }


    private void showMessageAndUser(Post post) {
        if (!TextUtils.isEmpty(post.getMessage())) {
            messageBubble.setVisibility(View.VISIBLE);
        }
    }

    private void hideMessageAndUser() {
        messageBubble.setVisibility(View.GONE);
    }

    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        // Shows pushed content with the toast helper inherited from BaseActivity, the same way as
        // elsewhere in the app.
        messageToastHelper.show(pushedContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            // The Up arrow simply closes the gallery and returns to the screen that opened it.
            case android.R.id.home:
                finish();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Every page posts this event on a tap. In post mode it toggles the single bubble. Otherwise
     * it flips the shared flag while each page toggles its own bubble. For example, the flag
     * starts true, one tap sets it to false, and a page created afterwards starts hidden.
     */
    @Subscribe
    public void onPhotoTapEvent(PhotoViewFragment.OnPhotoTapEvent event) {
        if (showSingleMessageBubble) {
            if (messageBubble.getVisibility() == View.VISIBLE) {
                hideMessageAndUser();
            } else {
                // The post is read from the intent again rather than kept in a field.
                showMessageAndUser((Post)getIntent().getParcelableExtra("ARG_VIEW_POST_PHOTOS"));
            }
        }
        else {
            isMessageInitiallyVisible = !isMessageInitiallyVisible;
        }
    }


    public boolean isMessageInitiallyVisible() {
        return isMessageInitiallyVisible;
    }
}

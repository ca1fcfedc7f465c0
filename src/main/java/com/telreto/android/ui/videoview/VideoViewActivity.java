/*
 * Shows a video in a screen holding one fragment, with an up button that closes it. showVideo puts
 * the URL in the intent and keeps the preview bitmap in a static field, because only the URL goes
 * into the intent. onCreate passes all intent extras to VideoViewFragment, and getPreviewBitmap
 * hands the bitmap out once. Pushed messages that arrive through the Otto subscription are shown
 * by messageToastHelper.
 */
package com.telreto.android.ui.videoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.squareup.otto.Subscribe;

public class VideoViewActivity extends BaseActivity {

    private static final String ARG_VIDEO_URL = "ARG_VIDEO_URL";
    private static Bitmap previewBitmap;

    public static void showVideo(Context context, String videoUrl, Bitmap bitmapPreview) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(ARG_VIDEO_URL, videoUrl);
        previewBitmap = bitmapPreview;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, VideoViewFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The finally block clears the static after the return value is read. The first call gets the
     * bitmap, and later calls get null until showVideo runs again.
     */
    public static Bitmap getPreviewBitmap() {
        try {
            return previewBitmap;
        } finally {
            previewBitmap = null;
        }
    }
}

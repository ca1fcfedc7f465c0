/*
 * Plays a video from the URL given in the ARG_VIDEO_URL argument inside a VideoView with a
 * MediaController. It shows the preview bitmap, read from VideoViewActivity when the fragment is
 * created, on top of the video until the player is prepared, and then hides the preview.
 */
package com.telreto.android.ui.videoview;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseFragment;

/**
 * Plays the video at ARG_VIDEO_URL with playback controls, showing its preview until it starts.
 */
public class VideoViewFragment extends BaseFragment {

    /**
     * Read once per fragment creation in onCreate, so it is set before onViewCreated uses it. May
     * be null.
     */
    private Bitmap preview;

    /**
     * The args bundle must contain ARG_VIDEO_URL, because onViewCreated parses it without a check.
     */
    public static VideoViewFragment newInstance(Bundle args) {
        VideoViewFragment fragment = new VideoViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = VideoViewActivity.getPreviewBitmap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videoview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView previewView = (ImageView) view.findViewById(R.id.image_preview);
        // With no preview bitmap, the image view keeps whatever the layout gave it until playback
        // is prepared.
        if (preview != null) {
            previewView.setImageBitmap(preview);
        }
        VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setVideoURI(Uri.parse(getArguments().getString("ARG_VIDEO_URL")));
        // The preview covers the video until the media is prepared. Hiding it here swaps the still
        // image for the first frames.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                previewView.setVisibility(View.GONE);
            }
        });
        // Called before preparation finishes. VideoView records the request and begins playback
        // once the media is prepared.
        videoView.start();
    }
}

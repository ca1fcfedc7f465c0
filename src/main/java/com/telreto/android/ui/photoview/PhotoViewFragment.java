/*
 * Shows one zoomable photo as a gallery page, loading it with Glide from its arguments. It can
 * also offer video playback, a user-and-message bubble and a share action. Taps are posted on the
 * event bus as OnPhotoTapEvent, and the bus delivers them back to every registered page and to the
 * activity, which toggle their bubbles together. The share menu item appears only after a bitmap
 * has loaded. Sharing first checks storage-read permission through PermissionHelper, then builds a
 * share intent once on an I/O thread, caches it, and reuses it for later shares while copying the
 * message to the clipboard.
 */
package com.telreto.android.ui.photoview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.videoview.VideoViewActivity;
import com.telreto.android.util.AndroidUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewFragment extends BaseFragment implements OnPermissionCallback {

    @Inject
    Bus eventBus;

    private PermissionHelper permissionHelper;
    private View buttonPlay;
    private View messageView;
    private PhotoViewData photoViewData;
    private PhotoView photoView;
    /**
     * Set only once a bitmap drawable is shown. onPrepareOptionsMenu uses it to hide the share
     * item, which keeps handleShareAction's cast to GlideBitmapDrawable valid.
     */
    private boolean imageReady = false;
    private int position;
    private boolean showUser;
    /**
     * Null until the first share finishes building an intent. After that it is reused, so the
     * bitmap is processed only once per page.
     */
    private Intent shareIntent = null;


    /**
     * Everything the page needs travels in the arguments bundle, which is read back in
     * onViewCreated.
     */
    public static PhotoViewFragment newInstance(PhotoViewData data, boolean showMessageAndUser, int position) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_PHOTO_VIEW_DATA", data);
        args.putBoolean("ARG_SHOW_USER", showMessageAndUser);
        args.putInt("ARG_POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Injection happens here so that eventBus is set before onStart registers with it.
        TelreToApplication.get(getActivity()).inject(this);
        permissionHelper = PermissionHelper.getInstance(getActivity(), this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so a page receives tap events only while it is
        // started.
        eventBus.register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photoview, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        position = getArguments().getInt("ARG_POSITION");
        showUser = getArguments().getBoolean("ARG_SHOW_USER");
        photoViewData = getArguments().getParcelable("ARG_PHOTO_VIEW_DATA");
        String filePath = photoViewData.imagePath;

        // An absolute local path gets a URI scheme so Glide loads it as a file, for example
        // "/sdcard/a.jpg" becomes "file:/sdcard/a.jpg". Paths that are already URLs are passed
        // unchanged.
        if (filePath.startsWith("/")) {
            filePath = "file:" + filePath;
        }

        photoView = (PhotoView)view.findViewById(R.id.photo_view);
        messageView = view.findViewById(R.id.message_bubble);
        buttonPlay = view.findViewById(R.id.button_play);

        Glide.with(this)
                .load(filePath)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        photoView.setImageDrawable(resource);
                        // Only bitmap drawables turn on sharing. Any other drawable is still
                        // shown, but the share item stays hidden.
                        if (resource instanceof GlideBitmapDrawable) {
                            imageReady = true;
                            Activity activity = getActivity();
                            // The load can finish after the fragment has left its activity, so the
                            // menu is refreshed only while an activity is attached.
                            if (activity != null) {
                                getActivity().invalidateOptionsMenu();
                            }
                        }
                    }
                });


        // For a video, zooming is turned off and a play button opens the video. A plain click
        // listener also posts the tap event.
        if (photoViewData.videoPath != null) {
            buttonPlay.setVisibility(View.VISIBLE);
            photoView.setZoomable(false);
            buttonPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoViewActivity.showVideo(getActivity(), photoViewData.videoPath, null);
                }
            });

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBus.post(new OnPhotoTapEvent(position));
                }
            });
        }

        // Each tap posts an event with this page's position. All started pages and the activity
        // receive it, including this page.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                eventBus.post(new OnPhotoTapEvent(position));
            }
        });

        if (showUser) {
            ((TextView)view.findViewById(R.id.text_user_name)).setText(photoViewData.userName);
            ((TextView)view.findViewById(R.id.text_message)).setText(photoViewData.message);

            // Assumes the host is a PhotoViewActivity. The bubble starts shown only if the shared
            // flag is currently true.
            if (((PhotoViewActivity)getActivity()).isMessageInitiallyVisible()) {
                showMessageView();
            }
        }
    }


    /**
     * An empty or null message leaves the bubble in its current state instead of showing an empty
     * bubble.
     */
    public void showMessageView() {
        if (!TextUtils.isEmpty(photoViewData.message)) {
            messageView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (showUser) {
            // Casts the context, so this fragment can only be attached to a PhotoViewActivity. The
            // branch depends on showUser having been set by an earlier onViewCreated.
            if (((PhotoViewActivity)context).isMessageInitiallyVisible()) {
                showMessageView();
            }
            else {
                hideMessageView();
            }
        }
    }


    public void hideMessageView() {
        messageView.setVisibility(View.GONE);
    }


    /**
     * In showUser mode each tap event flips this page's bubble, in step with the activity flipping
     * its shared flag.
     */
    @Subscribe
    public void OnPhotoTap(OnPhotoTapEvent event) {
        if (showUser) {
            if (position == event.position) {}
            if (messageView.getVisibility() == View.VISIBLE) {
                hideMessageView();
            } else {
                showMessageView();
            }
        }
    }


    /**
     * Carries the position of the page that was tapped.
     */
    public static class OnPhotoTapEvent {
        final int position;

        public OnPhotoTapEvent(int position) {
            this.position = position;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.photo_view, menu);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The share item stays hidden until the image has loaded as a bitmap.
        menu.findItem(R.id.action_share).setVisible(imageReady);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {

            case R.id.action_share:
                // On API 23 and above a missing permission is requested with request code 1. The
                // result comes back through onRequestPermissionsResult and PermissionHelper, which
                // calls onPermissionGranted to continue the share.
                if (!permissionHelper.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
                else {
                    handleShareAction();
                }

                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    private void handleShareAction() {
        if (shareIntent == null) {
            // This cast holds because the share item is only visible once imageReady is set by a
            // bitmap drawable.
            GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) photoView.getDrawable();
            // The intent is built on an I/O thread and delivered on the main thread, where the
            // chooser and the toast must run. Errors are ignored, so a failed build shows nothing.
            AndroidUtils.getImageShareIntent(bitmapDrawable.getBitmap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Intent>() {
                        @Override
                        public void onCompleted() {

                        }


                        @Override
                        public void onError(Throwable e) {

                        }


                        @Override
                        public void onNext(Intent intent) {
                            shareIntent = intent;
                            // A page left meanwhile keeps the intent for its next share.
                            if (!isAdded()) return;
                            // The chooser opens together with the message being copied to the
                            // clipboard and a toast that tells the user about it.
                            startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            AndroidUtils.copyToClipboard(getActivity(), photoViewData.message);
                            Toast.makeText(getActivity(), R.string.clipboard_message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        else {
            // A cached intent skips rebuilding and shares at once, with the same clipboard copy
            // and toast.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
            AndroidUtils.copyToClipboard(getActivity(), photoViewData.message);
            Toast.makeText(getActivity(), R.string.clipboard_message, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionHelper, which dispatches it to the callbacks below.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onPermissionGranted(String[] permissionName) {
        // Continues the share that was interrupted by the permission request.
        handleShareAction();
    }


    /**
     * Treated the same as a grant, so sharing goes ahead.
     */
    @Override public void onNoPermissionNeeded() { onPermissionGranted(null); }

    /**
     * Explanation and decline callbacks do nothing, so a refused permission simply means no share
     * happens.
     */
    @Override public void onPermissionNeedExplanation(String permissionName) { }

    @Override
    public void onPermissionDeclined(String[] permissionName) {}


    @Override
    public void onPermissionPreGranted(String permissionsName) {}


    @Override
    public void onPermissionReallyDeclined(String permissionName) {}
}

/*
 * Lets the user write a post's message, tag one course and any number of players, and attach
 * either several images or a single video, then builds a Post and hands it to the injected
 * presenter to create or update. onCreate injects dependencies through a scoped graph and fills
 * the attachments and taggedPlayers lists from the edited post or from shared-content arguments,
 * and onViewCreated binds the views and pushes that state into them. The pickers, the course and
 * player selection screens, and the permission prompts report back through onActivityResult and
 * onRequestPermissionsResult. These change the lists and then call the update methods, which
 * refresh the views and the send menu item. The presenter answers through onPostCreated or
 * onPostUpdated, which return the post to the host activity and finish it.
 */
package com.telreto.android.ui.editpost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v13.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.interactor.LocationServiceInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.editpost.presenter.EditPostPresenter;
import com.telreto.android.ui.editpost.presenter.EditPostView;
import com.telreto.android.ui.selectcourses.SelectCoursesActivity;
import com.telreto.android.ui.selectplayers.SelectPlayersActivity;
import com.telreto.android.ui.videoview.VideoViewActivity;
import com.telreto.android.ui.widget.PlayerChipsView;
import com.telreto.android.ui.widget.SpacesItemDecoration;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MediaUtils;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the presenter's EditPostView, the image adapter's loader and click listener, and the
 * chips view's change listener, so all of those callbacks land in this one instance and work on
 * the same fields.
 */
public class EditPostFragment extends BaseFragment implements View.OnClickListener,
        ImageListAdapter.ImageLoader, ImageListAdapter.OnImageClickListener, EditPostView,
        PlayerChipsView.OnDataChangeListener {

    public static String TAG = EditPostFragment.class.getSimpleName();

    /**
     * Set by fragmentGraph.inject in onCreate and null before it, so nothing may use the presenter
     * earlier in the lifecycle.
     */
    @Inject
    EditPostPresenter presenter;
    @Inject
    TelreToPreferences preferences;

    private EditText editMessage;

    private View fabAttach, taggedImagesView, taggedPlayersView, taggedCourseView, attachmentsToolbar;
    private View buttonRemoveSingleImage, buttonPlayVideo, progressPrepareVideo, textPrepareVideo;
    private ImageView buttonAttachImageFromCamera, buttonAttachVideo, buttonAttachImageFromGallery;

    /**
     * Scoped graph built from an EditPostModule that holds this fragment; it is kept until
     * onDestroy drops the reference.
     */
    private ObjectGraph fragmentGraph;

    /**
     * At most one course is tagged, and null means none; in that case onSaveInstanceState writes
     * no TAGGED_COURSE entry, so restore reads back null.
     */
    private Course taggedCourse = null;
    private TextView textCourseName, textCourseLocation;
    private RecyclerView imagesListView;
    private PlayerChipsView playersList;
    private ImageView singleImageView;

    /**
     * Holds either any number of images or exactly one entry of media type 2, which
     * isVideoAttached treats as a video. The picker callbacks enforce this by clearing the list
     * before adding the other kind; the list is also given to imageListAdapter in onViewCreated.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * onActivityResult replaces this list with the one returned by the player screen, rather than
     * merging into it.
     */
    private ArrayList<Player> taggedPlayers = new ArrayList<>();
    private ImageListAdapter imageListAdapter;
    /**
     * A non-null value puts the fragment in edit mode: the Edit title, views filled from the post,
     * and updatePost instead of createPost when sending.
     */
    private Post editedPost = null;
    private MaterialDialog progressDialog;
    private CameraImagePicker cameraImagePicker;
    private ImagePicker imagePicker;
    private VideoPicker videoPicker;
    /**
     * Output path of the last camera capture. It is saved as picker_path so that a recreated
     * fragment can reinitialize the camera picker before that capture's result is submitted.
     */
    private String photoFilePath;
    /**
     * Text taken from EXTRA_TEXT; onViewCreated puts it into the message box once and then sets it
     * to null.
     */
    private String sharedText = null;
    private View rootView;
    /**
     * Background job that builds a video thumbnail; onDestroyView unsubscribes it so its callbacks
     * no longer reach views that are being torn down.
     */
    private Subscription thumbnailSubscription;
    /**
     * Ensures onResume asks for location permission only once per fragment instance.
     */
    private boolean locationPermissionRequested = false;

    /**
     * The arguments may carry ARG_POST_DATA for editing, and EXTRA_TEXT or EXTRA_STREAM for shared
     * content; onCreate reads all three keys.
     */
    public static EditPostFragment newInstance(Bundle args) {
        EditPostFragment fragment = new EditPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen before any later step in the lifecycle touches presenter or
        // preferences.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new EditPostModule(this));
        fragmentGraph.inject(this);

        if (getArguments() != null && getArguments().containsKey("ARG_POST_DATA")) {
            editedPost = getArguments().getParcelable("ARG_POST_DATA");
            // The lists are filled only on a fresh start, because after recreation
            // onViewStateRestored appends the saved lists to them instead.
            if (savedInstanceState == null) {
                // Only the first tagged course is taken, since the screen holds a single course.
                if (!editedPost.getTaggedCourses().isEmpty()) {
                    taggedCourse = editedPost.getTaggedCourses().get(0);
                }

                taggedPlayers.addAll(editedPost.getTaggedPlayers());
                attachments.addAll(editedPost.getMedia());
            }

            // This sits outside the fresh-start check, so the title is set again after recreation
            // as well.
            getActivity().setTitle(R.string.edit);
        } else {
            getActivity().setTitle(R.string.compose);
        }

        if (getArguments() != null && getArguments().containsKey(Intent.EXTRA_TEXT)) {
            sharedText = getArguments().getString(Intent.EXTRA_TEXT);
        }

        // Shared attachments are restored from the saved state after recreation
        if (savedInstanceState == null && getArguments() != null
                && getArguments().containsKey(Intent.EXTRA_STREAM)) {
            // Each shared URI is turned into a file path through MediaUtils and added as a plain
            // image attachment.
            ArrayList<Uri> imageData = getArguments().getParcelableArrayList(Intent.EXTRA_STREAM);

            for (Uri imageUri : imageData) {
                String photoFilePath = MediaUtils.getRealPathFromURI(getActivity(), imageUri);
                attachments.add(new Attachment(photoFilePath));
            }
        }

        if (savedInstanceState != null) {
            // Restore the path of the last clicked or
            // selected media from "Gallery" or "Camera"
            this.photoFilePath = savedInstanceState.getString("picker_path");
        }

        // The pickers are built on every onCreate, so after recreation they exist again before
        // onActivityResult submits a pending result to them.
        setupImagePicker();
        setupCameraImagePicker();
        setupVideoPicker();
        // Without this, onCreateOptionsMenu is never called and the send action does not appear.
        setHasOptionsMenu(true);
    }

    /**
     * Gallery picker with multi-select turned on. Chosen images are appended to any images already
     * attached, but they replace a lone video.
     */
    private void setupImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.allowMultiple();
        imagePicker.setImagePickerCallback(new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> images) {
                // If a single video is attached, replace it with new images
                if (isVideoAttached()) {
                    attachments.clear();
                }

                for (int i = 0; i < images.size(); i++) {
                    attachments.add(new Attachment(images.get(i).getOriginalPath()));
                }

                // View updates are posted to rootView's message queue so they run on the UI
                // thread, whatever thread the picker calls back on.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateImagesView();
                        updateFabVisibility();
                        updateAttachmentPanel();
                    }
                });
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The camera picker adds exactly one image per result, taking only images.get(0).
     */
    private void setupCameraImagePicker() {
        cameraImagePicker = new CameraImagePicker(this);
        cameraImagePicker.setImagePickerCallback(new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> images) {
                // If a single video is attached, replace it with new images
                if (isVideoAttached()) {
                    attachments.clear();
                }

                attachments.add(new Attachment(images.get(0).getOriginalPath()));

                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateImagesView();
                        updateFabVisibility();
                        updateAttachmentPanel();
                    }
                });
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });

        // After recreation the picker is pointed back at the saved output path, so the capture
        // still being processed can be found when its result is submitted.
        if (photoFilePath != null) {
            cameraImagePicker.reinitialize(photoFilePath);
        }
    }

    /**
     * Only the first chosen video is used. It becomes the only attachment, with type 2, the video
     * path as videoUri and the picker's preview image as mediaUri; if that preview is null,
     * updateImagesView builds a thumbnail itself.
     */
    private void setupVideoPicker() {
        videoPicker = new VideoPicker(this);
        videoPicker.setVideoPickerCallback(new VideoPickerCallback() {
            @Override
            public void onVideosChosen(List<ChosenVideo> videos) {
                ChosenVideo chosenVideo = videos.get(0);
                Attachment attachment = new Attachment();
                attachment.setVideoUri(chosenVideo.getOriginalPath());
                attachment.setMediaUri(chosenVideo.getPreviewImage());
                attachment.setMediaType(2);
                // For video we allow only one file. Always clear earlier ones.
                attachments.clear();
                attachments.add(attachment);

                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateImagesView();
                        updateFabVisibility();
                        updateAttachmentPanel();
                    }
                });
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the picker path, course, players and attachments under keys that onViewStateRestored
     * reads back with the same names.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", photoFilePath);
        if (taggedCourse != null) {
            outState.putParcelable("TAGGED_COURSE", taggedCourse);
        }

        outState.putParcelableArrayList("TAGGED_PLAYERS", taggedPlayers);
        outState.putParcelableArrayList("ATTACHMENTS", attachments);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs after onViewCreated, so playersList and the other views are already bound when the
        // restored state is pushed into them.
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Returns null when no course was saved, which leaves the course cleared.
            taggedCourse = savedInstanceState.getParcelable("TAGGED_COURSE");
            ArrayList<Player> savedPlayers = savedInstanceState.getParcelableArrayList
                    ("TAGGED_PLAYERS");
            ArrayList<Attachment> savedAttachments = savedInstanceState.getParcelableArrayList
                    ("ATTACHMENTS");
            // The saved lists are appended to the field lists rather than assigned over them.
            taggedPlayers.addAll(savedPlayers);
            attachments.addAll(savedAttachments);

            // The chips view receives the list first; updatePlayersView then decides whether the
            // players section is shown at all.
            playersList.setPlayers(taggedPlayers);
            updateTaggedCourseView();
            updatePlayersView();
            updateImagesView();
            updateFabVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for coarse location once per fragment instance, so a new post can carry a
        // location.
        if (!locationPermissionRequested) {
            // The flag is set before asking, so the resume that follows the permission dialog does
            // not ask a second time.
            locationPermissionRequested = true;
            checkLocationPermissions();
        }
    }

    @Override
    public void onDestroyView() {
        if (thumbnailSubscription != null) {
            thumbnailSubscription.unsubscribe();
            thumbnailSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept because the picker callbacks post to it and the toolbar animations use
        // its width as their radius.
        rootView = inflater.inflate(R.layout.fragment_new_post, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Making the scroll view focusable ahead of its children, and having it take focus on
        // touch, lets a tap outside the message box pull focus away from it; returning false
        // leaves scrolling to normal touch handling.
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.content_scroller);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        fabAttach = view.findViewById(R.id.fab_attach);
        editMessage = (EditText) view.findViewById(R.id.text_content);
        attachmentsToolbar = view.findViewById(R.id.tag_toolbar);
        taggedCourseView = view.findViewById(R.id.tagged_course_layout);
        textCourseName = (TextView) view.findViewById(R.id.text_course_name);
        textCourseLocation = (TextView) view.findViewById(R.id.text_course_location);

        taggedImagesView = view.findViewById(R.id.image_content_layout);
        imagesListView = (RecyclerView) view.findViewById(R.id.image_list);
        singleImageView = (ImageView) view.findViewById(R.id.singe_image);
        buttonRemoveSingleImage = view.findViewById(R.id.button_remove_single_image);
        buttonPlayVideo = view.findViewById(R.id.button_play);
        progressPrepareVideo = view.findViewById(R.id.progress_prepare_video);
        textPrepareVideo = view.findViewById(R.id.text_prepare_video);
        // Horizontal strip of attachments, shown only when two or more are attached.
        imagesListView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        imagesListView.addItemDecoration(new SpacesItemDecoration(32));
        // The fragment is both the image loader and the click listener for this adapter, which is
        // built on the attachments list.
        imageListAdapter = new ImageListAdapter(getActivity(), attachments, this, this);
        imagesListView.setAdapter(imageListAdapter);

        taggedPlayersView = view.findViewById(R.id.tagged_players_layout);
        playersList = (PlayerChipsView) view.findViewById(R.id.players_list);
        playersList.setDataChangeListener(this);

        buttonAttachImageFromCamera = (ImageView) view.findViewById(R.id.button_tag_camera_image);
        buttonAttachVideo = (ImageView) view.findViewById(R.id.button_tag_video);
        buttonAttachImageFromGallery = (ImageView) view.findViewById(R.id.button_tag_gallery_image);

        view.findViewById(R.id.button_tag_course).setOnClickListener(this);
        view.findViewById(R.id.button_tag_players).setOnClickListener(this);
        buttonAttachImageFromGallery.setOnClickListener(this);
        buttonAttachVideo.setOnClickListener(this);
        buttonAttachImageFromCamera.setOnClickListener(this);
        buttonPlayVideo.setOnClickListener(this);
        view.findViewById(R.id.button_remove_course).setOnClickListener(this);
        fabAttach.setOnClickListener(this);
        taggedCourseView.setOnClickListener(this);
        buttonRemoveSingleImage.setOnClickListener(this);

        editMessage.setHint(R.string.write_a_message);
        // Every edit re-evaluates the send item, which shows only when the text is not blank or at
        // least one attachment exists.
        editMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFabVisibility();
            }
        });

        // Touching any content area closes the attachment toolbar; returning false lets the touch
        // continue to the view's own handling.
        editMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAttachmentToolbar();
                return false;
            }
        });

        taggedPlayersView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAttachmentToolbar();
                return false;
            }
        });

        taggedCourseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAttachmentToolbar();
                return false;
            }
        });

        taggedImagesView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAttachmentToolbar();
                return false;
            }
        });

        // In edit mode the message and the tags copied in onCreate are pushed into the newly bound
        // views.
        if (editedPost != null) {
            editMessage.setText(editedPost.getMessage());
            if (!taggedPlayers.isEmpty()) {
                playersList.setPlayers(taggedPlayers);
            }

            updatePlayersView();
            updateImagesView();
            updateTaggedCourseView();
            updateFabVisibility();
        } else if (sharedText != null) {
            // sharedText is set to null after use, so the same instance does not write it over the
            // user's edits if its view is created again.
            editMessage.setText(sharedText);
            sharedText = null;
        }

        // Covers shared images that onCreate added when not editing, since the edit branch above
        // has already refreshed the images.
        if (!attachments.isEmpty()) {
            updateImagesView();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.create_post, menu);
    }

    /**
     * Runs after each invalidateOptionsMenu call from updateFabVisibility. For example, a message
     * of only spaces with no attachments trims to an empty string, and the send item is hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_send_post);
        item.setVisible(!editMessage.getText().toString().trim().isEmpty()
                || !attachments.isEmpty());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the send action; any other item is passed to the superclass, which
        // decides whether it was handled.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_send_post:
                AndroidUtils.hideSoftKeyboard(getActivity(), editMessage.getWindowToken());
                // A new Post is built on every send. In edit mode it still gets a new random
                // postId, but its id is copied from editedPost before updatePost.
                Post post = new Post();
                post.setPostId(UUID.randomUUID().toString());
                post.setAuthor(preferences.getLoggedInUser());
                post.setCreatedDate(new Date(System.currentTimeMillis()));
                post.getAuthor().getFollowers().clear();
                post.getAuthor().getFollowing().clear();

                if (taggedCourse != null) {
                    post.addCourse(taggedCourse);
                }

                for (Player taggedPlayer : taggedPlayers) {
                    post.addPlayer(taggedPlayer);
                }

                post.setMedia(attachments);
                post.setMessage(editMessage.getText().toString().trim());
                post.setPostType(1);
                // A new post gets the last known location attached
                if (editedPost == null) {
                    // A location is attached only when a last-known location exists; a null result
                    // leaves the post without one.
                    Location loc = LocationServiceInteractor.getLastKnownLocationQuickFix(getActivity());
                    if (loc != null) {
                        LatLngLocation location = new LatLngLocation(loc.getLatitude(), loc.getLongitude());
                        post.setLocation(location.toLngLatArray());
                    }

                    // The dialog cannot be cancelled, so it blocks input until onPostCreated or
                    // onPostUpdated cancels it.
                    progressDialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.creating_post)
                            .progress(true, 0)
                            .cancelable(false)
                            .show();
                    presenter.createPost(post);
                } else {
                    progressDialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.updating_post)
                            .progress(true, 0)
                            .cancelable(false)
                            .show();
                    post.setId(editedPost.getId());
                    presenter.updatePost(post);
                }

                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        // The camera, gallery and video buttons pass request codes 1, 2 and 3 to the permission
        // check; onRequestPermissionsResult uses the same codes to resume the matching action
        // after the user answers.
        switch (v.getId()) {
            case R.id.button_remove_single_image:
                attachments.clear();
                updateImagesView();
                updateFabVisibility();
                hideAttachmentToolbar();
                updateAttachmentPanel();
                break;
            case R.id.button_play:
                // Only reachable while the play button is shown, and updateImagesView shows it
                // only for a single video.
                VideoViewActivity.showVideo(getActivity(), attachments.get(0).getVideoUri(), null);
                break;
            case R.id.tagged_course_layout:
            case R.id.button_tag_course:
                // Request code 2 matches the course case in onActivityResult.
                SelectCoursesActivity.tagCourses(this, 2);
                hideAttachmentToolbar();
                break;
            case R.id.button_remove_course:
                taggedCourseView.setVisibility(View.GONE);
                taggedCourse = null;
                break;
            case R.id.fab_attach:
                showAttachmentToolbar();
                break;
            case R.id.button_tag_players:
                // The current list goes to the player screen, and its result comes back under
                // request code 1 in onActivityResult.
                SelectPlayersActivity.tagPlayers(this, taggedPlayers,
                        1);
                hideAttachmentToolbar();
                break;
            case R.id.button_tag_camera_image:
                if (checkAttachmentPermissions(1)) {
                    addImageFromCamera();
                }
                break;
            case R.id.button_tag_gallery_image:
                if (checkAttachmentPermissions(2)) {
                    addImageFromGallery();
                }
                break;
            case R.id.button_tag_video:
                if (checkAttachmentPermissions(3)) {
                    addVideo();
                }
                break;
        }
    }

    /**
     * Opens the video picker directly when nothing is attached or only a video is. With images
     * attached it first asks for confirmation, because the video callback clears every attachment.
     */
    private void addVideo() {
        if (isVideoAttached() || attachments.isEmpty()) {
            AndroidUtils.hideSoftKeyboard(getActivity());
            chooseVideo();
            hideAttachmentToolbar();
        } else {
            if (!attachments.isEmpty()) {
                new MaterialDialog.Builder(getActivity())
                        .content(R.string.replace_image_with_video_message)
                        .positiveText(R.string.add_video)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                AndroidUtils.hideSoftKeyboard(getActivity());
                                chooseVideo();
                                hideAttachmentToolbar();
                            }
                        })
                        .show();

            }
        }
    }

    /**
     * Adding images while a video is attached needs confirmation, because the image callback
     * clears the lone video before appending.
     */
    private void addImageFromGallery() {
        if (isVideoAttached()) {
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.replace_video_with_image_message)
                    .positiveText(R.string.add_image)
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            AndroidUtils.hideSoftKeyboard(getActivity());
                            choosePictures();
                            hideAttachmentToolbar();
                        }
                    })
                    .show();
        } else {
            AndroidUtils.hideSoftKeyboard(getActivity());
            choosePictures();
            hideAttachmentToolbar();
        }
    }

    /**
     * Same confirmation as the gallery path, but confirming only opens the camera, which hides the
     * keyboard itself and leaves the toolbar as it is.
     */
    private void addImageFromCamera() {
        if (isVideoAttached()) {
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.replace_video_with_image_message)
                    .positiveText(R.string.add_image)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            openCamera();
                        }
                    })
                    .show();
        } else {
            openCamera();
        }
    }

    private void choosePictures() {
        imagePicker.pickImage();
    }

    private void chooseVideo() {
        videoPicker.pickVideo();
    }

    /**
     * pickImage returns the path of the output file, which is kept so it can be saved across
     * recreation.
     */
    private void openCamera() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        photoFilePath = cameraImagePicker.pickImage();
    }

    /**
     * Animates on Lollipop and later, where circular reveal exists, and only switches visibility
     * on older versions; nothing happens if the toolbar is already visible.
     */
    private void showAttachmentToolbar() {
        if (attachmentsToolbar.getVisibility() != View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animateToolbarReveal();
            } else {
                attachmentsToolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Nothing happens once the toolbar is GONE. During the Lollipop animation it stays VISIBLE
     * until the animation ends.
     */
    private void hideAttachmentToolbar() {
        if (attachmentsToolbar.getVisibility() != View.GONE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animateToolbarHide();
            } else {
                attachmentsToolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The circle centre is taken from the fab's right edge minus half its width, and half its
     * height, and createCircularReveal reads it relative to the toolbar. The circle grows from 0
     * to the root view's width; for example, a fab with right 1000, width 160 and height 160 gives
     * x = 920 and y = 80.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateToolbarReveal() {
        // get the center for the clipping circle

        int x = fabAttach.getRight() - fabAttach.getWidth() / 2;
        int y = fabAttach.getHeight() / 2;

        // get the final radius for the clipping circle
        int finalRadius = rootView.getWidth();

        // create the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(attachmentsToolbar, x, y, 0, finalRadius);

        // make the view visible
        attachmentsToolbar.setVisibility(View.VISIBLE);

        // start the animation
        anim.start();
    }

    /**
     * Plays the reveal in reverse, from the root view's width down to 0, around the same fab-based
     * centre, and sets the view to GONE only when the animation ends.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateToolbarHide() {
        // get the center for the clipping circle
        int x = fabAttach.getRight() - fabAttach.getWidth() / 2;
        int y = fabAttach.getHeight() / 2;

        // get the initial radius for the clipping circle
        int initialRadius = rootView.getWidth();

        // create the animation (the final radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(attachmentsToolbar, x, y, initialRadius, 0);

        // hide the view when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                attachmentsToolbar.setVisibility(View.GONE);
            }
        });

        // start the animation
        anim.start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker or selection screen leaves all
        // state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Codes 2 and 1 come from the course and player screens started in onClick. The other
            // three codes are handed to the matching picker, which is created first if missing and
            // then calls the callbacks set up in onCreate.
            switch (requestCode) {
                case 2:
                    ArrayList<Course> selectedCourses = data.getParcelableArrayListExtra("ARG_COURSES");
                    // Only the first selected course is kept.
                    taggedCourse = selectedCourses.get(0);
                    updateTaggedCourseView();
                    updateFabVisibility();
                    break;
                case 1:
                    ArrayList<Player> selectedPlayers = data.getParcelableArrayListExtra
                            ("ARG_PLAYERS");
                    // The returned list replaces the field, so later saves and sends use it.
                    taggedPlayers = selectedPlayers;
                    playersList.setPlayers(selectedPlayers);
                    updatePlayersView();
                    updateFabVisibility();
                    break;

                case 4222:
                    if (cameraImagePicker == null) {
                        setupCameraImagePicker();
                    }
                    cameraImagePicker.submit(data);
                    break;
                case 3111:
                    if (imagePicker == null) {
                        setupImagePicker();
                    }
                    imagePicker.submit(data);
                    break;
                case 5333:
                    if (videoPicker == null) {
                        setupVideoPicker();
                    }
                    videoPicker.submit(data);
                    break;
            }
        }
    }

    /**
     * Builds the location line from the city and state that are present. For example, a city with
     * an empty state shows just the city, both present join as "city, state", and both empty hide
     * the line.
     */
    private void updateTaggedCourseView() {
        if (taggedCourse != null) {
            taggedCourseView.setVisibility(View.VISIBLE);
            textCourseName.setText(taggedCourse.getName());
            ArrayList<String> location = new ArrayList<>();
            if (!TextUtils.isEmpty(taggedCourse.getCity())) {
                location.add(taggedCourse.getCity());
            }

            if (!TextUtils.isEmpty(taggedCourse.getState())) {
                location.add(taggedCourse.getState());
            }

            if (location.isEmpty()) {
                textCourseLocation.setVisibility(View.GONE);
            } else {
                textCourseLocation.setVisibility(View.VISIBLE);
                textCourseLocation.setText(TextUtils.join(", ", location));
            }
        } else {
            taggedCourseView.setVisibility(View.GONE);
        }
    }

    private void updatePlayersView() {
        if (taggedPlayers.isEmpty()) {
            taggedPlayersView.setVisibility(View.GONE);
        } else {
            taggedPlayersView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of three layouts by attachment count: none hides the section, one shows a single
     * large view, and two or more show the horizontal list. A single video without a preview image
     * gets a thumbnail generated first; a video with a preview loads like an image but also shows
     * the play button.
     */
    private void updateImagesView() {
        if (attachments.isEmpty()) {
            singleImageView.setImageBitmap(null);
            taggedImagesView.setVisibility(View.GONE);
            buttonPlayVideo.setVisibility(View.GONE);
        } else if (attachments.size() == 1) {
            final Attachment attachment = attachments.get(0);
            if (attachment.getMediaType() == 2) {
                if (attachment.getMediaUri() == null) {
                    // While the thumbnail is prepared, a progress indicator is shown and the
                    // remove button is hidden.
                    taggedImagesView.setVisibility(View.VISIBLE);
                    progressPrepareVideo.setVisibility(View.VISIBLE);
                    textPrepareVideo.setVisibility(View.VISIBLE);
                    buttonRemoveSingleImage.setVisibility(View.GONE);
                    // The thumbnail is decoded on an io thread and written to a new PNG file. That
                    // file's path becomes the attachment's mediaUri, so a later call finds it set
                    // and takes the Glide branch instead.
                    thumbnailSubscription = Observable.just(attachment)
                            .map(new Func1<Attachment, Bitmap>() {
                                @Override
                                public Bitmap call(Attachment attachment) {
                                    // This returns null if the video cannot be decoded. The next
                                    // step then throws, and the error goes to onError.
                                    return ThumbnailUtils.createVideoThumbnail(attachment.getVideoUri(),
                                            MediaStore.Images.Thumbnails.MINI_KIND);
                                }
                            })
                            .doOnNext(new Action1<Bitmap>() {
                                @Override
                                public void call(Bitmap bitmap) {
                                    if (bitmap == null) {
                                        throw new IllegalStateException("Video thumbnail unavailable");
                                    }
                                    try {
                                        File thumbFile = MediaUtils.createImageFile();
                                        FileOutputStream fos = new FileOutputStream(thumbFile);
                                        // The quality argument 100 has no effect for PNG, which is
                                        // lossless.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.close();
                                        attachment.setMediaUri(thumbFile.getAbsolutePath());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("ERROR", e.getMessage(), e);
                                    Toast.makeText(getActivity(), R.string.cannot_load_video,
                                            Toast.LENGTH_SHORT).show();
                                    progressPrepareVideo.setVisibility(View.GONE);
                                    textPrepareVideo.setVisibility(View.GONE);
                                    buttonRemoveSingleImage.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    singleImageView.setImageBitmap(bitmap);

                                    buttonPlayVideo.setVisibility(View.VISIBLE);
                                    taggedImagesView.setVisibility(View.VISIBLE);
                                    singleImageView.setVisibility(View.VISIBLE);
                                    imagesListView.setVisibility(View.GONE);
                                    buttonRemoveSingleImage.setVisibility(View.VISIBLE);
                                    progressPrepareVideo.setVisibility(View.GONE);
                                    textPrepareVideo.setVisibility(View.GONE);
                                }
                            });
                } else {
                    Glide.with(this)
                            .load(attachment.getMediaUri())
                            .centerCrop()
                            .into(singleImageView);

                    buttonPlayVideo.setVisibility(View.VISIBLE);
                    taggedImagesView.setVisibility(View.VISIBLE);
                    singleImageView.setVisibility(View.VISIBLE);
                    imagesListView.setVisibility(View.GONE);
                    buttonRemoveSingleImage.setVisibility(View.VISIBLE);
                }
            } else {
                taggedImagesView.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.VISIBLE);
                imagesListView.setVisibility(View.GONE);
                buttonRemoveSingleImage.setVisibility(View.VISIBLE);
                buttonPlayVideo.setVisibility(View.GONE);

                Glide.with(this)
                        .load(attachment.getMediaUri())
                        .centerCrop()
                        .into(singleImageView);
            }

        } else {
            taggedImagesView.setVisibility(View.VISIBLE);
            singleImageView.setVisibility(View.GONE);
            buttonRemoveSingleImage.setVisibility(View.GONE);
            imagesListView.setVisibility(View.VISIBLE);
            imageListAdapter.notifyDataSetChanged();
            buttonPlayVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Invalidates the options menu so that onPrepareOptionsMenu recomputes the send item.
     * getActivity is null once the fragment is detached, and then nothing happens.
     */
    private void updateFabVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Resets all three icons to enabled, then greys out the image buttons when a video is
     * attached, or the video button when images are. The buttons still respond, and the
     * confirmation dialogs handle swapping one kind for the other.
     */
    private void updateAttachmentPanel() {
        buttonAttachImageFromCamera.setImageResource(R.drawable.ic_action_tag_camera_image);
        buttonAttachImageFromGallery.setImageResource(R.drawable.ic_action_tag_gallery_image);
        buttonAttachVideo.setImageResource(R.drawable.ic_action_attach_video);

        if (isVideoAttached()) {
            buttonAttachImageFromCamera.setImageResource(R.drawable.ic_action_tag_camera_image_disabled);
            buttonAttachImageFromGallery.setImageResource(R.drawable.ic_action_tag_gallery_image_disabled);
        } else if (!attachments.isEmpty()) {
            buttonAttachVideo.setImageResource(R.drawable.ic_action_attach_video_disabled);
        }
    }

    /**
     * A video counts as attached only when it is the sole attachment and has media type 2; two
     * attachments return false even if the first is type 2.
     */
    private boolean isVideoAttached() {
        return attachments.size() == 1 && attachments.get(0).getMediaType() == 2;
    }

    @Override
    public void onPostCreated(Post post) {
        // Cancels the progress dialog shown when sending, then returns the saved post to the
        // launching activity under ARG_POST_DATA and closes the screen.
        progressDialog.cancel();
        Intent result = new Intent();
        result.putExtra("ARG_POST_DATA", post);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @Override
    public void onPostUpdated(Post post) {
        // Same hand-back as onPostCreated, for the edit path.
        progressDialog.cancel();
        Intent result = new Intent();
        result.putExtra("ARG_POST_DATA", post);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    /**
     * The adapter calls this with the tapped position. After a removal the count may drop to one,
     * which switches updateImagesView to the single-image layout.
     */
    @Override
    public void onImageRemoveClick(int position) {
        attachments.remove(position);
        imageListAdapter.notifyDataSetChanged();
        updateImagesView();
        updateFabVisibility();
        updateAttachmentPanel();
    }

    @Override
    public void onImageViewClick(int position) {

    }

    @Override
    public void notifyDataSetChanged() {
        updatePlayersView();
        updateFabVisibility();
    }

    /**
     * Returns false after starting to close an open attachment toolbar, and true when the toolbar
     * is already GONE.
     */
    public boolean handleBackButton() {
        boolean result;
        if(attachmentsToolbar.getVisibility() != View.GONE) {
            hideAttachmentToolbar();
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Adapter image-loader callback; Glide is bound to this fragment and loads the image
     * center-cropped, as the single-image view does.
     */
    @Override
    public void loadImage(String uri, ImageView imageView) {
        Glide.with(this)
                .load(uri)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Checks again without requesting, so a denial does not prompt the user again; only a full
        // grant resumes the action that asked for it. Code 4 from the location request has no case
        // here and falls through to default.
        switch (requestCode) {
            case 1:
                if (checkAttachmentPermissions(false, requestCode)) {
                    addImageFromCamera();
                }

                break;
            case 2:
                if (checkAttachmentPermissions(false, requestCode)) {
                    addImageFromGallery();
                }

                break;
            case 3:
                if (checkAttachmentPermissions(false, requestCode)) {
                    addVideo();
                }

                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkAttachmentPermissions(int reqCode) {
        return checkAttachmentPermissions(true, reqCode);
    }

    /**
     * Every attachment type needs both storage read and camera permission. If either one is
     * missing the check fails and, when requestIfNeeded is true, both are requested together under
     * reqCode.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkAttachmentPermissions(boolean requestIfNeeded,
                                               int reqCode) {
        boolean result = true;

        if (ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            result = false;

            if (requestIfNeeded) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.CAMERA,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        reqCode);
            }
        }

        return result;
    }

    /**
     * Requests coarse location under code 4 only when it is not yet granted, and returns true only
     * if it was already granted.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkLocationPermissions() {
        boolean result = false;

        if (ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    4);
        } else {
            result = true;
        }

        return result;
    }
}

/*
 * Shows a group's chat as a paged, scrollable message list and lets the user send text, photo and
 * match-request messages. onCreate injects dependencies and reads the group from the arguments.
 * onResume borrows a GroupPresenter from the GroupFragment of the host GroupActivity and loads the
 * first page, which returns through onMessagesLoaded; the public onMessageSent and
 * onMessageSentError callbacks update rows by message id. One oldest-first messages list backs a
 * GroupChatAdapter wrapped by a PagedDataAdapter, so each change to it is followed by
 * notifyDataSetChanged. Otto events for pushed messages and finished post tasks arrive only
 * between onResume and onPause, and rows, paging state and scroll position are carried through the
 * saved Bundle.
 */
package com.telreto.android.ui.group;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.group.presenter.GroupPresenter;
import com.telreto.android.ui.match.EditMatchActivity;
import com.telreto.android.ui.matches.MatchUiHelper;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.photoview.PhotoViewActivity;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MediaUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Serves as the page source for its own PagedDataAdapter and as the listener for content cards,
 * list items, buttons, permissions and soft-keyboard toggles.
 */
public class GroupFeedFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
    OnPermissionCallback, PagedDataAdapter.DataSource<Message>, ContentCardOnClickListener, AndroidUtils.SoftInputWindowListener {

    @BindView(android.R.id.list) ListView messagesList;
    @BindView(R.id.progress_loading) View progressView;
    @BindView(R.id.bottom_panel) View chatBottomPanel;
    @BindView(R.id.shadow_bottom_panel) View shadowBottomPanel;
    @BindView(R.id.edit_message) EditText editMessage;
    @BindView(R.id.button_match_request) View buttonMatchRequest;
    @BindView(R.id.attachment_sheet) View attachmentSheet;

    @BindView(R.id.unread_messages_overlay) View unreadMessagesOverlayView;
    @BindView(R.id.text_unread_messages) TextView textUnreadMessages;

    @BindView(R.id.button_send_image) View buttonSendImage;
    @BindView(R.id.image_preview) ImageView imagePreview;
    @BindView(R.id.image_preview_panel) View imagePreviewPanel;
    @BindView(R.id.shadow_preview) View shadowImagePreview;

    /**
     * Filled by GroupFeedFragment$$InjectAdapter when onCreate calls inject; package-visible so
     * that class can assign them.
     */
    @Inject TelreToPreferences preferences;
    @Inject PostsInteractor postsInteractor;
    @Inject Bus eventBus;
    @Inject Analytics analytics;
    @Inject GroupsInteractor groupsInteractor;

    /**
     * Not created here: taken from the parent GroupFragment in onResume or onActivityResult,
     * whichever runs first.
     */
    private GroupPresenter presenter;
    /**
     * Holds the current page request; onPause unsubscribes and nulls it, which the first-page
     * callback checks before applying data.
     */
    private Subscription messagesRequest;
    /**
     * Stays null until a first page arrives, saved rows are restored or the first message is sent;
     * each of those paths creates it when missing.
     */
    private PagedDataAdapter<Message> adapter;
    /**
     * Ordered oldest first, newest last; GroupChatAdapter is handed this same list, so changes
     * here appear after notifyDataSetChanged.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    private MaterialDialog progressDialog;

    private Group group;
    private String conversationId;
    private PermissionHelper permissionHelper;
    private String loggedInUserId;
    /**
     * Output path of a camera photo in progress, saved across recreation so the camera picker can
     * be reinitialized with it.
     */
    private String photoFilePath;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraImagePicker;

    /**
     * True when the fragment is opened to compose; cleared after the first page so the keyboard
     * opens only once.
     */
    private boolean sendMessageFlag;
    /**
     * The notifications prompt appears at most once per fragment, and this flag is saved so
     * recreation does not show it again.
     */
    private boolean enableNotificationsDialogShown = false;

    /**
     * The group must be non-null, because onCreate reads its conversation id directly.
     */
    public static GroupFeedFragment newInstance(Group group, boolean isAdmin, boolean sendMessage) {
        GroupFeedFragment groupFeedFragment = new GroupFeedFragment();
        Bundle data = new Bundle();
        data.putParcelable("ARG_GROUP", group);
        data.putBoolean("ARG_IS_ADMIN", isAdmin);
        data.putBoolean("ARG_SEND_MESSAGE", sendMessage);
        groupFeedFragment.setArguments(data);
        return groupFeedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before preferences is read a few steps later.
        TelreToApplication.get(getActivity()).inject(this);
        permissionHelper = PermissionHelper.getInstance(getActivity(), this);
        group = getArguments().getParcelable("ARG_GROUP");
        sendMessageFlag = getArguments().getBoolean("ARG_SEND_MESSAGE");
        // This id may later be replaced by setConversation or by the saved value read in
        // restoreView.
        conversationId = group.getConversationId();
        loggedInUserId = preferences.getLoggedInUser().getId();
        // The analytics event fires only on first creation, not when the fragment is recreated
        // from saved state.
        if (savedInstanceState == null) {
            AnalyticsHelper.onGroupFeedShown(analytics, group.getGroupName());
        } else {
            enableNotificationsDialogShown = savedInstanceState.getBoolean("ARG_NOTIFICATIONS_DIALOG_FLAG", false);
        }
        if (savedInstanceState != null) {
            photoFilePath = savedInstanceState.getString("picker_path");
        }
        // The pickers are built here so a camera result that arrives after recreation finds
        // photoFilePath already set.
        setupImageChooser();
    }

    /**
     * Casts the host, so this fragment works only inside GroupActivity.
     */
    private GroupFragment getGroupFragment() {
        return ((GroupActivity) getActivity()).getGroupFragment();
    }

    /**
     * Registers itself with the GroupActivity host as soon as it is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((GroupActivity) activity).setGroupFeedFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_feed, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        messagesList.setOnItemClickListener(this);
        // Any touch on the list closes the attachment sheet; returning false lets the list still
        // scroll and handle clicks.
        messagesList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAttachmentSheet();
                return false;
            }
        });
        messagesList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Auto-scroll stays on only near the bottom: with 20 rows, first visible 12 plus 7
                // visible gives 19 >= 19, so ALWAYS_SCROLL; first visible 5 gives 12 < 19, so
                // DISABLED. onPushedMessage reads this mode.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    messagesList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    messagesList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                }
            }
        });

        editMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action takes the same path as the send button; returning
                // false leaves default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handleSendButton();
                }
                return false;
            }
        });
        final View buttonAttach = view.findViewById(R.id.button_attachment);
        final View buttonSendMessage = view.findViewById(R.id.button_send_message);
        editMessage.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows the attach button and any text swaps in the send button, so
                // only one of them is visible at a time.
                if (TextUtils.isEmpty(s)) {
                    buttonSendMessage.setVisibility(View.GONE);
                    buttonAttach.setVisibility(View.VISIBLE);
                } else {
                    buttonSendMessage.setVisibility(View.VISIBLE);
                    buttonAttach.setVisibility(View.GONE);
                }
            }
        });
        buttonAttach.setOnClickListener(this);
        buttonSendMessage.setOnClickListener(this);
        buttonMatchRequest.setOnClickListener(this);
        view.findViewById(R.id.button_camera).setOnClickListener(this);
        view.findViewById(R.id.button_gallery).setOnClickListener(this);

        // Watches the content root so onSoftInputToggle fires when the keyboard shows or hides.
        AndroidUtils.setOnSoftKeyboardListener(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), this);

        // restoreView runs here and again from onViewStateRestored with the same Bundle.
        restoreView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", photoFilePath);
        if (adapter != null) {
            // Paging state is stored with the rows so restoreView can rebuild the same adapter.
            outState.putParcelable("PAGED_DATA", adapter.getPagedData());
            int position = 0;
            int top = 0;
            // Above 60 rows, only the last 60 are stored, and the position and offset stay 0.
            if (messages.size() > 60) {
                // Save at most 60 messages.
                outState.putParcelableArrayList("MESSAGES", new ArrayList(messages.subList(messages.size() - 60, messages.size())));
            } else {
                outState.putParcelableArrayList("MESSAGES", messages);
                // The offset is the first visible row's top minus the list's top padding; a row
                // whose top sits at -20 under 10px padding saves -30, and setSelectionFromTop puts
                // it back there.
                position = messagesList.getFirstVisiblePosition();
                View v = messagesList.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - messagesList.getPaddingTop());
            }
            outState.putInt("POSITION", position);
            outState.putInt("OFFSET", top);
        }
        // Saved because setConversation may have replaced the id that came from the group.
        if (conversationId != null) {
            outState.putString("CONVERSATION_ID", conversationId);
        }
        outState.putBoolean("ARG_NOTIFICATIONS_DIALOG_FLAG", enableNotificationsDialogShown);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreView(savedInstanceState);
    }

    /**
     * Each call builds a new adapter from the Bundle when it holds a message list; a null Bundle
     * means a fresh start.
     */
    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state means rows were already shown, so the spinner is skipped.
            progressView.setVisibility(View.GONE);
            chatBottomPanel.setVisibility(View.VISIBLE);
            shadowBottomPanel.setVisibility(View.VISIBLE);

            // Replaces messages with the saved rows; the adapter built next wraps this new list.
            messages = savedInstanceState.getParcelableArrayList("MESSAGES");
            PagedData<Message> data = savedInstanceState.getParcelable("PAGED_DATA");
            if (messages != null) {
                adapter = new PagedDataAdapter<>(getActivity(), true,
                    this, new GroupChatAdapter(getActivity(), messages, loggedInUserId, group.getUnreadMessageCount(), this), data);
                messagesList.setAdapter(adapter);
                int pos = savedInstanceState.getInt("POSITION");
                int top = savedInstanceState.getInt("OFFSET");
                // On API 21 and up the pixel offset is restored as well; below that only the row
                // position is.
                if (Build.VERSION.SDK_INT >= 21) {
                    messagesList.setSelectionFromTop(pos, top);
                } else {
                    messagesList.setSelection(pos);
                }
            } else {
                // With no saved rows the list starts empty, so later appends still work.
                messages = new ArrayList<>();
            }
            conversationId = savedInstanceState.getString("CONVERSATION_ID");
        } else {
            // Fresh start: spinner visible, input hidden until the first page arrives.
            progressView.setVisibility(View.VISIBLE);
            chatBottomPanel.setVisibility(View.GONE);
            shadowBottomPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        // The presenter comes from the parent GroupFragment, which must already have one by the
        // first resume.
        if (presenter == null) {
            presenter = getGroupFragment().getPresenter();
        }

        // The first page is requested only when no adapter exists, passing the group's unread
        // count plus one (5 unread passes 6, none passes 1).
        if (adapter == null) {
            messagesRequest = presenter.getFirstMessages(conversationId, group.getUnreadMessageCount() + 1, new SimpleObserver<PagedData<Message>>() {

                @Override
                public void onData(PagedData<Message> data) {
                    // Drops data that arrives after onPause has unsubscribed and cleared the
                    // request.
                    if (messagesRequest != null && !messagesRequest.isUnsubscribed()) {
                        onMessagesLoaded(data);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    onMessagesLoadError();
                }
            });
        } else if (messagesList.getAdapter() == null) {
            // The adapter survived but the list view was rebuilt, so it is reattached and the
            // input panel shown.
            messagesList.setAdapter(adapter);
            progressView.setVisibility(View.GONE);
            chatBottomPanel.setVisibility(View.VISIBLE);
            shadowBottomPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
        if (messagesRequest != null && !messagesRequest.isUnsubscribed()) {
            messagesRequest.unsubscribe();
            messagesRequest = null;
        }
        super.onPause();
    }

    /**
     * Later page loads, sends and pushed-message matching all use the id stored here.
     */
    public void setConversation(Conversation conversation) {
        this.conversationId = conversation.getId();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Pages arrive newest first; each is reversed and put at the front of messages, so older pages
     * stack on top.
     */
    public void onMessagesLoaded(PagedData<Message> data) {
        int unreadMessagesCount = 0;
        // On the first page with unread messages, the conversation is marked read and a marker row
        // is inserted after the unread ones while the page is still newest-first. With 3 unread it
        // goes to index 3 and, after the reverse, sits just above the 3 newest rows; the page must
        // hold at least that many rows for the insert index to be valid.
        if (data.getCurrentPage() == 1 && group.getUnreadMessageCount() != 0) {
            unreadMessagesCount = group.getUnreadMessageCount();
            presenter.markAsRead(group.getConversationId());
            data.getResults().add(unreadMessagesCount, new Message("UNREAD_INFO_MESSAGE"));
        }

        Collections.reverse(data.getResults());

        progressView.setVisibility(View.GONE);
        chatBottomPanel.setVisibility(View.VISIBLE);
        shadowBottomPanel.setVisibility(View.VISIBLE);
        // Inserting at index 0 shifts every existing row down by the page size.
        messages.addAll(0, data.getResults());
        if (adapter == null) {
            adapter = new PagedDataAdapter<>(getActivity(), true,
                this, new GroupChatAdapter(getActivity(), messages, loggedInUserId, unreadMessagesCount, this), data);
            messagesList.setAdapter(adapter);
            // The first load scrolls to the newest row.
            messagesList.smoothScrollToPosition(messages.size() - 1);
        } else {
            // Before the adapter grows, the offset of the second visible child is read; afterwards
            // the row that was on top is selected again, e.g. a 20-row page with more pages left
            // selects position 21, counting the load-more row.
            View v = messagesList.getChildAt(1);
            int top = (v == null) ? 0 : (v.getTop() - messagesList.getPaddingTop());
            adapter.onNewPageLoaded(data);
            int pos = data.getResults().size();
            if (adapter.hasMorePages()) {
                pos += 1; //load more page item
            }
            if (Build.VERSION.SDK_INT >= 21) {
                messagesList.setSelectionFromTop(pos, top);
            } else {
                messagesList.setSelection(pos);
            }
        }

        // Open the keyboard once when the fragment was opened to send a message.
        if (data.getCurrentPage() == 1 && sendMessageFlag) {
            sendMessageFlag = false;
            // Also cleared in the arguments so a recreated fragment does not open the keyboard
            // again.
            getArguments().putBoolean("ARG_SEND_MESSAGE", false);
            AndroidUtils.showSoftKeyboard(getActivity(), editMessage);
            messagesList.setSelection(messages.size() - 1);
        } else if (data.getCurrentPage() == 1 && unreadMessagesCount > 0) {
            final int finalUnreadMessagesCount = unreadMessagesCount;
            messagesList.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showUnreadMessagesOverlay(finalUnreadMessagesCount);
                }
            }, 300);
        }
    }

    /**
     * PagedDataAdapter calls this when it needs another page; the result goes through
     * onMessagesLoaded, which prepends it.
     */
    @Override
    public void getDataPage(PagedData<Message> pagedData) {
        messagesRequest = presenter.getMessages(conversationId, pagedData, new SimpleObserver<PagedData<Message>>() {

            @Override
            public void onData(PagedData<Message> data) {
                GroupFeedFragment.this.onMessagesLoaded(data);
            }

            @Override
            public void onError(Throwable e) {
                GroupFeedFragment.this.onMessagesLoadError();
            }
        });
    }

    /**
     * Animates only when the sheet is not already visible: circular reveal on API 21 and up,
     * slide-up below.
     */
    private void showAttachmentSheet() {
        if (attachmentSheet.getVisibility() != View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= 21) {
                attachmentSheetRevealCircle();
            } else {
                attachmentSheetSlideIn();
            }
        }
    }

    private void hideAttachmentSheet() {
        if (attachmentSheet.getVisibility() != View.GONE) {
            if (Build.VERSION.SDK_INT >= 21) {
                attachmentSheetHideCircle();
            } else {
                attachmentSheetSlideOut();
            }
        }
    }

    @TargetApi(21)
    private void attachmentSheetHideCircle() {
        // The circle is centred on the list's bottom-right corner, with the list width as its
        // radius.
        int cx = messagesList.getRight();
        int cy = messagesList.getBottom();
        int finalRadius = messagesList.getWidth();
        Animator anim = ViewAnimationUtils.createCircularReveal(attachmentSheet, cx, cy,
            finalRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is set to GONE only after the shrink ends, so the circle stays drawn
                // while it shrinks.
                attachmentSheet.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    @TargetApi(21)
    private void attachmentSheetRevealCircle() {
        int cx = messagesList.getRight();
        int cy = messagesList.getBottom();
        int finalRadius = messagesList.getWidth();
        Animator anim = ViewAnimationUtils.createCircularReveal(attachmentSheet, cx, cy,
            0, finalRadius);
        // Made visible before start so the growing circle is drawn from the first frame.
        attachmentSheet.setVisibility(View.VISIBLE);
        anim.start();
    }

    private void attachmentSheetSlideIn() {
        // Starts 500px below its place and moves up by 500 over 300 ms; the end listener pins the
        // translation back to 0.
        attachmentSheet.setTranslationY(500);
        attachmentSheet.setVisibility(View.VISIBLE);
        attachmentSheet.animate().translationYBy(-500).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                attachmentSheet.setTranslationY(0);
            }
        });
    }

    private void attachmentSheetSlideOut() {
        // Slides down by its own height in 300 ms and becomes GONE when the animation ends.
        attachmentSheet.animate().translationYBy(attachmentSheet.getHeight()).setDuration(300)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    attachmentSheet.setVisibility(View.GONE);
                    animation.removeAllListeners();
                }
            });
    }

    /**
     * Returns true when it handled back; the sheet is checked before the image preview, so one
     * press closes only one of them, and false leaves the press to the host.
     */
    public boolean onBackPressed() {
        // If the attachment sheet is visible then consume the event and close the sheet.
        if (attachmentSheet.getVisibility() == View.VISIBLE) {
            hideAttachmentSheet();
            return true;
        }
        if (imagePreviewPanel.getVisibility() == View.VISIBLE) {
            hideImagePreview();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A load-more row at the top shifts list positions by one, so position 5 maps to messages
        // index 4 when more pages exist.
        int i = adapter.hasMorePages() ? position-1 : position;
        Message m = messages.get(i);
        // A failed message is retried by clearing its error flag and resending the same object, so
        // its id still matches for onMessageSent.
        if (m.hasError()) {
            m.setHasError(false);
            adapter.notifyDataSetChanged();
            presenter.sendMessage(conversationId, m);
        } else if (m.hasAttachments()) {
            PhotoViewActivity.showPhoto(getActivity(), m);
        }
    }

    /**
     * Sends the trimmed text; blank or whitespace-only input does nothing.
     */
    public void handleSendButton() {
        String text = editMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            editMessage.setText("");
            AndroidUtils.hideSoftKeyboard(getActivity(), editMessage.getWindowToken());
            // Each row is created with a random UUID and shown at once; the sent and error
            // callbacks find rows by message id.
            Message message = new Message(UUID.randomUUID().toString());
            message.setFrom(preferences.getLoggedInUser());
            message.setMessageText(text);
            messages.add(message);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                //happens at the first message
                adapter = new PagedDataAdapter<>(getActivity(), true,
                    this, new GroupChatAdapter(getActivity(), messages, loggedInUserId, group.getUnreadMessageCount(), this), new PagedData());
                messagesList.setAdapter(adapter);
            }
            messagesList.setSelection(messages.size() - 1);
            presenter.sendMessage(conversationId, message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send_message:
                handleSendButton();
                break;

            case R.id.button_gallery:
                hideAttachmentSheet();
                // Both storage and camera permission are required; if either is missing, both are
                // requested with code 1 on M and up and this tap ends there, and below M nothing
                // happens.
                boolean filePermissionGranted = permissionHelper.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean cameraPermissionGranted = permissionHelper.isPermissionGranted(Manifest.permission.CAMERA);
                if (!filePermissionGranted || !cameraPermissionGranted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                } else {
                    imagePicker.pickImage();
                }
                break;

            case R.id.button_camera:
                hideAttachmentSheet();
                boolean hasFilePermission = permissionHelper.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean hasCameraPermission = permissionHelper.isPermissionGranted(Manifest.permission.CAMERA);
                if (!hasFilePermission || !hasCameraPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                } else {
                    // The picker returns the output path, which is kept for onActivityResult and
                    // saved state.
                    photoFilePath = cameraImagePicker.pickImage();
                }
                break;

            case R.id.button_attachment:
                showAttachmentSheet();
                break;

            case R.id.button_match_request:
                hideAttachmentSheet();
                // Request code 1 brings the created match back into onActivityResult.
                EditMatchActivity.createMatchRequest(this, group, 1);
                AnalyticsHelper.onGroupMatchButtonTapped(analytics, group);
                break;
        }
    }

    /**
     * While the keyboard is shown the match button is hidden, and after relayout the list jumps to
     * its last row.
     */
    @Override
    public void onSoftInputToggle(boolean shown) {
        buttonMatchRequest.setVisibility(shown ? View.GONE : View.VISIBLE);
        messagesList.requestLayout();
        if (!messages.isEmpty()) {
            messagesList.post(new Runnable() {

                @Override
                public void run() {
                    messagesList.setSelection(messages.size());
                }
            });
        }
    }

    /**
     * Scans from newest to oldest and flags only the first row whose id matches; without a match
     * the list is unchanged.
     */
    public void onMessageSentError(Message message) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.getMessageId().equals(message.getMessageId())) {
                m.setHasError(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the local row with the returned message at the same index, so the order is kept,
     * then asks once to enable notifications if they are off.
     */
    public void onMessageSent(Message message) {
        if (message.hasAttachments()) {
            AnalyticsHelper.onGroupFeedPostPhotoMessage(analytics, group);
        } else {
            AnalyticsHelper.onGroupFeedPostTextMessage(analytics, group);
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.getMessageId().equals(message.getMessageId())) {
                messages.remove(i);
                messages.add(i, message);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        if (!group.isNotificationsEnabled() && !enableNotificationsDialogShown) {
            showEnableNotificationsDialog();
        }
    }

    /**
     * The positive button calls toggleNotifications, and on success stores the returned flag on
     * the group and tells GroupFragment; the shown flag is set when the dialog opens, not when it
     * is answered.
     */
    private void showEnableNotificationsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.notifications_disabled_dialog_title);
        builder.content(R.string.notifications_disabled_dialoig_content);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.enable_notifications);
        builder.autoDismiss(true);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                groupsInteractor.toggleNotifications(group.getId(), new SimpleObserver<Boolean>() {

                    @Override
                    public void onData(Boolean flag) {
                        group.setNotificationsEnabled(flag);
                        getGroupFragment().handleChatNotificationsToggle();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), R.string.failed_to_update_notifications_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.show();
        enableNotificationsDialogShown = true;
    }

    /**
     * Ignores other conversations and the user's own messages, which handleSendButton has already
     * added locally; matching ones mark the conversation read and are appended.
     */
    @Subscribe
    public void onPushedMessage(PushedMessage pushedMessage) {
        if (conversationId != null && conversationId.equals(pushedMessage.getConversationId())) {
            Message message = pushedMessage.getMessage();
            if (message.getFrom() != null && !message.getFrom().getId().equals(loggedInUserId)) {
                presenter.markAsRead(conversationId);
                messages.add(message);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // The toast appears only when the user has scrolled up, since in ALWAYS_SCROLL
                    // mode the list moves to the new row by itself.
                    if (messagesList.getTranscriptMode() != AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        Toast.makeText(getActivity(), "New message received", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * With an adapter the error goes to it; before the first page arrives a no-connection toast is
     * shown instead.
     */
    public void onMessagesLoadError() {
        if (adapter != null) {
            adapter.onDataLoadError("");
        } else {
            showError(null);
        }
    }

    private void showError(Throwable error) {
        // Skips the toast when the fragment is detached and getActivity returns null.
        if (getActivity() != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; the presenter is fetched here too, since this can
        // run before onResume.
        if (resultCode == Activity.RESULT_OK) {
            if (presenter == null) {
                presenter = getGroupFragment().getPresenter();
            }
            switch (requestCode) {
                // The returned post becomes a new outgoing row; a later onPostTaskComplete event
                // replaces its match data.
                case 1:
                    Post newMatch = data.getParcelableExtra("ARG_POST_DATA");
                    Message message = new Message(UUID.randomUUID().toString());
                    message.setFrom(preferences.getLoggedInUser());
                    message.setMatch(newMatch);
                    messages.add(message);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        //happens at the first message
                        adapter = new PagedDataAdapter<Message>(getActivity(), true,
                            this, new GroupChatAdapter(getActivity(), messages, loggedInUserId, group.getUnreadMessageCount(), this), new PagedData());
                        messagesList.setAdapter(adapter);
                    }
                    messagesList.setSelection(messages.size() - 1);
                    break;

                // Gallery result; the picker is rebuilt if it is missing, and submit ends in the
                // shared callback from setupImageChooser.
                case 3111:
                    if (imagePicker == null) {
                        setupImageChooser();
                    }
                    imagePicker.submit(data);
                    break;

                // Camera result; a rebuilt picker has been reinitialized with photoFilePath in
                // setupImageChooser.
                case 4222:
                    if (cameraImagePicker == null) {
                        setupImageChooser();
                    }
                    cameraImagePicker.submit(data);
                    break;
            }
        }
    }

    /**
     * setListener(null) clears the end listener left by hideImagePreview, which would otherwise
     * set the panel to GONE when this slide-up finishes.
     */
    private void showImagePreview(final String photoFilePath) {
        Glide.with(this).load(photoFilePath).into(imagePreview);

        imagePreviewPanel.setTranslationY(1000);
        shadowImagePreview.setTranslationY(1000);
        imagePreviewPanel.setVisibility(View.VISIBLE);
        shadowImagePreview.setVisibility(View.VISIBLE);

        imagePreviewPanel.animate().translationY(0).setDuration(300).setListener(null);
        shadowImagePreview.animate().translationY(0).setDuration(300).setListener(null);

        buttonSendImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideImagePreview();
                // The image row is added and shown before the presenter receives that same
                // Message.
                presenter.sendMessage(conversationId, addMediaMessage(photoFilePath));
            }
        });
    }

    /**
     * Also bound to the cancel button: the shadow hides at once and the panel slides down by its
     * height before becoming GONE.
     */
    @OnClick(R.id.button_cancel_send)
    public void hideImagePreview() {
        shadowImagePreview.setVisibility(View.GONE);
        imagePreviewPanel.animate().translationY(imagePreviewPanel.getHeight()).setDuration(200)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imagePreviewPanel.setVisibility(View.GONE);
                }
            });
    }

    private Message addMediaMessage(String imagePath) {
        Message message = new Message(UUID.randomUUID().toString());
        message.setFrom(preferences.getLoggedInUser());
        // The picker path is parsed as a Uri and resolved to a file path by MediaUtils for the
        // attachment.
        message.addAttachment(new Attachment(MediaUtils.getRealPathFromURI(getActivity(), Uri.parse(imagePath))));
        messages.add(message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            //happens at the first message
            adapter = new PagedDataAdapter<>(getActivity(), true,
                this, new GroupChatAdapter(getActivity(), messages, loggedInUserId, group.getUnreadMessageCount(), this), new PagedData());
            messagesList.setAdapter(adapter);
        }
        messagesList.setSelection(messages.size() - 1);
        return message;
    }

    /**
     * For a task whose status equals 1, the newest row whose match has the same post id gets the
     * task's post and the current time as its date.
     */
    @Subscribe
    public void onPostTaskComplete(PostTask task) {
        if (task.getStatus() == 1) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                Post match = m.getMatch();
                if (match == null) {
                    continue;
                }
                if (task.getPost().getPostId().equals(match.getPostId())) {
                    m.setMatch(task.getPost());
                    m.setCreated(new Date()); //show the match under the current date
                    adapter.notifyDataSetChanged();
                    AnalyticsHelper.onGroupFeedPostMatch(analytics, task.getPost());
                    break;
                }
            }
        }
    }

    /**
     * These card callbacks take no action in the group feed.
     */
    @Override
    public void onNewsCardClick(final Post post, String activityId) {

    }

    @Override
    public void onInvitePlayersButtonClick(final Post post, String activityId) {

    }

    @Override
    public void onCommentTextClick(Post post, String activityId) {

    }

    @Override
    public void onLikeButtonClick(final Post post) {

    }

    @Override
    public void onLikeTextClick(Post post) {

    }

    @Override
    public void onTaggedPlayersClick(Post post) {

    }

    @Override
    public void onTaggedCourseClick(Post post) {
        // Opens the first tagged course, so the post must have at least one.
        CourseProfileActivity.show(getActivity(), post.getTaggedCourses().get(0));
    }

    @Override
    public void onTaggedLocationClick(Post post) {
        CoursesActivity.showCourses(getActivity(), post);
    }

    @Override
    public void onMatchPlayerAddClickListener(final Post post) {
        // Only matches posted by someone else open the reserve-slot dialog; for the user's own
        // match the tap does nothing.
        if (!post.getAuthor().getId().equals(preferences.getLoggedInUser().getId())) {
            MatchUiHelper.showReserveSlotDialog(this, post, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    joinMatch(post);
                }
            });
        }
    }

    @Override
    public void onMatchPlayerRemoveClickListener(final Post post, final Player player, final boolean isSelf) {
        // After confirmation the player is removed on the server; on success the post is updated
        // locally, one slot is freed (2 needed becomes 3), and leave or remove is logged by
        // isSelf, while a failure leaves the post unchanged.
        MatchUiHelper.showLeaveMatchDialog(isSelf, post.getTeeTime() != null, getActivity(), player, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                postsInteractor.removePlayerFromMatch(post.getId(), player.getId(), new SimpleObserver<Boolean>() {
                    @Override
                    public void onData(Boolean success) {
                        if (success) {
                            post.removeMatchPlayer(player);
                            post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() + 1);
                            adapter.notifyDataSetChanged();
                            if (isSelf) {
                                AnalyticsHelper.leaveMatch(analytics, post, preferences.getLoggedInUser());
                            } else {
                                AnalyticsHelper.removePlayerFromMatch(analytics, post, player);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        });
    }

    @Override
    public void onBookNowClickListener(final Post post) {
        MatchUiHelper.showBookConfirmDialog(getActivity(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                joinMatch(post);
            }
        });
    }

    /**
     * On success the user is added locally and one slot is taken (2 needed becomes 1); on failure
     * the server's message is shown when it can be decoded, otherwise a generic error.
     */
    private void joinMatch(final Post post) {
        postsInteractor.joinMatch(post.getId(), new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse response) {
                if (response.isSuccess()) {
                    post.addMatchPlayer(preferences.getLoggedInUser());
                    post.setNumberOfPlayersNeeded(post.getNumberOfPlayersNeeded() - 1);
                    adapter.notifyDataSetChanged();
                    AnalyticsHelper.joinMatch(analytics, post, preferences.getLoggedInUser());
                }
            }

            @Override
            public void onError(Throwable e) {
                DefaultResponse rsp = TelreToSdk.decodeErrorResponse(e);
                if (rsp != null) {
                    Toast.makeText(getActivity(), rsp.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(String[] permissionName) {
    }

    /**
     * A request with no permission needed is routed to onPermissionGranted.
     */
    @Override public void onNoPermissionNeeded() { onPermissionGranted(null); }

    @Override public void onPermissionNeedExplanation(String permissionName) { }

    @Override
    public void onPermissionDeclined(String[] permissionName) {
    }

    @Override
    public void onPermissionPreGranted(String permissionsName) {
    }

    @Override
    public void onPermissionReallyDeclined(String permissionName) {
    }

    private void showUnreadMessagesOverlay(int unreadMessagesCount) {
        // Example: with 30 rows and 5 unread, first visible 20 gives 10 > 5 and returns, while
        // first visible 27 gives 3 and shows the overlay.
        if (messages.size() - messagesList.getFirstVisiblePosition() > unreadMessagesCount) {
            // The unread messages section is not currently visible so don't show the overlay
            return;
        }
        // Slides down from its own height above and fades from 0.7 to 1 over 500 ms; the end
        // listener pins the final values.
        final int height = unreadMessagesOverlayView.getHeight();
        unreadMessagesOverlayView.setTranslationY(-height);
        unreadMessagesOverlayView.setAlpha(0.7f);
        unreadMessagesOverlayView.setVisibility(View.VISIBLE);
        unreadMessagesOverlayView.animate().translationYBy(height).alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                unreadMessagesOverlayView.setTranslationY(0);
                unreadMessagesOverlayView.setAlpha(1);
            }
        });
        // The count is stored as the view's tag for scrollToUnreadMessages.
        unreadMessagesOverlayView.setTag(unreadMessagesCount);
        textUnreadMessages.setText(getResources().getQuantityString(R.plurals.unread_messages, unreadMessagesCount, unreadMessagesCount));
    }

    /**
     * Tapping close only hides the overlay; tapping the overlay itself also scrolls to the unread
     * rows.
     */
    @OnClick({R.id.button_close_overlay, R.id.unread_messages_overlay})
    public void hideUnreadMessagesOverlay(View view) {
        final int height = unreadMessagesOverlayView.getHeight();
        unreadMessagesOverlayView.animate().translationYBy(-height).alpha(0.3f).setDuration(500).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                unreadMessagesOverlayView.setVisibility(View.GONE);
            }
        });
        if (view.getId() == R.id.unread_messages_overlay) {
            scrollToUnreadMessages();
        }
    }

    private void scrollToUnreadMessages() {
        // The target is size minus count minus one, where the first-page marker row sits: 30 rows
        // with 5 unread scrolls to 24, and a missing tag counts as 0, the last row.
        int i = (unreadMessagesOverlayView.getTag() instanceof Integer) ? (int) unreadMessagesOverlayView.getTag() : 0;
        messagesList.smoothScrollToPosition(messages.size() - i - 1);
    }

    /**
     * Both pickers share one callback, and the first chosen image is posted to the list's queue so
     * the preview is shown on the UI thread.
     */
    private void setupImageChooser() {
        imagePicker = new ImagePicker(this);
        cameraImagePicker = new CameraImagePicker(this);
        final ImagePickerCallback callback = new ImagePickerCallback() {

            @Override
            public void onImagesChosen(final List<ChosenImage> images) {
                messagesList.post(new Runnable() {

                    @Override
                    public void run() {
                        showImagePreview(images.get(0).getOriginalPath());
                    }
                });
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        };
        imagePicker.setImagePickerCallback(callback);
        cameraImagePicker.setImagePickerCallback(callback);
        // After recreation the camera picker gets back the output path it returned earlier, so a
        // pending camera result can still be submitted.
        if (photoFilePath != null) {
            cameraImagePicker.reinitialize(photoFilePath);
        }
    }
}

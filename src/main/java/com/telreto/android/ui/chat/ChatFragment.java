/*
 * Drives one chat screen: it shows a paged message list for a conversation, sends text and image
 * messages, lets the user pick players to start a conversation or invite more, and offers mute and
 * leave actions. onCreate builds a scoped object graph from ChatModule, injects the presenter and
 * helpers, and reads the conversation or its id from the arguments. onResume chooses how to start
 * and registers on the event bus, and onPause undoes both. The presenter reports back through the
 * ChatView callbacks, and the shared messages list backs a ChatAdapter inside a PagedDataAdapter,
 * so each change to messages is followed by notifyDataSetChanged. Each outgoing message gets a
 * random UUID so that the later sent or error callback can find it, and conversation changes are
 * written into the host activity's result intent.
 */
package com.telreto.android.ui.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chat.presenter.ChatPresenter;
import com.telreto.android.ui.chat.presenter.ChatView;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.photoview.PhotoViewActivity;
import com.telreto.android.ui.widget.PlayerChipsCompleteTextView;
import com.telreto.android.ui.widget.PlayerChipsView;
import com.telreto.android.ui.widget.chips.TokenCompleteTextView;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Acts as the presenter's ChatView, the DataSource that PagedDataAdapter calls for older pages,
 * and the chip view's image loader, so all three collaborators call back into this fragment.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnPermissionCallback, ChatPlayersAdapter.OnSuggestionsListener, ChatView, PagedDataAdapter.DataSource<Message>,
		PlayerChipsCompleteTextView.ProfileImageLoader, AndroidUtils.SoftInputWindowListener {

	/**
	 * Filled by fragmentGraph.inject in onCreate; these fields are null before that.
	 */
	@Inject ChatPresenter presenter;
	@Inject PlayersInteractor playersInteractor;
	@Inject Bus eventBus;
	@Inject NotificationHelper notificationHelper;
	@Inject ChatMuteHelper chatMuteHelper;

	@Inject TelreToPreferences preferences;

	/**
	 * Id of the signed-in player, used to tell own messages from others and to keep the user out
	 * of the participant chips.
	 */
	private String loggedInUserId;

	private CameraImagePicker cameraImagePicker;
	private ImagePicker imagePicker;

	private PlayerChipsCompleteTextView playersEditText;
	private PlayerChipsView chatParticipantChipsView;
	private ChatPlayersAdapter chatPlayersAdapter;
	private EditText editMessage;
	private View chatBottomPanel;
	private View chatCreateProgress;
	private View attachmentSheet;
	private View playerSelectionPanel;
	private PermissionHelper permissionHelper;
	private AbsListView messagesList;
	private MaterialDialog progressDialog;
	/**
	 * Shared with the ChatAdapter built over it, so adds and removes here change what the list
	 * shows once notifyDataSetChanged runs. Order is oldest first: older pages are inserted at
	 * index 0 and new messages are appended.
	 */
	private ArrayList<Message> messages = new ArrayList<>();

	private PagedDataAdapter<Message> adapter;
	private Conversation conversation;
	/**
	 * Can be known while conversation is still null, when only ARG_CONVERSATION_ID was passed or
	 * the conversation has not loaded yet.
	 */
	private String conversationId;

	/**
	 * Path returned by cameraImagePicker.pickImage; it is saved across recreation so the camera
	 * picker can be reinitialised before it reads the result.
	 */
	private String photoFilePath;
	/**
	 * Kept in a field so the scoped graph lives as long as the fragment; it is cleared in
	 * onDestroy.
	 */
	private ObjectGraph fragmentGraph;

	/**
	 * A null bundle leaves the arguments unset, which onResume treats as a new chat and answers by
	 * opening player selection.
	 */
	public static ChatFragment newInstance(Bundle args) {
		ChatFragment frag = new ChatFragment();
		if (args != null) {
			frag.setArguments(args);
		}
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The graph must be created and injected before the code below uses notificationHelper or
		// preferences.
		fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new ChatModule(this));
		fragmentGraph.inject(this);
		permissionHelper = PermissionHelper.getInstance(getActivity(), this);

		if (getArguments() != null) {
			conversation = getArguments().getParcelable("ARG_CONVERSATION");
			conversationId = getArguments().getString("ARG_CONVERSATION_ID");
		}

		// An explicit id argument wins over the id inside a passed conversation.
		if (conversationId == null && conversation != null) {
			conversationId = conversation.getId();
		}

		if (conversationId != null) {
			notificationHelper.cancelNotification(getActivity(), conversationId);
		}

		// Requires a stored logged-in user, because its id is read without a check.
		loggedInUserId = preferences.getLoggedInUser().getId();

		setHasOptionsMenu(true);

		// The camera path is restored before setupImageChooser so that the camera picker can be
		// reinitialised with it.
		if (savedInstanceState != null) {
			photoFilePath = savedInstanceState.getString("picker_path");
		}
		setupImageChooser();
	}

	private void setupImageChooser() {
		// Sends the first image picked from the gallery or the camera as a media message.
		ImagePickerCallback callback = new ImagePickerCallback() {
			@Override
			public void onImagesChosen(final List<ChosenImage> images) {
				// Posting through messagesList runs the update on the thread that owns the list
				// view, since addMediaMessage changes the adapter and the list.
				messagesList.post(new Runnable() {
					@Override
					public void run() {
						// addMediaMessage lists the local copy first and returns that same object
						// for sending, so onMessageSent can later swap it by id.
						presenter.sendMessage(conversationId, addMediaMessage(images.get(0).getOriginalPath()));
					}
				});
			}

			@Override
			public void onError(String message) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		};
		imagePicker = new ImagePicker(this);
		imagePicker.setImagePickerCallback(callback);
		cameraImagePicker = new CameraImagePicker(this);
		cameraImagePicker.setImagePickerCallback(callback);
		// Non-null only after a restore or an earlier camera pick; it tells the camera picker
		// where its pending photo lives.
		if (photoFilePath != null) {
			cameraImagePicker.reinitialize(photoFilePath);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("picker_path", photoFilePath);
		// The message list and paging state are saved only once an adapter exists; otherwise
		// restoreView finds no MESSAGES and starts with an empty list.
		if (adapter != null) {
			outState.putParcelableArrayList("MESSAGES", messages);
			outState.putParcelable("PAGED_DATA", adapter.getPagedData());
			int position = messagesList.getFirstVisiblePosition();
			View firstChild = messagesList.getChildAt(0);
			// Offset of the first visible row from the list's top padding. For example, a row
			// scrolled 40 px above the padded top gives -40, which restoreView passes to
			// setSelectionFromTop to land on the same pixel.
			int offset = firstChild != null ? firstChild.getTop() - messagesList.getPaddingTop() : 0;
			outState.putInt("POSITION", position);
			outState.putInt("OFFSET", offset);
		}

		// The full conversation is saved when known and the bare id only as a fallback;
		// restoreView derives the id from the conversation when no id was saved.
		if (conversation != null) {
			outState.putParcelable("CONVERSATION", conversation);
		} else if (conversationId != null) {
			outState.putString("CONVERSATION_ID", conversationId);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Called after onViewCreated in the fragment lifecycle, so the views that restoreView uses
		// already exist.
		restoreView(savedInstanceState);
		super.onViewStateRestored(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	private void restoreView(Bundle savedInstanceState) {
		// A null bundle means a fresh start and leaves the fields as onCreate set them.
		if (savedInstanceState != null) {
			messages = savedInstanceState.getParcelableArrayList("MESSAGES");
			PagedData<Message> data = savedInstanceState.getParcelable("PAGED_DATA");
			// With saved messages the adapter is rebuilt at once, so onResume skips loading.
			// Without them an empty list is set, and onResume's adapter == null path loads the
			// messages through the presenter.
			if (messages != null) {
				adapter = new PagedDataAdapter<>(getActivity(), true, this,
						new ChatAdapter(getActivity(), messages, loggedInUserId), data);
				messagesList.setAdapter(adapter);
				int pos = savedInstanceState.getInt("POSITION");
				int top = savedInstanceState.getInt("OFFSET");
				// AbsListView gained setSelectionFromTop in Lollipop; older versions restore only
				// the row, not the pixel offset.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					messagesList.setSelectionFromTop(pos, top);
				} else {
					messagesList.setSelection(pos);
				}
			} else {
				messages = new ArrayList<>();
			}

			// Overwrites the values read from the arguments in onCreate; if the saved bundle has
			// neither key, both become null.
			conversation = savedInstanceState.getParcelable("CONVERSATION");
			conversationId = savedInstanceState.getString("CONVERSATION_ID");
			if (conversation != null) {
				setChatTitleAndPlayersList(conversation);
			}

			if (conversationId == null && conversation != null) {
				conversationId = conversation.getId();
			}
		}
	}

	@Override
	public void onDestroy() {
		fragmentGraph = null;
		super.onDestroy();
	}

	@Override public void onResume() {
		super.onResume();
		// Paired with presenter.onViewDestroyed in onPause, so this runs on every resume.
		presenter.onViewCreated();
		eventBus.register(this);

		// adapter == null means nothing has been shown yet, so one of three start paths runs. A
		// full conversation loads its messages; an id argument loads both the conversation and its
		// messages; otherwise a chat is created with ARG_PLAYER, or the player picker opens when
		// there is no player.
		if (adapter == null) {
			if (conversation != null) {
				setChatTitleAndPlayersList(conversation);
				showChatBottomPanel();
				presenter.getMessages(conversationId);
			} else if (getArguments() != null && getArguments().getString("ARG_CONVERSATION_ID") != null) {
				presenter.loadConversation(conversationId);
				presenter.getMessages(conversationId);
			} else {
				Player p = null;
				if (getArguments() != null) {
					p = getArguments().getParcelable("ARG_PLAYER");
				}
				if (p != null) {
					presenter.createConversation(Collections.singletonList(p));
				} else {
					// Posted so that the panel and keyboard are shown after the current UI pass.
					playersEditText.post(new Runnable() {
						@Override
						public void run() {
							showPlayerSelectionPanel();
						}
					});
				}
			}
		} else if (messagesList.getAdapter() == null) {
			// An existing adapter is reattached only when the list has lost it.
			messagesList.setAdapter(adapter);
		}
	}

	@Override public void onPause() {
		presenter.onViewDestroyed();
		// Once unregistered, pushed messages that arrive while paused are not added to the list.
		eventBus.unregister(this);
		super.onPause();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {

		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		LatLngLocation userLocation = preferences.getLoggedInUserHomeLocation();

		playerSelectionPanel = view.findViewById(R.id.player_selection_panel);
		chatParticipantChipsView = (PlayerChipsView) view.findViewById(R.id.chat_participants);
		playersEditText = (PlayerChipsCompleteTextView) view.findViewById(R.id.edit_players);

		chatPlayersAdapter = new ChatPlayersAdapter(getActivity(), playersInteractor,
				preferences.getLoggedInUser().getId(), userLocation, this);
		playersEditText.setAdapter(chatPlayersAdapter);
		// Keeps the suggestions adapter's filtered set in step with the chips, and rebuilds the
		// menu because Done's visibility depends on whether any chip is selected.
		playersEditText.setTokenListener(new TokenCompleteTextView.TokenListener() {
			@Override
			public void onTokenAdded(Object token) {
				chatPlayersAdapter.addFilteredPlayer((Player) token);
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onTokenRemoved(Object token) {
				chatPlayersAdapter.removeFilteredPlayer((Player) token);
				getActivity().invalidateOptionsMenu();
			}
		});
		playersEditText.setProfileImageLoader(this);
		chatParticipantChipsView.setChipsClickable(false);

		messagesList = (AbsListView) view.findViewById(android.R.id.list);
		messagesList.setOnItemClickListener(this);
		// Any touch on the message list closes the attachment sheet; returning false lets the list
		// still scroll and handle item clicks.
		messagesList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideAttachmentSheet();
				return false;
			}
		});

		chatBottomPanel = view.findViewById(R.id.chat_bottom_panel);
		chatCreateProgress = view.findViewById(R.id.creating_chat_panel);
		attachmentSheet = view.findViewById(R.id.attachment_sheet);
		editMessage = (EditText) view.findViewById(R.id.edit_message);
		editMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					handleSendButton();
				}
				// Returning false after a send leaves the action to the default editor handling as
				// well.
				return false;
			}
		});

		view.findViewById(R.id.button_attachment).setOnClickListener(this);
		view.findViewById(R.id.button_send_message).setOnClickListener(this);
		view.findViewById(R.id.button_camera).setOnClickListener(this);
		view.findViewById(R.id.button_gallery).setOnClickListener(this);

		// Keyboard changes are reported to onSoftInputToggle, which scrolls to the newest message.
		AndroidUtils.setOnSoftKeyboardListener(view, this);
		// Restores the list and the conversation here, after messagesList and the panels have been
		// found.
		restoreView(savedInstanceState);
	}

	/**
	 * Sets the title and fills the participant chips with everyone except the logged-in user; each
	 * shown player is also added to the suggestions filter.
	 */
	private void setChatTitleAndPlayersList(final Conversation conversation) {
		Player loggedInUser = preferences.getLoggedInUser();
		final String chatName;
		// A conversation with exactly one player gets the finished title; any other count uses the
		// conversation's own name as seen by this user.
		if (conversation.getPlayers().size() == 1) {
			chatName = getString(R.string.conversation_finished);
		} else {
			chatName = conversation.getChatName(loggedInUser);
		}

		getActivity().setTitle(chatName);

		// Both chip views are cleared first, so repeated calls, such as after participants are
		// added, don't duplicate chips.
		playersEditText.clear();
		chatParticipantChipsView.clearPlayers();

		for (Player player : conversation.getPlayers()) {
			if (!player.getId().equals(loggedInUserId)) {
				chatParticipantChipsView.addPlayer(player);
				chatPlayersAdapter.addFilteredPlayer(player);
			}
		}
	}

	/**
	 * A single-player conversation hides both the input panel and the creating progress, so
	 * nothing more can be typed; in every other case the input is shown.
	 */
	private void showChatBottomPanel() {
		if (conversation != null && conversation.getPlayers().size() == 1) {
			chatBottomPanel.setVisibility(View.GONE);
			chatCreateProgress.setVisibility(View.GONE);
		} else {
			chatCreateProgress.setVisibility(View.GONE);
			chatBottomPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMessagesLoaded(PagedData<Message> data) {
		// Each page holds older messages, so it is prepended and the list stays oldest first.
		messages.addAll(0, data.getResults());

		if (adapter == null) {
			adapter = new PagedDataAdapter<>(getActivity(), true, this,
					new ChatAdapter(getActivity(), messages, loggedInUserId), data);
			messagesList.setAdapter(adapter);
			// On the first load the list scrolls to the newest message at the bottom.
			messagesList.smoothScrollToPosition(messages.size() - 1);
		} else {
			View child = messagesList.getChildAt(1);
			int top = child != null ? child.getTop() - messagesList.getPaddingTop() : 0;
			adapter.onNewPageLoaded(data);
			// Later pages keep the reader's place by moving the selection past the inserted rows.
			// The extra +1 when more pages remain matches onItemClick, which treats row 0 as a
			// non-message row in that case. For example, 20 new messages with more pages left
			// gives pos 21.
			int pos = data.getResults().size();
			if (adapter.hasMorePages()) {
				pos++;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				messagesList.setSelectionFromTop(pos, top);
			} else {
				messagesList.setSelection(pos);
			}
		}
	}

	@Override public void onMessagesLoadError() {
		// With an adapter the error goes to its paging row; before the first page there is no
		// adapter, so a toast is shown instead.
		if (adapter != null) {
			adapter.onDataLoadError("");
		} else {
			showError(null);
		}
	}

	@Override
	public void getDataPage(PagedData<Message> pagedData) {
		// Called through PagedDataAdapter.DataSource for the next older page; the results come
		// back through onMessagesLoaded.
		presenter.getMessages(conversationId, pagedData);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_send_message:
				handleSendButton();
				break;

			case R.id.button_gallery:
				hideAttachmentSheet();
				// Either button needs both storage and camera permission. If either is missing on
				// M or later, both are requested with code 1 and the picker does not open on this
				// tap.
				if (permissionHelper.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
						&& permissionHelper.isPermissionGranted(Manifest.permission.CAMERA)) {
					imagePicker.pickImage();
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 1);
				}
				break;

			case R.id.button_camera:
				hideAttachmentSheet();
				if (permissionHelper.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
						&& permissionHelper.isPermissionGranted(Manifest.permission.CAMERA)) {
					// The returned path is kept so the camera result can be read after recreation.
					photoFilePath = cameraImagePicker.pickImage();
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 1);
				}
				break;

			case R.id.button_attachment:
				showAttachmentSheet();
				break;
		}
	}

	public void handleSendButton() {
		// Only trimmed text is sent, so blank or whitespace-only input does nothing.
		final String text = editMessage.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			editMessage.setText("");
			AndroidUtils.hideSoftKeyboard(getActivity(), editMessage.getWindowToken());

			// The message is listed locally with a random UUID before it is sent, so it shows at
			// once and onMessageSent or onMessageSentError can find it by id.
			Message message = new Message(UUID.randomUUID().toString());
			message.setFrom(preferences.getLoggedInUser());
			message.setMessageText(text);
			messages.add(message);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				// No page has been loaded yet, so an empty PagedData backs the new adapter.
				adapter = new PagedDataAdapter<>(getActivity(), true, this,
						new ChatAdapter(getActivity(), messages, loggedInUserId), new PagedData<Message>());
				messagesList.setAdapter(adapter);
			}
			messagesList.setSelection(messages.size() - 1);

			presenter.sendMessage(conversationId, message);
		}
	}

	/**
	 * Delivered through the Otto bus only while registered, between onResume and onPause.
	 */
	@Subscribe
	public void onPushedMessage(PushedMessage pushedMessage) {
		if (conversation != null && conversationId.equals(pushedMessage.getConversationId())) {
			Message message = pushedMessage.getMessage();
			// Only messages from other players are added, since those sent from this screen are
			// already listed. Nothing is added before an adapter exists.
			if (message.getFrom() != null && !message.getFrom().getId().equals(loggedInUserId) && adapter != null) {
				messages.add(message);
				adapter.notifyDataSetChanged();
				// The row index is one higher when more pages remain, because of the extra top
				// row; for example, 30 messages selects row 30 instead of 29.
				if (adapter.hasMorePages()) {
					messagesList.setSelection(messages.size());
				} else {
					messagesList.setSelection(messages.size() - 1);
				}
				updateActivityResult();
			}
		}
	}

	@Override
	public void onMessageSentError(Message message) {
		// Matches by the UUID set when the local copy was made and marks only the last match. The
		// row then shows as failed, and tapping it resends through onItemClick.
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message candidate = messages.get(i);
			if (candidate.getMessageId().equals(message.getMessageId())) {
				candidate.setHasError(true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onMessageSent(Message message) {
		// Replaces the local copy with the returned message at the same index, which keeps the
		// order intact.
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message candidate = messages.get(i);
			if (candidate.getMessageId().equals(message.getMessageId())) {
				messages.remove(i);
				messages.add(i, message);
				adapter.notifyDataSetChanged();
				break;
			}
		}

		// The activity result is refreshed even when no local copy matched.
		updateActivityResult();
	}

	/**
	 * Merges the new players into the conversation, redraws the title and chips, closes the
	 * inviting dialog and refreshes the activity result.
	 */
	@Override public void onParticipantsAdded(List<Player> players) {
		conversation.addPlayers(players);
		setChatTitleAndPlayersList(conversation);

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		updateActivityResult();
	}

	/**
	 * Called when a conversation is loaded or created. From here on conversationId is set, which
	 * switches the menu from Done to mute, leave and manage players.
	 */
	@Override public void setConversation(Conversation c) {
		this.conversation = c;
		this.conversationId = c.getId();
		updateActivityResult();
		setChatTitleAndPlayersList(c);
		// Only replaces the creating-progress panel; if the player panel or the input is already
		// showing, it is left as it is.
		if (chatCreateProgress.getVisibility() == View.VISIBLE) {
			showChatBottomPanel();
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		getActivity().invalidateOptionsMenu();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When more pages remain, row 0 is not a message, so positions shift by one; for example,
		// tapping row 5 opens messages.get(4).
		int messageIndex = adapter.hasMorePages() ? position - 1 : position;
		Message m = messages.get(messageIndex);
		// A failed message is resent on tap with the same object and id; otherwise a message with
		// attachments opens in the photo viewer.
		if (m.hasError()) {
			m.setHasError(false);
			adapter.notifyDataSetChanged();
			presenter.sendMessage(conversationId, m);
		} else if (m.hasAttachments()) {
			PhotoViewActivity.showPhoto(getActivity(), m);
		}
	}

	/**
	 * Uses a circular reveal on Lollipop and later and a slide on older versions; does nothing if
	 * the sheet is already visible.
	 */
	private void showAttachmentSheet() {
		if (attachmentSheet.getVisibility() != View.VISIBLE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				attachmentSheetRevealCircle();
			} else {
				attachmentSheetSlideIn();
			}
		}
	}

	private void hideAttachmentSheet() {
		if (attachmentSheet.getVisibility() != View.GONE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				attachmentSheetHideCircle();
			} else {
				attachmentSheetSlideOut();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void attachmentSheetHideCircle() {
		// The circle is centred at the list's bottom-left corner, with the list's width as its
		// largest radius.
		int cx = 0;
		int cy = messagesList.getBottom();
		int finalRadius = messagesList.getWidth();

		Animator anim = ViewAnimationUtils.createCircularReveal(attachmentSheet, cx, cy, finalRadius, 0);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The sheet is hidden only when the shrinking animation ends, so it stays visible
				// while the animation plays.
				attachmentSheet.setVisibility(View.GONE);
			}
		});
		anim.start();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void attachmentSheetRevealCircle() {
		int cx = 0;
		int cy = messagesList.getBottom();
		int finalRadius = messagesList.getWidth();

		Animator anim =
				ViewAnimationUtils.createCircularReveal(attachmentSheet, cx, cy, 0, finalRadius);
		// Made visible before the animation starts so the growing circle is drawn.
		attachmentSheet.setVisibility(View.VISIBLE);
		anim.start();
	}

	private void attachmentSheetSlideIn() {
		// Uses a fixed 500 px start offset regardless of the sheet's height, unlike the slide out,
		// which moves by getHeight.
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
	 * Returns true only when the sheet was open and is now closing, so the caller can skip its own
	 * back handling.
	 */
	public boolean onBackPressed() {
		boolean handled = false;
		if (attachmentSheet.getVisibility() == View.VISIBLE) {
			// Close the attachment options view.
			hideAttachmentSheet();
			handled = true;
		}
		return handled;
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passed to the permission helper first so it can handle its own request codes.
		permissionHelper.onActivityForResult(requestCode);
		// Only successful results are handled; on a cancelled pick nothing is sent.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// 3111 goes to the gallery picker and 4222 to the camera picker. A missing picker
				// is rebuilt, and the camera one is pointed at the saved photoFilePath before it
				// reads the result.
				case 3111:
					if (imagePicker == null) {
						setupImageChooser();
					}
					imagePicker.submit(data);
					break;
				case 4222:
					if (cameraImagePicker == null) {
						setupImageChooser();
						cameraImagePicker.reinitialize(photoFilePath);
					}
					cameraImagePicker.submit(data);
					break;
			}
		}
	}

	@Override public void onPermissionGranted(String[] permissionName) {
	}

	@Override public void onNoPermissionNeeded() { onPermissionGranted(null); }

	@Override public void onPermissionNeedExplanation(String permissionName) { }

	@Override public void onPermissionDeclined(String[] permissionName) {
	}

	@Override public void onPermissionPreGranted(String s) {

	}

	@Override public void onPermissionReallyDeclined(String s) {

	}

	@Override public void onSuggestionsLoaded() {

	}

	/**
	 * Follows the same local-first flow as handleSendButton, but carries one attachment at the
	 * picked path and no text; the message is returned so the caller can send it.
	 */
	private Message addMediaMessage(String imagePath) {
		Message message = new Message(UUID.randomUUID().toString());
		message.setFrom(preferences.getLoggedInUser());
		message.addAttachment(new Attachment(imagePath));
		messages.add(message);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PagedDataAdapter<>(getActivity(), true, this,
					new ChatAdapter(getActivity(), messages, loggedInUserId), new PagedData<Message>());
			messagesList.setAdapter(adapter);
		}
		messagesList.setSelection(messages.size() - 1);
		return message;
	}

	public String getConversationId() {
		return conversationId;
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.chat, menu);
	}

	@Override public void onPrepareOptionsMenu(Menu menu) {
		MenuItem itemDone = menu.findItem(R.id.action_done);
		MenuItem itemMute = menu.findItem(R.id.action_mute_unmute);
		MenuItem itemLeave = menu.findItem(R.id.action_leave);
		MenuItem itemAddPlayers = menu.findItem(R.id.action_manage_players);

		// The menu has three states. Picking players shows only Done; with no conversation yet,
		// Done gets a send icon and appears only once a chip is chosen. A known conversation shows
		// mute, leave and manage players. Otherwise nothing is shown.
		if (playerSelectionPanel.getVisibility() == View.VISIBLE) {
			itemDone.setVisible(true);
			itemMute.setVisible(false);
			itemLeave.setVisible(false);
			itemAddPlayers.setVisible(false);
			itemDone.setIcon(null);
			if (conversationId == null) {
				itemDone.setIcon(R.drawable.ic_action_send_white_normal);
				itemDone.setVisible(!playersEditText.getObjects().isEmpty());
			}
		} else if (conversationId != null) {
			itemDone.setVisible(false);
			itemMute.setVisible(true);
			itemLeave.setVisible(true);
			itemAddPlayers.setVisible(true);

			// The title reflects the current mute state, so choosing the item toggles it.
			if (chatMuteHelper.isChatMuted(conversationId)) {
				itemMute.setTitle(R.string.unmute_notifications);
			} else {
				itemMute.setTitle(R.string.mute_notifications);
			}
		} else {
			itemDone.setVisible(false);
			itemMute.setVisible(false);
			itemLeave.setVisible(false);
			itemAddPlayers.setVisible(false);
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.action_leave:
				new MaterialDialog.Builder(getActivity())
						.title(R.string.leave_conversation)
						.content(R.string.leave_conversation_message)
						.positiveText(R.string.leave)
						.negativeText(R.string.cancel)
						.positiveColorRes(R.color.red)
						.callback(new MaterialDialog.ButtonCallback() {
							@Override public void onPositive(MaterialDialog dialog) {
								presenter.leaveConversation(conversation);
							}
						})
						.show();
				break;

			case R.id.action_manage_players:
				showPlayerSelectionPanel();
				break;

			case R.id.action_mute_unmute:
				// Flips the stored mute flag; the item's title is rechecked in
				// onPrepareOptionsMenu.
				boolean isMuted = chatMuteHelper.isChatMuted(conversationId);
				if (isMuted) {
					chatMuteHelper.setChatMuted(conversationId, false);
					Toast.makeText(getActivity(), R.string.conversation_unmuted, Toast.LENGTH_SHORT).show();
				} else {
					chatMuteHelper.setChatMuted(conversationId, true);
					Toast.makeText(getActivity(), R.string.conversation_muted, Toast.LENGTH_SHORT).show();
				}
				handled = true;
				break;

			case R.id.action_done:
				// The selection is read before clear empties the chips. With no conversation the
				// chosen players start a new chat; otherwise they are invited to this one. The
				// panel closes even when nothing was chosen.
				List<Object> selection = playersEditText.getObjects();
				playersEditText.clear();

				if (!selection.isEmpty()) {
					ArrayList<Player> selectedPlayers = new ArrayList<>();
					for (Object p : selection) {
						selectedPlayers.add((Player) p);
					}

					if (conversationId == null) {
						showProgress(R.string.creating_conversation);
						presenter.createConversation(selectedPlayers);
					} else {
						showProgress(R.string.inviting_players);
						presenter.addParticipants(conversationId, selectedPlayers);
					}
				}
				hidePlayerSelectionPanel();
				break;

			case android.R.id.home:
				// Up closes the player panel only for an existing conversation; otherwise it falls
				// through to the base handling.
				if (conversation != null && playerSelectionPanel.getVisibility() == View.VISIBLE) {
					hidePlayerSelectionPanel();
					handled = true;
				}
				break;
		}

		// Leave, manage players and Done keep handled false, so the base class also sees those
		// items.
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void showProgress(int titleResId) {
		// An indeterminate, non-cancelable dialog, kept in progressDialog so the next success or
		// error callback dismisses it.
		progressDialog = new MaterialDialog.Builder(getActivity())
				.title(titleResId)
				.progress(true, 0)
				.cancelable(false)
				.show();
	}

	@Override
	public void onConversationFinished() {
		// Expects showProgress to have run first, since progressDialog is dismissed here without a
		// null check.
		progressDialog.dismiss();
		progressDialog = null;
		Intent result = new Intent();
		result.putExtra("ARG_CONVERSATION", conversation);
		result.putExtra("ARG_CONVERSATION_LEFT", true);
		getActivity().setResult(Activity.RESULT_OK, result);
		getActivity().finish();
	}

	@Override
	public void showError(Throwable error) {
		// Every error shows the same no-connection toast; the Throwable is not read, and
		// onMessagesLoadError passes null.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
	}

	@Override
	public Conversation getConversation() {
		return conversation;
	}

	private void showPlayerSelectionPanel() {
		// Swaps the message input for the player picker and hides the toolbar title; the menu is
		// rebuilt so Done appears.
		playerSelectionPanel.setVisibility(View.VISIBLE);
		chatBottomPanel.setVisibility(View.GONE);
		playersEditText.requestFocus();
		playersEditText.post(new Runnable() {
			@Override
			public void run() {
				// The keyboard is shown on a later pass, after focus has been requested.
				AndroidUtils.showSoftKeyboard(getActivity(), playersEditText);
			}
		});

		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
		getActivity().invalidateOptionsMenu();
	}

	private void hidePlayerSelectionPanel() {
		playerSelectionPanel.setVisibility(View.GONE);
		chatBottomPanel.setVisibility(View.VISIBLE);
		AndroidUtils.hideSoftKeyboard(getActivity(), playersEditText.getWindowToken());

		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
		getActivity().invalidateOptionsMenu();
	}

	@Override public void loadProfileImage(Player player, final ImageView imageView) {
		// Loads each chip's avatar asynchronously; the text view is invalidated so the chip is
		// redrawn with the image.
		Glide.with(this).load(player.getProfileImageUri())
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						imageView.setImageDrawable(resource);
						playersEditText.invalidate();
					}
				});
	}

	/**
	 * Stores the latest conversation state as the activity result on each change, so it is in
	 * place whenever the activity finishes.
	 */
	private void updateActivityResult() {
		if (!messages.isEmpty()) {
			Message lastMessage = messages.get(messages.size() - 1);
			// An attachment-only last message gets summary text, the message_attachment string
			// formatted with the attachment count (for example 1 for one picture), before it
			// becomes the conversation's last message.
			if (lastMessage.hasAttachments()) {
				lastMessage.setMessageText(getString(R.string.message_attachment, lastMessage.getAttachments().size()));
			}
			conversation.setLastMessage(lastMessage);
		}

		Intent result = new Intent();
		result.putExtra("ARG_CONVERSATION", conversation);
		getActivity().setResult(Activity.RESULT_OK, result);
	}

	@Override public void onSoftInputToggle(boolean shown) {
		// Keeps the newest message in view when the keyboard opens.
		if (shown && !messages.isEmpty()) {
			messagesList.setSelection(messages.size() - 1);
		}
	}
}

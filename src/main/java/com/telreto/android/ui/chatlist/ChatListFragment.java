/*
 * Shows the user's conversations in a paged list with swipe-to-leave, undo, a no-connection bar
 * and a button to start a new chat. onCreate builds a scoped object graph whose ChatListModule
 * gives the presenter this fragment as its view. The presenter reports back through onChatsLoaded
 * and onChatsLoadError, and PagedDataAdapter asks for further pages through getDataPage. The chats
 * list is the shared state: ChatListAdapter reads it, while swipes, undo, activity results and
 * loaded pages change it before notifying the adapter. Swiped chats wait in the undo bar's token
 * and reach presenter.leaveConversations only when the bar hides.
 */
package com.telreto.android.ui.chatlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.pusher.PushedMessage;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.chatlist.presenter.ChatListPresenter;
import com.telreto.android.ui.chatlist.presenter.ChatListView;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.misc.UndoBarController;
import com.telreto.android.ui.widget.SwipeDismissListViewTouchListener;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.PagedData;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import java.util.ArrayList;

import javax.inject.Inject;

public class ChatListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ChatListView,
        PagedDataAdapter.DataSource<Conversation>, UndoBarController.UndoListener {

    /**
     * Bundle keys for saved instance state. The two lower-case keys name the parallel lists stored
     * in the undo token.
     */
    private static final String ARG_CHATS = "CHATS";
    private static final String ARG_CHAT_REMOVE_POSITIONS = "positions";
    private static final String ARG_CHAT_REMOVE_CHATS = "chats";
    private static final String ARG_PAGED_DATA = "PAGED_DATA";
    private static final String ARG_LIST_POSITION = "LIST_POSITION";
    private static final String ARG_LIST_OFFSET = "LIST_OFFSET";

    /**
     * Intent extra keys read from a ChatActivity result: the returned conversation, and a flag
     * that keeps it out of the list when true.
     */
    private static final String ARG_CONVERSATION = "ARG_CONVERSATION";
    private static final String ARG_CONVERSATION_LEFT = "ARG_CONVERSATION_LEFT";

    /**
     * Request codes that onActivityResult uses to tell an opened chat from a newly created one.
     */
    private static final int REQUEST_OPEN_CHAT = 1;
    private static final int REQUEST_START_NEW_CHAT = 2;

    private AbsListView chatsList;
    private View buttonAddChat;
    private View progressView;
    private View noChatsView;

    @Inject
    ChatListPresenter presenter;

    @Inject
    NotificationHelper notificationHelper;

    @Inject
    ChatMuteHelper chatMuteHelper;

    @Inject
    TelreToPreferences preferences;

    @Inject
    ConnectivityTracker connectivityTracker;

    @Inject
    Bus eventBus;

    /**
     * Stays null until the first page arrives, saved chats are restored, or a new chat is
     * returned. onResume treats null as nothing loaded yet.
     */
    private PagedDataAdapter<Conversation> adapter;

    private ObjectGraph fragmentGraph;

    private UndoBarController undoBarController;
    /**
     * Backing list shared with ChatListAdapter, so every change must be followed by
     * adapter.notifyDataSetChanged. restoreView may swap in the saved list.
     */
    private ArrayList<Conversation> chats = new ArrayList<>();
    private SwipeDismissListViewTouchListener swipeDismissTouchListener;
    private View noConnectionView;
    private View chatListContainer;

    public ChatListFragment() {
        // Required empty public constructor
    }

    public static ChatListFragment newInstance() {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The scoped graph adds ChatListModule on top of the application graph, so the injected
        // presenter is built with this fragment as its ChatListView. Injection happens here,
        // before any view callback reads the injected fields.
        fragmentGraph = TelreToApplication.get(getActivity())
                .createScopedGraph(new ChatListModule(this));
        fragmentGraph.inject(this);
    }

    @Override
    public void onDestroy() {
        // Drops the scoped graph so the fragment stops holding it once destroyed.
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noConnectionView = view.findViewById(R.id.no_connection_snackbar);
        chatListContainer = view.findViewById(R.id.container);

        // The controller restores its state before any swipe can happen, so an undo token saved
        // earlier is back in place when showUndoBar reads it.
        undoBarController = new UndoBarController(view.findViewById(R.id.undo_snackbar), this);
        undoBarController.onRestoreInstanceState(savedInstanceState);

        chatsList = (AbsListView) view.findViewById(android.R.id.list);
        chatsList.setOnItemClickListener(this);

        // Every row may be swiped. Dismissed positions come in reverse sorted order.
        swipeDismissTouchListener = new SwipeDismissListViewTouchListener(
                (ListView) chatsList,
                new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(int position) {
                        return true;
                    }

                    @Override
                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                        // Must run before the removals below, because it reads chats.get(index) at
                        // the swiped positions.
                        showUndoBar(reverseSortedPositions);

                        // Positions arrive highest first, so each removal leaves lower indices
                        // untouched. For example, with [5, 2], removing index 5 first keeps the
                        // chat at index 2 in place.
                        for (int position : reverseSortedPositions) {
                            chats.remove(position);
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
        // Touches go to the swipe listener so it can track drags on rows. Its return value decides
        // whether the event is consumed.
        chatsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return swipeDismissTouchListener.onTouch(v, event);
            }
        });
        // The swipe listener's own scroll listener is wrapped rather than replaced, so both it and
        // the undo-bar handling see every scroll event.
        final AbsListView.OnScrollListener onScrollListener = swipeDismissTouchListener.makeScrollListener();
        chatsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling ends the undo chance: hiding the bar hands the pending removals to
                // the presenter.
                undoBarController.hideUndoBar(false);
                onScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        // While the list has no items it shows this view in its place.
        chatsList.setEmptyView(view.findViewById(android.R.id.empty));

        noChatsView = view.findViewById(R.id.empty_no_chats);
        progressView = view.findViewById(R.id.empty_progress);
        buttonAddChat = view.findViewById(R.id.fab);
        // The floating button and the two add-chat controls all lead to onClick.
        buttonAddChat.setOnClickListener(this);
        view.findViewById(R.id.button_add_chat).setOnClickListener(this);
        view.findViewById(R.id.image_add_chat).setOnClickListener(this);

        // Restores the chat list here as well as in onViewStateRestored; both go through
        // restoreView.
        restoreView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so the @Subscribe methods run only while the
        // fragment is started.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The undo token is saved even before any chats have loaded.
        undoBarController.onSaveInstanceState(outState);
        // List state is saved only once an adapter exists. restoreView treats a missing chats list
        // as nothing to restore.
        if (adapter != null) {
            outState.putParcelableArrayList(ARG_CHATS, chats);
            outState.putParcelable(ARG_PAGED_DATA, adapter.getPagedData());
            int position = chatsList.getFirstVisiblePosition();
            // the first visible item is the first child view
            View v = chatsList.getChildAt(0);
            // The offset is the first row's distance below the list's top padding. A row top of 40
            // px with 16 px of padding stores 24, and a row partly scrolled off gives a negative
            // value.
            int offset = v == null ? 0 : v.getTop() - chatsList.getPaddingTop();
            outState.putInt(ARG_LIST_POSITION, position);
            outState.putInt(ARG_LIST_OFFSET, offset);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreView(savedInstanceState);
    }

    /**
     * With no saved state nothing changes, and any existing adapter stays. With saved chats, a new
     * adapter is built around them and the saved page data, and the scroll position is put back.
     * Otherwise chats is reset to an empty list so later calls do not meet null.
     */
    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            chats = savedInstanceState.getParcelableArrayList(ARG_CHATS);
            PagedData<Conversation> pageData = savedInstanceState.getParcelable(ARG_PAGED_DATA);
            if (chats != null) {
                adapter = new PagedDataAdapter<>(getActivity(), this,
                        new ChatListAdapter(getActivity(), chats,
                                preferences.getLoggedInUser(), chatMuteHelper),
                        pageData);
                chatsList.setAdapter(adapter);
                int pos = savedInstanceState.getInt(ARG_LIST_POSITION);
                int top = savedInstanceState.getInt(ARG_LIST_OFFSET);
                // setSelectionFromTop is used only from Lollipop on; older releases restore just
                // the row, without the pixel offset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    chatsList.setSelectionFromTop(pos, top);
                } else {
                    chatsList.setSelection(pos);
                }
            } else {
                chats = new ArrayList<>();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNoConnectionBarVisibility();
        // The presenter is attached on each resume and detached again in onPause.
        presenter.onViewCreated();
        if (chatListContainer != null) {
            chatListContainer.setVisibility(View.VISIBLE);
        }
        noChatsView.setVisibility(View.VISIBLE);
        // There are three cases. If nothing has loaded yet, the spinner shows and page one is
        // requested. If an adapter exists but is no longer set on the list, it is reattached.
        // Otherwise the list refreshes only when stale.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            noChatsView.setVisibility(View.GONE);
            presenter.getChats();
        } else if (chatsList.getAdapter() == null) {
            chatsList.setAdapter(adapter);
        } else {
            updateChatsIfNeeded();
        }
    }

    private void updateChatsIfNeeded() {
        // A timestamp eleven minutes old gives 660000 ms, over the limit, so refresh runs; at nine
        // minutes nothing happens.
        long lastUpdateTimestamp = preferences.getChatsUpdateTimestamp();
        // refresh when the last update is older than ten minutes
        if ((System.currentTimeMillis() - lastUpdateTimestamp) > 600000L) {
            presenter.refresh();
        }
    }

    @Override
    public void onPause() {
        // After this point the undo bar can no longer be used, so it hides and hands the pending
        // swipe removals on now.
        undoBarController.hideUndoBar(true);
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result comes back to onActivityResult under REQUEST_OPEN_CHAT.
        ChatActivity.openChat(this, chats.get(position), REQUEST_OPEN_CHAT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_add_chat:
            case R.id.image_add_chat:
            case R.id.fab:
                // All three add-chat controls open the same create flow, answered in
                // onActivityResult under REQUEST_START_NEW_CHAT.
                ChatActivity.createChat(this, REQUEST_START_NEW_CHAT);
                break;
        }
    }

    // the first page replaces the list, later pages are appended
    @Override
    public void onChatsLoaded(PagedData<Conversation> data) {
        // updateChatsIfNeeded compares against the timestamp recorded here.
        preferences.setChatsUpdateTimestamp(System.currentTimeMillis());
        if (data.getCurrentPage() == 1) {
            chats.clear();
        }
        chats.addAll(data.getResults());
        // The first load builds the adapter around the shared chats list. After that, the adapter
        // is only told about each new page.
        if (adapter == null) {
            adapter = new PagedDataAdapter<>(getActivity(), this,
                    new ChatListAdapter(getActivity(), chats,
                            preferences.getLoggedInUser(), chatMuteHelper),
                    data);
            chatsList.setAdapter(adapter);
        } else {
            adapter.onNewPageLoaded(data);
        }
        showListOrEmptyView();
    }

    @Override
    public void onChatsLoadError() {
        if (adapter != null) {
            // When an adapter exists, the error goes to it with an empty message.
            adapter.onDataLoadError("");
        } else {
            // Before the first page there is no adapter, so the spinner gives way to the empty
            // view. A later resume or a regained connection loads page one again.
            showListOrEmptyView();
        }
    }

    @Override
    public void getDataPage(PagedData<Conversation> pagedData) {
        // Called by PagedDataAdapter when it needs a further page. The presenter answers through
        // onChatsLoaded or onChatsLoadError.
        presenter.getChats(pagedData);
    }

    /**
     * Hides the spinner and sets the no-chats view visible. The add button is shown only when at
     * least one chat is listed.
     */
    public void showListOrEmptyView() {
        progressView.setVisibility(View.GONE);
        noChatsView.setVisibility(View.VISIBLE);
        if (chats.isEmpty()) {
            buttonAddChat.setVisibility(View.GONE);
        } else {
            buttonAddChat.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onPushedMessage(PushedMessage msg) {
        // Any pushed message triggers a full refresh rather than an update to a single row.
        presenter.refresh();
    }

    @Override
    public void onUndo(Bundle token) {
        // The two lists are parallel: position i is where chat i stood when it was swiped. They are
        // re-inserted from the last recorded to the first, undoing the removals in reverse.
        ArrayList<Conversation> removedChats = token.getParcelableArrayList(ARG_CHAT_REMOVE_CHATS);
        ArrayList<Integer> removedPositions = token.getIntegerArrayList(ARG_CHAT_REMOVE_POSITIONS);
        for (int i = removedPositions.size() - 1; i >= 0; i--) {
            chats.add(removedPositions.get(i), removedChats.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    private void showUndoBar(int[] removedPositionIndexes) {
        // A token still held by the bar means earlier swipes are pending, so new removals are
        // appended to its lists instead of starting new ones.
        Bundle undoBundle = undoBarController.getUndoToken();
        ArrayList<Conversation> removedChats;
        ArrayList<Integer> removedPositions;
        if (undoBundle == null) {
            undoBundle = new Bundle();
            removedChats = new ArrayList<>(removedPositionIndexes.length);
            removedPositions = new ArrayList<>(removedPositionIndexes.length);
        } else {
            removedChats = undoBundle.getParcelableArrayList(ARG_CHAT_REMOVE_CHATS);
            removedPositions = undoBundle.getIntegerArrayList(ARG_CHAT_REMOVE_POSITIONS);
        }
        for (int index : removedPositionIndexes) {
            removedChats.add(chats.get(index));
            removedPositions.add(index);
        }
        undoBundle.putIntegerArrayList(ARG_CHAT_REMOVE_POSITIONS, removedPositions);
        undoBundle.putParcelableArrayList(ARG_CHAT_REMOVE_CHATS, removedChats);
        // The count covers every pending removal: two separate single swipes give quantity 2,
        // which also picks the plural form of the message.
        int quantity = removedPositions.size();
        String message = getResources()
                .getQuantityString(R.plurals.chats_left, quantity, quantity);

        // Showing the bar again with the merged token keeps all pending removals under one undo.
        undoBarController.showUndoBar(false, message, undoBundle);
    }

    @Override
    public void onUndoBarHidden(Bundle undoBundle) {
        ArrayList<Conversation> removedChats = undoBundle.getParcelableArrayList(ARG_CHAT_REMOVE_CHATS);
        // Called when the undo bar hides. Only here are the swiped conversations handed to the
        // presenter to be left.
        presenter.leaveConversations(removedChats);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OPEN_CHAT:
                    if (data != null && data.hasExtra(ARG_CONVERSATION)) {
                        Conversation conversation = data.getParcelableExtra(ARG_CONVERSATION);
                        boolean chatLeft = data.getBooleanExtra(ARG_CONVERSATION_LEFT, false);

                        // Matches by id, then either replaces the entry in place with the returned
                        // copy or, if the left flag is set, drops it. If no entry matches, the
                        // list stays as it is.
                        for (int i = 0; i < chats.size(); i++) {
                            if (chats.get(i).getId().equals(conversation.getId())) {
                                chats.remove(i);
                                if (!chatLeft) {
                                    chats.add(i, conversation);
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        showListOrEmptyView();
                    }
                    break;
                case REQUEST_START_NEW_CHAT:
                    // A chat left before returning is not listed, as in the open-chat case.
                    if (data != null && data.hasExtra(ARG_CONVERSATION)
                            && !data.getBooleanExtra(ARG_CONVERSATION_LEFT, false)) {
                        Conversation conversation = data.getParcelableExtra(ARG_CONVERSATION);
                        chats.add(0, conversation);
                        // A new chat can arrive before any page has loaded, so an adapter is built
                        // with empty page data to show it.
                        if (adapter == null) {
                            adapter = new PagedDataAdapter<>(getActivity(), this,
                                    new ChatListAdapter(getActivity(), chats,
                                            preferences.getLoggedInUser(), chatMuteHelper),
                                    new PagedData<Conversation>());
                            chatsList.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        showListOrEmptyView();
                    }
            }
        }
    }

    private void updateNoConnectionBarVisibility() {
        if (noConnectionView != null) {
            // Only the bar is updated here. onConnectivityChange also reloads chats and updates
            // the button.
            if (connectivityTracker.hasConnection()) {
                noConnectionView.setVisibility(View.GONE);
            } else {
                noConnectionView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onConnectivityChange(ConnectivityTracker.ConnectivityChangeEvent e) {
        if (connectivityTracker.hasConnection()) {
            noConnectionView.setVisibility(View.GONE);
            // Regaining a connection reloads page one, which also covers a first load that failed.
            presenter.getChats();
        } else {
            noConnectionView.setVisibility(View.VISIBLE);
        }
        updateFabVisibility();
    }

    /**
     * The add button is shown only when there is both a connection and a logged-in user.
     */
    private void updateFabVisibility() {
        boolean isConnected = connectivityTracker.hasConnection();
        boolean isLoggedIn = preferences.getLoggedInUser() != null;
        if (isConnected && isLoggedIn) {
            showFab();
        } else {
            hideFab();
        }
    }

    private void showFab() {
        // Checked first so no change is posted when the button is already visible. The change
        // itself runs later through the list's message queue.
        if (buttonAddChat.getVisibility() != View.VISIBLE) {
            chatsList.post(new Runnable() {
                @Override
                public void run() {
                    buttonAddChat.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void hideFab() {
        // Same pattern as showFab: skip when already gone, otherwise post the change to the list.
        if (buttonAddChat.getVisibility() != View.GONE) {
            chatsList.post(new Runnable() {
                @Override
                public void run() {
                    buttonAddChat.setVisibility(View.GONE);
                }
            });
        }
    }
}

/*
 * Shows notifications in a ListView, wrapped in a PagedDataAdapter that calls getDataPage when it
 * needs another page. onResume registers the fragment as the interactor's listener and requests
 * the first page while no adapter exists, and onPause unregisters it. onNotificationsLoaded
 * appends results to the shared notifications list; the first load marks notifications as read and
 * builds the adapter, while later pages go to adapter.onNewPageLoaded. The list, paging state and
 * scroll position are saved to the bundle and restored in onViewCreated. Tapping a row opens a
 * post, its comments, a match or a profile, depending on the notification's activity type.
 */
package com.telreto.android.ui.playerprofile;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.interactor.NotificationsInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.ui.profile.notifications.NotificationsAdapter;
import com.telreto.sdk.api.NotificationsAPI;
import com.telreto.sdk.data.GMNotification;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;

import javax.inject.Inject;

public class NotificationListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        PagedDataAdapter.DataSource<GMNotification>,
        NotificationsAPI.NotificationsListener {

    @Inject
    NotificationsInteractor notificationsInteractor;

    private View progressView;
    private ListView notificationsList;
    private PagedDataAdapter<GMNotification> adapter;
    private Player player;
    /**
     * NotificationsAdapter is given this list, and onItemClick indexes into it, so rows and clicks
     * stay aligned only while both use the same instance.
     */
    private ArrayList<GMNotification> notifications = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = getArguments().getParcelable("ARG_PLAYER");
        TelreToApplication.get(getActivity()).inject(this);
    }

    public NotificationListFragment() {}

    public static NotificationListFragment newInstance(Bundle args) {
        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        notificationsList = (ListView)view.findViewById(android.R.id.list);
        notificationsList.setOnItemClickListener(this);
        progressView = view.findViewById(R.id.empty_progress);
        // State is restored here, right after the list view is found, so a restored adapter
        // already exists by the time onResume checks it.
        restoreView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        notificationsInteractor.setListener(this);
        // A null adapter means no page has loaded yet, so the first page is requested with no
        // paging state.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            notificationsInteractor.getNotifications(null);
        } else {
            if (notificationsList.getAdapter() == null){
                notificationsList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        notificationsInteractor.setListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first page arrives, so a recreated fragment starts over with
        // a fresh request.
        if (adapter != null) {
            outState.putParcelableArrayList("NOTIFICATIONS", notifications);
            outState.putParcelable("PAGED_DATA", adapter.getPagedData());

            int position = notificationsList.getFirstVisiblePosition();
            View v = notificationsList.getChildAt(0);
            // The offset is the first row's top measured from the list's top padding. A row
            // scrolled 30px above a list with 8px padding gives -38, which is later passed to
            // setSelectionFromTop.
            int offset = v == null ? 0 : v.getTop() - notificationsList.getPaddingTop();

            outState.putInt("LIST_POSITION", position);
            outState.putInt("LIST_OFFSET", offset);
        }
    }

    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            notifications = savedInstanceState.getParcelableArrayList("NOTIFICATIONS");
            PagedData<GMNotification> data = savedInstanceState.getParcelable("PAGED_DATA");
            // The rebuilt adapter receives the saved PagedData, so paging resumes from the saved
            // state. Without a saved list, the fragment starts with an empty list and leaves the
            // adapter null.
            if (notifications != null) {
                adapter = new PagedDataAdapter<>(getActivity(), this, new NotificationsAdapter(getActivity(), notifications), data);
                notificationsList.setAdapter(adapter);
                int pos  = savedInstanceState.getInt("LIST_POSITION", 0);
                int top = savedInstanceState.getInt("LIST_OFFSET", 0);
                // From Lollipop on, the saved pixel offset is restored as well. Earlier versions
                // restore only the item position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationsList.setSelectionFromTop(pos, top);
                } else {
                    notificationsList.setSelection(pos);
                }
            } else {
                notifications = new ArrayList<>();
            }
        }
    }

    @Override
    public void getDataPage(PagedData<GMNotification> data) {
        notificationsInteractor.getNotifications(data);
    }

    @Override
    public void onNotificationsLoaded(PagedData<GMNotification> pagedData) {
        progressView.setVisibility(View.GONE);
        // Rows are appended before the branch, so a new adapter and an existing one both see the
        // new results in the shared list.
        notifications.addAll(pagedData.getResults());
        if (adapter == null) {
            // Notifications are marked read only when the adapter is first built here. A fragment
            // restored with a saved adapter does not mark them again.
            notificationsInteractor.markNotificationsAsRead();
            adapter = new PagedDataAdapter<>(getActivity(), this, new NotificationsAdapter(getActivity(), notifications), pagedData);
            notificationsList.setAdapter(adapter);
        } else {
            adapter.onNewPageLoaded(pagedData);
        }
    }

    @Override
    public void onNotificationsLoadError(Throwable e) {
        // While adapter is still null, the next onResume requests the first page again.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions count header views, so they are subtracted first; with one header, tapping
        // position 3 reads notifications[2].
        final GMNotification notification = notifications.get(position - notificationsList.getHeaderViewsCount());
        // Type 2 opens the post's comments, the listed types open the post itself, and both open
        // the match view instead when the post has a match display date. Type 4 opens the
        // subject's profile, and any other type does nothing.
        switch (notification.getActivityType()){
            case 2:
                if (notification.getPost().getDateOfMatchDisplay() == null) {
                    PostViewActivity.showPostComments(this, notification.getPost(), notification.getId(), 0);
                } else {
                    ViewMatchActivity.showMatch(this, notification.getPost(), notification.getId(), 0);
                }
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                if (notification.getPost().getDateOfMatchDisplay() == null) {
                    PostViewActivity.showPost(this, notification.getPost(), notification.getId(), 0);
                } else {
                    ViewMatchActivity.showMatch(this, notification.getPost(), notification.getId(), 0);
                }
                break;
            case 4:
                PlayerProfileActivity.showProfile(getActivity(), notification.getSubject());
                break;
        }
    }
}

/*
 * Passes notification requests to NotificationsAPI with itself as the callback. Each load result
 * or error then goes on to the single listener set through setListener, or is dropped when none is
 * set.
 */
package com.telreto.android.interactor;

import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.NotificationsAPI;
import com.telreto.sdk.data.GMNotification;
import com.telreto.sdk.data.PagedData;

public class NotificationsInteractor implements NotificationsAPI.NotificationsListener {

    /**
     * Replaced by each setListener call; while null, load results and errors are discarded.
     */
    private NotificationsAPI.NotificationsListener listener;
    private final NotificationsAPI notificationsAPI;

    public NotificationsInteractor(TelreToSdk telretoSdk) {
        this.notificationsAPI = telretoSdk.NotificationsAPI();
    }

    public void setListener(NotificationsAPI.NotificationsListener listener) {
        this.listener = listener;
    }

    public void getNotifications(PagedData<GMNotification> pagedData) {
        this.notificationsAPI.getNotifications(pagedData, this);
    }

    //mark all notifications as read
    public void markNotificationsAsRead() {
        // No callback is passed, so neither success nor failure of this request reaches the
        // listener.
        this.notificationsAPI.markNotificationsAsRead();
    }

    @Override
    public void onNotificationsLoaded(PagedData<GMNotification> currData) {
        if (listener != null) {
            listener.onNotificationsLoaded(currData);
        }
    }

    @Override
    public void onNotificationsLoadError(Throwable throwable) {
        if (listener != null) {
            listener.onNotificationsLoadError(throwable);
        }
    }
}

package com.telreto.sdk.api;

import com.telreto.sdk.data.GMNotification;
import com.telreto.sdk.data.PagedData;

public interface NotificationsAPI {
    interface NotificationsListener {
        void onNotificationsLoaded(final PagedData<GMNotification> notifications);

        void onNotificationsLoadError(final Throwable error);
    }

    /**
     *
     * @param listener see {@link NotificationsListener}
     */
    void getNotifications(final NotificationsListener listener);

    /**
     *
     * @param from   see {@link com.telreto.sdk.data.PagedData}
     * @param listener  see {@link NotificationsListener}
     */
    void getNotifications(final PagedData<GMNotification> from, final NotificationsListener listener);

    /**
     * This call returns nothing and takes no listener, so callers get no signal of completion or
     * failure.
     */
    void markNotificationsAsRead();
}

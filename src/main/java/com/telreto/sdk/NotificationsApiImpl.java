/*
 * Implements NotificationsAPI on top of the NotificationsService Retrofit interface. Each call
 * goes through doNetworkOp from BaseApiService and is subscribed at once. Paged loading reports
 * each page or error to the caller's NotificationsListener, while marking notifications as read
 * has no callbacks that act on the outcome.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.NotificationsAPI;
import com.telreto.sdk.data.GMNotification;
import com.telreto.sdk.data.PagedData;

import org.json.JSONObject;

import rx.Observer;

public class NotificationsApiImpl extends BaseApiService implements NotificationsAPI {

    private final NotificationsService service;

    public NotificationsApiImpl(TelreToSdk sdk){
        super(sdk);
        service = createService(NotificationsService.class);
    }

    @Override
    public void markNotificationsAsRead() {
        // The observer has empty callbacks, so neither success nor failure of this request reaches
        // the caller.
        doNetworkOp(service.markNotificationsAsRead()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONObject jsonObject) {

            }
        });
    }

    @Override
    public void getNotifications(NotificationsListener listener) {
        getNotifications(null, listener);
    }

    @Override
    public void getNotifications(PagedData<GMNotification> currentPageData, NotificationsListener listener) {
        // Computes the next skip offset from the page already loaded (null for the first page,
        // through the one-argument overload), asks for 10 items and passes the sort key
        // "-created".
        getNotifications(PagedData.skipToNextPage(currentPageData), 10, "-created", listener);
    }

    /**
     * onNext hands each page to the listener and onError passes on the failure; the listener is
     * used without a null check, so it must be non-null.
     */
    private void getNotifications(int skip, int limit, String sort, NotificationsListener listener) {
        doNetworkOp(service.getNotifications(skip, limit, sort)).subscribe(new Observer<PagedData<GMNotification>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.onNotificationsLoadError(e);
            }

            @Override
            public void onNext(PagedData<GMNotification> data) {
                listener.onNotificationsLoaded(data);
            }
        });
    }
}

/*
 * Keeps the device's GCM registration id current and reported to the backend.
 * checkAndRegisterWithGcm reads the stored id from preferences. A valid id that the server has not
 * acknowledged is sent to the backend, while a missing id or one saved under another app version
 * is cleared and replaced by a fresh GCM registration. The new registration runs on the io
 * scheduler and is handled on the main thread, where it is stored and then sent. Once the backend
 * confirms the device update, the id is saved again marked as registered, so later checks skip the
 * network call.
 */
package com.telreto.android.gcm;

import android.content.Context;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.DevicesAPI;
import com.telreto.sdk.data.Device;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GcmHelper {

    private final Context context;
    private final TelreToPreferences preferences;
    private final DevicesAPI devicesAPI;

    public GcmHelper(
            final Context context,
            final TelreToPreferences preferences,
            final TelreToSdk sdk) {
        this.context = context;
        this.preferences = preferences;
        this.devicesAPI = sdk.DevicesAPI();
    }

    /**
     * Safe to call whenever the registration may be stale; it does nothing when the stored id
     * matches the current app version and is already marked as registered on the server.
     */
    public void checkAndRegisterWithGcm() {
        final GcmRegistrationId registrationId = preferences.getRegistrationId();
        if (registrationId != null && registrationId.isValid(context)) {
            if (!registrationId.isRegisteredOnServer()) {
                sendRegistrationIdToBackend(registrationId);
            }
        } else {
            // Clearing first means no outdated id stays stored if the asynchronous registration
            // below fails, and the next check tries again.
            preferences.clearGcmRegistrationId();
            registerWithGcm();
        }
    }

    private void registerWithGcm() {
        final String senderId = context.getString(com.telreto.android.R.string.gcm_sender_id);
        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override public void call(final Subscriber<? super String> subscriber) {
                        try {
                            // register blocks on the network, which is why this work is moved to
                            // the io scheduler set below.
                            final String registrationId = gcm.register(senderId);
                            subscriber.onNext(registrationId);
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .map(new Func1<String, GcmRegistrationId>() {
                    @Override public GcmRegistrationId call(final String registrationId) {
                        return new GcmRegistrationId(AndroidUtils.getAppVersion(context), registrationId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GcmRegistrationId>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(final Throwable e) {
                    }

                    @Override public void onNext(final GcmRegistrationId registrationId) {
                        // Stored before the backend call so the id is kept even if that call
                        // fails; its unset registered flag makes checkAndRegisterWithGcm resend it
                        // later.
                        preferences.setGcmRegistrationId(registrationId);
                        sendRegistrationIdToBackend(registrationId);
                    }
                });
    }

    private void sendRegistrationIdToBackend(final GcmRegistrationId registrationId) {
        devicesAPI.updateDevice(AndroidUtils.getDeviceId(context),
                registrationId.getRegistrationId(), new DevicesAPI.DevicesListener() {
                    @Override public void onDeviceUpdated(final Device device) {
                        registrationId.setRegisteredOnServer();
                        preferences.setGcmRegistrationId(registrationId);
                    }

                    @Override public void onDeviceUpdateError(final Throwable throwable) {
                    }
                });
    }

}

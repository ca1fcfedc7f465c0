/*
 * Holds a GCM registration id with the app version it was issued under and whether the backend has
 * acknowledged it; isValid compares that version with the running app's, so any version change
 * makes the id invalid.
 */
package com.telreto.android.gcm;

import android.content.Context;

import com.telreto.android.util.AndroidUtils;

public class GcmRegistrationId {

    private final int appVersion;
    private final String registrationId;
    private boolean isRegisteredOnServer = false;

    public GcmRegistrationId(final int appVersion, final String registrationId) {
        this.appVersion = appVersion;
        this.registrationId = registrationId;
    }

    public boolean isValid(final Context context) {
        return AndroidUtils.getAppVersion(context) == appVersion;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isRegisteredOnServer() {
        return isRegisteredOnServer;
    }

    public void setRegisteredOnServer() {
        this.isRegisteredOnServer = true;
    }

}

package com.telreto.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the notifications' delete and disable-group-notifications actions and hands them, with
 * their extras, to GcmIntentService.
 */
public class CustomNotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, GcmIntentService.class));
    }
}

package com.telreto.android.postservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telreto.android.util.AndroidUtils;

/**
 * The receiver class which is used to execute the operations queued in the application when its connectivity is restored.
 */
public class NetworkTaskServiceConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without connectivity the receiver stays enabled and waits for the next broadcast.
        if (AndroidUtils.hasConnectivity(context)) {
            final String LOG_TAG = "ConnectivityReceiver";

            Log.d(LOG_TAG, "ConnectionEvent received...the connection has been restored");

            // It keeps this broadcast receiver enabled and it tries to start the service which is in charge of
            // doing the pending operations.
            AndroidUtils.enableBroadcastReceiver(context, NetworkTaskServiceConnectivityReceiver.class, true);
            // The receiver stays enabled even when the service is already running and onCreate does not
            // run again, so it is active again if the connection drops later.
            NetworkTaskService.startService(context);
        }
    }

}

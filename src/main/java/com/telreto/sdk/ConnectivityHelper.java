/*
 * Answers whether the device has a connected active network by asking the system connectivity
 * service on every call to hasConnection; nothing is cached between calls.
 */
package com.telreto.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells RetryPolicy whether the device has a network connection.
 */
class ConnectivityHelper implements RetryPolicy.ConnectivityCheckHelper {

    private final Context context;

    public ConnectivityHelper(Context context) {
        // Keeping the application context means an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean hasConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}

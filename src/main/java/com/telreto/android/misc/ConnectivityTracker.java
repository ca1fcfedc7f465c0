/*
 * Listens for system connectivity broadcasts and reacts only when the connected state actually
 * flips, reconnecting or disconnecting Pusher and posting a ConnectivityChangeEvent on the Otto
 * bus. The receiver registers itself with the stored Context in trackConnectivityChanges and
 * unregisters in stopConnectivityChangesTracking; the two calls have to be paired because
 * unregistering a receiver that is not registered throws.
 */
package com.telreto.android.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telreto.android.pusher.PusherHelper;
import com.squareup.otto.Bus;

public class ConnectivityTracker extends BroadcastReceiver {

    public static class ConnectivityChangeEvent {

        public final boolean hasConnection;

        public ConnectivityChangeEvent(boolean connectionState) {
            hasConnection = connectionState;
        }

    }

    private final Context context;
    private final PusherHelper pusherHelper;
    private final Bus eventBus;

    private boolean isConnected;

    public ConnectivityTracker(Context context, PusherHelper pusherHelper, Bus bus) {
        this.context = context;
        this.pusherHelper = pusherHelper;
        this.eventBus = bus;
        // Seeds the cached state at construction so the first broadcast only triggers work if the
        // state differs from this snapshot.
        this.isConnected = hasConnection();
    }

    public void trackConnectivityChanges() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void stopConnectivityChangesTracking() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = hasConnection();
        // The local isConnected shadows the field; comparing the two filters out repeated
        // broadcasts that carry no change, e.g. a network switch that stays connected.
        if (isConnected != this.isConnected) {
            this.isConnected = isConnected;
            if (this.isConnected) {
                pusherHelper.connect();
            } else {
                pusherHelper.disconnect();
            }
            eventBus.post(new ConnectivityChangeEvent(this.isConnected));
        }
    }

    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connecting network counts as connected, and no active network counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}

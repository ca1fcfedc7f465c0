/*
 * Counts resumed activities to decide when the whole app moves between foreground and background,
 * starting analytics, the Pusher connection and connectivity tracking on the first resume and
 * stopping them after a delay once none is resumed. The background switch is posted to the
 * main-thread Handler so that a quick hop between activities, where one pauses before the next
 * resumes, cancels it instead of tearing services down and restarting them.
 */
package com.telreto.android.misc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.pusher.PusherHelper;

public class ActivityStateTracker {

    /**
     * Static but assigned by each constructor: 1 second when logged in, 30 seconds otherwise, so
     * the last tracker built sets the delay for all.
     */
    private static long BACKGROUND_EVENT_DELAY;

    private static final String TAG = ActivityStateTracker.class.getSimpleName();

    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    private int activityCounter = 0;

    private final PusherHelper pusherHelper;
    private final ConnectivityTracker connectivityTracker;
    private final Analytics analytics;

    private boolean awaitingBackgroundSwitch = false;

    public ActivityStateTracker(PusherHelper pusherHelper, ConnectivityTracker connectivityTracker, Analytics analytics, TelreToPreferences preferences) {
        this.pusherHelper = pusherHelper;
        this.connectivityTracker = connectivityTracker;
        this.analytics = analytics;

        if (preferences.isLoggedIn()) {
            BACKGROUND_EVENT_DELAY = 1000;
        } else {
            BACKGROUND_EVENT_DELAY = 30000;
        }
    }

    public void onActivityResumed(Activity activity) {
        activityCounter++;
        // awaitingBackgroundSwitch is true when the app went to zero activities but the delayed
        // shutdown has not run yet, so services are still up and must not be started twice.
        // Example: A pauses (counter 0, shutdown posted), B resumes within the delay (counter 1,
        // flag true), so init is skipped and the posted shutdown is cancelled below.
        if (activityCounter == 1 && !awaitingBackgroundSwitch) {
            Log.d(TAG, "Application is in FOREGROUND");
            analytics.init();
            pusherHelper.connect();
            connectivityTracker.trackConnectivityChanges();
        }
        awaitingBackgroundSwitch = false;

        // Cancels any pending background switch on every resume.
        MAIN_THREAD_HANDLER.removeCallbacks(appInBackground);
    }

    public void onActivityPaused(Activity activity) {
        activityCounter--;
        if (activityCounter == 0) {
            awaitingBackgroundSwitch = true;
            MAIN_THREAD_HANDLER.postDelayed(appInBackground, BACKGROUND_EVENT_DELAY);
        }
    }

    private final Runnable appInBackground = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Application is in BACKGROUND");
            awaitingBackgroundSwitch = false;
            analytics.shutdown();
            pusherHelper.disconnect();
            connectivityTracker.stopConnectivityChangesTracking();
        }
    };

    /**
     * Reports background as soon as the count reaches zero, even while the delayed shutdown is
     * still pending.
     */
    public boolean isAppInBackground() {
        return activityCounter == 0;
    }

}

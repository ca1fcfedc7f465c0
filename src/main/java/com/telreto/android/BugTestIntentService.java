/*
 * Runs a background stress loop for group syncing. When started with the TEST action, the
 * IntentService worker thread keeps calling the groups interactor's synchronous group fetch for a
 * fixed group id and the logged-in user's id. Both injected fields are filled from the
 * application's object graph in onCreate, before any intent is handled.
 */
package com.telreto.android;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.telreto.android.interactor.GroupsInteractor;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BugTestIntentService extends IntentService {
    @Inject
    GroupsInteractor groupsInteractor;

    @Inject
    TelreToPreferences preferences;

    Handler handler;

    public BugTestIntentService() {
        super("BugTestIntentService");
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TelreToApplication)getApplication()).inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Any other action, or a null intent, is ignored.
            if ("com.telreto.android.action.TEST".equals(action)) {
                handleActionTest();
            }
        }
    }

    private void handleActionTest() {
        // The loop has no exit, so once entered the single worker thread keeps issuing requests
        // and later queued intents are not handled.
        while (true) {
            getGroupSyncTest();
        }
    }

    private void getGroupSyncTest() {
        // Both checked exceptions are printed and swallowed, so the loop moves on to the next
        // call.
        try {
            groupsInteractor.getGroupSync("5629320b63e4f247734c748a", preferences.getLoggedInUser().getId());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

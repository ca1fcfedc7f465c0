/*
 * Application entry point that sets up third-party SDKs at process start and owns the Dagger
 * object graph built from TelreToModule. Components get their @Inject fields filled by calling
 * inject(this), as BugTestIntentService does in its onCreate. createScopedGraph extends the same
 * graph with extra modules. objectGraph is only assigned in onCreate, so inject and
 * createScopedGraph must not be called before that has run.
 */
package com.telreto.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.telreto.android.postservice.NetworkTaskService;
import com.google.android.gms.security.ProviderInstaller;

import dagger.ObjectGraph;

import io.branch.referral.Branch;
import io.branch.referral.BranchApp;
import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

public class TelreToApplication extends BranchApp {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so that on older platforms the security provider update is requested before
        // the SDKs below start.
        checkTls();

        JodaTimeAndroid.init(this);

        // Set up Crashlytics
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit);

        // Initialize the Branch object
        Branch.getAutoInstance(this);

        // Built after the SDK setup and before NetworkTaskService is started, so the graph already
        // exists when that service comes up.
        objectGraph = ObjectGraph.create(getModules());
        FacebookSdk.sdkInitialize(getApplicationContext());

        NetworkTaskService.startService(this);
    }

    private Object[] getModules() {
        return new Object[] {
                new TelreToModule(this)
        };
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    /**
     * The cast succeeds only when the application context is a TelreToApplication; otherwise it
     * throws ClassCastException.
     */
    public static TelreToApplication get(Context context) {
        return (TelreToApplication) context.getApplicationContext();
    }

    public ObjectGraph createScopedGraph(Object... modules) {
        return objectGraph.plus(modules);
    }

    private void checkTls() {
        // Only below API 21 (Lollipop); newer platforms skip the Play services provider update
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Ask Google Play services to update the security provider
            try {
                ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
                    @Override
                    public void onProviderInstalled() {
                        // Provider is up-to-date, app can make secure network calls.
                    }

                    @Override
                    public void onProviderInstallFailed(int errorCode, Intent intent) {
                    }
                });
            } catch (Exception e) {
                // Any failure to start the update is printed and ignored, so app startup continues
                // with the existing provider.
                e.printStackTrace();
            }
        }
    }
}

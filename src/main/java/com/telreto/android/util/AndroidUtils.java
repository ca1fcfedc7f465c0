/*
 * Static helpers that screens call with their own Context, Activity or View: reading package and
 * device facts, checking the network, switching a manifest receiver, watching and driving the soft
 * keyboard, and building intents for dialing, maps, messaging, mail and sharing. The methods keep
 * no shared state. The one exception is the layout listener that setOnSoftKeyboardListener
 * registers, which remembers the last keyboard state it reported. The image-share method defers
 * its file writing inside an Observable, so nothing is written until that Observable is subscribed
 * to.
 */
package com.telreto.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Device, keyboard and intent helpers shared by the app.
 */
public final class AndroidUtils {

    /** The area place autocompletion favours: the United States and southern Canada. */
    public static final LatLngBounds LOCATION_BOUNDS = new LatLngBounds(new LatLng(24.0, -125.0), new LatLng(50.0, -66.0));

    /** Told when the soft keyboard shows or hides over a watched view. */
    public interface SoftInputWindowListener {
        /**
         * Called only when the state changes, so it never gets the same value twice in a row.
         */
        void onSoftInputToggle(boolean shown);
    }

    private AndroidUtils() {
    }

    /** The app's version code, or 0 if the package cannot be read. */
    public static int getAppVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean hasConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, so the null check
        // reports false in that case instead of throwing.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Turns a receiver declared in the manifest on or off. */
    public static void enableBroadcastReceiver(Context context, Class<?> receiver, boolean enabled) {
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, receiver),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Tells the listener when the keyboard shows or hides, judged by how much of the root view the
     * window no longer shows.
     */
    public static void setOnSoftKeyboardListener(final View root, final SoftInputWindowListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Kept per registered listener across layout passes and starts false, so the first
            // pass reports only if the keyboard is already up.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Pixels of the root view's height that the window's visible frame does not cover,
                // which the keyboard takes up when shown.
                int hidden = root.getRootView().getHeight() - visible.height();
                // 150 dp converted to pixels: at density 2.0 the keyboard counts as shown only
                // when more than 300 px are hidden, so a small hidden strip does not count.
                boolean nowShown = hidden > 150 * root.getResources().getDisplayMetrics().density;
                if (nowShown != shown) {
                    shown = nowShown;
                    listener.onSoftInputToggle(shown);
                }
            }
        });
    }

    public static void showSoftKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static void showSoftKeyboard(Activity activity, View view) {
        // Focus comes first because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to hide from, so nothing happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftKeyboard(activity, focus.getWindowToken());
        }
    }

    public static void hideSoftKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /** "5 minutes ago", "2 days ago": the time against now. */
    public static CharSequence getRelativeTimeSpanString(Context context, long time) {
        // MINUTE_IN_MILLIS is the smallest unit used, so spans are never given in seconds.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    public static Intent dialNumberIntent(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // number goes into the tel: URI as given.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }

    /** Opens a maps app on the route to the point. */
    public static Intent viewRouteIntent(double latitude, double longitude) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + latitude + "," + longitude));
    }

    /** A tweet of the text and link for the Twitter app, or null when it is not installed. */
    public static Intent getTwitterIntent(Activity activity, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage("com.twitter.android")
                .putExtra(Intent.EXTRA_TEXT, text + " " + url);
        // resolveActivity is null when no installed activity in that package handles the send, so
        // callers must check for null before starting it.
        return intent.resolveActivity(activity.getPackageManager()) != null ? intent : null;
    }

    public static Intent getSmsIntent(String body) {
        // The sms: URI names no recipient, so the user picks one.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")).putExtra("sms_body", body);
    }

    public static Intent getEmailIntent(String subject, String body) {
        // A bare mailto: URI limits the choice to mail apps and leaves the recipient empty.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
    }

    /** Saves the image to the pictures folder and gives an intent that shares that file. */
    public static Observable<Intent> getImageShareIntent(final Bitmap bitmap) {
        // fromCallable runs the write only on subscription and hands an IOException to the
        // subscriber's onError.
        return Observable.fromCallable(new Callable<Intent>() {
            @Override
            public Intent call() throws IOException {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result of mkdirs is ignored; if the folder cannot be made, opening the
                // stream below throws.
                dir.mkdirs();
                File file = new File(dir, "telreto_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Try-with-resources closes the stream before the intent is built, so the file
                    // is complete when shared.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                return new Intent(Intent.ACTION_SEND)
                        .setType("image/jpeg")
                        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        });
    }

    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}

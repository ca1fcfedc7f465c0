/*
 * Launches the app the way the device launcher would and records its first screen, as a test with
 * no assertions that fails only if a step throws. It prepares the server support and optionally
 * signs in from system properties. It then resolves the launcher Activity from the package manager
 * and follows one forward if that Activity finishes while starting another. After about two
 * seconds of waiting it prints the visible texts and renders the decor view to a PNG.
 */
package com.telreto.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the replacement server, launches the app through its
 * launcher Activity under Robolectric, prints the texts of the first screen and saves its picture
 * to target/start-screen.png. With -Dtelreto.user and -Dtelreto.password the player is signed in
 * first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        String user = System.getProperty("telreto.user");
        // An empty telreto.user counts as unset, so the launch runs signed out; the password
        // property is passed on even when it is null.
        if (user != null && !user.isEmpty()) {
            AppTestSupport.signIn(user, System.getProperty("telreto.password"));
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Only one hop is followed: a launcher that finishes itself and starts another Activity is
        // replaced by that one, but a further forward from there is not followed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (screen.isFinishing() && next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        final Activity shown = screen;
        AppTestSupport.idleUntil(() -> true);
        // Forty rounds with 50 ms sleeps give work on other threads about two seconds of wall time
        // to post its results to the main looper before the screen is read.
        for (int i = 0; i < 40; i++) {
            AppTestSupport.idleUntil(() -> true);
            Thread.sleep(50);
        }

        System.out.println("First screen: " + shown.getClass().getSimpleName());
        for (String text : AppTestSupport.visibleTexts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        View root = shown.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}

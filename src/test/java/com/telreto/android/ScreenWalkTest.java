/*
 * Walks the app from its launcher to the profile screen using dispatched touches only. touch
 * checks that a control is shown, sized, on the screen and hit first at its centre. It then sends
 * a down and an up and runs the main looper while drawing frames. next waits for a started
 * Activity, builds it from that intent and checks its controls.
 */
package com.telreto.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telreto.android.ui.editpost.EditPostActivity;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.onboarding.OnboardingActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the first screen on a phone of 360 by 740 dp, by touch alone: the tutorial, the
 * login, the main screen's tabs, its new-post action and its drawer. Each control is touched at its centre through the
 * window, so it must have a size, lie on the screen and not be covered; and every control that a
 * screen shows has a size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyStepFromTheFirstScreenIsReachedByTouch() throws Exception {
        AppTestSupport.server();
        // An earlier test's click can leave ButterKnife's debounce shut: its reopening was queued
        // on a main looper that the host has since reset.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, hence the null target; setAccessible lifts the language access
        // check so the flag can be set back to true.
        debounce.setAccessible(true);
        debounce.set(null, true);
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Activity onboarding = next(launcher, OnboardingActivity.class);
        // Three slides: each round waits until findViewById returns a different view from the one
        // just touched.
        for (int page = 0; page < 3; page++) {
            final View slide = onboarding.findViewById(R.id.buttonNext);
            touch(slide);
            AppTestSupport.idleUntil(() -> onboarding.findViewById(R.id.buttonNext) != slide);
        }
        touch(onboarding.findViewById(R.id.button_login));
        ((EditText) onboarding.findViewById(R.id.edit_email)).setText("ann@golf.example");
        ((EditText) onboarding.findViewById(R.id.edit_password)).setText("birdie1234");
        touch(onboarding.findViewById(R.id.button_signup_login));
        final Activity main = next(onboarding, MainActivity.class);

        ViewPager pager = main.findViewById(R.id.view_pager);
        // The first child of the tabs view holds one child per tab, indexed like the pager's
        // pages, as the assertion below checks.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        // Each touch picks a tab other than the previous one, so the page assertion catches a
        // touch that changed nothing; the walk ends back on page 0.
        for (int tab : new int[] {1, 2, 3, 0}) {
            touch(tabs.getChildAt(tab));
            assertEquals(tab, pager.getCurrentItem());
            controlsHaveASize(main);
        }

        // The news menu is expanded first, because touch fails on the new-post button unless that
        // button is shown by then.
        touch(main.findViewById(R.id.fab_menu_news).findViewById(com.getbase.floatingactionbutton.R.id.fab_expand_menu_button));
        touch(main.findViewById(R.id.fab_new_post));
        // The edit screen is only checked, not used; the walk carries on from main, whose next
        // started intent has now been taken.
        next(main, EditPostActivity.class);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Every ImageButton directly under the toolbar is touched; the drawer check below expects
        // one of them to open the start drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                touch(toolbar.getChildAt(i));
            }
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        touch(AppTestSupport.textView(main.findViewById(R.id.navigation_view), main.getString(R.string.my_profile)));
        next(main, PlayerProfileActivity.class);
    }

    /** Runs the app and draws its frames, as the screen would, until the next Activity starts. */
    private static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        AppTestSupport.idleUntil(() -> {
            frame(from.getWindow().getDecorView());
            // peek leaves the intent in place; getNextStartedActivity below then takes it, so a
            // later next sees only newer starts.
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            // A condition that is already true makes idleUntil run one 50 ms looper step and
            // return without sleeping. The loop therefore gives 20 steps, or 1 s of looper time,
            // with a frame after each.
            AppTestSupport.idleUntil(() -> true);
            frame(activity.getWindow().getDecorView());
        }
        controlsHaveASize(activity);
        return activity;
    }

    private static void frame(View root) {
        // Before layout the width is 0, and Bitmap.createBitmap rejects a zero size, so no frame
        // is drawn then.
        if (root.getWidth() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** A finger on the control's centre: it has a size, the centre shows on the screen and the touch lands on it. */
    private static void touch(View control) throws Exception {
        assertTrue("not shown", control != null && control.isShown());
        View root = control.getRootView();
        Rect visible = new Rect();
        assertTrue(name(control) + " is 0 px or off the screen", control.getWidth() > 0 && control.getHeight() > 0
                && control.getGlobalVisibleRect(visible));
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The centre is in window coordinates: a control at (100, 200) sized 80 by 40 gives (140,
        // 220).
        int x = at[0] + control.getWidth() / 2;
        int y = at[1] + control.getHeight() / 2;
        assertTrue(name(control) + " is off the screen", visible.contains(x, y) && x < root.getWidth() && y < root.getHeight());
        View target = target(root, x, y);
        // Either direction counts: the hit may land on a clickable child of the control, or on a
        // clickable ancestor when the control itself is not clickable.
        assertTrue(name(control) + " is covered by " + name(target), within(target, control) || within(control, target));
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same point, 50 ms apart, so the view sees a tap rather than a
        // move or a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Twenty steps of 50 ms give the click's posted work and animations 1 s of looper time,
        // with a frame drawn after each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame(root);
        }
    }

    /** The topmost clickable view under the point, as the window hands a touch down. */
    private static View target(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = target(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A hit view that is not clickable yields null, so a parent further up can take the touch
        // instead.
        return view.isClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Every control that the screen shows takes room. */
    private static void controlsHaveASize(Activity activity) {
        check(activity.getWindow().getDecorView());
    }

    private static void check(View view) {
        if (!view.isShown()) {
            return;
        }
        // Only views with a click listener must have a size; other views of zero size pass.
        if (view.hasOnClickListeners()) {
            assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}

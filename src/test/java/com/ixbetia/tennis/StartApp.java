/*
 * Launches the app end to end under Robolectric for a run by hand and prints where it ends up.
 * start brings up the backend server and the virtual sensor, and grants location and storage
 * permissions. It then follows the chain of activity starts from the launcher activity, building
 * each new activity with bringUp. Finally collectTexts prints the visible texts of the last
 * activity.
 */
package com.ixbetia.tennis;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sensorstandin.VirtualSensor;
import serverstandin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire runs it only when named). It does the host's
 * part of a launch: the backend and sensor stand-ins come up, the user grants the permissions the
 * app asks for, the launcher activity of the manifest starts, and each activity the app starts in
 * turn is brought up, until the app settles. It then prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is set as the proxy for the whole JVM, so the app's HTTP calls reach it.
        BackendStandIn.start(0).proxyThisJvm();
        Application app = RuntimeEnvironment.getApplication();
        new VirtualSensor(app, "C0:11:22:33:44:55", "Court1", (byte) 0x4A).install();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = bringUp(launch);
        // At most ten hops, so an app that keeps starting screens still ends the run.
        for (int step = 0; step < 10; step++) {
            Intent next = null;
            // Each hop waits up to 4 seconds, idling the main looper every 50 ms. If no start
            // happens in that time, the app has settled.
            for (long end = System.currentTimeMillis() + 4000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(current).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(50);
                }
            }
            if (next == null) {
                break;
            }
            // The activity left behind is not paused or destroyed; only the newest one is
            // followed.
            current = bringUp(next);
        }

        System.out.println("== Screen reached: " + current.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(current.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static Activity bringUp(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component in the intent, because an intent with only an action gives a
        // null component here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        System.out.println("-> " + cls.getName());
        return controller.get();
    }

    private static void collectTexts(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, and each line is tagged with the view's class name.
            if (text != null && text.length() > 0) {
                out.add("[" + view.getClass().getSimpleName() + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}

/*
 * Checks under Robolectric that removing a HeatMapView from a laid-out screen keeps callbacks that
 * a sibling view posted to the shared main-thread queue. Both views are attached and the looper
 * idled before anything is posted, so the map is fully attached when it is taken off.
 */
package com.ixbetia.baseapp.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A heat map taken off the screen leaves the other views' posted work alone. */
@RunWith(RobolectricTestRunner.class)
public class HeatMapViewTest {

    @Test
    public void detachingTheMapKeepsTheWindowsOtherCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        HeatMapView map = new HeatMapView(activity);
        View other = new View(activity);
        screen.addView(map);
        screen.addView(other);
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();

        final boolean[] ran = new boolean[1];
        other.postDelayed(() -> ran[0] = true, 100);
        screen.removeView(map);
        // Idling 200 ms covers the 100 ms delay, so the flag stays false only if removing the map
        // dropped the sibling's post; it is an array so the lambda can set it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ran[0]);
    }
}

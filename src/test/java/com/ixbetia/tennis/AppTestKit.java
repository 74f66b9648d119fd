package com.ixbetia.tennis;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.concurrent.Callable;

import serverstandin.BackendStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the area tests share: the backend stand-in as the JVM's HTTP proxy, waiting on the main
 * looper for work that runs on background threads, and finding texts on screen.
 */
public final class AppTestKit {

    private static BackendStandIn server;

    private AppTestKit() {
    }

    /**
     * One stand-in for the whole test run, reached through the JVM's HTTP proxy setting.
     */
    public static synchronized BackendStandIn server() throws IOException {
        if (server == null) {
            server = BackendStandIn.start(0);
        }
        return server.proxyThisJvm();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, failing after five seconds.
     */
    public static <T> T await(String what, Callable<T> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /**
     * The next activity the given one started (for a result or not), waiting for it.
     */
    public static Intent awaitStarted(final Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        return await("an activity started from " + activity.getClass().getSimpleName(), new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadow.getNextStartedActivity();
            }
        });
    }

    public static boolean showsText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

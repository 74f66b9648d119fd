package com.ixbetia.tennis;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.loginsystem.response.SignInRespWrapper;

import serverstandin.BackendStandIn;
import unnamed.LoginService;
import unnamed.MatchSessionManager;
import unnamed.LoginSession;
import unnamed.UserParser;
import unnamed.UserSessionManager;
import unnamed.VideoPathUtils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the area tests share: the backend stand-in as the JVM's HTTP proxy, waiting on the main
 * looper for work that runs on background threads, and finding texts on screen.
 */
public final class AppTestKit {

    private static BackendStandIn server;
    private static Application serverApp;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AppTestKit() {
    }

    /**
     * The backend stand-in of the running test, reached through the JVM's HTTP proxy setting. A
     * new test (a new Application) gets a new, empty stand-in; the previous one is stopped.
     */
    public static synchronized BackendStandIn server() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (server != null && serverApp != app) {
            server.stop();
            server = null;
        }
        if (server == null) {
            server = BackendStandIn.start(0);
            serverApp = app;
        }
        return server.proxyThisJvm();
    }

    /**
     * Creates, starts and resumes the activity for the intent, as the system would.
     */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Ends every screen opened through open, as leaving them would, and stops the test's backend
     * stand-in (call from @After).
     */
    public static void closeAll() {
        // Lets pending main-thread work finish first, such as ButterKnife re-enabling clicks.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        // A match or players the test left in the session would make the next test's swings
        // match swings.
        if (UserSessionManager.getInstance().getCurrentUser() != null) {
            MatchSessionManager.getInstance().reset();
        }
        // The permission checker keeps the Application it first saw, and with it that test's grants.
        ReflectionHelpers.setStaticField(unnamed.PermissionManager.class, "instance", null);
        // A closed player leaves its saved position and action for the next test's player.
        ReflectionHelpers.setStaticField(unnamed.VolumeSettings.class, "instance", null);
        synchronized (AppTestKit.class) {
            if (server != null) {
                server.stop();
                server = null;
            }
        }
        // The video folders are cached in statics from the first Application that asked for them.
        for (String dir : new String[]{"videoDir", "largeDir", "smallDir", "thumbDir", "tempDir"}) {
            ReflectionHelpers.setStaticField(VideoPathUtils.class, dir, null);
        }
    }

    /**
     * A fresh account on the backend stand-in, signed in and stored as the login screen's result
     * would store it: the session cookie and the user become the app's current session.
     */
    public static User signedInUser(String email) throws Exception {
        server().addUser(email, "pw-" + email, email.substring(0, email.indexOf('@')), "Test", "Player");
        SignInRespWrapper response = LoginService.getInstance()
                .signIn(email, "pw-" + email, LoginSession.getInstance().getSportType()).toBlocking().first();
        User user = UserParser.parseUser(response.getSignInResp());
        user.setLoginFromType(1);
        UserSessionManager.getInstance().login(user, LoginSession.getInstance().getAccessToken());
        return UserSessionManager.getInstance().getCurrentUser();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, failing after fifteen seconds.
     */
    public static <T> T await(String what, Callable<T> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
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
     * As await, moving the main looper's clock a frame a step: on a screen whose choreographer is
     * paused, the layout (and the posted work that waits behind it) runs only as the clock moves.
     */
    public static <T> T awaitFrames(String what, final Callable<T> condition) throws Exception {
        return await(what, new Callable<T>() {
            @Override
            public T call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.call();
            }
        });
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

    /** The view has a size and lies on the window, where a finger can reach it. */
    public static void assertTappable(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight());
    }

    /** A finger's tap at the view's centre: the touch goes to its window and reaches what lies on top there. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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

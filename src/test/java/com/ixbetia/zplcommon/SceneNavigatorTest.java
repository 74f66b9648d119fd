/*
 * Calls SceneNavigator's pushScene and dismissScene through the bridge and checks which intents
 * and hosts result. With HelpActivity resumed in front, pushScene starts RNComponentHostActivity
 * from it without FLAG_ACTIVITY_NEW_TASK. Once that screen is destroyed, the intent goes through
 * the application with the flag set. The controller is kept so that the test which destroys the
 * front screen and tearDown drive one lifecycle.
 */
package com.ixbetia.zplcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.setting.view.HelpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * JS opens and closes scenes through the SceneNavigator module; each scene is a React component
 * hosted by its own RNComponentHostActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneNavigatorTest {

    private ActivityController<HelpActivity> frontController;
    private HelpActivity front;

    @After
    public void closeScreens() {
        // Skips the teardown lifecycle when a test has already destroyed the front screen.
        if (!front.isDestroyed()) {
            frontController.pause().stop().destroy();
        }
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
        // A React screen in front: React is running and this is its current activity.
        frontController = Robolectric.buildActivity(HelpActivity.class).setup();
        front = frontController.get();
    }

    @Test
    public void pushSceneHostsTheComponentWithItsPropsAndDismissSceneClosesIt() {
        WritableMap props = new WritableNativeMap();
        props.putString("matchId", "42");
        WritableMap params = new WritableNativeMap();
        params.putString("componentName", "UserPickerComponent");
        params.putMap("initialProps", props);

        ReactTestSupport.bridge().callNativeMethod("SceneNavigator", "pushScene", params);

        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(RNComponentHostActivity.class.getName(), started.getComponent().getClassName());
        // Masking tests this one flag and ignores any others the intent carries.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The host built from the started intent holds a ReactRootView as the first child of its
        // content view. That view carries the component name and initial props, and the component
        // is run through AppRegistry.runApplication.
        RNComponentHostActivity host = AppTestKit.open(RNComponentHostActivity.class, started);
        ReactRootView root = (ReactRootView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("UserPickerComponent", root.getJSModuleName());
        assertEquals("42", root.getAppProperties().getString("matchId"));
        CatalystInstance.JSCall run = lastCall("AppRegistry", "runApplication");
        assertEquals("UserPickerComponent", run.args.get(0));

        ReactTestSupport.bridge().callNativeMethod("SceneNavigator", "dismissScene");
        // dismissScene finishes the host that pushScene opened.
        assertTrue(host.isFinishing());
    }

    @Test
    public void pushSceneWithoutComponentNameOpensNothing() {
        WritableMap params = new WritableNativeMap();
        // An empty component name means pushScene starts nothing.
        params.putString("componentName", "");

        ReactTestSupport.bridge().callNativeMethod("SceneNavigator", "pushScene", params);

        assertNull(shadowOf(front).getNextStartedActivity());
    }

    @Test
    public void withNoScreenInFrontTheSceneStartsInANewTask() {
        frontController.pause().stop().destroy();
        WritableMap params = new WritableNativeMap();
        params.putString("componentName", "CourtScreen");
        params.putMap("initialProps", new WritableNativeMap());

        ReactTestSupport.bridge().callNativeMethod("SceneNavigator", "pushScene", params);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RNComponentHostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The component name travels to the host as the componentName extra.
        assertEquals("CourtScreen", started.getStringExtra("componentName"));
    }

    private static CatalystInstance.JSCall lastCall(String module, String method) {
        // Scans the whole list and keeps the newest matching call; returns null when there is
        // none.
        CatalystInstance.JSCall last = null;
        for (CatalystInstance.JSCall call : ReactTestSupport.bridge().getJSCalls()) {
            if (call.module.equals(module) && call.method.equals(method)) {
                last = call;
            }
        }
        return last;
    }
}

/*
 * Helpers shared by the React Native tests: resetting static bridge state and reading the app's
 * instance manager, its bridge and the calls sent to JS. bridge(), emitted() and viewEvents() all
 * need a current React context, which startReact() or an open React screen provides first.
 */
package com.ixbetia.zplcommon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.InvitationMatchManager;

/**
 * Shared steps of the React Native tests: the app's instance manager, the calls its bridge sent to
 * JS, and the reset of the bridge singletons (statics outlive one test's Application).
 */
public final class ReactTestSupport {

    private ReactTestSupport() {
    }

    /**
     * The fields are set by name through reflection, so they must match the private statics of
     * these classes. The next getInstance then builds fresh objects bound to the current
     * Application.
     */
    public static void resetBridgeSingletons() throws Exception {
        ReflectionHelpers.setStaticField(CommonBridge.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CommonEventEmitter.class, "sInstance", null);
        ReflectionHelpers.setStaticField(InvitationMatchManager.class, "instance", null);
    }

    /**
     * FileProvider keeps the roots it first read in a static cache, and each test has new
     * directories.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // Clearing FileProvider's private static cache makes its next lookup read the current
        // test's directories.
        ReflectionHelpers.<java.util.Map<String, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    public static ReactInstanceManager instanceManager() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager();
    }

    /**
     * Starts React as the splash screen does when no screen has yet.
     */
    public static ReactContext startReact() {
        ReactInstanceManager manager = instanceManager();
        // Context creation starts only once. Idling the main looper runs the posted setup, so the
        // returned context exists when a new one was created.
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getCurrentReactContext();
    }

    public static CatalystInstance bridge() {
        return instanceManager().getCurrentReactContext().getCatalystInstance();
    }

    /**
     * The data of each event emitted to JS under that name, oldest first.
     */
    public static List<Object> emitted(String eventName) {
        List<Object> data = new ArrayList<>();
        // Scans every call the bridge sent to JS; device-event calls carry [eventName, data] as
        // their arguments.
        for (CatalystInstance.JSCall call : bridge().getJSCalls()) {
            if (call.module.equals("RCTDeviceEventEmitter") && call.args.get(0).equals(eventName)) {
                data.add(call.args.get(1));
            }
        }
        return data;
    }

    /**
     * The view events sent to JS under that name, as [viewTag, data].
     */
    public static List<List<Object>> viewEvents(String eventName) {
        List<List<Object>> events = new ArrayList<>();
        for (CatalystInstance.JSCall call : bridge().getJSCalls()) {
            // View-event calls carry [viewTag, eventName, data]; indexes 0 and 2 are kept as the
            // pair.
            if (call.module.equals("RCTEventEmitter") && call.args.get(1).equals(eventName)) {
                List<Object> event = new ArrayList<>();
                event.add(call.args.get(0));
                event.add(call.args.get(2));
                events.add(event);
            }
        }
        return events;
    }
}

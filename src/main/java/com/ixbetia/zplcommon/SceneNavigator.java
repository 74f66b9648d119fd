/*
 * Lets JavaScript open and close React Native screens, each shown in its own
 * RNComponentHostActivity. pushScene and presentScene both read componentName and initialProps
 * from the map and start that activity. Both return early when the name is null or empty.
 * dismissScene finishes the current activity. The two launch methods differ only when no activity
 * is current: pushScene then launches from CommonBridge's context in a new task, while
 * presentScene does nothing.
 */
package com.ixbetia.zplcommon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import unnamed.ReadableConverter;

public class SceneNavigator extends ReactContextBaseJavaModule {

    public SceneNavigator(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SceneNavigator";
    }

    @ReactMethod
    public void pushScene(ReadableMap params) {
        String componentName = params.getString("componentName");

        if (componentName == null || componentName.isEmpty()) {
            return;
        }

        boolean newTask = false;
        Context context = getCurrentActivity();

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context. This path also needs the CommonBridge singleton to exist.
        if (context == null) {
            newTask = true;
            context = CommonBridge.getInstance().getContext();
        }

        ReadableMap intialParams = params.getMap("initialProps");

        Intent intent = new Intent(context, RNComponentHostActivity.class);
        intent.putExtra("componentName", componentName);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An intent extra cannot hold a ReadableMap, so the props travel as a Bundle;
        // RNComponentHostActivity reads them back with getBundleExtra.
        intent.putExtra("initialProps", ReadableConverter.toBundle(intialParams));

        context.startActivity(intent);
    }

    @ReactMethod
    public void presentScene(ReadableMap params) {
        String componentName = params.getString("componentName");

        if (componentName == null || componentName.isEmpty()) {
            return;
        }

        ReadableMap intialParams = params.getMap("initialProps");

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RNComponentHostActivity.class);
        intent.putExtra("componentName", componentName);
        intent.putExtra("initialProps", ReadableConverter.toBundle(intialParams));

        activity.startActivity(intent);
    }

    @ReactMethod
    public void dismissScene() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }
}

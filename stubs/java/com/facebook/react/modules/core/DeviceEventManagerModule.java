package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Stand-in for React Native's DeviceEventManagerModule: device events to JS (RCTDeviceEventEmitter)
 * and the hardware back press. The stand-in has no JS bundle, so no JS handler takes a back press:
 * after the event is sent, the host's default back handling runs, as JS asks for it then.
 */
public class DeviceEventManagerModule extends ReactContextBaseJavaModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    private final DefaultHardwareBackBtnHandler mBackHandler;

    public DeviceEventManagerModule(ReactApplicationContext reactContext,
                                    DefaultHardwareBackBtnHandler backBtnHandler) {
        super(reactContext);
        mBackHandler = backBtnHandler;
    }

    public void emitHardwareBackPressed() {
        getReactApplicationContext().getJSModule(RCTDeviceEventEmitter.class)
                .emit("hardwareBackPress", null);
        invokeDefaultBackPressHandler();
    }

    @ReactMethod
    public void invokeDefaultBackPressHandler() {
        mBackHandler.invokeDefaultOnBackPressed();
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }
}

/*
 * Forwards one JavaScript call to a delegate supplied at construction; the bridge keeps no state
 * of its own.
 */
package com.ixbetia.zplcommon;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import unnamed.RnActionCallback;

/**
 * React Native module registered as "MatchActionBridge". The Home screen's play action (the match
 * type picked, with the court it was picked at) is handed to the RnActionCallback
 * (InvitationMatchManager).
 */
public class MatchActionBridge extends ReactContextBaseJavaModule {

    private RnActionCallback mDelegate;

    public MatchActionBridge(ReactApplicationContext reactContext, RnActionCallback delegate) {
        super(reactContext);

        this.mDelegate = delegate;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so it must match the name used on the
        // React Native side.
        return "MatchActionBridge";
    }

    @ReactMethod
    public void handleMatchAction(int matchType, ReadableMap court) {
        // The delegate is not checked, so a null delegate passed to the constructor fails here at
        // call time.
        mDelegate.handleMatchAction(matchType, court);
    }
}

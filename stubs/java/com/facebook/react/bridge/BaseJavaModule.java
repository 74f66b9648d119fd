package com.facebook.react.bridge;

import java.util.Map;

/**
 * Stand-in for React Native's BaseJavaModule: a native module whose @ReactMethod methods and
 * constants JS can use.
 */
public abstract class BaseJavaModule implements NativeModule {

    /**
     * Constants JS reads from the module once; null for none.
     */
    public Map<String, Object> getConstants() {
        return null;
    }
}

package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for React Native's EventDispatcher: each event goes to JS at once (no batching or
 * coalescing), through the context's RCTEventEmitter.
 */
public class EventDispatcher {

    private final ReactContext mReactContext;

    public EventDispatcher(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        event.dispatch(mReactContext.getJSModule(RCTEventEmitter.class));
    }
}

package com.facebook.react.bridge;

import android.content.Context;

/**
 * Stand-in for React Native's ReactApplicationContext: the ReactContext over the application
 * context that native modules are built with.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        // Falls back to context itself when getApplicationContext() returns null; React Native
        // passes getApplicationContext() on as it is.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}

package com.facebook.react.uimanager.events;

import android.os.SystemClock;

/**
 * Stand-in for React Native's Event: a view event that dispatches itself to JS.
 */
public abstract class Event<T extends Event> {

    private int mViewTag;
    private long mTimestampMs;

    protected Event(int viewTag) {
        mViewTag = viewTag;
        mTimestampMs = SystemClock.uptimeMillis();
    }

    public final int getViewTag() {
        return mViewTag;
    }

    public final long getTimestampMs() {
        return mTimestampMs;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}

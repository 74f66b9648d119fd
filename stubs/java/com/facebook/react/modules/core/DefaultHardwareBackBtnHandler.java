package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's DefaultHardwareBackBtnHandler: the host's own back handling, run
 * when JS does not handle a back press.
 */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}

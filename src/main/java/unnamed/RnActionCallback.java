/*
 * The single callback through which a picked match type and its court data reach native code.
 */
package unnamed;

import com.facebook.react.bridge.ReadableMap;

/**
 * The match type React Native's home screen picked, with the court it was picked at.
 */
public interface RnActionCallback {
    void handleMatchAction(int matchType, ReadableMap map);
}

package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NoSuchKeyException: a key read from a map that does not hold it.
 */
public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String msg) {
        super(msg);
    }
}

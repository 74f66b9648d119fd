package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's WritableNativeArray. No native side here: the array is a plain
 * Java list.
 */
public class WritableNativeArray implements WritableArray {

    private final List<Object> mValues = new ArrayList<>();

    public WritableNativeArray() {
    }

    private Object nonNull(int index) {
        Object value = mValues.get(index);
        if (value == null) {
            throw new ClassCastException("Value at " + index + " is null");
        }
        return value;
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public boolean isNull(int index) {
        return mValues.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) nonNull(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) nonNull(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) nonNull(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return JsValues.typeOf(mValues.get(index));
    }

    @Override
    public void pushNull() {
        mValues.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mValues.add(value);
    }

    @Override
    public void pushInt(int value) {
        mValues.add(value);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    /**
     * Any ReadableArray is accepted and stored by reference, so later changes to it show through
     * here; React Native's WritableNativeArray accepts only its own native type and throws on
     * others.
     */
    @Override
    public void pushArray(ReadableArray array) {
        mValues.add(array);
    }

    /**
     * Any ReadableMap is accepted and stored by reference; React Native's WritableNativeArray
     * accepts only its own native map type and throws on others.
     */
    @Override
    public void pushMap(ReadableMap map) {
        mValues.add(map);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WritableNativeArray && mValues.equals(((WritableNativeArray) o).mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    @Override
    public String toString() {
        return JsValues.toJson(mValues);
    }
}

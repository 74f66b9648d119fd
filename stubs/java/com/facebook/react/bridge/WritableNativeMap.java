package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for React Native's WritableNativeMap. No native side here: the map is plain Java,
 * in insertion order. Numbers put with putInt stay ints, those put with putDouble stay doubles;
 * both read back through getInt/getDouble.
 */
public class WritableNativeMap implements WritableMap {

    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    private Object value(String name) {
        if (!mValues.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return mValues.get(name);
    }

    private Object nonNull(String name) {
        Object value = value(name);
        if (value == null) {
            throw new ClassCastException("Value for " + name + " is null");
        }
        return value;
    }

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return value(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) nonNull(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) nonNull(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) nonNull(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) value(name);
    }

    @Override
    public ReadableType getType(String name) {
        return JsValues.typeOf(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<>(mValues.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putNull(String key) {
        mValues.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    /**
     * Any ReadableArray is accepted and kept by reference, so later pushes to it change this map
     * too; React Native's WritableNativeMap accepts only its own native array type and throws on
     * others.
     */
    @Override
    public void putArray(String key, ReadableArray value) {
        mValues.put(key, value);
    }

    /**
     * Any ReadableMap is accepted and kept by reference, so later puts into it show through here;
     * React Native's WritableNativeMap accepts only its own native map type and throws on others.
     */
    @Override
    public void putMap(String key, ReadableMap value) {
        mValues.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WritableNativeMap && mValues.equals(((WritableNativeMap) o).mValues);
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

package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the React Native stand-in: the type and JSON text of the plain Java values that
 * WritableNativeMap and WritableNativeArray hold (null, Boolean, Number, String, ReadableMap,
 * ReadableArray).
 */
final class JsValues {

    private JsValues() {
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException("Not a JS value: " + value.getClass());
    }

    static String toJson(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder("{");
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            sb.append(quote(e.getKey())).append(':').append(valueJson(e.getValue()));
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append('}').toString();
    }

    static String toJson(List<Object> list) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(valueJson(list.get(i)));
        }
        return sb.append(']').toString();
    }

    private static String valueJson(Object value) {
        if (value instanceof String) {
            return quote((String) value);
        }
        return String.valueOf(value);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

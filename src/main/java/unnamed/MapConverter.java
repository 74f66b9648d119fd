/*
 * Converts maps between the org.json, React Native bridge and plain Java forms. It works with
 * ArrayConverter so that nested objects and arrays are converted recursively. The toMap overloads
 * build a HashMap, so key order is not kept. toWritableMap copies into a bridge WritableMap.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapConverter {
    /**
     * Values other than JSONObject and JSONArray are stored as get returns them.
     */
    public static Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<>();

        Iterator<String> iterator = jsonObject.keys();

        while(iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            // Tested after the JSONObject check; a value already turned into a Map does not match
            // here.
            if (value instanceof JSONArray) {
                value = ArrayConverter.toObjectArray((JSONArray) value);
            }

            map.put(key, value);
        }

        return map;
    }

    /**
     * Bridge numbers are read as Double, so 3 becomes 3.0. A null value becomes an entry mapped to
     * null, which HashMap allows; a type outside the six cases adds no entry.
     */
    public static Map<String, Object> toMap(ReadableMap readableMap) {
        Map<String, Object> map = new HashMap<>();

        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();

        while(iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);

            switch(type) {
                case Null:
                    map.put(key, null);
                    break;
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    map.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    map.put(key, MapConverter.toMap(readableMap.getMap(key)));
                    break;
                case Array:
                    map.put(key, ArrayConverter.toObjectArray(readableMap.getArray(key)));
                    break;
            }
        }

        return map;
    }

    /**
     * Each value is tested against every type; those classes don't overlap, so at most one put
     * happens, and a value of another type, such as Long, adds no key. The input must be a mutable
     * map, since each entry is removed through the iterator. Nested Maps are emptied the same way
     * during recursion.
     */
    public static WritableMap toWritableMap(Map<String, Object> map) {
        WritableMap result = Arguments.createMap();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();

            Object object = entry.getValue();

            if(object == null) {
                result.putNull(entry.getKey());
            } else {
                if(object instanceof Boolean) result.putBoolean(entry.getKey(), (Boolean) object);
                if(object instanceof Double) result.putDouble(entry.getKey(), (Double) object);
                if(object instanceof Integer) result.putInt(entry.getKey(), (Integer) object);
                if(object instanceof String) result.putString(entry.getKey(), (String) object);
                if(object instanceof Map) result.putMap(entry.getKey(), MapConverter.toWritableMap((Map<String, Object>) object));
                // Arrays are cast to Object[] before the recursive conversion.
                if(object.getClass() != null && object.getClass().isArray()) result.putArray(entry.getKey(), ArrayConverter.toWritableArray((Object[]) object));
            }

            // the source map is emptied while converting
            iterator.remove();
        }

        return result;
    }
}

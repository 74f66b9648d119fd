/*
 * Converts arrays between the org.json, React Native bridge and plain Java forms. Both
 * toObjectArray overloads produce an Object[] in which nested objects become Maps through
 * MapConverter and nested arrays become Object[] by recursion. toWritableArray goes the other way,
 * into a bridge WritableArray. This class and MapConverter call each other, so a whole nested tree
 * converts in one call.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayConverter {
    /**
     * The result keeps the input's length and order; values that are neither JSONObject nor
     * JSONArray are stored exactly as get returns them.
     */
    public static Object[] toObjectArray(JSONArray jsonArray) throws JSONException {
        Object[] objects = new Object[jsonArray.length()];

        for(int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);

            if(value instanceof JSONObject) {
                value = MapConverter.toMap((JSONObject) value);
            }

            // Tested after the JSONObject check; a value already turned into a Map does not match
            // here, so at most one conversion applies.
            if(value instanceof JSONArray) {
                value = ArrayConverter.toObjectArray((JSONArray) value);
            }

            objects[i] = value;
        }

        return objects;
    }

    /**
     * Every bridge number is read with getDouble, so 3 arrives as the Double 3.0 and never as an
     * Integer. The switch has no default, so a type outside these six cases leaves the slot null.
     */
    public static Object[] toObjectArray(ReadableArray array) {
        Object[] objects = new Object[array.size()];

        for(int i = 0; i < array.size(); i++) {
            ReadableType type = array.getType(i);

            switch(type) {
                case Null:
                    objects[i] = null;
                    break;
                case Boolean:
                    objects[i] = array.getBoolean(i);
                    break;
                case Number:
                    objects[i] = array.getDouble(i);
                    break;
                case String:
                    objects[i] = array.getString(i);
                    break;
                case Map:
                    objects[i] = MapConverter.toMap(array.getMap(i));
                    break;
                case Array:
                    objects[i] = ArrayConverter.toObjectArray(array.getArray(i));
                    break;
            }
        }

        return objects;
    }

    /**
     * Each element is tested against every type in turn; the tested classes don't overlap, so at
     * most one push happens. An element of another type, such as a Long or Float, pushes nothing,
     * and the result then has fewer items than the input.
     */
    public static WritableArray toWritableArray(Object[] objects) {
        WritableArray array = Arguments.createArray();

        for(int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            if(object == null) array.pushNull();
            if (object instanceof Boolean) array.pushBoolean((Boolean) object);
            if (object instanceof Double) array.pushDouble((Double) object);
            if (object instanceof Integer) array.pushInt((Integer) object);
            if (object instanceof String) array.pushString((String) object);
            if (object instanceof Map) array.pushMap(MapConverter.toWritableMap((Map<String, Object>) object));
            // Any array is cast to Object[] and converted recursively; the cast needs an array of
            // references, not of primitives.
            if (object != null && object.getClass().isArray()) array.pushArray(ArrayConverter.toWritableArray((Object[]) object));
        }

        return array;
    }
}

/*
 * Turns bridge values into Android types: arrays into ArrayLists and maps into Bundles. The two
 * methods recurse into each other for nested values. Both return null for null input and throw
 * IllegalArgumentException on a value type they don't handle.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class ReadableConverter {

  /**
   * Nested maps become Bundle elements and nested arrays become ArrayList elements, keeping order
   * and length.
   */
  @Nullable
  public static ArrayList toArrayList(@Nullable ReadableArray readableArray) {
    if (readableArray == null) { return null; }

    ArrayList array = new ArrayList();

    for (int i = 0; i < readableArray.size(); i++) {
      switch (readableArray.getType(i)) {
        case Null:
          array.add(null);
          break;
        case Boolean:
          array.add(readableArray.getBoolean(i));
          break;
        case Number:
          // Can be int or double.
          double value = readableArray.getDouble(i);

          // Whole numbers within int range become Integer and others stay Double: 3.0 becomes 3, and 2.5 stays 2.5.
          if (value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            array.add((int) value);
          } else {
            array.add(value);
          }

          break;
        case String:
          array.add(readableArray.getString(i));
          break;
        case Map:
          array.add(toBundle(readableArray.getMap(i)));
          break;
        case Array:
          array.add(toArrayList(readableArray.getArray(i)));
          break;
        default:
          throw new IllegalArgumentException("Could not convert object in array.");
      }
    }

    return array;
  }

  /**
   * Unlike the list conversion, numbers always stay double here, so 3 is stored as 3.0.
   */
  @Nullable
  public static Bundle toBundle(@Nullable ReadableMap readableMap) {
    if (readableMap == null) { return null; }

    ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
    Bundle bundle = new Bundle();

    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();
      ReadableType type = readableMap.getType(key);

      switch (type) {
        case Null:
          // A null value is kept as a key whose value is null, so containsKey still reports it.
          bundle.putString(key, null);
          break;
        case Boolean:
          bundle.putBoolean(key, readableMap.getBoolean(key));
          break;
        case Number:
          bundle.putDouble(key, readableMap.getDouble(key));
          break;
        case String:
          bundle.putString(key, readableMap.getString(key));
          break;
        case Map:
          bundle.putBundle(key, toBundle(readableMap.getMap(key)));
          break;
        case Array:
          // Stored as Serializable, which ArrayList is.
          bundle.putSerializable(key, toArrayList(readableMap.getArray(key)));
          break;
        default:
          throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
      }
    }

    return bundle;
  }
}

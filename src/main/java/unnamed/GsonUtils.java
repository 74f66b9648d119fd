/*
 * Converts objects to and from JSON through two shared Gson instances that are built once when the
 * class loads. toJson and fromJson map Java field names to snake_case keys, so a field userName is
 * read and written as user_name. fromJsonType matches keys to field names exactly as written. Both
 * instances allow NaN and infinite float values.
 */
package unnamed;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson snakeCaseGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .serializeSpecialFloatingPointValues()
            .create();

    private static Gson plainGson =
            new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                    .serializeSpecialFloatingPointValues().create();

    /**
     * Any exception from serialization is caught and logged with the object's simple class name,
     * and the method then returns null. Callers must check for null rather than a thrown error.
     */
    public static String toJson(Object object) {
        String json = null;
        try {
            json = snakeCaseGson.toJson(object);
        } catch (Exception e) {
            Log.d("zepptestlog", "getString() Object2Json fail!!! " + "class ==== " + object.getClass().getSimpleName());
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return snakeCaseGson.fromJson(json, classOfT);
    }

    /**
     * Uses the identity naming policy, so for the same JSON text this method can fill fields
     * differently from fromJson. A key user_name fills a field named user_name here, but fills
     * userName in fromJson.
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        return plainGson.fromJson(json, typeOfT);
    }

}

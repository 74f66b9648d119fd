/*
 * Serializes and parses JSON through two shared Gson instances that both accept NaN and
 * infinities. toJson and fromJson map camelCase fields to lowercase-underscore names, so a field
 * userName appears as user_name. fromJsonIdentity keeps field names exactly as declared. toJson
 * logs a failure and returns null, while the fromJson variants let Gson's parse exceptions reach
 * the caller. pointFromArray is separate and reads a point from an org.json array.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;

import java.lang.reflect.Type;

public class JsonUtils {

	private static Gson snakeCaseGson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.serializeSpecialFloatingPointValues()
			.create();

	private static Gson identityGson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
			.serializeSpecialFloatingPointValues()
			.create();

	/**
	 * Convert the object to JSON string (using lowercase using underscore) 
	 */
	public static String toJson(Object obj) {
		String ret = null;
		try {
			ret = snakeCaseGson.toJson(obj);
		} catch (Exception e) {
			Log.d("apptestlog", "getString() Object2Json fail!!! class ==== " + obj.getClass().getSimpleName());
		}
		return ret;
	}

	public static String toJson(Object obj, Type type) {
		String ret = null;
		try {
			ret = snakeCaseGson.toJson(obj, type);	
		} catch (Exception e) {
			Log.d("apptestlog", "getString() Object2Json fail!!! class ==== " + obj.getClass().getSimpleName());
		}
		return ret;
	}

	/**
	 * Convert from JSON string to object (convert lowercase using underscore to camel-case fields)
	 */
	public static <T> T fromJson(String json, Class<T> typeOfT) {
		// Not wrapped in try, unlike toJson, so malformed JSON throws from Gson.
		T ret = snakeCaseGson.fromJson(json, typeOfT);	
		return ret;
	}
	
	public static <T> T fromJson(String json, Type typeOfT) {
		T ret = snakeCaseGson.fromJson(json, typeOfT);
		return ret;
	}
	
	public static <T> T fromJsonIdentity(String json, Class<T> typeOfT) {
		T ret = identityGson.fromJson(json, typeOfT);	
		return ret;
	}

	/**
	 * An [x, y] array, each multiplied by scale. Missing entries count as 0.
	 */
	public static PointF pointFromArray(JSONArray values, float scale) {
		// For example, [2, 3] with scale 1.5 gives (3.0, 4.5), and [2] gives (3.0, 0.0);
		// non-numeric entries also fall back to 0.
		return new PointF((float) values.optDouble(0, 0) * scale, (float) values.optDouble(1, 0) * scale);
	}

}

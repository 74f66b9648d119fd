/*
 * Turns a sign-in JSON string into a User and reads single top-level values from it. Each public
 * method parses the string again through parse, which gives null for empty or invalid input.
 * optString turns any missing value into an empty string, so parseUser's null for a response
 * without a user object is the only null result.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.data.dbentity.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the sign-in response JSON that LoginActivity hands back: the "user" object, plus the
 * top-level "access_token", "user_id" and "avatar_url" that the login flow adds to it.
 */
public class UserParser {

    private static final String TAG = UserParser.class.getSimpleName();

    /**
     * Null when the JSON has no "user" object. A top-level avatar_url (set after an avatar upload)
     * wins over the user's own.
     */
    public static User parseUser(String signInJson) {
        JSONObject json = parse(signInJson);
        JSONObject userJson = json == null ? null : json.optJSONObject("user");
        if (userJson == null) {
            return null;
        }
        User user = new User();
        // optLong and optInt give 0 for a missing key, so absent numbers become 0 rather than
        // failing.
        user.setSId(userJson.optLong("id"));
        user.setUserName(optString(userJson, "username"));
        user.setFirstName(optString(userJson, "first_name"));
        user.setLastName(optString(userJson, "last_name"));
        user.setName(optString(userJson, "name"));
        user.setEmail(optString(userJson, "email"));
        user.setPhoneNumber(optString(userJson, "phone_number"));
        String avatar = optString(json, "avatar_url");
        // Example: a top-level avatar_url of "" with the user's "a.png" gives "a.png". Any
        // non-empty top-level value is used even when the user has its own.
        user.setAvatar(TextUtils.isEmpty(avatar) ? optString(userJson, "avatar_url") : avatar);
        String token = optString(userJson, "auth_token");
        // auth_token is read first; authentication_token is used only when auth_token is missing
        // or empty.
        user.setAuthToken(TextUtils.isEmpty(token) ? optString(userJson, "authentication_token") : token);
        user.setGender(userJson.optInt("gender"));
        // The explicit default 0 is needed because optDouble without one returns NaN for a missing
        // key; the double is then narrowed to float.
        user.setHeight((float) userJson.optDouble("height", 0));
        user.setWeight((float) userJson.optDouble("weight", 0));
        user.setHanded(userJson.optInt("handed"));
        user.setAge(userJson.optInt("age"));
        user.setSensorAddress(optString(userJson, "sensor_address"));
        user.setMountType(userJson.optInt("mount_type"));
        user.setUnit(userJson.optInt("unit"));
        user.setCurrent_racket(userJson.optLong("current_racket"));
        return user;
    }

    public static String parseAccessToken(String signInJson) {
        return optString(parse(signInJson), "access_token");
    }

    public static String parseUserId(String signInJson) {
        return optString(parse(signInJson), "user_id");
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Logged and swallowed, so callers only ever see null.
            Logger.logError(TAG, "bad sign-in json: %s", e.getMessage());
            return null;
        }
    }

    /**
     * "" for a missing key or JSON null.
     */
    private static String optString(JSONObject json, String key) {
        // isNull is checked first because Android's optString returns the text "null" for a JSON
        // null value.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}

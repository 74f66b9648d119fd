/*
 * Turns sign-in JSON into SignInRespWrapper objects that keep the whole response as a JSON string,
 * and offers static helpers that edit or read that string. Gson calls deserialize for BaseResponse
 * types. Each helper parses the stored string with org.json, changes or reads one field and writes
 * the new text back, leaving the wrapper unchanged when parsing fails.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixbetia.loginsystem.response.BaseResponse;
import com.ixbetia.loginsystem.response.SignInRespWrapper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInDeserializer implements JsonDeserializer{

    /**
     * Adds or replaces a top-level "avatar_url" key; on a JSONException the stack trace is printed
     * and the wrapper is returned unmodified.
     */
    public static SignInRespWrapper setAvatarUrl(SignInRespWrapper wrapper, String avatarUrl)
    {
        String resp = wrapper.getSignInResp();
        try {
            JSONObject json = new JSONObject(resp);
            json.put("avatar_url", avatarUrl);
            wrapper.setSignInResp(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapper;
    }

    /**
     * Sets "username" inside the nested "user" object; a response without that object raises
     * JSONException and is left unchanged.
     */
    public static SignInRespWrapper setUsername(SignInRespWrapper wrapper, String username)
    {
        String resp = wrapper.getSignInResp();
        try {
            JSONObject json = new JSONObject(resp);
            JSONObject user = json.getJSONObject("user");
            user.put("username", username);
            wrapper.setSignInResp(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapper;
    }

    /**
     * Same as setAvatarUrl, but for any top-level key with a string value.
     */
    public static SignInRespWrapper putField(SignInRespWrapper wrapper, String key, String value) {
        String resp = wrapper.getSignInResp();
        try {
            JSONObject json = new JSONObject(resp);
            json.put(key, value);
            wrapper.setSignInResp(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapper;
    }

    /**
     * Returns an empty string when the stored JSON, its "user" object or that object's "username"
     * is missing.
     */
    public static String getUsername(SignInRespWrapper wrapper) {
        String resp = wrapper.getSignInResp();
        String username = "";
        try {
            JSONObject json = new JSONObject(resp);
            JSONObject user = json.getJSONObject("user");
            username = user.getString("username");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return username;
    }

    public SignInDeserializer() {
        super();
    }

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parse(jsonElement, type, jsonDeserializationContext);
    }

    /**
     * getAsJsonObject runs before the try, so an element that is not an object throws out of the
     * deserializer. With a "user" key, the raw JSON and its integer "status" are kept; without it,
     * the wrapper carries only status 500. A failure inside the try, such as a missing "status",
     * falls back to a fresh Gson that lacks this adapter, so the declared type is mapped normally
     * without recursing back here.
     */
    public BaseResponse parse(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Logger.logVerbose("SignInDeserializer", "Use SignInDeserializer");
        Gson gson = new GsonBuilder().
                setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        BaseResponse resp;
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        try {
            if(jsonObject.has("user")) {
                SignInRespWrapper loginResp = new SignInRespWrapper();
                loginResp.setSignInResp(jsonObject.toString());
                loginResp.setStatus(jsonObject.get("status").getAsInt());
                resp = loginResp;
            } else {
                SignInRespWrapper loginResp = new SignInRespWrapper();
                loginResp.setStatus(500);
                resp = loginResp;
            }
        } catch (Exception e) {
            Logger.logVerbose("SignInDeserializer", "Deserialize exception");
            resp = gson.fromJson(jsonElement, type);
        }
        return resp;
    }
}

/*
 * Stores the user id and access token in SharedPrefs under string-resource keys. From the stored
 * token it derives the login state and a Bearer Authorization header.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.R;

public class UserSession {

    public static void saveUserId(String user_id) {
        SharedPrefs.getInstance().putString(R.string.pref_huami_user_id, user_id);
    }

    public static String getUserId() {
        return SharedPrefs.getInstance().getString(R.string.pref_huami_user_id);
    }

    public static void saveAccessToken(String accessToken) {
        SharedPrefs.getInstance().putString(R.string.pref_huami_access_token, accessToken);
    }

    public static String getAccessToken() {
        return SharedPrefs.getInstance().getString(R.string.pref_huami_access_token);
    }

    /**
     * Any non-empty stored token counts as logged in. The token's validity is not checked here.
     */
    public static boolean isLoggedIn() {
        String accessToken = getAccessToken();
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * The stored token is read again with no empty check, so callers use isLoggedIn to know
     * whether a token exists.
     */
    public static String getAuthorizationHeader() {
        return "Bearer "
                + SharedPrefs.getInstance().getString(R.string.pref_huami_access_token);
    }
}

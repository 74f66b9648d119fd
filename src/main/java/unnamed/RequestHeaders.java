/*
 * Holds one process-wide map of HTTP headers that the interceptors copy onto requests.
 * setCommonHeaders fills it from the device locale, time zone and identifiers and must run first.
 * getHeaders refreshes the cookie from preferences on each call and returns the live map itself,
 * so every caller shares later changes.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.base.ZPApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RequestHeaders {

    private static RequestHeaders instance;

    public static String CONTENT_TYPE = "Content-Type";
    public static String USER_AGENT = "User-Agent";
    public static String ACCEPT_LANGUAGE = "Accept-Language";
    public static String TIMEZONE = "X-Timezone";
    public static String DEVICE_IDENTIFIER = "X-Device-Identifier";
    public static String COOKIE = "Cookie";
    public static String REGION = "X-Region";
    public static String AUTHORIZATION = "Authorization";

    public static RequestHeaders getInstance() {
        if (instance == null) {
            instance = new RequestHeaders();
        }
        return instance;
    }

    private Map<String, String> headers = new HashMap();

    public void setCommonHeaders(String userAgentString, String mac) {
        headers.put(CONTENT_TYPE, "application/json; charset=utf-8");
        headers.put(USER_AGENT, userAgentString);
        String country = Locale.getDefault().getCountry();
        // Locale en_US gives en-US; an empty country gives a trailing hyphen, as en-.
        headers.put(ACCEPT_LANGUAGE, Locale.getDefault().getLanguage() + "-" + country);
        headers.put(TIMEZONE, String.valueOf(DateUtil.getTimeZoneOffsetHours()));
        headers.put(DEVICE_IDENTIFIER, DeviceInfo.getDeviceId(ZPApplication.getAppContext(), mac));

        // Only a CN country code, in any case, gives region cn; every other locale, including one
        // with no country, gives us.
        if ("cn".equalsIgnoreCase(country)) {
            headers.put(REGION, "cn");
        } else {
            headers.put(REGION, "us");
        }
    }

    public Map<String, String> getHeaders() {
        // A null or empty cookie removes the entry, so a cleared preference stops the Cookie
        // header from being sent.
        String cookie = SharedPrefs.getInstance().getString(R.string.pref_zepp_cookie);
        if (!TextUtils.isEmpty(cookie)) {
            headers.put(COOKIE, cookie);
        } else {
            headers.remove(COOKIE);
        }
        return headers;
    }

    public String getUserAgent() {
        return headers.get(USER_AGENT);
    }

    /**
     * Reflects the cookie as of the last getHeaders call, not the current preference.
     */
    public String getCookie() {
        return headers.get(COOKIE);
    }

    public String getDeviceIdentifier() {
        return headers.get(DEVICE_IDENTIFIER);
    }

}

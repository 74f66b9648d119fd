/*
 * An OkHttp interceptor that reads the Set-Cookie headers of each response after the call returns
 * and stores the joined pairs in LoginSession. The response itself passes through unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the session cookie the server sets (at sign-in and registration): the name=value pairs of
 * the Set-Cookie headers become LoginSession's access token, which the login screen hands back as
 * the cookie to store, and its Cookie header for the following account calls. Responses without
 * Set-Cookie leave the session as it is.
 */
public class ApiResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String cookie = toCookie(response.headers("Set-Cookie"));
        if (cookie != null) {
            LoginSession.getInstance().setAccessToken(cookie);
            LoginSession.getInstance().addCookie(cookie);
        }
        return response;
    }

    /**
     * "a=1; Path=/; HttpOnly" and "b=2" give "a=1; b=2"; null when there is none.
     */
    static String toCookie(List<String> setCookies) {
        StringBuilder cookie = new StringBuilder();
        for (String setCookie : setCookies) {
            // Only the part before the first semicolon is kept, which drops attributes such as
            // Path or HttpOnly. An entry with no "=" in that part, such as "HttpOnly" alone, is
            // skipped.
            String pair = setCookie.split(";", 2)[0].trim();
            if (pair.isEmpty() || !pair.contains("=")) {
                continue;
            }
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append(pair);
        }
        // An empty list, or one made only of skipped entries, gives null, which the caller treats
        // as no new cookie.
        return cookie.length() > 0 ? cookie.toString() : null;
    }
}

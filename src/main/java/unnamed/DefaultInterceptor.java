/*
 * Times each call around chain.proceed and logs the method, URL, code and elapsed milliseconds,
 * returning the response untouched.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each API call with its HTTP code and duration. Runs after CommonHeaderInterceptor, so it
 * sees the request as sent.
 */
public class DefaultInterceptor implements Interceptor {

    private static final String TAG = DefaultInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // The measured time covers later interceptors and the network; if proceed throws, the
        // exception passes up and nothing is logged.
        Response response = chain.proceed(request);
        Logger.logVerbose(TAG, "%s %s -> %d (%d ms)", request.method(), request.url(), response.code(),
                System.currentTimeMillis() - start);
        return response;
    }
}

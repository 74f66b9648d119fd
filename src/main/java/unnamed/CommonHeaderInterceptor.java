/*
 * Adds the shared request headers only to requests bound for matching hosts, and reports any 401
 * reply, from any host, to the ApiClient listener.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Substring test on the host name, so any host containing this text, subdomains included,
        // matches; other requests pass through unchanged.
        if(chain.request().url().host().contains("sportsapi.example")) {
            Map<String, String> headers = RequestHeaders.getInstance().getHeaders();

            for(String key: headers.keySet()) {
                builder.header(key, headers.get(key));
            }
        }

        Response response = chain.proceed(builder.build());
        if(response != null && response.code() == 401 && ApiClient.getInstance().getUnauthorizedListener() != null) {
            ApiClient.getInstance().getUnauthorizedListener().onUnauthorized();
        }
        return response;
    }
}

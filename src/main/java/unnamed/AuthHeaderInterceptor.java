/*
 * Adds the shared request headers and an Authorization value to each outgoing request, then
 * reports any 401 reply to the ApiClient listener before returning the response.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> headers = RequestHeaders.getInstance().getHeaders();

        for (String key : headers.keySet()) {
            builder.header(key, headers.get(key));
        }

        // addHeader appends rather than replaces, so an Authorization header already on the
        // request is kept alongside this one.
        builder.addHeader(RequestHeaders.AUTHORIZATION, UserSession.getAuthorizationHeader());

        Response response = chain.proceed(builder.build());
        if (response != null && response.code() == 401 && ApiClient.getInstance().getUnauthorizedListener() != null) {
            ApiClient.getInstance().getUnauthorizedListener().onUnauthorized();
        }

        return response;
    }
}

/*
 * An OkHttp interceptor that copies the current headers of the LoginSession singleton onto each
 * outgoing request before passing it down the chain.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds LoginSession's headers, the session cookie among them once sign-in has set it, to every
 * account and sign-in call.
 */
public class ApiHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> headers = LoginSession.getInstance().getHeaders();
        // A null map or a null value adds nothing. header replaces any header of the same name
        // already on the request.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}

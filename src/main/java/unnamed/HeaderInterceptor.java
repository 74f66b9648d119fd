/*
 * Copies the shared header map from UploadManager onto requests whose host contains a fixed
 * substring, replacing same-named headers; all other requests pass unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String criteria = "api-host.example";
        // A substring test, so subdomains also match.
        if (chain.request().url().host().contains(criteria)) {
            Map<String, String> headers = UploadManager.getInstance().getHeaders();
            for (String key: headers.keySet()) {
                builder.header(key, headers.get(key));
            }
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}

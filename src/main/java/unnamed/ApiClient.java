/*
 * Builds Retrofit proxies for the two backend interfaces and keeps them in one process-wide
 * instance reached through getInstance. createService wires an OkHttp client with the given
 * interceptors and fixed timeouts to a Gson converter and an RxJava adapter on the io scheduler,
 * then stores the proxy in the field for that interface. A service must be created before its
 * getter is used, because each getter returns null until then. The UnauthorizedListener held here
 * is read by the header interceptors whenever a response has status 401.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class ApiClient {

    private static ApiClient instance;

    private static String TAG = ApiClient.class.getSimpleName();

    private TennisApi tennisService;
    private SportSummaryApi sportService;

    private UnauthorizedListener unauthorizedListener;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    ApiClient() {

    }

    /**
     * Builds a fresh client on every call and replaces any proxy stored earlier for the same
     * interface; for any other interface the proxy is built but not kept. endpoint must end with a
     * slash or Retrofit rejects it.
     */
    public void createService(Class serviceClass, String endpoint, Interceptor... interceptors) {
        FieldNamingPolicy nameStrategy = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
        // Sport summary JSON keeps Java field names unchanged.
        if (serviceClass == SportSummaryApi.class) {
            nameStrategy = FieldNamingPolicy.IDENTITY;
        }
        // Lets NaN and infinite doubles be written to JSON instead of making Gson throw.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(nameStrategy)
                .serializeSpecialFloatingPointValues()
                .create();

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        OkHttpClient client = builder
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
        Object obj = new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(serviceClass);
        if (serviceClass == TennisApi.class) {
            tennisService = ((TennisApi) obj);
        }

        if (serviceClass == SportSummaryApi.class) {
            sportService = ((SportSummaryApi) obj);
        }

    }

    public void createServiceWithDefaultInterceptors(Class service, String endpoint) {
        createService(service, endpoint, new CommonHeaderInterceptor(), new DefaultInterceptor());
    }


    public TennisApi getTennisService() {
        return this.tennisService;
    }

    public SportSummaryApi getSportService() {
        return this.sportService;
    }

    public interface UnauthorizedListener {
        /**
         * Called when a request is answered with HTTP 401.
         */
        void onUnauthorized();
    }

    public UnauthorizedListener getUnauthorizedListener() {
        return unauthorizedListener;
    }

    public void setUnauthorizedListener(UnauthorizedListener listener) {
        unauthorizedListener = listener;
    }
}

/*
 * Builds the two Retrofit services used for sign-in and account calls, and exposes them as methods
 * that wrap their arguments into request objects and return RxJava Observables. The singleton's
 * constructor creates both services once, each with an OkHttp client carrying the header and
 * response interceptors and a Gson converter that maps fields to snake_case. Sign-in responses
 * pass through SignInDeserializer, so they arrive as SignInRespWrapper objects that hold the raw
 * JSON, while account responses use plain Gson mapping. No request is sent until a returned
 * Observable is subscribed.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixbetia.loginsystem.activity.BaseWXEntryActivity;
import com.ixbetia.loginsystem.request.ChangePasswordRequest;
import com.ixbetia.loginsystem.request.ChangeUsernameRequest;
import com.ixbetia.loginsystem.request.EmailRequest;
import com.ixbetia.loginsystem.request.FacebookRequest;
import com.ixbetia.loginsystem.request.HuamiRequest;
import com.ixbetia.loginsystem.request.RegisterRequest;
import com.ixbetia.loginsystem.request.SignInRequest;
import com.ixbetia.loginsystem.request.WeChatRequest;
import com.ixbetia.loginsystem.response.BaseResponse;
import com.ixbetia.loginsystem.response.ChangePasswordResponse;
import com.ixbetia.loginsystem.response.CheckUserByEmailResponse;
import com.ixbetia.loginsystem.response.EmptyResponse;
import com.ixbetia.loginsystem.response.ForgetPasswordResponse;
import com.ixbetia.loginsystem.response.RegisterResponse;
import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.ixbetia.loginsystem.response.UpdateAvatarResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class LoginService {

    private static LoginService instance;

    private static final String TAG = LoginService.class.getSimpleName();

    private AccountApi accountApi;

    private SignInApi signInApi;

    private Vector<retrofit2.Call<? extends Object>> requests = new Vector<retrofit2.Call<? extends Object>>();

    private Vector<Call> calls = new Vector<>();

    private LoginService() {
        initApis();
    }

    /**
     * The null check is repeated under the class lock, so two threads that arrive together cannot
     * both construct the service.
     */
    public static LoginService getInstance() {
        if (instance == null) {
            synchronized (LoginService.class)
            {
                if (instance == null)
                    instance = new LoginService();
            }
        }
        return instance;
    }

    private void initApis()
    {
        // The account service gets a Gson without SignInDeserializer; only the sign-in service
        // registers it, for BaseResponse and all its subtypes.
        if(accountApi == null) {
            Gson gson = new GsonBuilder().
                    setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            Retrofit retrofitClient = createRetrofit(gson);
            accountApi = retrofitClient.create(AccountApi.class);
        }

        if(signInApi == null) {
            Gson gson = new GsonBuilder().
                    setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                    registerTypeHierarchyAdapter(BaseResponse.class, new SignInDeserializer()).create();
            Retrofit retrofitClient = createRetrofit(gson);
            signInApi = retrofitClient.create(SignInApi.class);
        }
    }

    private Retrofit createRetrofit(Gson gson)
    {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new ApiHeaderInterceptor())
                .addInterceptor(new ApiResponseInterceptor())
                .build();
        // The base URL is read from LoginSession only once, when the singleton is built, and
        // Retrofit rejects it at build time unless it parses as an HTTP or HTTPS URL.
        return new Retrofit.Builder()
                .baseUrl(LoginSession.getInstance().getUserId())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The emitted wrapper comes from SignInDeserializer, so its status is 500 whenever the
     * response JSON lacks a "user" key.
     */
    public Observable<SignInRespWrapper> signIn(String email, String passwd, int requestId)
    {
        SignInRequest request = new SignInRequest(email, passwd, requestId);
        return signInApi.signIn(request);
    }

    public Observable<RegisterResponse> register(RegisterRequest request)
    {
        return accountApi.register(request);
    }

    public void wechatLogin(OnResultListener onResultListener) {
        // The listener is handed to BaseWXEntryActivity.setCallback before the request is sent, so
        // it is already in place when the response arrives.
        BaseWXEntryActivity.setCallback(onResultListener);
        // The app id was registered by UserSessionHolder.init; the state comes back in the response
        // and is checked against the session id there.
        SendAuth.Req builder = new SendAuth.Req();
        builder.scope = "snsapi_userinfo";
        builder.state = UserSessionHolder.sessionId;
        LoginSession.getInstance().getUserSession().sendReq(builder);
    }

    public Observable<SignInRespWrapper> signInWithWeChat(int requestId, String code)
    {
        WeChatRequest request = new WeChatRequest(requestId,code);
        return signInApi.signInWithWeChat(request);
    }

    public Observable<SignInRespWrapper> signInWithFacebook(int requestId, String token)
    {
        FacebookRequest request = new FacebookRequest(token, requestId);
        return signInApi.signInWithFacebook(request);
    }

    public Observable<SignInRespWrapper> signInWithHuami(int requestId, String code, String link)
    {
        HuamiRequest request = new HuamiRequest(requestId, code, link);
        return signInApi.signInWithHuami(request);
    }

    public Observable<CheckUserByEmailResponse> checkUserByEmail(String email)
    {
        EmailRequest request = new EmailRequest(email);
        return accountApi.checkUserByEmail(request);
    }

    public Observable<ForgetPasswordResponse> forgotPassword(EmailRequest request)
    {
        return accountApi.forgotPassword(request);
    }

    public Observable<UpdateAvatarResponse> updateAvatar(String authToken, String deviceIdentifier, File file)
    {
        Logger.logVerbose(TAG, "deviceId=%s, file=%s", deviceIdentifier, file.getAbsolutePath());
        RequestBody auth_token = null;
        if (!TextUtils.isEmpty(authToken)) {
            auth_token = okhttp3.RequestBody.create(
                    okhttp3.MediaType.parse("text/plain"), authToken);
        }

        RequestBody device_identifier = null;
        if (deviceIdentifier != null) {
            device_identifier = okhttp3.RequestBody.create(
                    okhttp3.MediaType.parse("text/plain"), deviceIdentifier);
        }

        okhttp3.MultipartBody.Part fimg = MultipartBody.Part.createFormData(
                "avatar",
                file.getName(),
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), file));

        return accountApi.updateAvatar(auth_token, device_identifier, fimg);
    }

    public Observable<EmptyResponse> changeUsername(ChangeUsernameRequest request)
    {
        return accountApi.changeUsername(request);
    }

    public Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest request)
    {
        return accountApi.changePassword(request);
    }
}

/*
 * Declares the Retrofit sign-in endpoints for email and password and for three third-party logins;
 * each posts its request as JSON and emits a SignInRespWrapper built by SignInDeserializer.
 */
package unnamed;

import com.ixbetia.loginsystem.request.FacebookRequest;
import com.ixbetia.loginsystem.request.HuamiRequest;
import com.ixbetia.loginsystem.request.SignInRequest;
import com.ixbetia.loginsystem.request.WeChatRequest;
import com.ixbetia.loginsystem.response.SignInRespWrapper;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SignInApi {

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path, while the
     * other paths resolve from the host root.
     */
    @POST("api/2/account/sign_in")
    Observable<SignInRespWrapper> signIn(@Body SignInRequest request);

    @POST("/api/2/users/sign_in_with_wechat")
    Observable<SignInRespWrapper> signInWithWeChat(@Body WeChatRequest request);

    @POST("/api/2/users/sign_in_with_facebook")
    Observable<SignInRespWrapper> signInWithFacebook(@Body FacebookRequest request);

    @POST("/api/2/users/sign_in_with_huami")
    Observable<SignInRespWrapper> signInWithHuami(@Body HuamiRequest request);

}

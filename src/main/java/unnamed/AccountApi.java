/*
 * Declares the Retrofit endpoints for account management: registration, email lookup, password
 * reset and change, avatar upload and username change. Retrofit turns each method into an HTTP
 * POST whose body is the serialized request object, except the avatar call, which sends a
 * multipart form. Each call returns an RxJava Observable that yields the typed response.
 */
package unnamed;

import com.ixbetia.loginsystem.request.ChangePasswordRequest;
import com.ixbetia.loginsystem.request.ChangeUsernameRequest;
import com.ixbetia.loginsystem.request.EmailRequest;
import com.ixbetia.loginsystem.request.RegisterRequest;
import com.ixbetia.loginsystem.response.ChangePasswordResponse;
import com.ixbetia.loginsystem.response.CheckUserByEmailResponse;
import com.ixbetia.loginsystem.response.EmptyResponse;
import com.ixbetia.loginsystem.response.ForgetPasswordResponse;
import com.ixbetia.loginsystem.response.RegisterResponse;
import com.ixbetia.loginsystem.response.UpdateAvatarResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * LoginService creates this service through Retrofit with a Gson converter using
 * lower-case-with-underscores naming, so request and response fields map to snake_case JSON keys.
 * The paths start with a slash, so Retrofit resolves them from the host root rather than from the
 * base URL's path.
 */
public interface AccountApi {

    /* register a new account */
    @POST("/api/2/users/register.json")
    Observable<RegisterResponse> register(@Body RegisterRequest request);

    /* check user by email */
    @POST("/api/2/users/check_user_by_email.json")
    Observable<CheckUserByEmailResponse> checkUserByEmail(@Body EmailRequest request);

    /* request a password reset for an email */
    @POST("/api/2/users/forgot_password.json")
    Observable<ForgetPasswordResponse> forgotPassword(@Body EmailRequest request);

    /* (v2) change password */
    @POST("/api/2/users/change_password.json")
    Observable<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest request);

    /* (v2) change user avatar */
    @Multipart
    @POST("/api/2/users/update_avatar.json")
    Observable<UpdateAvatarResponse> updateAvatar(@Part("auth_token") RequestBody auth_token,
                                                  @Part("device_identifier") RequestBody device_id,
                                                  @Part MultipartBody.Part file);

    /* (v2) change user name */
    @POST("/api/2/account/change_username")
    Observable<EmptyResponse> changeUsername(@Body ChangeUsernameRequest request);

}

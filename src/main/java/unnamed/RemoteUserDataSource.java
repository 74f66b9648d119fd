/*
 * Each method builds a request, takes the rx Observable from the request manager or login service,
 * and hooks on a doOnNext or map step. That step writes the outcome into the local user records
 * before subscribers see it. The write runs on whatever thread delivers the response. Because the
 * write sits inside the chain, an exception there reaches the subscriber's onError in place of the
 * response. changePassword and searchUsers write nothing locally.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.remote.UserSettingBean;
import com.ixbetia.baseapp.net.request.SearchUsersRequest;
import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.request.UserSettingRequest;
import com.ixbetia.baseapp.net.response.CommonUsersResponse;
import com.ixbetia.baseapp.net.response.UpdateUserResponse;
import com.ixbetia.baseapp.net.response.UserSettingResponse;
import com.ixbetia.loginsystem.request.ChangePasswordRequest;
import com.ixbetia.loginsystem.response.ChangePasswordResponse;
import com.ixbetia.loginsystem.response.UpdateAvatarResponse;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * User repository that calls the server and mirrors successful changes into the local database.
 */
public class RemoteUserDataSource implements UserDataSource {

    /**
     * Tag for the verbose log written for each user whose settings are updated.
     */
    private static final String TAG = RemoteUserDataSource.class.getSimpleName();

    @Override
    public User saveUser(User user) {
        return null;
    }

    @Override
    public void updateUserLocal(User user) {

    }

    @Override
    public void insertUserLocal(User user) {

    }

    @Override
    public User getUserById(Long id) {
        return null;
    }

    @Override
    public Observable<UpdateUserResponse> updateUser(final long userId, final UpdateUserRequest request) {
        // The userId argument picks the local record. The request object is read again when the
        // response arrives, so its user fields are the ones it holds at that time.
        Observable<UpdateUserResponse> observable = ZeppRequestManager.getInstance().updateUser(request);
        // doOnNext runs the local update as a side effect and emits the response unchanged.
        return observable.doOnNext(new Action1<UpdateUserResponse>() {
            @Override
            public void call(UpdateUserResponse updateUserResponse) {
                handleUpdateResponse(updateUserResponse);
            }

            // It reads userId and request from the enclosing method, which is why both parameters
            // are final.
            public void handleUpdateResponse(UpdateUserResponse response) {
                UpdateUserRequest.User user = request.getUser();
                // The local user is touched only when the request carries a username; other
                // updates leave the database as it is.
                if (user != null && user.username != null) {
                    User localUser = DBManager.getInstance().queryUserById(userId);
                    // Only a 200 status applies the new names; any other status goes straight to
                    // the write below.
                    if (response.getStatus() == 200) {
                        // The username comes from the request, not from the response; the server's
                        // reply contributes only its status here.
                        localUser.setUserName(user.username);
                        // A null or empty name keeps the stored value. For example, first_name ""
                        // with last_name "B" keeps the stored first name and sets the last name to
                        // "B".
                        String firstName = TextUtils.isEmpty(user.first_name) ? localUser
                            .getFirstName() : user.first_name;
                        String lastName = TextUtils.isEmpty(user.last_name) ? localUser
                            .getLastName() : user.last_name;
                        localUser.setName(firstName, lastName);
                    }
                    // This runs even when the status is not 200, in which case the record is
                    // written back without changes.
                    DBManager.getInstance().insertOrReplaceUser(localUser);
                }
            }
        });
    }

    /**
     * Takes the auth token from the caller, unlike uploadAvatar, which reads it from the session
     * user.
     */
    @Override
    public Observable<ChangePasswordResponse> changePassword(String oldPassword, String newPassword,
        String authToken) {
        // newPassword is passed twice, as the new password and as its confirmation, so the two
        // always match.
        ChangePasswordRequest request =
            new ChangePasswordRequest(oldPassword, newPassword, newPassword, authToken);
        // The login service's Observable is returned as it is, and no local record changes.
        return LoginService.getInstance().changePassword(request);
    }

    @Override
    public Observable<UpdateAvatarResponse> uploadAvatar(final long userId, String uuid, String email,
        File avatarFile) {
        // The auth token comes from the session user, not from the arguments; the returned avatar
        // URL is stored on the record for userId.
        return LoginService.getInstance()
            .updateAvatar(UserSessionManager.getInstance().getCurrentUser().getAuthToken(), email, avatarFile)
            .doOnNext(new Action1<UpdateAvatarResponse>() {
                @Override
                public void call(UpdateAvatarResponse updateAvatarResponse) {
                    handleAvatarResponse(updateAvatarResponse);
                }

                // userId is captured from the outer call, hence final.
                public void handleAvatarResponse(UpdateAvatarResponse response) {
                    // The lookup happens when the response arrives, so the record written is the
                    // current one for userId, with only its avatar changed.
                    User user = DBManager.getInstance().queryUserById(userId);
                    // Nothing is written unless the status is 200 and the user already exists
                    // locally.
                    if (response.getStatus() == 200 && user != null) {
                        user.setAvatar(response.getAvatar_url());
                        DBManager.getInstance().insertOrReplaceUser(user);
                    }
                }
            });
    }

    @Override
    public Observable<UserSettingResponse> updateUserSettings(UserSettingRequest request) {
        // Settings are requested through getUserSetting, saved locally, and the response is then
        // emitted unchanged.
        return ZeppRequestManager.getInstance().getUserSetting(request)
            .map(new Func1<UserSettingResponse, UserSettingResponse>() {
                @Override
                public UserSettingResponse call(UserSettingResponse response) {
                    // map, unlike doOnNext, must return a value, so applySettings hands back the
                    // response it was given.
                    return applySettings(response);
                }

                // Runs once for each emitted response, before subscribers get it.
                public UserSettingResponse applySettings(UserSettingResponse response) {
                    // 从服务器拉取到用户的设置后，保存到本地
                    UserRepository userRepository = new UserRepository();
                    // A null or empty user list stores nothing.
                    if (response.getUsers() != null && response.getUsers().size() > 0) {
                        // Beans are applied in list order, so if one id appears twice it is
                        // written twice and the last bean wins.
                        for (UserSettingBean bean : response.getUsers()) {
                            // Settings are applied only to users that already exist locally; beans
                            // for unknown ids are skipped, and no record is created for them.
                            User user = userRepository.getUser(Long.valueOf(bean.getId()));
                            if (user != null) {
                                // All seven settings are replaced from the bean as received, with
                                // no empty-value check like the name handling in updateUser.
                                user.setMountType(bean.getMount_type());
                                user.setHeight(bean.getHeight());
                                user.setWeight(bean.getWeight());
                                user.setHanded(bean.getHanded());
                                user.setServe_offset(bean.getServe_offset());
                                user.setSmash_offset(bean.getSmash_offset());
                                user.setVolley_offset(bean.getVolley_offset());
                                // The thread name is logged because this map runs on whatever
                                // thread the upstream emits on.
                                Logger.logVerbose(TAG,
                                    "Update user, thread=%s, id=%d, serveOffset=%.2f, smashOffset=%.2f, volleyOffset=%.2f",
                                    Thread.currentThread().getName(),
                                    user.getSId(),
                                    bean.getServe_offset(),
                                    bean.getSmash_offset(),
                                    bean.getVolley_offset());
                                // Saved through UserRepository, not DBManager directly.
                                userRepository.updateUser(user);
                            }
                        }
                    }
                    return response;
                }
            });
    }

    @Override
    public Observable<List<CommonUsersResponse.UserBean>> searchUsers(String username) {
        // Only the username is set on the search request; the matching users are emitted as
        // received.
        SearchUsersRequest request = new SearchUsersRequest();
        request.username = username;
        Observable<CommonUsersResponse> observable =
            ZeppRequestManager.getInstance().searchUsers(request);
        // map turns each response into its users list; no local record is written for search
        // results.
        return observable.map(new Func1<CommonUsersResponse, List<CommonUsersResponse.UserBean>>() {
            @Override
            public List<CommonUsersResponse.UserBean> call(CommonUsersResponse commonUsersResponse) {
                return toUsers(commonUsersResponse);
            }

            // Only the users list is taken from the response; its other fields are dropped.
            public List<CommonUsersResponse.UserBean> toUsers(CommonUsersResponse response) {
                return response.getUsers();
            }
        });
    }
}

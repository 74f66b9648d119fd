/*
 * Declares user data access, mixing synchronous local database calls with Observable-returning
 * calls for server-side changes: profile updates, avatar upload, settings, user search and
 * password change.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.request.UserSettingRequest;
import com.ixbetia.baseapp.net.response.CommonUsersResponse;
import com.ixbetia.baseapp.net.response.UpdateUserResponse;
import com.ixbetia.baseapp.net.response.UserSettingResponse;
import com.ixbetia.loginsystem.response.ChangePasswordResponse;
import com.ixbetia.loginsystem.response.UpdateAvatarResponse;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * Repository used for fetching user
 */
public interface UserDataSource {

    /**
     * The local implementation inserts or replaces the row and then reads it back by the returned
     * id, so the result reflects what is stored.
     */
    User saveUser(User user);

    User getUserById(Long uId);

    Observable<UpdateUserResponse> updateUser(long sId, UpdateUserRequest request);

    Observable<UpdateAvatarResponse> uploadAvatar(long sId, String path, String mType, File reqBody);

    Observable<UserSettingResponse> updateUserSettings(UserSettingRequest request);

    Observable<List<CommonUsersResponse.UserBean>> searchUsers(String keyword);

    Observable<ChangePasswordResponse> changePassword(String mOldPassword, String mNewPassword,
                                             String authToken);
    /**
     * In the local implementation, updateUserLocal writes over an existing row, while
     * insertUserLocal inserts or replaces.
     */
    void updateUserLocal(User user);
    void insertUserLocal(User user);

}

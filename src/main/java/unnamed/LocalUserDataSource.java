package unnamed;

import com.ixbetia.baseapp.data.DBManager;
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

public class LocalUserDataSource implements UserDataSource {


    @Override
    public User saveUser(User user) {
        // The stored row is read back by the id the write returns, so the caller gets database
        // state rather than its own argument.
        long userId = DBManager.getInstance().insertOrReplaceUser(user);
        return DBManager.getInstance().queryUserById(userId);
    }

    @Override
    public User getUserById(Long uId) {
        return DBManager.getInstance().queryUserById(uId);
    }

    @Override
    public void updateUserLocal(User user) {
        DBManager.getInstance().updateUser(user);
    }

    @Override
    public void insertUserLocal(User user) {
        DBManager.getInstance().insertOrReplaceUser(user);
    }

    /**
     * Merges an update request into the stored user. Only non-null fields overwrite; a null field
     * leaves the stored value. Both the user and settings sections may be absent. The user with
     * this local id must exist. This method is not part of UserDataSource.
     */
    public void applyUserUpdate(long localUserId, UpdateUserRequest updateUserRequest) {
        User localUser = DBManager.getInstance().queryUserById(localUserId);

        //apply user field change in local db
        UpdateUserRequest.User userFields = updateUserRequest.getUser();

        // Without a user section, name, gender, height and weight stay as stored.
        if (userFields != null) {
            if (userFields.first_name != null) {
                localUser.setFirstName(userFields.first_name);
            }

            if (userFields.last_name != null) {
                localUser.setLastName(userFields.last_name);
            }

            if (userFields.gender != null) {
                localUser.setGender(userFields.gender);
            }

            if (userFields.height != null) {
                localUser.setHeight(userFields.height);
            }

            if (userFields.weight != null) {
                localUser.setWeight(userFields.weight);
            }
        }

        //apply settings change in local db
        if (updateUserRequest.getSettings() != null) {
            // Without a settings section, sensor address, mount type and handedness stay as
            // stored.
            if (updateUserRequest.getSettings().sensor_address != null) {
                localUser.setSensorAddress(updateUserRequest.getSettings().sensor_address);
            }

            if (updateUserRequest.getSettings().mount_type != null) {
                localUser.setMountType(updateUserRequest.getSettings().mount_type);
            }

            if (updateUserRequest.getSettings().handed != null) {
                localUser.setHanded(updateUserRequest.getSettings().handed);
            }
        }

        // All fields are applied first, then the merged row is written back whole in one call,
        // so a cleared sensor address is stored too. updateUser refreshes the session user.
        DBManager.getInstance().updateUser(localUser);
    }

    @Override
    public Observable<ChangePasswordResponse> changePassword(String mOldPassword, String mNewPassword, String authToken) {
        return null;
    }

    @Override
    public Observable<UpdateAvatarResponse> uploadAvatar(long uId, String key, String name, File file) {
        return null;
    }

    @Override
    public Observable<UserSettingResponse> updateUserSettings(UserSettingRequest request) {
        return null;
    }

    @Override
    public Observable<List<CommonUsersResponse.UserBean>> searchUsers(String keyword) {
        return null;
    }

    @Override
    public Observable<UpdateUserResponse> updateUser(long uId, UpdateUserRequest request) {
        return null;
    }
}

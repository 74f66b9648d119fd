/*
 * Routes user operations to two sources. Reads, inserts and updates of User records go to the
 * local source. Search, password, avatar and settings changes return the remote source's
 * Observables. updateProfile uses both: it writes the change locally, then decides whether the
 * remote source is called.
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
 * The local source is LocalUserDataSource and the remote one RemoteUserDataSource.
 */
public class UserRepository {
    private UserDataSource remoteSource;

    private UserDataSource localSource;

    public UserRepository() {
        localSource = new LocalUserDataSource();
        remoteSource = new RemoteUserDataSource();
    }

    public void updateUser(final User user) {
        localSource.updateUserLocal(user);
    }

    public void insertUser(final User user) {
        localSource.insertUserLocal(user);
    }

    public User getUser(final Long sId) {
        return localSource.getUserById(sId);
    }

    public Observable<List<CommonUsersResponse.UserBean>> searchUsers(String query) {
        return remoteSource.searchUsers(query);
    }

    /**
     * Stores the user through localSource.saveUser and returns the User that call hands back.
     */
    public User findUser(User user) {
        return this.localSource.saveUser(user);
    }

    /**
     * The cast holds because the constructor always assigns a LocalUserDataSource. The local
     * change is applied first, whatever the remote call later answers.
     */
    public Observable<UpdateUserResponse> updateProfile(long userId, UpdateUserRequest request) {
        ((LocalUserDataSource)localSource).applyUserUpdate(userId, request);
        // Only the current session user's profile goes to the remote source. For any other userId,
        // a response with status 200 is built here and emitted, so callers see success.
        if (userId != UserSessionManager.getInstance().getCurrentUser().getSId()) {
            UpdateUserResponse response = new UpdateUserResponse();
            response.setStatus(200);
            return Observable.just(response);
        }

        return remoteSource.updateUser(userId, request);
    }

    public Observable<ChangePasswordResponse> changePassword(String oldPass, String newPass, String authToken) {
        return remoteSource.changePassword(oldPass, newPass, authToken);
    }

    public Observable<UpdateAvatarResponse> updateAvatar(long id, String token, String key, File file) {
        return remoteSource.uploadAvatar(id, token, key, file);
    }

    public float getWeight(long sId) {
        // A user must be stored for sId, because its weight is read without a null check.
        User user = getUser(sId);
        return user.getWeight();
    }

    public Observable<UserSettingResponse> updateSettings(UserSettingRequest request) {
        return remoteSource.updateUserSettings(request);
    }
}

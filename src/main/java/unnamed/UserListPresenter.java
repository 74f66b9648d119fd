/*
 * Searches users for a view, turns a search result into a local User, and saves a match report.
 * The constructor binds this presenter to the view. loadUsers runs the search on the IO scheduler
 * and delivers on the main thread, where a null or empty list shows the empty state, any other
 * list shows users, and an error shows the error state. saveMatch posts the report on IO and, once
 * ResponseHandler accepts the response, stores the match user info with the session's local match
 * id.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.CommonUsersResponse;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserListPresenter extends BasePresenter<UserListContract.View> implements UserListContract.Presenter {
    /**
     * The subscriber callbacks below reach the view through this field.
     */
    private UserListContract.View view;
    private UserRepository userService = new UserRepository();
    private MatchManager matchService = new MatchManager();

    public UserListPresenter(UserListContract.View view) {
        this.view = view;
        this.view.bindPresenter(this);
    }

    public void loadUsers(String key) {
        // Each call subscribes anew and keeps no handle to the subscription.
        this.userService.searchUsers(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CommonUsersResponse.UserBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                UserListPresenter.this.view.showError();
            }

            @Override
            public void onNext(List<CommonUsersResponse.UserBean> users) {
                handleUsers(users);
            }

            public void handleUsers(List<CommonUsersResponse.UserBean> users) {
                if (users == null || users.size() == 0) {
                    UserListPresenter.this.view.showEmpty();
                } else {
                    UserListPresenter.this.view.showUsers(users);
                }
            }
        });
    }

    public User convertToUser(CommonUsersResponse.UserBean bean) {
        User user = new User();
        user.setSId(bean.getId());
        user.setAvatar(bean.getAvatar_url());
        user.setUserName(bean.getUsername());
        user.setName((bean.getFirst_name()), (bean.getLast_name()));
        // The repository's result replaces the user built from the bean, so the caller gets
        // whatever findUser returns for it.
        user = this.userService.findUser(user);
        return user;
    }

    public void saveMatch(final long matchId, final long userId, final int matchPoint) {
        // Both subscribeOn and observeOn use IO, so the callbacks below, including ErrorToaster
        // and saveMatchUserInfo, run off the main thread.
        this.matchService.saveMatchReport(matchId, userId, "", matchPoint).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<CommonResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e);
            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                handleResponse(commonResponse);
            }

            public void handleResponse(CommonResponse response) {
                // Local info is saved only if ResponseHandler calls onResult for this response,
                // and the local match id is read from MatchSessionManager at that moment.
                ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                    @Override
                    public void onResult() {
                        UserListPresenter.this.matchService.saveMatchUserInfo(userId, "", matchPoint, MatchSessionManager.getInstance().getLocalMatchId(), matchId);
                    }
                });
            }
        });
    }

}

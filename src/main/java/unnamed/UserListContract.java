/*
 * Contract pairing a user-list view, which shows users, an error or an empty state, with its
 * lifecycle-aware presenter.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.CommonUsersResponse;

import java.util.List;

public interface UserListContract {

    interface Presenter extends PresenterLifecycle {
    }

    interface View extends PresenterAttacher<Presenter> {
        void showUsers(List<CommonUsersResponse.UserBean> users);

        void showError();

        void showEmpty();
    }
}

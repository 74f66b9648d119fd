/*
 * A presenter and view pair for loading and saving a user. The presenter fetches or stores a User
 * and reports back through showUser, showError or onSaved.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.User;

public interface HandGenderContract {
    interface Presenter extends PresenterLifecycle {
        void saveUser(User user);

        void loadUser();
    }

    interface View extends PresenterAttacher<Presenter> {
        void showUser(User user);

        void showError();

        void onSaved();
    }
}

/*
 * The contract between the mount settings screen and its presenter. The presenter has only
 * lifecycle calls, and the view gets loading, racket, selection, and save or failure callbacks.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.UserRacket;

public interface MountContract {
    interface Presenter extends PresenterLifecycle {

    }

    interface View extends PresenterAttacher<Presenter> {
        void showLoading();

        void hideLoading();

        void onAllSaved();

        void onSaveFailed();

        void onLoadFailed();

        void showRacket(UserRacket racket);

        void showMountSelection(int index);

        void onMountFailed();
    }
}

/*
 * Pairs the view and presenter interfaces of the settings, video list and account screens. Views
 * extend PresenterAttacher and presenters extend PresenterLifecycle, whose start and destroy the
 * presenter implementations use to create and cancel their request subscriptions.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.feature.setting.view.model.AccountModel;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.List;

public interface MvpContracts {
    interface SettingsView extends PresenterAttacher<SettingsPresenter> {
        /**
         * Called after a settings save and also after a feedback upload succeeds.
         */
        void onSaveSuccess();
        void hideLoading();
        void showLoading();
        void showError(String msg);
    }

    interface SettingsPresenter extends PresenterLifecycle {
        void saveUnit(UnitUtil.UNIT currentUnit);
        void saveCaptureSettings(
                int showScoreLength,
                int manualCaptureQuality,
                int autoCaptureQuality);
        void sendFeedback(String message, Context context);
    }

    interface VideoListView extends PresenterAttacher<VideoListPresenter> {
        void showEmptyState();
        void showVideos(List<Video> videos);
        void appendVideos(List<Video> videos);
        void hideLoading();
        void showLoading();
    }

    interface VideoListPresenter extends PresenterLifecycle {
        void loadFirstPage();
        void refreshVideos(boolean showLoading);
        void removeVideos(List<Video> videos);
    }

    interface AccountView extends PresenterAttacher<AccountPresenter> {
        void showUserInfo(User user);
        void hideLoading();
        void showLoading();
        /**
         * Fired only for a status-200 profile update.
         */
        void onUpdateSuccess();
        void onAvatarUpdated(String avatarUrl);
        void onPasswordChanged();
        void showError(String msg);
    }

    interface AccountPresenter extends PresenterLifecycle {
        void loadUserInfo();
        /**
         * mask is a bit set choosing which AccountModel fields the update sends, one bit per
         * field, from 1 up to 64.
         */
        void updateUserInfo(AccountModel accountModel, int mask);
        void changePassword(String oldPassword, String newPassword);
        /**
         * Takes the ids and the auth token as arguments, whereas changePassword reads its token
         * from the session.
         */
        void uploadAvatar(long userId, String SId, String avatarPath, String authToken);
    }
}

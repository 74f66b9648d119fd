package unnamed;

import com.ixbetia.tennis.feature.practice.model.PlayReportViewModel;

/**
 * View contract for a play report: the presenter loads the session's report, renames the session
 * and removes it.
 */
public interface PlayReportContract {
    interface View extends PresenterAttacher<Presenter> {
        void showReport(PlayReportViewModel report);
        void showError(String error);
        void showLoading();
        void hideLoading();
        void showEmpty();
    }

    interface Presenter extends PresenterLifecycle {
        void loadReport(long sessionId, boolean isRefresh);
        void renameSession(String name);
        void deleteSession();
    }
}

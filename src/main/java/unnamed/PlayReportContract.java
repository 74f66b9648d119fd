package unnamed;

import com.ixbetia.tennis.feature.practice.model.PlayReportViewModel;

/**
 * View contract for a play report. The presenter adds nothing beyond BasePresenter.
 */
public interface PlayReportContract {
    interface View2 extends BaseView<Presenter> {
        void showReport(PlayReportViewModel report);
        void showError(String error);
        void showLoading5();
        void hideLoading();
        void showEmpty();
    }

    interface Presenter extends BasePresenter {

    }
}

package unnamed;

import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

/**
 * View/presenter pair for one play session screen. The presenter adds nothing beyond
 * BasePresenter.
 */
public interface PlaySessionContract {
    interface View2 extends BaseView<Presenter> {
        void showSwing(PlaySwingViewModel swing);
        void showSwingInfo(String info, boolean hasPrevious, boolean hasNext, int swingIndex);
        void showSessionId(long id);
        void showRemovedSession(long id);
        void showSessionDeleted(long id);
        void showProgress();
        void hideProgress();
    }

    interface Presenter extends BasePresenter {

    }
}

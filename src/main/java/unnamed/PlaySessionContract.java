package unnamed;

import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

/**
 * View/presenter pair for the live play session screen: the presenter resumes or starts the
 * session, attaches each new swing to it, pages through its swings, and finishes or discards it.
 */
public interface PlaySessionContract {
    interface View extends PresenterAttacher<Presenter> {
        void showSwing(PlaySwingViewModel swing);
        void showSwingInfo(String info, boolean isFirst, boolean isLast, int swingIndex);
        void showSessionId(long id);
        void showRemovedSession(long id);
        void showSessionDeleted(long id);
        void showProgress();
        void hideProgress();
    }

    interface Presenter extends PresenterLifecycle {
        void moveSwing(int step);
        void handleNewSwingEvent(long swingId);
        void loadSession();
        void finishSession();
        void discardSession();
    }
}

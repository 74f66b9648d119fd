/*
 * The view receives its presenter through PresenterAttacher, and the presenter's lifecycle comes
 * from PresenterLifecycle. startMatch reports back through the view's success or failure callback.
 */
package unnamed;

/**
 * Starting a live match: the presenter creates it at the backend and locally, the view hears
 * whether that worked.
 */
public interface MatchStartContract {

    interface View extends PresenterAttacher<Presenter> {
        void onMatchStarted();

        void onMatchStartFailed();
    }

    interface Presenter extends PresenterLifecycle {
        void startMatch();
    }
}

package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;

/**
 * Presenter and view for one match: the presenter loads and saves a Match, and the view shows it.
 */
public interface MatchContract2 {
    interface MatchPresenter extends PresenterLifecycle {
        void loadMatch();
        Long saveMatch(Match settings);
        void setMatchId(long matchId);
        void setSensorAddress(long userId, String sensorAddress);
    }
    interface MatchView extends PresenterAttacher<MatchPresenter> {
        void showMatch(Match settings);
        void onReset();
        void showError(String error);
    }
}

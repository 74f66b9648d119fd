/*
 * saveMatch answers synchronously with a Long. The other presenter calls return nothing, and their
 * outcome reaches the user only through the view's showMatch, showSuccess or showError.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;

/**
 * Presenter and view for joining one match: the presenter loads and saves the Match and joins it
 * as a player or as scorekeeper, and the view shows the match and the outcome.
 */
public interface JoinMatchContract {
    interface MatchPresenter extends PresenterLifecycle {
        void loadCurrentMatch();
        Long saveMatch(Match settings);
        void joinMatch(long matchId, String sensorAddress);
        void acceptScoreKeeper(long matchId);
    }
    interface MatchView extends PresenterAttacher<MatchPresenter> {
        void showMatch(Match settings);
        void showSuccess();
        void showError(String error);
    }
}

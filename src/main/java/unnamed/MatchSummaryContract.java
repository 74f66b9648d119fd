/*
 * Pairs the match summary view with a presenter that loads, refreshes, collects, removes and
 * deletes a match; the presenter reports each remote outcome through a success or failure callback
 * on the view.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;

public interface MatchSummaryContract {

    interface MatchSummaryView extends PresenterAttacher<MatchSummaryPresenter> {
        void showMatch(Match match);
        void onMatchNotFound();

        void onCollectionSuccess();
        void onCollectionFailed();

        void onUpdateSuccess();
        void onUpdateFailed();
    }

    interface MatchSummaryPresenter extends PresenterLifecycle {
        void loadMatch(long matchId);
        void fetchMatchDetail(long matchId);

        void collectMatch(long matchId);
        void removeMatch(long matchId);

        void deleteMatch(long matchId);

        User getUser(long matchId);
    }
}

/*
 * Pairs a view that displays one match with a presenter that loads it by id and looks up a user by
 * match id.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;

public interface MatchInfoContract {

    interface MatchInfoView extends PresenterAttacher<MatchInfoPresenter> {
         void showMatch(Match match);
    }

    interface MatchInfoPresenter extends PresenterLifecycle {
        void loadMatch(long matchId);

        User getUser(long matchId);
    }
}

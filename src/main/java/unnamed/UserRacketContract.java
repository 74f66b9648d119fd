/*
 * Pairs a view that receives the racket list and per-racket outcomes with a presenter whose
 * actions take a racket id or a remote flag.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.UserRacket;

import java.util.List;

/**
 * Contract between the racket list screen and its presenter. The view learns the outcome of each
 * action through callbacks keyed by racket id.
 */
public interface UserRacketContract {

    interface RacketView extends PresenterAttacher<RacketPresenter> {
        void showRacketList(List<UserRacket> rackets);
        void onCurrentRacketSet(long racketId);
        /**
         * Unlike their success counterparts, the failure callbacks carry no racket id.
         */
        void onCurrentRacketFailed();
        void onDeleteRacketFailed();
        void onRacketDeleted(long racketId);
    }

    interface RacketPresenter extends PresenterLifecycle {
        /**
         * Unlike loadRacketList, this takes no user id.
         */
        void loadRackets(boolean remote);
        void loadRacketList(long userId, boolean remote);
        void setCurrentRacket(long racketId);
        void deleteRacket(long racketId);
    }
}

/*
 * Presenter and view contract for racket selection: the presenter reacts to page changes and
 * selection, and the view shows racket items and the chosen racket.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.UserRacket;

import java.util.List;

public interface RacketContract {

    interface RacketPresenter extends PresenterLifecycle {
        /**
         * Receives both the previous and the current page position.
         */
        void onPageChanged(int pre_pos, int cur_pos);

        void selectRacketById(long racket_id);

        void setItemSelected(int cur_pos, boolean selected);

        void setLoadingState(boolean loading);
    }

    interface RacketView extends PresenterAttacher<RacketPresenter> {
        void showRackets(List<FilterItem> rackets);

        void showSelectedRacket(UserRacket racket);

        void refresh();
    }
}

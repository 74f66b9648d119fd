/*
 * View/presenter pair for a swing list: the view receives the whole list with the selected index
 * and first/last flags.
 */
package unnamed;

import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

import java.util.List;

public interface PlaySwingListContract {
    interface View extends PresenterAttacher<Presenter> {
        void showSwingInfo(String info, boolean isFirst, boolean isLast, int swingIndex);
        void showSwings(List<PlaySwingViewModel> swings, int startIndex, boolean animate, boolean isBest);
    }

    interface Presenter extends PresenterLifecycle {

    }
}

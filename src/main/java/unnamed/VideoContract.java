/*
 * Paging contract: each loadMore call takes an isLocal flag, and the view learns through
 * setHasMore whether more items remain.
 */
package unnamed;

import java.util.List;

/**
 * Contract of the album's video list: the presenter loads the videos, newest first, and hands
 * them to the view as list items.
 */
public interface VideoContract {

    interface View extends PresenterAttacher<Presenter> {
        void setHasMore(boolean hasMore);

        void showItems(List<HistoryListItem> items);
    }

    interface Presenter extends PresenterLifecycle {
        void loadMore(boolean isLocal);
    }
}

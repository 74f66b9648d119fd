/*
 * View and presenter pair for a match's videos: the view shows an empty state, first or appended
 * pages of videos, a saved video and a chosen player.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.MatchUser;

import java.util.List;

public interface MatchVideoContract {

  public interface MatchVideoView extends PresenterAttacher<MatchVideoPresenter> {

    void showEmptyState();

    void onVideoSaved();

    void hideLoading();

    void onVideosLoaded(boolean isLoadMore, List<VideoItem> list);

    void onPlayerSelected(MatchUser matchUser, int position);
  }

  public interface MatchVideoPresenter extends PresenterLifecycle {
  }
}

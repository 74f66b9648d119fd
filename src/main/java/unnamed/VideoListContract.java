package unnamed;

import com.ixbetia.baseapp.data.dbentity.Video;

import java.util.List;

/**
 * Contract for the video list screen. Items arrive either as a flat video list or split across six
 * groups. The selection methods act on the videos chosen while selection mode is on.
 */
public interface VideoListContract {

    interface VideoListView extends PresenterAttacher<VideoListPresenter> {
        void showVideos(List<Video> videos);

        void showGroupOne(List<ReportVideoItem> videoItems);
        void showGroupTwo(List<ReportVideoItem> videoItems);
        void showGroupThree(List<ReportVideoItem> videoItems);
        void showGroupFour(List<ReportVideoItem> videoItems);
        void showGroupFive(List<ReportVideoItem> videoItems);
        void showGroupSix(List<ReportVideoItem> videoItems);
    }

    interface VideoListPresenter extends PresenterLifecycle {
        void loadVideos();

        boolean isSelectionMode();
        void selectVideo(long videoId);
        void deleteSelectedVideos();
        void shareSelectedVideos();
        void exportSelectedVideos();
        void selectAllVideos();
        void cancelSelection();
    }

    /**
     * The video list screen's actions on one video.
     */
    interface View {
        void setPresenter(Presenter presenter);

        void onFavoriteToggled(boolean isFavorite, long videoId);

        void onVideoRemoved(long videoId);
    }

    interface Presenter extends PresenterLifecycle {
        void toggleFavorite(long videoId);

        void deleteVideo(long videoId);

        void share(long videoId);
    }
}

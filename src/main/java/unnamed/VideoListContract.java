package unnamed;

import com.ixbetia.baseapp.data.dbentity.Video;

import java.util.List;

/**
 * Contract for the video list screen. Items arrive either as a flat video list or split across six
 * groups. Each group loader ranks the match's videos by one measure and shows the top ones.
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
        void loadTopServeSpeedVideos();

        boolean hasRallyVideos();
        void loadMatchVideos(long matchId);
        void loadTopRallyStrokeVideos();
        void loadTopForehandSpeedVideos();
        void loadTopBackhandSpeedVideos();
        void loadTopForehandSpinVideos();
        void loadTopBackhandSpinVideos();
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

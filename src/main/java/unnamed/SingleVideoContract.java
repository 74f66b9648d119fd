/*
 * The view gets its presenter through PresenterAttacher and the presenter's lifecycle comes from
 * PresenterLifecycle; a loadVideo call ends in showVideo.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Video;

/**
 * Contract for a single-video screen. The presenter loads one video by id and hands it to the
 * view.
 */
public interface SingleVideoContract {

    interface VideoView extends PresenterAttacher<VideoPresenter> {

        void showVideo(Video video);
    }

    interface VideoPresenter extends PresenterLifecycle {

        void loadVideo(long videoId);
    }

}

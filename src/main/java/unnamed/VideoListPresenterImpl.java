/*
 * Every load or delete goes through VideoRepository. It is subscribed on the io scheduler,
 * delivered on the main thread, and its subscription is added to the subscriptions container
 * inherited from ViewBoundPresenter. The view is bound in the constructor, so it must exist before
 * the presenter is created.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the storage and sync screen: loads every local video, deletes the ones the user
 * picks (files and rows), and on leaving stores the Wi-Fi-only sync choice.
 */
public class VideoListPresenterImpl extends ViewBoundPresenter<MvpContracts.VideoListView>
        implements MvpContracts.VideoListPresenter {

    private final VideoRepository videoRepository = new VideoRepository();

    public VideoListPresenterImpl(MvpContracts.VideoListView view) {
        super(view);
        // The presenter registers itself with the view that the superclass constructor stored.
        this.view.bindPresenter(this);
    }

    /**
     * All videos, newest first (video type 0 selects every type).
     */
    @Override
    public void loadFirstPage() {
        // Passes 0 through to the source. Errors are only printed and the view gets no call, so it
        // keeps whatever it was showing.
        subscriptions.add(videoRepository.loadVideoPage(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Video>>() {
                    @Override
                    public void call(List<Video> videos) {
                        view.showVideos(videos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Stores the Wi-Fi-only sync choice that UploadVideoService reads, then closes the screen.
     */
    @Override
    public void refreshVideos(boolean onlySyncOnWifi) {
        SharedPrefs.getInstance().putBoolean(R.string.pref_only_sync_wifi, onlySyncOnWifi);
        view.showEmptyState();
    }

    /**
     * Deletes the videos' files and rows, then hands the removed list back to the view.
     */
    @Override
    public void removeVideos(final List<Video> videos) {
        // A null or empty list returns before showLoading, so no loading state is left that would
        // never be hidden.
        if (videos == null || videos.isEmpty()) {
            return;
        }
        view.showLoading();
        subscriptions.add(videoRepository.deleteVideos(videos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the loading state is hidden but appendVideos is not called.
                        view.hideLoading();
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        view.hideLoading();
                        // On completion, the same list that was passed in goes to appendVideos.
                        view.appendVideos(videos);
                    }
                }));
    }
}

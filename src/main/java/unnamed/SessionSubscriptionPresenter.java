/*
 * Carries out per-video actions through the VideoManager singleton and reports the results to a
 * VideoListContract view. Toggling a favorite runs synchronously. Deletion reports back through a
 * state listener. Sharing loads the video on an io thread and shares it on the main thread. start
 * creates a CompositeSubscription only if none exists, and destroy unsubscribes it and drops it so
 * a later start makes a new one.
 */
package unnamed;


import com.ixbetia.baseapp.data.dbentity.Video;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles the favorite, delete and share actions for a video given its id.
 */
public class SessionSubscriptionPresenter implements VideoListContract.Presenter {
    private static final String TAG = SessionSubscriptionPresenter.class.getSimpleName();

    private final VideoListContract.View view;

    private CompositeSubscription subscriptions;

    public SessionSubscriptionPresenter(VideoListContract.View view) {
        this.view = view;
        // Registers itself with the view before construction finishes, so the view holds this
        // presenter before start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if (subscriptions == null) subscriptions = new CompositeSubscription();
    }

    @Override
    public void destroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void toggleFavorite(final long id) {
        // Reads the current state and stores its opposite: a video that is not a favorite becomes
        // one, and the view is given true.
        boolean isFav = !VideoManager.getInstance().isFavorite(id);
        VideoManager.getInstance().setFavorite(id, isFav);
        view.onFavoriteToggled(isFav, id);
    }

    @Override
    public void deleteVideo(final long id) {
        VideoManager.getInstance().deleteVideo(id, new StateListener() {
            @Override
            public void onAction() {

            }

            @Override
            public void onStateChanged(boolean success) {
                // The view is told the video was removed whatever value success has.
                view.onVideoRemoved(id);
            }
        });
    }

    @Override
    public void share(long id) {
        // The video is loaded on an io thread and shared on the main thread. Load errors are
        // swallowed and the view gets no feedback.
        VideoManager.getInstance().loadVideo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Video>() {
                    @Override
                    public void call(Video video) {
                        shareVideo(video);
                    }

                    public void shareVideo(Video video) {
                        AppNavigator.shareVideo(view, video);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable throwable) {

                    }
                });
    }
}

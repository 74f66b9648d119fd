package unnamed;

import android.content.Context;

import com.ixbetia.baseapp.data.dbentity.Video;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles the favorite, delete and open actions for a video given its id.
 */
public class SessionSubscriptionPresenter implements VideoActionContract.Presenter {
    private static final String TAG = SessionSubscriptionPresenter.class.getSimpleName();

    private final VideoActionContract.View view;

    private CompositeSubscription subscriptions;

    public SessionSubscriptionPresenter(VideoActionContract.View view) {
        this.view = view;
        // Registers itself with the view during construction, so the view must already accept
        // setPresenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Calling start again is harmless. Destroy nulls the field, so the next start creates a
        // fresh composite; an unsubscribed CompositeSubscription unsubscribes anything added to
        // it.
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
        // Inverts the stored state; the view receives the new value.
        boolean isFav = !VideoManager.getInstance().isFavorite(id);
        VideoManager.getInstance().setFavorite(id, isFav);
        view.showFavoriteState(isFav, id);
    }

    @Override
    public void deleteVideo(final long id) {
        VideoManager.getInstance().deleteVideo2(id, new StateListener() {
            @Override
            public void onAction() {

            }

            @Override
            public void onStateChanged(boolean success) {
                // The view is told the video was deleted whether or not `success` is true.
                view.onVideoDeleted(id);
            }
        });
    }

    @Override
    public void openVideo(long id) {
        // This subscription is not added to `subscriptions`, so destroy does not cancel it.
        VideoManager.getInstance().loadVideo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Video>() {
                    @Override
                    public void call(Video video) {
                        openVideo(video);
                    }

                    public void openVideo(Video video) {
                        // The view must be a Context, or this cast throws.
                        AppNavigator.openVideoList((Context) view, video);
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

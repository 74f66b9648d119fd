/*
 * Loads a single video from VideoRepository on an IO thread and shows it on the Android main
 * thread, binding itself to the view on construction. start creates the CompositeSubscription each
 * load joins and destroy unsubscribes and clears it. start must therefore run before loadVideo,
 * and again after destroy, since the field is null otherwise.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Video;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VideoPresenterImpl implements SingleVideoContract.VideoPresenter {

    private CompositeSubscription subscriptions;
    private SingleVideoContract.VideoView view;
    private VideoRepository repository;

    public VideoPresenterImpl(SingleVideoContract.VideoView view) {
        this.view = view;
        this.view.bindPresenter(this);
        repository = new VideoRepository();
    }

    @Override
    public void start() {
        if(subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void destroy() {
        if(subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void loadVideo(long videoId) {
        Subscriber<Video> subscriber = createSubscriber(videoId);
        // Added before subscribing so destroy can unsubscribe a load still in flight.
        subscriptions.add(subscriber);
        // subscribeOn applies wherever it sits in the chain, so the fetch still runs on the IO
        // scheduler even though it follows observeOn.
        repository.loadVideo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    private Subscriber<Video> createSubscriber(long videoId) {
        return new Subscriber<Video>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Video video) {
                showVideo(video);
            }

            private void showVideo(Video video) {
                view.showVideo(video);
            }
        };
    }
}

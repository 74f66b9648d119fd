package unnamed;

import android.app.Fragment;

import com.ixbetia.baseapp.data.dbentity.Video;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VideoListPresenter implements VideoContract.Presenter {
    private static final String TAG = VideoListPresenter.class.getSimpleName();

    private final VideoRepository videoRepository;

    private final VideoContract.View view;
    private CompositeSubscription subscriptions;

    public VideoListPresenter(VideoContract.View view) {

        this.videoRepository = new VideoRepository();
        this.view = view;

        // Registers itself with the view in the constructor, so the view has its presenter before
        // subscribe() runs.
        view.bindPresenter(this);
    }

    @Override
    public void start() {
        if (subscriptions == null) {
            // subscriptions exists only between start() and destroy(). loadMore depends on
            // it.
            subscriptions = new CompositeSubscription();
        }

    }

    @Override
    public void destroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Nulled so the next start() builds a fresh CompositeSubscription. An unsubscribed
            // one would immediately unsubscribe anything added to it.
            subscriptions = null;
        }
    }

    /**
     * subscriber for video list
     */
    private Subscriber<List<Video>> createVideoSubscriber(final boolean isLocal, final boolean refresh) {
        return new Subscriber<List<Video>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Video> result) {
                // Assumes the view is an android.app.Fragment. getActivity() returns null if the
                // fragment is detached.
                final Fragment fragment = (Fragment) view;

                List<HistoryListItem> matchItemList
                        = MatchConverter.toVideoItems(fragment.getActivity(), result);

                //显示
                view.showItems(matchItemList);

                // All videos come at once, so there is no more to load. This is only on
                // success; onError just prints the trace.
                view.setHasMore(false);
            }
        };
    }

    /**
     * 刷新加载视频数据信息
     * @param isLocal
     */
    @Override
    public void loadMore(final boolean isLocal) {
        Observable<? extends List<Video>> loadObservable;
        //当前用户视频查询
        // Type 0: the videos of every type, newest first; all of them are local.
        loadObservable = videoRepository.loadVideoPage(0);

        Subscription subscription = loadObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createVideoSubscriber(isLocal, false));

        // subscriptions is null before start() and after destroy(), so calling loadMore then
        // throws NullPointerException.
        subscriptions.add(subscription);
    }
}

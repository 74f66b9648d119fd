/*
 * Loads one session's swings through the DAO on an IO thread, converts them to view models on the
 * main thread, and keeps a cursor over them that the view renders. After a load the cursor sits on
 * the last swing and the best swing for the chosen metric is marked. moveBy and moveTo step the
 * cursor within bounds and re-render, and do nothing until a load has filled the list.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlaySwingPresenter extends ViewBoundPresenter<PlaySwingListContract.View> implements PlaySwingListContract.Presenter {
    private static final String TAG = PlaySwingPresenter.class.getSimpleName();

    private List<PlaySwingViewModel> swings = new CopyOnWriteArrayList<>();
    private PlaySession currentSession;

    private final PlaySessionDao2 sessionManager = new PlaySessionDao2();

    private int currentIndex;
    private int bestIndex;
    /**
     * Metric code handed to PlaySessionMapper.getMetricValue to rank swings; fixed for the
     * presenter's lifetime.
     */
    private final int metric;

    public PlaySwingPresenter(PlaySwingListContract.View view, int metric) {
        super(view);
        this.metric = metric;
    }

    public void loadSession(long sessionId) {
        addSubscription(sessionManager.querySessionById(sessionId).map(new Func1<PlaySession, List<Swing>>() {
            @Override
            public List<Swing> call(PlaySession session) {
                currentSession = session;
                // resetSwingList is called on the freshly loaded session before getSwingList; this
                // map step runs on the IO scheduler, while the resulting list is handled on the
                // main thread.
                currentSession.resetSwingList();

                return currentSession.getSwingList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Swing>>() {
            @Override
            public void call(List<Swing> swings) {
                onSwingsReady(swings);
            }

            private void onSwingsReady(List<Swing> swings) {
                PlaySwingPresenter.this.swings.clear();
                PlaySwingPresenter.this.swings.addAll(PlaySessionMapper.convertSwingList(swings));
                // Starts on the newest swing, the last in the list; an empty result leaves the
                // cursor at -1.
                currentIndex = PlaySwingPresenter.this.swings.size() - 1;

                findBestSwing();

                render(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    public void moveBy(int step, boolean playSound) {
        if (swings == null || swings.size() == 0) {
            return;
        }
        // The cursor is clamped only in the direction of travel: with 5 swings at index 3, a step
        // of 4 gives 7, clamped to 4; a step of -10 gives -7, clamped to 0. A step of 0 only
        // re-renders.
        currentIndex += step;
        if (step > 0) {
            currentIndex = currentIndex >= swings.size() ? swings.size() - 1 : currentIndex;
        } else if (step < 0) {
            currentIndex = currentIndex < 0 ? 0 : currentIndex;
        }
        render(playSound);
    }

    public void moveTo(int index, boolean playSound) {
        // Turns an absolute target into a relative step so the same clamping applies: moving to 9
        // in a list of 5 lands on 4.
        moveBy(index - currentIndex, playSound);
    }

    private void render(boolean animate) {
        // The best flag is true only when the cursor sits on the swing found by findBestSwing; the
        // info text passed is always null.
        view.showSwings(swings, currentIndex, animate, bestIndex == currentIndex);

        view.showSwingInfo(null
                , currentIndex == 0
                , currentIndex == swings.size() - 1
                , currentIndex);
    }

    private void findBestSwing() {
        if (swings == null || swings.size() == 0) {
            return;
        }
        // Only values strictly above 0 can win, and on a tie the earlier index is kept.
        float maxValue = 0f;
        for (int index = 0; index < swings.size(); ++index) {
            float value = PlaySessionMapper.getMetricValue(swings.get(index), metric);
            if (value > maxValue) {
                bestIndex = index;
                maxValue = value;
            }
        }
    }
}

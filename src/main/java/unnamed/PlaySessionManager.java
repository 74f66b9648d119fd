/*
 * Tracks the one offline play session that stored swings are attached to. loadOrCreateSession
 * finds or inserts the session and keeps its id in currentSessionId, and updateOfflineSwing stamps
 * each swing with that id. finishPlaySession reads the session's swings, sets its times and stats,
 * saves it, opens its report and clears the id. Loading and swing attaching are queued on the one
 * scheduler, so a swing queued after the load sees the id the load set. The id is written on the
 * scheduler's thread and cleared on the main thread. loadOrCreateSession is lazy, so nothing is
 * read or inserted until its caller subscribes.
 */
package unnamed;

import android.util.Log;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.tennis.app.ZeppApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton for the current offline play session. Its work runs on one single-thread
 * scheduler, so tasks started on it never overlap each other.
 */
public class PlaySessionManager {


    private static final String TAG = PlaySessionManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same repositories and scheduler.
     */
    private static final PlaySessionManager INSTANCE = new PlaySessionManager();

    public static PlaySessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Session rows are read and written through this one instance, except in hasOngoingSession,
     * which makes its own.
     */
    private final PlaySessionDao2 sessionRepository;
    /**
     * Used only by updateOfflineSwing, to load a swing by id and store it back with its session
     * id.
     */
    private final SwingManager swingRepository;
    /**
     * Shared by loadOrCreateSession, the session query in finishPlaySession and
     * updateOfflineSwing.
     */
    private final Scheduler scheduler;

    /**
     * Set when loadOrCreateSession emits and cleared when finishPlaySession completes or fails.
     * updateOfflineSwing attaches swings to whatever value is held here when it runs.
     */
    private Long currentSessionId;

    private PlaySessionManager() {
        sessionRepository = new PlaySessionDao2();
        swingRepository = new SwingManager();

        // A single thread, so tasks subscribed on this scheduler run one at a time, in submission
        // order.
        scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    }

    /**
     * Ongoing means the latest session has a real start time, no end time and is not removed. The
     * query blocks the calling thread, and first() throws if the query emits nothing.
     */
    public boolean hasOngoingSession() {
        // Runs on the caller's thread rather than on the scheduler, so it can overlap a pending
        // load or finish and sees whatever row is stored at that moment.
        PlaySessionDao2 manager = new PlaySessionDao2();
        PlaySession session = manager.queryLatestSession().toBlocking().first();
        // A placeholder start of Long.MAX_VALUE is nonzero, so without the placeholder test a
        // freshly created, swingless session would count as ongoing.
        return session != null
                && !isPlaceholderSession(session)
                && session.getStartTime() != 0
                && session.getEndTime() == 0
                && !session.getRemoved();
    }

    /**
     * Long.MAX_VALUE marks a session created by loadOrCreateSession whose start time has not yet
     * been taken from its swings.
     */
    public boolean isPlaceholderSession(PlaySession session) {
        // A null session is never a placeholder.
        return session != null && session.getStartTime() == Long.MAX_VALUE;
    }


    /**
     * get last offline session
     * or create a new one
     */
    public Observable<PlaySession> loadOrCreateSession() {
        // Resumes the latest session while it is still open (end time 0); otherwise inserts a new
        // one. Flag 2 is the bit that buildReportModel tests for offline stats.
        // The queries block the single scheduler's thread, so swings queued after this one find
        // the session id already set.
        return Observable.defer(new Func0<Observable<PlaySession>>() {
                    @Override
                    public Observable<PlaySession> call() {
                        // defer postpones the blocking query until subscription, so it runs on the
                        // scheduler's thread instead of the caller's.
                        return Observable.just(sessionRepository.queryLatestSession().toBlocking().first());
                    }
                })
                .flatMap(new Func1<PlaySession, Observable<PlaySession>>() {
                    @Override
                    public Observable<PlaySession> call(PlaySession session) {
                        Observable<PlaySession> observable = null;
                        // No stored session, or a latest one with an end time, calls for a fresh
                        // session; an end time of 0 marks the latest one as still open.
                        if (session == null || session.getEndTime() != 0) {
                            Logger.logVerbose(TAG, "Create offline play session");
                            // create new offline session
                            PlaySession newSession = new PlaySession();
                            newSession.setFlag(2);
                            // placeholder start time, replaced from the swings when the session is finished
                            newSession.setStartTime(Long.MAX_VALUE);
                            // The insert is waited for here, so the next step receives the session
                            // exactly as the insert emits it, and its id is recorded from that.
                            observable = Observable.just(sessionRepository.insertSession(newSession).toBlocking().first());
                        } else if (session.getEndTime() == 0) {
                            Logger.logVerbose(TAG, "Get last offline play session");
                            // An open session is reused as it is, with either its placeholder or
                            // its real start time.
                            observable = Observable.just(session);
                        }
                        return observable;
                    }
                })
                .map(new Func1<PlaySession, PlaySession>() {
                    @Override
                    public PlaySession call(PlaySession session) {
                        // Later swings passed to updateOfflineSwing are attached to this id.
                        currentSessionId = session.get_id();
                        return session;
                    }
                })
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A negative id is only logged. Start and end times are derived from the stored swings, then
     * the stats are saved and the report is opened. A session with no swings keeps its placeholder
     * start and zero end time, so the next loadOrCreateSession resumes it.
     */
    public void finishPlaySession(long localId) {
        // A negative id leaves currentSessionId untouched, so swings keep attaching to the current
        // session.
        if (localId < 0) {
            Logger.logWarn(TAG, "finishPlaySession play session localId=%d", localId);
        } else {
            // Subscribed on the shared scheduler, so it starts after swing attachments queued
            // before this call.
            sessionRepository.querySessionById(localId)
                    .map(new Func1<PlaySession, PlaySession>() {
                        @Override
                        public PlaySession call(PlaySession session) {
                            // refresh swing list
                            session.resetSwingList();

                            List<Swing> swingList = session.getSwingList();
                            if (swingList != null && swingList.size() > 0) {
                                // Start and end must be set before updateSessionStats, which
                                // computes active time as end minus start.
                                long[] happenedTime = getHappenedTimeRange(swingList);
                                session.setStartTime(happenedTime[0]);
                                session.setEndTime(happenedTime[1]);
                                // The result is kept in session, so the calls below read the
                                // active time and calories it computed.
                                session = PlaySessionMapper.updateSessionStats(session, swingList);

                                // This runs before the session row is saved, because the update
                                // below is only started here and is never waited for.
                                DailyReportManager.getInstance().handleNonPracticeSwings(
                                        swingList, session.getActiveTime(), session.getCalories());

                                // update play session record
                                // and queue its upload as background task 1
                                sessionRepository.updateSession(session)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Action1<PlaySession>() {
                                            @Override
                                            public void call(PlaySession session) {
                                                // Runs only after the update emits, so the
                                                // background task refers to a stored row.
                                                BgTaskManager.getInstance()
                                                        .updateTask(1,
                                                                session.get_id());
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable e) {
                                                // An update failure is only logged; the report still
                                                // opens, since this inner chain is not joined to the
                                                // outer one.
                                                e.printStackTrace();
                                                CrashReporter.log(Log.ERROR, String.format("%s#%s", TAG, "finishPlaySession_updateSessionRx"), e.getMessage());
                                            }
                                        });
                            }
                            // Returned whether or not it had swings, so the subscriber below
                            // chooses between opening the report and only logging.
                            return session;
                        }
                    })
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PlaySession>() {
                        @Override
                        public void call(PlaySession session) {
                            // When the session had swings, this is the list getHappenedTimeRange
                            // sorted in place.
                            List<Swing> swingList = session.getSwingList();
                            if (swingList == null || swingList.size() == 0) {
                                Logger.logWarn(TAG, "finishPlaySession, session has no valid swings");
                            } else {
                                // Runs on the main thread through observeOn, with the activity
                                // looked up from the application's stack; the row update may still
                                // be in progress.
                                AppNavigator.openPlayReport(ZeppApplication.getActivityFromStack(true), session.get_id(), false, false);
                            }
                            // Cleared on both success and error, so no later swing is attached to
                            // a finished session.
                            currentSessionId = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            e.printStackTrace();
                            currentSessionId = null;
                            CrashReporter.log(Log.ERROR, String.format("%s#%s", TAG, "finishPlaySession_querySessionByIdRx"), e.getMessage());
                        }
                    });
        }
    }

    //get start and end time from swing
    private long[] getHappenedTimeRange(List<Swing> swingList) {
        // Sorts the caller's list in place, so the session's swing list is left in time order. The
        // caller guarantees the list is non-empty.
        Collections.sort(swingList, new Comparator<Swing>() {
            @Override
            public int compare(Swing lhs, Swing rhs) {
                // Orders by the sign of the difference, so the earliest swing comes first.
                return lhs.getHappenedTime() - rhs.getHappenedTime() > 0 ? 1 : -1;
            }
        });


        // After sorting, the first and last swings carry the earliest and latest happened times.
        Swing first = swingList.get(0);
        Swing last = swingList.get(swingList.size() - 1);
        // The start rounds down and the end rounds up to whole minutes; for example, swings at
        // 61_000 and 150_000 give a range of 60_000 to 180_000.
        return new long[]{roundToMinute(first.getHappenedTime(), true), roundToMinute(last.getHappenedTime(), false)};
    }

    /**
     * floor=true truncates to the start of the minute. floor=false always moves to the next minute
     * boundary, even when the time is already on one. Examples: 90_500 gives 60_000 or 120_000;
     * 120_000 with floor=false gives 180_000. As a result, a finished session spans at least one
     * minute.
     */
    private long roundToMinute(long time, boolean floor) {
        long after;
        // toMinutes drops everything below a whole minute, which for non-negative times is the
        // floor.
        long beftime = TimeUnit.MILLISECONDS.toMinutes(time);
        if (!floor) {
            beftime++;
        }
        after = TimeUnit.MINUTES.toMillis(beftime);
        Logger.logVerbose(TAG, "processHappenedTime, before=%d, after=%d", time, after);
        return after;
    }

    /**
     * Queued on the shared single-thread scheduler, so it does not overlap other work started
     * there. Errors are only printed.
     */
    public void updateOfflineSwing(final long swingId) {
        // Wrapping the id puts the lookup and save on the scheduler's thread, behind any work
        // already queued there; observeOn keeps the action on that thread.
        Observable.just(swingId)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long swingId) {
                        // A negative id is only logged, and nothing is stored.
                        if (swingId < 0) {
                            Logger.logVerbose(TAG, "updateOfflineSwing invalid swing");
                        } else {
                            Swing swing = swingRepository.querySwingById(swingId);
                            // Reads currentSessionId when the task runs rather than when
                            // updateOfflineSwing was called, so a queued swing follows whichever
                            // session is current at that point.
                            swing.setLPlaySessionId(currentSessionId);
                            swingRepository.saveSwing(swing);

                            Logger.logVerbose(TAG, "updateOfflineSwing swingId=%d attach to playSessionId=%d", swingId, currentSessionId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }


}

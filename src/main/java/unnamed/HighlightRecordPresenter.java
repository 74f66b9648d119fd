/*
 * Drives highlight recording for a match: it starts and stops a recording session, cuts the last
 * few seconds of footage into highlight clips, stores each finished clip as a Video record with
 * thumbnails, and forwards rally events to the encoder. While a non-practice match records, a
 * two-minute RxJava interval posts message 5 to the encoder handler. startRecorder and
 * onWriteTempVideo restart that timer, and destroy and stopRecorder cancel it, all through the
 * shared timerSubscriber field. saveHighlight only queues a save request, and saveClip turns such
 * a request into a stored record. loadVideoItems fills rallyItems, and saveClip appends to that
 * list in mode 2, while server calls for match status, users and swings go through MatchManager.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.TennisScoreHelper;
import com.ixbetia.toolbox.video.VideoType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HighlightRecordPresenter implements MatchVideoContract.MatchVideoPresenter {

    private static final String TAG = HighlightRecordPresenter.class.getSimpleName();
    private VideoRepository videoRepo;
    private LocationRepository locationRepo;
    private SwingManager swingRepo;
    /**
     * 1 by default. In mode 2, rallyItems is an in-memory list that saveClip appends to, while any
     * other mode rebuilds it from the database on each loadVideoItems.
     */
    private int mode;
    private MatchVideoContract.MatchVideoView view;
    /**
     * Null until loadVideoItems has run. In mode 2, saveClip adds to it without a null check, so
     * loadVideoItems must run first in that mode.
     */
    private List<VideoItem> rallyItems;

    /**
     * A new instance is built on every restart by createTimerSubscriber, because an RxJava
     * subscriber that has been unsubscribed cannot be subscribed again.
     */
    private Subscriber timerSubscriber; // saves the temp file every 2 minutes
    private MatchManager matchApi = new MatchManager();

    /**
     * Defaults to mode 1, so loadVideoItems reads the stored videos of the current match.
     */
    public HighlightRecordPresenter(MatchVideoContract.MatchVideoView view) {
        this(view, 1);
    }

    public HighlightRecordPresenter(MatchVideoContract.MatchVideoView view, int mode) {
        this.view = view;
        this.mode = mode;
        this.videoRepo = new VideoRepository();
        this.locationRepo = new LocationRepository();
        this.swingRepo = new SwingManager();

    }

    @Override
    public void start() {

    }

    /**
     * Cancels the periodic temp-file timer so that it stops posting to the encoder once the
     * presenter is torn down.
     */
    @Override
    public void destroy() {
        stopTimer();
    }

    /**
     * Null-guarded because the timer exists only after startRecorder or onWriteTempVideo has
     * created it. Unsubscribing an already unsubscribed subscriber does nothing.
     */
    private void stopTimer() {
        if (timerSubscriber != null) {
            timerSubscriber.unsubscribe();
        }
    }

    public void addVideo(Video video) {
        videoRepo.saveVideo(video);
    }

    public Match getMatch(long local_match_Id) {
        return matchApi.getMatch(local_match_Id);
    }

    public void startRecorder(boolean isPracticeMatch) {
        Logger.logWarn(TAG + " debugrally", "[startRecorder] %b", isPracticeMatch);
        // Practice matches get no timer, so no periodic temp-file message is sent for them.
        if(!isPracticeMatch) {
            Logger.logInfo(TAG + " debugrally", "startRecorder subscribe save temp file ");
            // Any earlier timer is cancelled first, so repeated starts never leave two intervals
            // running.
            stopTimer();
            createTimerSubscriber();
            // The first tick comes after 120000 ms (two minutes) and then every two minutes. Ticks
            // are delivered on the main thread, where onNext posts to the encoder.
            Observable.interval(120000, 120000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timerSubscriber);
        }
    }

    /**
     * Maps each stored video of the match to a list row. A null or empty query gives an empty
     * list, never null.
     */
    public List<VideoItem> getVideoItems(long matchId) {
        List<Video> videos = videoRepo.getVideoList(matchId);
        List<VideoItem> items = new ArrayList<>();
        VideoItem item;
        if (videos != null && videos.size() > 0) {
            for (Video video : videos) {
                item = new VideoItem();
                item.videoId = video.get_id();
                // The large thumbnail is found by the video's client creation time, which saveClip
                // sets to the clip start time when it writes that same path.
                item.thumbnailPath = VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), video.getClientCreatedTime());
                item.isPlaying = false;
                // The stored length comes from the duration that saveClip extracts from the file,
                // and DateUtil turns it into a minutes-and-seconds label.
                item.lengthText = DateUtil.formatMinutesSeconds(video.getLength());
                item.isFavorite = video.getIsFavorite();
                item.favoriteUserId = video.getFavoriteUserId();
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The timer is cancelled before the session stops, so no temp-file message reaches the encoder
     * while recording ends.
     */
    public void stopRecorder() {
        Logger.logInfo(TAG + " debugrally", "onstop unsubscribe save temp file ");
        stopTimer();

        RecordSession.getInstance().stopRecording();
    }

    /**
     * Captures the last N seconds before now, where N is the capture length preference (default
     * 5).
     */
    public void saveHighlight(int videoType) {
        int length = SharedPrefs.getInstance()
                .getInt(R.string.pref_capture_length, 5);

        long endTime = System.currentTimeMillis();
        // With the default of 5 and an endTime of 1,000,000 ms, startTime is 995,000 ms. The 1000L
        // keeps the product in long arithmetic.
        long startTime = endTime - length * 1000L;

        // The session is trimmed at the window start before the save is requested.
        RecordSession.getInstance().trimBefore(startTime);

        final File file;
        // Quick highlights get their own path. Every other type value, including an unknown one,
        // is filed as a regular highlight.
        if(videoType == VideoType.QUICK_HIGHLIGHT.getValue()) {
            file = new File(VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), VideoType.QUICK_HIGHLIGHT.getValue(), startTime));
        } else {
            file = new File(VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), VideoType.HIGHLIGHT.getValue(), startTime));
        }
        RecordSession.SaveRequest request = new RecordSession.SaveRequest();
        request.type = 0;
        request.path = file.getAbsolutePath();
        request.startTime = startTime;
        request.endTime = endTime;
        // This only queues the request. The Video record comes later from saveClip, which reads
        // the same path and time window from the request.
        RecordSession.getInstance().requestSave(request);
    }

    /**
     * isOnGround picks a quick highlight tagged with the court's venue. Otherwise the clip is a
     * regular highlight tagged with the current set and game from the match session.
     */
    public void saveClip(RecordSession.SaveRequest request, boolean isOnGround, Location court) {
        Video video = new Video();

        long startTime = request.startTime;
        long endTime = request.endTime;
        int videoType;
        if (isOnGround) {
            videoType = VideoType.QUICK_HIGHLIGHT.getValue();

            // A null court or a venue id of 0 or less leaves the venue unset.
            if (court != null && court.getVenueId() > 0) {
                video.setVenueId(court.getVenueId());
            }
        } else {
            videoType = VideoType.HIGHLIGHT.getValue();

            // The game sequence is stored only once a first server is known, while the set
            // sequence is always stored for regular highlights.
            if (MatchSessionManager.getInstance().getServeFirst() != null) {
                video.setGameSeq(MatchSessionManager.getInstance().getGameSeq());
            }
            video.setSetSeq(MatchSessionManager.getInstance().getSetSeq());
        }


        // The start time is also the key for both thumbnail paths below, and getVideoItems uses it
        // to find the large thumbnail again.
        video.setClientCreatedTime(startTime);

        video.setLMatchId(MatchSessionManager.getInstance().getLocalMatchId());
        video.setSMatchId(MatchSessionManager.getInstance().getServerMatchId());
        video.setRallySeq(-1); // highlights have no associated rally
        video.setGeneratedBy(2);
        video.setCreatorId(UserSessionManager.getInstance().getCurrentUser().getSId());
        video.setVideoType(videoType);

        // Both thumbnails are looked up by the same video type and start time as the clip. The
        // small one comes from a keyframe and the large one from a thumbnail image.
        Bitmap smallThumb = RecordSession.getInstance().getKeyframe(videoType, startTime);
        String smallPath = VideoPathUtils.getSmallThumbPath(ZPApplication.getAppContext(), startTime);
        StorageUtils.saveBitmapAsJpeg(smallThumb, smallPath);

        Bitmap largeThumb = RecordSession.getInstance().getThumbnail(videoType, startTime);
        String largePath = VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), startTime);
        StorageUtils.saveBitmapAsJpeg(largeThumb, largePath);

        String videoFile = request.path;

        // Length, frame rate and size are read from the written file rather than from the
        // requested window, so the record matches what was actually encoded.
        VideoInfo videoInfo = LegacyFrameExtractor.getVideoInfo(videoFile);
        video.setLength((int) videoInfo.getTimeMillis());
        video.setFps(videoInfo.getFps());
        video.setLocalPath(videoFile);
        video.setIsCollection(false);

        // The current set counts from the score helper are stored in the game score fields.
        video.setHostGameScore(TennisScoreHelper.getInstance().getHostSets());
        video.setGuestGameScore(TennisScoreHelper.getInstance().getGuestSets());
        video.setWidth(videoInfo.getWidth());
        video.setHeight(videoInfo.getHeight());
        // Saved before the row is built, because the row reads the record's id right after this
        // call.
        addVideo(video);

        Logger.logVerbose(TAG, "video save matchid %s , setNum %d, gameNum %d", video.getLMatchId(), video.getSetSeq(), video.getGameSeq());

        // The row uses the small thumbnail, unlike getVideoItems, which uses the large one.
        VideoItem userInfo = new VideoItem();
        userInfo.videoId = video.get_id();
        userInfo.thumbnailPath = smallPath;
        userInfo.isPlaying = false;

        // Without a view the record is still stored, but no in-memory row is added.
        if(view != null) {
            // Only mode 2 appends to the in-memory list. Other modes just notify the view, and the
            // list is rebuilt from the database on the next loadVideoItems.
            if(mode == 2) {
                rallyItems.add(userInfo);
            }
            view.onVideoSaved();
        }
    }

    public void updateVideo(Video video) {
        videoRepo.updateVideo(video);
    }

    /**
     * Capture mode 3 ignores rally events completely.
     */
    public void onMatchRally(LongHolder holder) {
        if (MatchSessionManager.getInstance().getCaptureMode() == 3) {
            return;
        }

        Logger.logInfo(TAG + " debugrally", "onEvent  MatchRallyEvent event id = %d", holder.value);
        // The rally is read back by the id in the holder, and its start and end times set the clip
        // window sent to the encoder.
        Rally rally = DBManager.getInstance().queryRallyById(holder.value);

        // If the encoder thread has no handler yet, the rally event is dropped.
        VideoEncoder.EncoderThread.EncoderHandler handler = RecordSession.getInstance().getEncoder().getEncoderThread().getHandler();
        if (handler != null) {
            Logger.logInfo(TAG + " debugrally", "onEvent  MatchRallyEvent start time" + rally.getStartTime() + ", end time = " + rally.getEndTime());
            // Message 2 carries a RallyInfo as its obj. The clip path uses the rally video type
            // and the rally start time.
            Message msg = handler.obtainMessage(2);
            RecordSession.RallyInfo rallyInfo = new RecordSession.RallyInfo();
            rallyInfo.startTime = rally.getStartTime();
            rallyInfo.endTime = rally.getEndTime();
            rallyInfo.rallyId = rally.get_id();
            rallyInfo.path = VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), VideoType.RALLY.getValue(), rallyInfo.startTime);
            rallyInfo.type = 0;
            msg.obj = rallyInfo;

            handler.sendMessage(msg);
        }
    }

    /**
     * Status 1 restarts the two-minute timer, so the next periodic temp-file save is counted from
     * this write. Any other status is only logged.
     */
    public void onWriteTempVideo(SaveVideoEvent event) {
        RecordSession.RallyInfo rallyInfo = event.rally;
        Logger.logInfo(TAG + " debugrally", "[onEvent(WriteTempVideoEvent] event status = %d, rally id = %d", event.status, (rallyInfo == null ? -1 : rallyInfo.rallyId));
        if (event.status == 1) {
            Logger.logInfo(TAG + " debugrally", "[onEvent(WriteTempVideoEvent] unsubscribe save temp file ");
            // Unsubscribed without a null check, so the timer must already exist when a status-1
            // event arrives.
            timerSubscriber.unsubscribe();
            Logger.logInfo(TAG + " debugrally", "[onEvent(WriteTempVideoEvent] subscribe save temp file ");
            createTimerSubscriber();
            Observable.interval(120000, 120000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timerSubscriber);
            // rallyInfo is dereferenced here, so a status-1 event must carry a rally.
            Logger.logInfo(TAG + " debugrally", "[onEvent(WriteTempVideoEvent]   clipStartTime  = %d, clipStopTime = %d, save_file_path=%s",
                    rallyInfo.startTime, rallyInfo.endTime, rallyInfo.path);
        }
        Logger.logInfo(TAG+"debugrally", "[onEvent(WriteTempVideoEvent] end");
    }

    /**
     * Each tick posts message 5 to the encoder handler, and a tick is skipped when no handler
     * exists yet. Errors and completion are only logged and never restart the timer.
     */
    private void createTimerSubscriber() {
        timerSubscriber = new Subscriber() {

            @Override public void onCompleted() {
                Logger.logInfo(TAG + " debugrally", "save temp file  onCompleted");
            }

            @Override public void onError(Throwable e) {
                Logger.logInfo(TAG + " debugrally", "save temp file  onError");
            }

            @Override public void onNext(Object o) {
                Logger.logInfo(TAG + " debugrally", "save temp file onNext");
                VideoEncoder.EncoderThread.EncoderHandler handler = RecordSession.getInstance().getEncoder().getEncoderThread().getHandler();
                if (handler != null) {
                    Message msg = handler.obtainMessage(5);
                    handler.sendMessage(msg);
                }
            }
        };
    }

    public void syncMatch() {
        matchApi.setMatchActive(false, MatchSessionManager.getInstance().getLocalMatchId());
    }

    /**
     * The soft flag passes through unchanged to onVideosLoaded.
     */
    public void loadVideoItems(boolean soft) {
        // The list is built on an IO thread, and the view is called on the main thread once the
        // source completes.
        Observable.create(new Observable.OnSubscribe() {
            @Override public void call(Object o) {
                loadItems((Subscriber)o);
            }

            public void loadItems(Subscriber<? super Object> subscriber) {
                // Mode 2 keeps the existing in-memory list, creating it only the first time. Other
                // modes replace it with a fresh database read on every call.
                if (mode == 2) {
                    if (rallyItems == null) {
                        rallyItems = new ArrayList<>();
                    }
                } else {
                    rallyItems = getVideoItems(MatchSessionManager.getInstance().getLocalMatchId());
                }

                // The emitted value carries nothing. The result is read from rallyItems in
                // onCompleted.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override public void onCompleted() {
                        if (view != null) {
                            view.onVideosLoaded(soft, rallyItems);
                        }
                    }

                    // On failure the stack trace is printed and the view is not notified.
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override public void onNext(Object o) {

                    }
                });
    }

    /**
     * On the IO thread, a successful status response causes every swing of every match user, from
     * the match start until now, to be flagged as practice and saved. Only then does the response
     * reach the main thread.
     */
    public void markSwingsAsPractice(final long matchId) {
        matchApi.fetchMatchStatus(matchId)
            .subscribeOn(Schedulers.io())
            .map(new Func1() {
                @Override public Object call(Object o) {
                    return markSwings((CommonResponse) o);
                }

                public CommonResponse markSwings(CommonResponse response) {
                    // A failed response skips the marking but is still passed on to
                    // handleResponse.
                    if (ResponseHandler.isSuccess(response)) {
                        Match match = matchApi.getMatchById(matchId);
                        // If the match is not stored locally or has no user list, no swing is
                        // changed.
                        if (match != null) {
                            List<MatchUser> users = match.getMatchUsers();
                            List<Swing> swings = new ArrayList<Swing>();
                            if (users != null) {
                                for (MatchUser user : users) {
                                    List<Swing> userSwings = matchApi.loadSwings(user.getUserId(),
                                        match.get_id(), match.getStartTime(),
                                        System.currentTimeMillis());
                                    swings.addAll(userSwings);
                                }

                                for (Swing swing : swings) {
                                    swing.setIsPractice(true);
                                    swingRepo.saveSwing(swing);
                                }
                            }
                        }
                    }

                    return response;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
                @Override public void onNext(Object o) {
                    handleResponse((CommonResponse) o);
                }

                @Override public void onCompleted() {
                }

                // A stream error shows the error and falls back to the empty state, the same view
                // outcome as a failed response.
                @Override public void onError(Throwable e) {
                    ErrorToaster.showError(e);
                    e.printStackTrace();
                    view.showEmptyState();
                }

                public void handleResponse(CommonResponse response) {
                    ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                        // On success the local match is reset before the loading indicator is
                        // hidden.
                        @Override public void onResult() {
                            matchApi.resetMatch(matchId);
                            view.hideLoading();
                        }
                    }, new ResponseHandler.ResponseCallback() {
                        @Override public void onResult() {
                            view.showEmptyState();
                        }
                    });
                }
            });
    }

    public Video getVideo(long videoId) {
        return videoRepo.getVideo(videoId);
    }

    /**
     * Subscription and delivery both stay on IO threads, so nothing in this subscriber may touch
     * the view.
     */
    public void uploadRallies(long matchId, long matchServerId) {
        matchApi.linkMatchUser(matchId, matchServerId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Subscriber() {
                @Override public void onNext(Object o) {
                    handleResponse((CommonResponse) o);
                }

                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    ErrorToaster.showError(e);
                }

                public void handleResponse(CommonResponse response) {
                    // A response, whether successful or not, leads to no further action here. Only
                    // stream errors reach the user, through ErrorToaster.
                    ResponseHandler.isSuccess(response);
                }
            });
    }

    public Location getLocation(long locationId) {
        return locationRepo.getLocation(locationId);
    }

    /**
     * Runs on the caller's thread and reports how many swings the user has between startTime and
     * now.
     */
    public void addUserSwings(final MatchUser user, long matchId, long startTime) {
        List<Swing> swings = matchApi.loadSwings(user.getUserId(), matchId, startTime, System.currentTimeMillis());
        view.onPlayerSelected(user, swings.size());
    }
}

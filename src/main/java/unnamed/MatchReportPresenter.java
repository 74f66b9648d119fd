/*
 * Turns the session held by MatchSessionManager into the end-of-match upload. uploadMatchReport
 * collects rallies and, through buildPlayerReport and buildReportDetail, one PlayerReport per
 * player who has a sensor address and swings. It uploads them, stores the returned reports on the
 * local Match, stores returned players as users, hands the match id to the view and resets the
 * session. uploadCoverImage separately sends the first video's large thumbnail and attaches the
 * returned file key to the server match. The remaining public methods edit the stored Match
 * directly through the repository.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.request.PlayerReport;
import com.ixbetia.baseapp.net.request.PlayerReportDetailData;
import com.ixbetia.baseapp.net.request.ZeppUploadMatchReportRequest;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds and uploads the end-of-match report and cover image from the current
 * MatchSessionManager. start, destroy and launchMatch do nothing.
 */
public class MatchReportPresenter implements MatchContract.MatchPresenter {

  private static final String TAG = MatchReportPresenter.class.getSimpleName();
  /**
   * Match storage and server calls; also the source of the rallies and swings that feed the
   * report.
   */
  protected MatchManager matchRepository;
  /**
   * Supplies player weight for calories and stores the players returned with the report.
   */
  protected UserRepository userRepository;
  /**
   * Looks up the local match's videos when choosing the cover image.
   */
  protected VideoRepository videoRepository;
  /**
   * Gets the match id when the report flow ends, or a load error when the upload fails.
   */
  private MatchContract.MatchView view;

  /**
   * Each presenter creates its own repositories; none are passed in.
   */
  public MatchReportPresenter(MatchContract.MatchView view) {
    this.view = view;
    matchRepository = new MatchManager();
    userRepository = new UserRepository();
    videoRepository = new VideoRepository();
  }

  @Override public void start() {

  }

  @Override public void destroy() {

  }

  /**
   * Writes the scores string onto the stored match for the local session id; does nothing when no
   * match is stored under that id.
   */
  public void updateScores(String scores) {
    Match match = matchRepository.getMatch(MatchSessionManager.getInstance().getLocalMatchId());
    if (match != null) {
      match.setScores(scores);
      matchRepository.saveMatch(match);
    }
  }

  /**
   * Starts the upload-video service for the given video id, using the application context.
   */
  public void openVideo(long videoId) {
    AppNavigator.startUploadVideoService(ZPApplication.getAppContext(), videoId);
  }

  /**
   * Forwards the flag and the match id unchanged to setMatchActive.
   */
  public void saveMatchFlag(boolean isFavorite, long id) {
    matchRepository.setMatchActive(isFavorite, id);
  }

  @Override public void launchMatch(Context context, String from) {
  }

  protected void onReady() {
  }

  /**
   * Uses only the first video of the local match; with no videos nothing is uploaded.
   */
  protected void uploadCoverImage() {
    List<Video> videoList = videoRepository.getVideoList(MatchSessionManager.getInstance().getLocalMatchId());
    if (videoList.size() == 0) {
      return;
    }
    // Read before the upload starts, so the callback renames the server match that was current
    // when the request was made, whatever the session holds later.
    final long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();
    // The thumbnail file is found by the video's client creation time.
    String path = VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(),
        videoList.get(0).getClientCreatedTime());
    Logger.logDebug(TAG, "CoverImage path = " + path);
    UploadRequest request = new UploadRequest();
    request.setType("feed_photo");
    request.addFile(path, "photo");
    request.setCompressEnabled(true);
    request.setCacheEnabled(false);
    // Only the result matters: on success the returned file key is attached to the server match,
    // while start and progress are ignored.
    request.setListener(new UploadManager.UploadListener() {
      @Override public void onStart() {

      }

      @Override public void onProgress(long compress) {

      }

      @Override public void onResult(UploadResult result) {
        Logger.logDebug(TAG, "CoverImage uploadResult = " + result.success);
        if (result.success) {
          // Stays on the io scheduler throughout because nothing here touches the view; the
          // response is only logged and errors are dropped.
          matchRepository.renameMatch(serverMatchId, result.fileKey)
              .subscribeOn(Schedulers.io())
              .observeOn(Schedulers.io())
              .subscribe(new Subscriber<CommonResponse>() {

                @Override
                public void onNext(CommonResponse commonResponse) {
                  handleResponse(commonResponse);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                private void handleResponse(CommonResponse commonResponse) {
                  Logger.logDebug(TAG, "CoverImage api  = " + commonResponse);
                }
              });
        }
      }
    });
    UploadManager.getInstance().upload(request);
  }

  protected void uploadMatchReport() {
    final ZeppUploadMatchReportRequest request = new ZeppUploadMatchReportRequest();
    request.setMatch_id(MatchSessionManager.getInstance().getServerMatchId());
    ZeppUploadMatchReportRequest.ReportRallyBean bean =
        new ZeppUploadMatchReportRequest.ReportRallyBean();

    // Longest rally is the highest strike count, or 0 with no rallies; the rally count is the list
    // size.
    List<Rally> rallyList = matchRepository.getRallies(MatchSessionManager.getInstance().getLocalMatchId());

    bean.setLongest_rally(getLongestRally(rallyList));
    bean.setRallies(rallyList.size());

    request.setMatch_report(bean);
    List<PlayerState> players = MatchSessionManager.getInstance().getPlayerList();
    ArrayList<PlayerReport> reports = new ArrayList<>();
    // A player gets a report only with a non-empty sensor address and at least one swing between
    // session start and last update.
    for (PlayerState itemBean : players) {
      if (!TextUtils.isEmpty(itemBean.matchUser.getSensorAddress())) {
        List<Swing>
            swings = matchRepository.loadSwings(itemBean.matchUser.getUserId(),
            MatchSessionManager.getInstance().getLocalMatchId(),
            MatchSessionManager.getInstance().getStartTime(),
            MatchSessionManager.getInstance().getLastUpdateTime());
        if (swings.size() > 0) {
          reports.add(buildPlayerReport(itemBean, swings));
        }
      }
    }
    request.setPlayer_reports(reports);
    // With no reports the upload is skipped; the view still gets the server match id, which is
    // read before reset is called.
    if (reports.size() == 0) {
      view.setMatchId(MatchSessionManager.getInstance().getServerMatchId());
      MatchSessionManager.getInstance().reset();
      return;
    }
    // Uploads on io and answers on the main thread, because the callbacks touch the view.
    matchRepository.uploadMatchReport(request).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ZeppUploadMatchReportResponse>() {
          @Override
          public void onNext(ZeppUploadMatchReportResponse zeppUploadMatchReportResponse) {
            handleReportResponse(zeppUploadMatchReportResponse);
          }

          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            ErrorToaster.showError(e);
            e.printStackTrace();
            view.showLoadError();
          }

          protected void handleReportResponse(
              final ZeppUploadMatchReportResponse response) {
            // ResponseHandler picks a callback: the first handles a successful response, the
            // second a failed one.
            ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
              @Override public void onResult() {
                // saveReportResult reads isScoreKeeper from the session, so the session reset has
                // to come after it and after the view gets the response's id.
                saveReportResult(response);
                view.setMatchId(response.getMatch().getId());
                MatchSessionManager.getInstance().reset();
              }
            }, new ResponseHandler.ResponseCallback() {
              @Override public void onResult() {
                view.showLoadError();
              }
            });
          }
        });
  }

  /**
   * Example: strike counts 3, 9 and 4 give 9.
   */
  private int getLongestRally(List<Rally> rallyList) {
    int longestRally = 0;
    for (int i = 0; i < rallyList.size(); i++) {
      if (rallyList.get(i).getRallyStrikes() > longestRally) {
        longestRally = rallyList.get(i).getRallyStrikes();
      }
    }
    return longestRally;
  }

  private void saveReportResult(ZeppUploadMatchReportResponse response) {
    Match match = matchRepository.getMatchById(response.getMatch().getId());

    // The match counts as ended on the server when this device keeps score or when the response
    // carries an ended_at above 0.
    if (MatchSessionManager.getInstance().isScoreKeeper()) {
      match.setIsServerEnd(true);
    } else if (response.getMatch().getEnded_at() > 0) {
      match.setIsServerEnd(true);
    } else {
      match.setIsServerEnd(false);
    }

    // Reports are stored as JSON strings, and the statistics state is computed by
    // MatchTypeCalculator from the whole response.
    match.setHead2HeadReport(JsonUtils.toJson(response.getMatch().getHead_to_head_report()));
    match.setPlayerReports(JsonUtils.toJson(response.getMatch().getPlayer_reports()));
    match.setReportStatisticsDataState(MatchTypeCalculator.computeMatchType(response));
    match.setReportPointsInfo(response.getMatch().getPoints());
    matchRepository.saveMatch(match);

    // Only players with relationship 0 or 2 are stored as users and linked to this match with
    // their sensor address and position.
    for (ZeppUploadMatchReportResponse.MatchPlayersBean bean : response.getMatch().getPlayers()) {
      if (bean.getRelationship() == 0 || bean.getRelationship() == 2) {
        userRepository.insertUser(buildUser(bean));
        matchRepository.saveMatchUserInfo(bean.getUser_id(), bean.getSensor_address(), bean.getPosition(),
            match.get_id(), match.getSId());
      }
    }
  }

  /**
   * Copies id, username and name from the response, applies setNameFields, then sets the avatar.
   */
  private User buildUser(ZeppUploadMatchReportResponse.MatchPlayersBean bean) {
    User sUser = new User();
    sUser.setSId(bean.getUser_id());
    sUser.setUserName(bean.getUsername());
    sUser.setName(bean.getName());
    UserSessionManager.getInstance().setNameFields(sUser);
    sUser.setAvatar(bean.getAvatar_url());
    return sUser;
  }

  /**
   * Fills the totals and details only for a non-empty swing list, but saveSwingStats runs in
   * either case.
   */
  private PlayerReport buildPlayerReport(final PlayerState itemBean, final List<Swing> swings) {

    PlayerReport report = new PlayerReport();
    report.setUser_id(itemBean.matchUser.getUserId());
    report.setUser_name(itemBean.displayName);

    if (swings != null && swings.size() > 0) {
      report.setTotal_strokes(swings.size());
      // First-serve and second-serve figures come from splitting the swings into a low-spin list
      // and a high-spin list.
      List<Swing> lowSpinSwingList = SwingStatsCalculator.filterLowSpinSwings(swings);
      List<Swing> highSpinSwingList = SwingStatsCalculator.filterHighSpinSwings(swings);

      report.setMax_serve_speed(SwingStatsCalculator.maxServeBallSpeed(swings));

      report.setFirst_serves(lowSpinSwingList.size());
      report.setAvg_first_serve_speed(SwingStatsCalculator.averageBallSpeed(lowSpinSwingList));

      report.setSecond_serves(highSpinSwingList.size());
      report.setAvg_second_serve_speed(SwingStatsCalculator.averageBallSpeed(highSpinSwingList));

      report.setSweet_spot_strokes(SwingStatsCalculator.countRegionSwings(swings));

      report.setActive_time(SwingStatsCalculator.estimateDuration(swings));

      // Inside this branch the list is non-empty, so endTime is the final swing's time; calories
      // span session start to it, using the player's stored weight and the session match type.
      long endTime = swings.size() > 0 ? swings.get(swings.size() - 1).getHappenedTime()
          : MatchSessionManager.getInstance().getLastUpdateTime();
      int calories =
          SwingStatsCalculator.calculateCaloriesForMatch(MatchSessionManager.getInstance().getMatchType(),
              userRepository.getWeight(itemBean.matchUser.getUserId()),
              MatchSessionManager.getInstance().getStartTime(),
              endTime);
      Logger.logDebug(TAG, "matchCalories" + calories);
      report.setCalories(calories);

      // Ten details in fixed order: slice, flat and topspin as forehand then backhand, then serve,
      // volley forehand and backhand, then smash; serve and smash pass hand -1 so hand is ignored.
      ArrayList<PlayerReportDetailData> dataArrayList = new ArrayList<>();
      dataArrayList.add(buildReportDetail(swings, SwingType.SLICE.getValue(), HandType.FOREHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.SLICE.getValue(), HandType.BACKHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.FLAT.getValue(), HandType.FOREHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.FLAT.getValue(), HandType.BACKHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.TOPSPIN.getValue(), HandType.BACKHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.SERVE.getValue(), -1));
      dataArrayList.add(buildReportDetail(swings, SwingType.VOLLEY.getValue(), HandType.FOREHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.VOLLEY.getValue(), HandType.BACKHAND.getValue()));
      dataArrayList.add(buildReportDetail(swings, SwingType.SMASH.getValue(), -1));
      report.setDetails(dataArrayList);
    }
    // Runs after active time and calories are set, because saveSwingStats reads both from the
    // report.
    saveSwingStats(itemBean, swings, report);

    return report;
  }


  /**
   * Works on io; only when the player is the signed-in user are the swings, active time and
   * calories passed to DailyReportManager, and errors are only printed.
   */
  private void saveSwingStats(final PlayerState itemBean, final List<Swing> swings,
                              final PlayerReport report) {

    rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
      @Override public void call(Subscriber<? super Void> subscriber) {
        saveStats(subscriber);
      }

      private void saveStats(Subscriber<? super Void> subscriber) {
        if (itemBean.matchUser.getUserId() == UserSessionManager.getInstance()
            .getCurrentUser()
            .getSId()) {
          DailyReportManager.getInstance()
              .handleNonPracticeSwings(swings, report.getActive_time(), report.getCalories());
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new rx.functions.Action1<Void>() {
          @Override public void call(Void aVoid) {
            handleResult(aVoid);
          }

          private void handleResult(Void result) {
          }
        }, new rx.functions.Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            handleError(throwable);
          }

          private void handleError(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Keeps swings of the given stroke, and of the given hand unless hand is -1, then reports their
   * count, sweet-spot count, ball speed and spin averages and maxima, and hit spots.
   */
  private PlayerReportDetailData buildReportDetail(List<Swing> swings, int stroke, int hand) {
    PlayerReportDetailData reportDetailData = new PlayerReportDetailData();

    List<Swing> swingList = new ArrayList<>();

    HashSet<String> spotSet = new HashSet<>();

    HashMap<String, Integer[]> spotMap = new HashMap<>();

    float total = 0;
    // Maxima start at 0 and only grow, so a detail whose values are all negative reports a maximum
    // of 0.
    float max = 0;
    float totalSpin = 0;
    float maxSpin = 0;

    for (Swing swing : swings) {
      boolean isValid;
      if (hand == -1) {
        isValid = swing.getSwingType() == stroke;
      } else {
        isValid = swing.getSwingType() == stroke && swing.getHandType() == hand;
      }

      if (isValid) {
        swingList.add(swing);
        total += swing.getBallSpeed();
        if (swing.getBallSpeed() > max) {
          max = swing.getBallSpeed();
        }

        totalSpin += swing.getSpin();
        if (swing.getSpin() > maxSpin) {
          maxSpin = swing.getSpin();
        }

        // Positions are truncated to int cells and counted per cell; e.g. (1.7, 2.2) and (1.1,
        // 2.9) both map to key "1,2" and end as [1, 2, 2].
        int x = (int) swing.getPositionX();
        int y = (int) swing.getPositionY();
        String key = String.valueOf(x + "," + y);
        if (spotSet.contains(key)) {
          Integer[] ints = spotMap.get(key);
          ints[2] = ints[2] + 1;
          spotMap.put(key, ints);
        } else {
          spotSet.add(key);
          spotMap.put(key, new Integer[] { x, y, 1 });
        }
      }
    }
    reportDetailData.setStrokes(swingList.size());
    reportDetailData.setSweet_spot_strokes(SwingStatsCalculator.countRegionSwings(swingList));

    reportDetailData.setType(SwingType.getName(stroke));
    int size = swingList.size();
    // Averages fall back to 0 when no swing matched, instead of the NaN that 0/0 gives for floats.
    reportDetailData.setAvg_ball_speed(size != 0 ? total / size : 0.0f);
    reportDetailData.setMax_ball_speed(max);

    reportDetailData.setAvg_spin(size != 0 ? totalSpin / size : 0.0f);
    reportDetailData.setMax_spin(maxSpin);

    // Each cell becomes a list of x, y and count; the list order follows HashMap iteration and is
    // not fixed.
    List<List<Integer>> spots = new ArrayList<>();
    for (Map.Entry<String, Integer[]> entry : spotMap.entrySet()) {
      Integer[] value = entry.getValue();
      ArrayList<Integer> spotList = new ArrayList<>();
      if (value.length > 2) {
        spotList.add(value[0]);
        spotList.add(value[1]);
        spotList.add(value[2]);
        spots.add(spotList);
      }
    }
    reportDetailData.setSpots(spots);

    // Hand name is set only for hand-specific details, so serve and smash leave it unset.
    if (hand != -1) {
      reportDetailData.setHand(HandType.getName(hand));
    }
    return reportDetailData;
  }
}

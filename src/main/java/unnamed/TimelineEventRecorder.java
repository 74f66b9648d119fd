/*
 * Stores tennis score timeline events in the local database and mirrors each change to the server.
 * recordEvent fills in an event's game number, break-point flags and sequence number before
 * inserting it, then logs it and updates the session's set and game position. removeEventAndLater
 * and the undo and clear methods delete stored events, while nextSeq and applyScoreState keep the
 * session's event seq in step. State lives only in DBManager and MatchSessionManager, and server
 * calls run on io without waiting for the reply.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Event;
import com.ixbetia.baseapp.net.request.LogTimelineEventRequest;
import com.ixbetia.baseapp.net.request.ZeppModifyMatchScoreRequest;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.tennis.feature.match_recording.TennisScoreHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TimelineEventRecorder {

  private static final String TAG = TimelineEventRecorder.class.getSimpleName();

  /**
   * The game number is the games already played in the set when the point score has ended a game,
   * otherwise one more. Example: set 3-2 with an unfinished game gives 6, and a finished game
   * gives 5.
   */
  public static long recordEvent(boolean isCorrecting, Event event) {
    event.setGameNum(
        TennisScoreHelper.getInstance().isGameOver(MatchSessionManager.getInstance().isNoAdvantage(),
            event.getPointHostScore(), event.getPointGuestScore())
            ? (event.getSetHostScore() + event.getSetGuestScore())
            : (event.getSetHostScore() + event.getSetGuestScore() + 1));

    // Type 18 always takes the plain sum of set games, whatever the point score.
    if (event.getType() == 18) {
      event.setGameNum(event.getSetHostScore() + event.getSetGuestScore());
    }

    // When correcting, the event keeps the break-point flags it already has.
    if (!isCorrecting) {
      Event prevEvent = getLatestScoreEvent();
      // Break point comes from the previous scoring event's serve side and point score, and only
      // when that event is in the same game, so gameNum must be set before this check.
      if (prevEvent != null && prevEvent.getGameNum() == event.getGameNum()) {
        event.setBreakPoint(TennisScoreHelper.getInstance()
            .isBreakPoint(prevEvent.getServeSide(), prevEvent.getPointHostScore(),
                prevEvent.getPointGuestScore()));
      } else {
        event.setBreakPoint(false);
      }
      event.setBreakPointWon(TennisScoreHelper.getInstance()
          .isBreakPointWon(MatchSessionManager.getInstance().isNoAdvantage(), event.getServeSide(),
              event.getPointHostScore(), event.getPointGuestScore()));
    }

    // seq is taken before the insert so that nextSeq does not see this event; the stored and the
    // logged event carry the same seq.
    if (isScoringType(event.getType())) {
      event.setSeq(nextSeq());
    }
    long result = DBManager.getInstance().insertEvent(event);

    // Logged after the insert as a non-delete event.
    logTimelineEvent(false, event);
    MatchSessionManager.getInstance().setSetAndGameSeq(event.getSetNum(), event.getGameNum());

    return result;
  }

  public static void clearAllEvents() {
    DBManager.getInstance().deleteAllEvent();
  }

  /**
   * Saves the latest scoring event's seq to the session, then deletes every stored event; with an
   * empty store nextSeq returns that seq unchanged, so after a latest seq of 7 the next scoring
   * event also gets 7.
   */
  public static void undoLastEvent() {
    Event latestEvent = getLatestScoreEvent();
    if (latestEvent != null) {
      MatchSessionManager.getInstance().setEventSeq(latestEvent.getSeq());
    }
    DBManager.getInstance().deleteAllEvent();
  }

  /**
   * Never returns null; nextSeq treats index 0 as the latest event.
   */
  public static List<Event> getAllEvents() {
    List<Event> eventDescByTimeList = DBManager.getInstance().getAllEventDescByTime();
    if (eventDescByTimeList == null) {
      return new ArrayList<>();
    }
    return eventDescByTimeList;
  }

  /**
   * The delete is logged first, as type 25, while the event's fields are intact; then the event
   * and each event after its happenedAt time are removed.
   */
  public static void removeEventAndLater(Event event) {
    logTimelineEvent(true, event);
    DBManager.getInstance().removeEvent(event);
    List<Event> eventList =
        DBManager.getInstance().queryEventsLaterThanRemove(event.getHappenedAt());

    if (eventList != null && eventList.size() > 0) {
      for (Event laterEvent : eventList) {
        DBManager.getInstance().removeEvent(laterEvent);
      }
    }
  }

  /**
   * Overwrites the session seq that nextSeq falls back to when no scoring event is stored.
   */
  public static void applyScoreState(int eventSeq) {
    MatchSessionManager.getInstance().setEventSeq(eventSeq);
  }

  /**
   * One past the latest scoring event's seq (getAllEvents leaves out the game-end and new-set
   * events, which carry seq 0). With no scoring event stored, the session seq is used unchanged,
   * without adding one.
   */
  private static int nextSeq() {
    List<Event> scoreEvents = getAllEvents();
    if (scoreEvents.isEmpty()) {
      return MatchSessionManager.getInstance().getEventSeq();
    } else {
      return scoreEvents.get(0).getSeq() + 1;
    }
  }

  /**
   * @return true if there is no latest event or its type is 1
   */
  public static boolean syncServeSide() {
    boolean result = true;
    Event event = DBManager.getInstance().queryLatestEvent();
    if (event == null || event.getType() == 1) {
      return result;
    }
    // Serve sides 1 and 2 set the session's serve-first flag; any other side leaves it alone but
    // still returns false.
    if (event.getServeSide() == 1) {
      MatchSessionManager.getInstance().setServeFirst(true);
    } else if (event.getServeSide() == 2) {
      MatchSessionManager.getInstance().setServeFirst(false);
    }
    result = false;
    return result;
  }

  /**
   * Types 6 to 17, 19 and 20 count as scoring; type 18 and all others get no seq in recordEvent.
   */
  public static boolean isScoringType(int type) {
    switch (type) {
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
        return true;
    }
    return false;
  }

  /**
   * get latest scoring event.
   *
   * @return the latest event or null.
   */
  public static Event getLatestScoreEvent() {
    return DBManager.getInstance().queryLatestScoreEvent();
  }

  /**
   * Example: a break point with the first serve in gives flag 1 | 4 = 5.
   */
  public static void logTimelineEvent(boolean isDelete, Event event) {
    LogTimelineEventRequest request = new LogTimelineEventRequest();
    request.setMatch_id(MatchSessionManager.getInstance().getServerMatchId());
    request.setFull_scores(MatchSessionManager.getInstance().getScores());
    LogTimelineEventRequest.EventBean eventBean = new LogTimelineEventRequest.EventBean();
    eventBean.setSeq(event.getSeq());
    // A delete is sent as type 25 but with the event's own seq, side and time.
    eventBean.setType(isDelete ? 25 : event.getType());
    eventBean.setServe_side(event.getServeSide());
    eventBean.setAt(event.getHappenedAt());
    // bits: 1 break point, 2 break point won, 4 first serve in, 8 second serve in
    byte flag = (byte) ((event.getBreakPoint() ? 1 : 0) | ((event.getBreakPointWon() ? 1 : 0) * 2) |
        ((event.getSuccessServeNum() == 1 ? 1 : 0) * 4) |
        ((event.getSuccessServeNum() == 2 ? 1 : 0) * 8));
    if (event.getSuccessServeNum() == 1) {
      Logger.logDebug(TAG,
          "FirstServeSuccess event type " + event.getType() + "serve Side" + event.getServeSide());
    }
    if (event.getSuccessServeNum() == 2) {
      Logger.logDebug(TAG,
          "SecondServeSuccess event type " + event.getType() + "serve Side" + event.getServeSide());
    }
    Logger.logVerbose(TAG,
        "logTimelineEvent flag breakpoint, breakpointwon, successServeNum, flag  = %b, %b, %d, %d",
        event.getBreakPoint(), event.getBreakPointWon(), event.getSuccessServeNum(), flag);
    eventBean.setFlags(flag);

    // Types 19 and 20 send no edge scores; all others send set, game, set games for host and
    // guest, then point scores for host and guest, in that order.
    if (!(event.getType() == 19 || event.getType() == 20)) {
      ArrayList<Integer> edgeScores = new ArrayList<>();
      edgeScores.add(event.getSetNum());
      edgeScores.add(event.getGameNum());
      edgeScores.add(event.getSetHostScore());
      edgeScores.add(event.getSetGuestScore());
      edgeScores.add(event.getPointHostScore());
      edgeScores.add(event.getPointGuestScore());
      eventBean.setEdge_scores(edgeScores);
    }

    request.setEvent(eventBean);

    Logger.logDebug(TAG, "logTimelineEvent advance seq " + event.getSeq() + ", full score : " +
        request.getFull_scores());
    // Responses and errors are ignored.
    ZeppRequestManager.getInstance()
        .logTimelineEvent(request)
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
          public void onError(Throwable throwable) {
          }

          private void handleResponse(CommonResponse commonResponse) {
          }
        });
  }

  /**
   * Sends the session's current score string for the server match; the response is ignored.
   */
  public static void updateManualScore() {
    ZeppModifyMatchScoreRequest request = new ZeppModifyMatchScoreRequest();
    request.setMatch_id(MatchSessionManager.getInstance().getServerMatchId());
    request.setScores(MatchSessionManager.getInstance().getScores());
    Logger.logDebug(TAG, "logTimelineEvent manual update score === " + request.getScores());
    ZeppRequestManager.getInstance()
        .modifyMatchScore(request)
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
          public void onError(Throwable throwable) {
          }

          private void handleResponse(CommonResponse commonResponse) {
          }
        });
  }
}

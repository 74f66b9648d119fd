/*
 * A process-wide singleton that stores every raw swing packet from the match sensors. It then
 * replays the stored packets in timestamp order across all players to each sensor's swing handler.
 * saveSwingData inserts a row, posts NewOriginalDataEvent and runs collectMatchData.
 * collectMatchData counts each sensor-equipped player's rows in the match window into matchPairs
 * and passes the largest count to processMatchDataRounds. Each round picks the row with the
 * smallest timestamp among the candidates that DBManager.queryminTimestampOriginData returns per
 * player, then hands it to SwingHandlerFactory's handler and marks it handled. Debug rally mode
 * lets players without data drop out, and the completion events post once until reset or
 * setDebugRally(true).
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;
import android.util.Pair;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.OriginalData;
import com.ixbetia.baseapp.event.SyncSwingDataType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @rules: 控制比赛中 多个球手的数据的同步 和 数据确认完成的triger
 */
public class SwingDataSyncManager {

  private final String tag = getClass().getSimpleName();

  /**
   * 比赛期间接受到的每个球手的数据量
   */
  private Map<String, Pair<Integer, MatchUser>> matchPairs = new HashMap<>();

  /**
   * When true, a player with no rows or with a count that reaches zero is dropped, instead of
   * ending the pass. The flag is cleared by a newly saved packet, by completion and by reset.
   */
  private boolean debugRally = false;
  /**
   * Guards onDataComplete so the completion events post only once. Only setDebugRally(true) and
   * reset set it back to false.
   */
  private boolean dataCompleted = false;
  private static SwingDataSyncManager instance;

  private SwingDataSyncManager() {
  }

  public static synchronized SwingDataSyncManager getInstance() {
    if (instance == null) {
      instance = new SwingDataSyncManager();
    }
    return instance;
  }

  /**
   * Calls to saveSwingData are serialized on the singleton, so each insert and the replay it
   * triggers finish before the next packet is handled.
   */
  public synchronized void saveSwingData(byte[] data, long timestamp, String sensorAddress,
      int position, int swingIndex, boolean isOnline) {
    OriginalData originalData = new OriginalData();
    originalData.setData(data);
    originalData.setHappenedTime(timestamp);
    originalData.setSensorAddress(sensorAddress);
    originalData.setPosition(position);
    originalData.setIsHandled(false);
    originalData.setSwingIndex(swingIndex);
    originalData.setIsOnline(isOnline);

    // The match end time is read here only for the debug log.
    long matchEndTime = MatchSessionManager.getInstance().getLastUpdateTime();
    long diff = matchEndTime - timestamp;
    Logger.logDebug(tag,
        "match data .. insertMatch timestamp= " + timestamp + " ,endMatchTime= " + matchEndTime
            + " ,endGameTime-stamp= " + diff);

    PlayerState player = MatchSessionManager.getInstance()
        .findPlayerBySensorAddress(sensorAddress);
    // Packets from a sensor that matches no session player are still stored, but without match or
    // user ids.
    if (player != null) {
      originalData.setLMatchId(player.matchUser.getLMatchId());
      originalData.setSMatchId(player.matchUser.getSMatchId());
      originalData.setUserId(player.matchUser.getUserId());
    }

    // save originalData first
    long id = DBManager.getInstance().insertOriginalData(originalData);
    Logger.logDebug(tag, "match data .. insertMatch original id = " + id);
    // Only a successful insert, meaning a positive row id, posts the event and triggers a replay.
    // A new packet also switches debug mode off.
    if (id > 0) {
      // 通知新到的数据id
      EventBus.getDefault().post(new NewOriginalDataEvent(sensorAddress, id, timestamp));
      debugRally = false;
      collectMatchData();
    }
  }

  /**
   * 统计第次数 每个用户的上报的数据
   */
  public void collectMatchData() {
    List<PlayerState> players = MatchSessionManager.getInstance().getPlayerList();
    int maxDataSize = 0;
    for (PlayerState sessionPlayer : players) {
      // Rows are counted in the window from the session start time to its last update time, read
      // again for each player.
      long endMatchTime = MatchSessionManager.getInstance().getLastUpdateTime();
      MatchUser matchUser = sessionPlayer.matchUser;

      /**
       * 如果 这个人没有设备 直接过滤
       */
      if (TextUtils.isEmpty(sessionPlayer.matchUser.getSensorAddress())) {
        continue;
      }

      List<OriginalData> originalDatas = DBManager.getInstance().queryOriginDataBySensorAddress(
          matchUser.getLMatchId(), matchUser.getSensorAddress(),
          MatchSessionManager.getInstance().getStartTime(), endMatchTime);

      // 统计最大的 挥拍历史记录
      if (maxDataSize < originalDatas.size()) {
        maxDataSize = originalDatas.size();
      }

      //（如果是debug根本没数据skip） 记录这个人的挥拍历史
      Integer handLen = debugRally && originalDatas.size() <= 0 ? null: originalDatas.size();
      matchPairs.put(matchUser.getSensorAddress(), new Pair<>(handLen, matchUser));

      Logger.logDebug(tag, "match data .. name = " +
          SensorConnectionManager.getInstance().resolveName(matchUser.getSensorAddress())
          + " , position = " + matchUser.getPosition() + " originalDatas.size()= "
          + handLen + " ,isSkipNoDataSensor= " + debugRally);
    }
    // 数据统计完成
    // 按照时间排序 处理这些数据
    processMatchDataRounds(maxDataSize);
  }

  /**
   * 按照 时间排序处理 所有的 挥拍数据
   */
  public void processMatchDataRounds(int maxDataSize) {
    // Counts how many players were dropped, for the debug completion check at the end.
    int test = 0;
    for (int i = 0; i < maxDataSize; i++) {
      Logger.logDebug(tag, "match data .. executor i= " + i);
      long mintimestamp = -1;
      String adminTimestampSensorIddress = "";
      Map<String, Pair<Integer, MatchUser>> testPairs = new HashMap<>();
      // The loop works on a copy because it removes and replaces entries in matchPairs while
      // iterating.
      testPairs.putAll(matchPairs);

      boolean isUpdated = false;
      for (Map.Entry<String, Pair<Integer, MatchUser>> entry : testPairs.entrySet()) {
        Pair<Integer, MatchUser> recordPair = entry.getValue();
        MatchUser matchUser = recordPair.second;

        //该设备没有挥拍数据 （不参与数据比对）
        if (recordPair.first == null) {
          // A null count removes the player for good. The first removal in a round decrements i,
          // so the loop runs one extra round to make up for it.
          matchPairs.remove(entry.getKey());
          test++;
          if (!isUpdated) {
            isUpdated = true;
            i--;
          }
          continue;
        }

        int handTimes = recordPair.first;
        // In normal mode, a player whose count reaches zero ends the whole pass through return,
        // skipping the completion check, and replay waits for the next saved packet. In debug mode
        // the player is marked null and gets removed in the next round.
        if (handTimes <= 0) {
          // 还有debug模式
          if (debugRally) {
            matchPairs.put(entry.getKey(), new Pair<Integer, MatchUser>(null, matchUser));
            if (!isUpdated) {
              isUpdated = true;
              i--;
            }
            continue;
          }
          return;
        }

        // The player's remaining count goes down by one before its candidate row is looked up.
        matchPairs.put(entry.getKey(), new Pair<>(handTimes - 1, matchUser));

        OriginalData originalData =
            DBManager.getInstance().queryminTimestampOriginData(matchUser);
        if (originalData != null) {
          Long timestamp = originalData.getHappenedTime();
          Logger.logDebug(tag, "match data .. timestamp = " + timestamp + " ,name= "
              + SensorConnectionManager.getInstance().resolveName(originalData.getSensorAddress())
              + " ,address = " + originalData.getSensorAddress());

          // -1 means no candidate yet. On equal timestamps the first player seen wins, and that
          // order follows HashMap iteration.
          if (mintimestamp == -1) {
            mintimestamp = timestamp;
            adminTimestampSensorIddress = originalData.getSensorAddress();
          } else if (mintimestamp > timestamp) {
            mintimestamp = timestamp;
            adminTimestampSensorIddress = originalData.getSensorAddress();
          }
        }
      }

      Logger.logDebug(tag, "match data .. mintimestamp = " + mintimestamp
          + " ,adminTimestampSensorIddress = " + adminTimestampSensorIddress);
      // An empty address means no player produced a row this round, so nothing is replayed.
      if (!TextUtils.isEmpty(adminTimestampSensorIddress)) {
        OriginalData originalData = DBManager.getInstance().queryOriginDataBySensorIdAndTimestamp(
            adminTimestampSensorIddress, mintimestamp);
        boolean isValidSwing = SwingHandlerFactory.getInstance()
            .getOrCreateHandler(originalData.getSensorAddress())
            .handleSwingData(originalData.getData(), originalData.getHappenedTime(),
                originalData.getSensorAddress(), originalData.getPosition(), false,
                originalData.getIsOnline());

        // The row is marked handled and saved after the handler runs, whether or not the handler
        // judged the swing valid.
        originalData.setIsHandled(true);
        DBManager.getInstance().updateOriginalData(originalData);
        Logger.logDebug(tag, "match data .. update originalData _id = " + originalData.get_id()
            + " , isValidSwing= " + isValidSwing + "-------------------- "
            + originalData.getHappenedTime());
      }
    }

    // 结束
    int userSize = MatchSessionManager.getInstance().getConnectedPlayers().size();
    Logger.logDebug(tag, "match data .. maxDataSize= " + maxDataSize
        + " complete " + test + " userSize " + userSize + " debugrally " + debugRally);

    // 数据callback
    if (maxDataSize == 0 || (test >= userSize && debugRally)) {
      // Completion fires when no player had any rows, or in debug mode when the number of dropped
      // players is at least the number getConnectedPlayers reports. For example, two connected
      // players both dropped gives test 2 >= 2.
      onDataComplete(80);
    }
  }

  /**
   * 数据处理回调
   */
  private void onDataComplete(int flag) {
    // 80 is the only flag that does anything, and dataCompleted blocks repeats until it is reset.
    if (flag == 80) {
      if (!dataCompleted) {
        dataCompleted = true;
        debugRally = false;
        EventBus.getDefault().post(new SwingDataTypeHolder(SyncSwingDataType.DATA_COMPLETE));

        EventBus.getDefault().post(new CountHolder(flag));
      }
    }
  }

  /**
   * debug 模式下 开始判断所有的 数据是否已经处理完
   */
  public void startDebugRally(final List<String> sensorAddresses) {
    // Only a non-null list matters here; its contents are not read.
    if (sensorAddresses != null) {
      debugRally = true;
      collectMatchData();
    }
  }

  public void setDebugRally(boolean isDebug) {
    this.debugRally = isDebug;
    // Turning debug mode on re-arms completion, while turning it off leaves dataCompleted as it
    // was.
    if (this.debugRally) {
      dataCompleted = false;
    }
  }

  public void reset() {
    // Clears all counts and both flags, so the next match starts with nothing queued and
    // completion re-armed.
    matchPairs.clear();
    debugRally = false;
    dataCompleted = false;
  }
}

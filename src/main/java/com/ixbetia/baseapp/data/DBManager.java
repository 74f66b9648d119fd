/*
 * Gives the app one place to read and write its greenDAO tables: rackets, user rackets, users,
 * matches, match users, sets, games, rallies, swings, swing dogs, raw sensor data, videos,
 * timelines, events, daily statistics, locations, collection status and play sessions. Each method
 * gets the session from ZPApplication.getDaoSession() when it is called, and the class keeps no
 * data between calls, so callers take the instance from getInstance and may call methods in any
 * order. Synchronous methods return lists, a single row, or null when nothing matches. The Rx
 * variants return Observables from greenDAO's rx() wrappers. Some writers check a natural key
 * before inserting, such as the server id for users and matches, the user plus server match id for
 * match users, and the venue id for locations. Matches are linked to their child rows by their
 * local _id.
 */
package com.ixbetia.baseapp.data;

import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dao.CollectionStatusDao;
import com.ixbetia.baseapp.data.dao.DayStatsDao;
import com.ixbetia.baseapp.data.dao.EventDao;
import com.ixbetia.baseapp.data.dao.GameDao;
import com.ixbetia.baseapp.data.dao.JoinVideoWithUserDao;
import com.ixbetia.baseapp.data.dao.LocationDao;
import com.ixbetia.baseapp.data.dao.MatchDao;
import com.ixbetia.baseapp.data.dao.MatchUserDao;
import com.ixbetia.baseapp.data.dao.OriginalDataDao;
import com.ixbetia.baseapp.data.dao.PlaySessionDao;
import com.ixbetia.baseapp.data.dao.RacketDao;
import com.ixbetia.baseapp.data.dao.RallyDao;
import com.ixbetia.baseapp.data.dao.SetDao;
import com.ixbetia.baseapp.data.dao.SwingDao;
import com.ixbetia.baseapp.data.dao.SwingDogDao;
import com.ixbetia.baseapp.data.dao.UserDao;
import com.ixbetia.baseapp.data.dao.UserRacketDao;
import com.ixbetia.baseapp.data.dao.VideoDao;
import com.ixbetia.baseapp.data.dao.VideoTimelineDao;
import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Event;
import com.ixbetia.baseapp.data.dbentity.Game;
import com.ixbetia.baseapp.data.dbentity.JoinVideoWithUser;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.OriginalData;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Racket;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Set;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.SwingDog;
import com.ixbetia.baseapp.data.dbentity.TimelineEvent;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.data.dbentity.VideoTimeline;
import com.ixbetia.toolbox.video.VideoType;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;

import unnamed.UserSessionManager;
import unnamed.Logger;

public class DBManager {

  /**
   * Log tag built from the runtime class name. Only the debug log in queryVideoTimelineByClipTime
   * uses it.
   */
  private final String TAG = this.getClass().getSimpleName();

  /**
   * queryCurrentModelName returns this code when no model name can be resolved, so its result is
   * never null.
   */
  private static final String GENERIC_RESOURCE_CODE = "ht_racketmodel_generic";

  /**
   * Codes emitted by updateCurrentRacket. -1 means both rows were found and rewritten. -2 means
   * the old current row or the requested row was missing, and nothing was written.
   */
  private static final int UPDATE_CURRENT_STATUS_SUCCEED = -1;
  private static final int UPDATE_CURRENT_STATUS_FAILED = -2;

  /**
   * Created lazily by getInstance. Apart from TAG the class holds no instance data, so all
   * behaviour comes from the session.
   */
  private static DBManager sDBManager;

  private DBManager() {

  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static DBManager getInstance() {
    if (sDBManager == null) {
      sDBManager = new DBManager();
    }
    return sDBManager;
  }

      /* 加载 Racket 相关数据库表 start */

  public void insertOrReplaceRackets(List<Racket> rackets) {
    // A null or empty list does nothing and is not treated as an error.
    if (rackets == null || rackets.isEmpty()) {
      return;
    }
    // Each racket is written by its own insertOrReplace call, not inside one transaction as
    // insertRackets does. A row whose key already exists is replaced.
    for (Racket racket : rackets) {
      ZPApplication.getDaoSession().insertOrReplace(racket);
    }
  }

  public void insertOrReplaceUserRackets(List<UserRacket> rackets) {
    // Same contract as insertOrReplaceRackets: null or empty does nothing, and each row replaces
    // any row with the same key.
    if (rackets == null || rackets.isEmpty()) {
      return;
    }
    for (UserRacket racket : rackets) {
      ZPApplication.getDaoSession().insertOrReplace(racket);
    }
  }

  public void insertOrReplaceUserRacket(UserRacket userRacket) {
    // Null is ignored. updateCurrentRacket relies on this insert-or-replace to write both changed
    // flags.
    if (userRacket == null) {
      return;
    }

    ZPApplication.getDaoSession().insertOrReplace(userRacket);
  }

  /**
   * Filters on User_racket_id and returns the first hit, or null when the list is empty.
   */
  public UserRacket queryUserRacketById(long userRacketId) {
    List<UserRacket> userRackets = ZPApplication.getDaoSession()
        .getUserRacketDao()
        .queryBuilder()
        .where(UserRacketDao.Properties.User_racket_id.eq(userRacketId))
        .build()
        .list();

    return (userRackets != null && userRackets.size() > 0) ? userRackets.get(0) : null;
  }

  public Racket queryRacketById(int racKetId) {
    List<Racket> rackets = ZPApplication.getDaoSession()
        .getRacketDao()
        .queryBuilder()
        .where(RacketDao.Properties.Racket_id.eq(racKetId))
        .list();

    // Returns the first racket whose Racket_id matches, or null.
    return (rackets != null && rackets.size() > 0) ? rackets.get(0) : null;
  }

  /**
   * Description : 查找本地数据库中的UserRacket
   *
   * @return : Observable<List < UserRacket>>
   */
  public Observable<List<UserRacket>> queryUserRackets() {
    return ZPApplication.getDaoSession()
        .getUserRacketDao()
        .queryBuilder()
        .rx()
        .list();
  }

  public Observable<List<UserRacket>> queryUserRacketsRx(long userId) {
    // Rx form of the user-id filter used by queryUserRackets(long). It emits the whole list of
    // that user's rackets.
    return ZPApplication.getDaoSession()
        .getUserRacketDao()
        .queryBuilder()
        .where(UserRacketDao.Properties.User_id.eq(userId))
        .rx()
        .list();
  }

  public List<UserRacket> queryUserRackets(long userId) {
    return ZPApplication.getDaoSession()
        .getUserRacketDao()
        .queryBuilder()
        .where(UserRacketDao.Properties.User_id.eq(userId))
        .list();
  }

  /**
   * Description : 获取当前在使用的Racket的名称
   *
   * @return : String 使用的拍型的名称
   */
  public String queryCurrentModelName() {
    // unique() expects at most one row with Current set. greenDAO's unique throws when the query
    // matches more than one row. updateCurrentRacket keeps this true by clearing the old flag
    // whenever it sets a new one.
    UserRacket userRacket = ZPApplication.getDaoSession()
        .getUserRacketDao()
        .queryBuilder()
        .where(UserRacketDao.Properties.Current.eq(true))
        .unique();

    // The current row and its linked Racket must both be present. If either is missing, the
    // generic code below is returned.
    if (userRacket != null && userRacket.getRacket() != null) {

      return userRacket.getRacket().getModel_name();
    }
    return GENERIC_RESOURCE_CODE;
  }

  public void deleteUserRacket(long userRackeId) {
    // Bulk delete by id. Entities already loaded into the session's identity cache stay attached,
    // so a UserRacket object held in memory can outlive its row.
    ZPApplication.getDaoSession()
        .getUserRacketDao()
        .queryBuilder()
        .where(UserRacketDao.Properties.User_racket_id.eq(userRackeId))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  /**
   * Both lookups and the writes run when this method is called. Observable.just only wraps a
   * result that has already been decided, so subscribing does not trigger the swap.
   */
  public Observable<Integer> updateCurrentRacket(long userRacketId) {

    // 1. 找到上次当前版
    UserRacketDao dao = ZPApplication.getDaoSession()
        .getUserRacketDao();

    // Both lookups use unique(). Two rows flagged current, or two rows with the same id, would
    // make greenDAO throw here instead of returning a code.
    UserRacket oldCurrent = dao.queryBuilder()
        .where(UserRacketDao.Properties.Current.eq(true))
        .unique();

    UserRacket newCurrent = dao.queryBuilder()
        .where(UserRacketDao.Properties.User_racket_id.eq(userRacketId))
        .unique();

    Observable<Integer> result;
    // Both rows must exist. When no racket is current yet, the method returns the failure code and
    // changes nothing.
    if (oldCurrent != null && newCurrent != null) {
      // 2. 把上次当前版本信息取消记录，设置非当前版
      oldCurrent.setCurrent(false);
      // 3. 把当前版本信息记录，设置成当前版
      newCurrent.setCurrent(true);

      // 4. 插入数据
      insertOrReplaceUserRacket(oldCurrent);
      // This write comes after oldCurrent's. If userRacketId already names the current row, both
      // writes hit the same key, and this later write with true is the one that stays stored.
      insertOrReplaceUserRacket(newCurrent);
      //如果返回－1表示更改成功
      result = Observable.just(UPDATE_CURRENT_STATUS_SUCCEED);
    } else {
      result = Observable.just(UPDATE_CURRENT_STATUS_FAILED);
    }

    return result;
  }

      /* 加载 Racket 相关数据库表 end */

  public void deleteAll(Class clazz) {
    // Removes every row of the table for this entity class. clazz must be an entity type
    // registered in the session.
    ZPApplication.getDaoSession().deleteAll(clazz);
  }

  /**
   * Loads every row of the given entity class. The wildcard return type leaves casting the
   * elements to the caller.
   */
  public List<? extends Object> queryAll(Class clazz) {
    return ZPApplication.getDaoSession()
        .queryBuilder(clazz).build().list();
  }

  public Observable<List<Racket>> queryRackets() {
    return ZPApplication.getDaoSession()
        .getRacketDao()
        .queryBuilder()
        .rx()
        .list();
  }

  /**
   * Sorted by maker name only, so the order of rackets from the same maker is whatever the
   * database returns.
   */
  public Observable<List<Racket>> queryRacketsSortByNameRx() {
    return ZPApplication.getDaoSession()
        .getRacketDao()
        .queryBuilder()
        .orderAsc(RacketDao.Properties.Maker_name)
        .rx()
        .list();
  }

  /**
   * Synchronous twin of queryRacketsSortByNameRx, with the same ascending maker-name order.
   */
  public List<Racket> queryRacketsSortByName() {
    return ZPApplication.getDaoSession()
        .getRacketDao()
        .queryBuilder()
        .orderAsc(RacketDao.Properties.Maker_name)
        .list();
  }

  public void deleteRackets(List<Racket> rackets) {
    // Deletes the listed rackets by key inside one transaction.
    ZPApplication.getDaoSession()
        .getRacketDao()
        .deleteInTx(rackets);
  }

  public void insertRackets(List<Racket> rackets) {
    // Plain inserts inside one transaction. Unlike insertOrReplaceRackets, a key that already
    // exists makes the insert throw instead of replacing the row.
    ZPApplication.getDaoSession()
        .getRacketDao()
        .insertInTx(rackets);
  }

      /* 加载 Report 相关数据库表 start */

  /**
   * 查询 某个时间 端上/服务器返回的 DayStats
   */
  public Observable<List<DayStats>> queryDayStatsListByDate(long start, long end, boolean isServerData) {
    // Both bounds are inclusive, so start 100 and end 200 match Date values 100, 150 and 200.
    // isServerData keeps server-sent rows and locally computed rows apart.
    return ZPApplication.getDaoSession()
        .getDayStatsDao()
        .queryBuilder()
        .where(
            DayStatsDao.Properties.Date.ge(start),
            DayStatsDao.Properties.Date.le(end),
            DayStatsDao.Properties.IsServerData.eq(isServerData)
        )
        .rx()
        .list();
  }

  public List<DayStats> queryDayStatsListByDate(long start, boolean isServerData) {
    // Exact match on Date, not a range. Only rows dated exactly start are returned.
    return ZPApplication.getDaoSession()
        .getDayStatsDao()
        .queryBuilder()
        .where(
            DayStatsDao.Properties.Date.eq(start),
            DayStatsDao.Properties.IsServerData.eq(isServerData)
        )
        .list();
  }

  public void updateDayStatsList(Collection<DayStats> dayStats) {
    // Updates each row by its key inside one transaction, so the rows must already be stored.
    ZPApplication.getDaoSession()
        .getDayStatsDao()
        .updateInTx(dayStats);
  }

  public void updateSwingList(List<Swing> swings) {
    // Batch update by key in one transaction. Each swing must already have its stored key.
    ZPApplication.getDaoSession()
        .getSwingDao()
        .updateInTx(swings);
  }

  public void updateSwing(Swing swing) {
    // A null swing is ignored instead of reaching the DAO.
    if (swing != null) {
      ZPApplication.getDaoSession()
          .getSwingDao()
          .update(swing);
    }
  }

      /* 加载 Report 相关数据库表 end */

  public Observable<List<Match>> queryGameHistoryByPage(int page) {
    // Applies no offset and no ordering. Page 3 asks for up to 60 rows counted from the start, so
    // a larger page includes every row of the smaller ones.
    return ZPApplication.getDaoSession()
        .getMatchDao()
        .queryBuilder()
        .limit(page * 20)
        .rx()
        .list();
  }

  /**
   * return   match history, page start index is 0
   */
  public Observable<List<Match>> queryGameHistoryByPage(int page, int type) {
    // 20 rows per page, newest StartTime first, filtered by MatchType. Page 0 covers rows 0–19 and
    // page 2 covers rows 40–59.
    return ZPApplication.getDaoSession()
        .getMatchDao()
        .queryBuilder()
        .where(MatchDao.Properties.MatchType.eq(type))
        .offset(page * 20)
        .limit(20)
        .orderDesc(MatchDao.Properties.StartTime)
        .rx()
        .list();
  }

  public Observable<List<Match>> queryGameHistoryByLimit(int limit, int type) {
    // Same filter and newest-first order as the paged query, but the caller picks the row count
    // and no offset is applied.
    return ZPApplication.getDaoSession()
        .getMatchDao()
        .queryBuilder()
        .where(MatchDao.Properties.MatchType.eq(type))
        .limit(limit)
        .orderDesc(MatchDao.Properties.StartTime)
        .rx()
        .list();
  }

  public Match queryMatchByLocalId(long localId) {
    // Looks up by the local primary key _id. Returns null when no row has it.
    List<Match> matches = ZPApplication.getDaoSession().getMatchDao().queryBuilder()
        .where(MatchDao.Properties._id.eq(localId))
        .list();

    return matches.size() > 0 ? matches.get(0) : null;
  }

  public Observable<Match> queryMatchByMatchId(long mathcid) {
    // Compares the argument against the local _id property, the same key queryMatchByLocalId uses,
    // and emits the unique result.
    return ZPApplication.getDaoSession().getMatchDao().queryBuilder()
        .where(MatchDao.Properties._id.eq(mathcid))
        .rx()
        .unique();
  }

  public User queryUserById(long id) {
    // Filters on SId, the server id, not on the local row key.
    List<User> userList = ZPApplication.getDaoSession().getUserDao().queryBuilder()
        .where(UserDao.Properties.SId.eq(id))
        .list();

    return userList.size() > 0 ? userList.get(0) : null;
  }

  /**
   * user must not be null. UserSessionManager is refreshed by SId after the write so it picks up the
   * stored values.
   */
  public void updateUser(User user) {
    // The write goes first so that refreshUser, keyed by the same SId, reloads the values just
    // stored.
    ZPApplication.getDaoSession().getUserDao().update(user);
    UserSessionManager.getInstance().refreshUser(user.getSId());
  }

  /**
   * user insert or update, return user id. Synchronized so two threads saving the same user
   * cannot both miss the lookup and both insert.
   */
  public synchronized long insertOrReplaceUser(User user) {
    UserDao userDao = ZPApplication.getDaoSession().getUserDao();
    // Looks up by SId to choose between inserting and merging. Being synchronized only serialises
    // callers that go through this method.
    List<User> users = userDao.queryBuilder()
        .where(UserDao.Properties.SId.eq(user.getSId()))
        .list();

    User dbUser = null;
    if (users.size() > 0) {
      dbUser = users.get(0);
    }

    long userId = 0L;
    // The row key is the server id (sId), so the id insert returns and the stored user's SId on
    // update are the same kind of id.
    if (dbUser == null) {
      // New user: the id returned by insert is what the caller gets.
      userId = userDao.insert(user);
    } else {
      // Merge rule: an empty string or a non-positive number in the incoming user means no value
      // and keeps what is stored. For example, incoming height 0 keeps a stored 180, while
      // incoming height 175 replaces it.
      if (!TextUtils.isEmpty(user.getUserName())) {
        dbUser.setUserName(user.getUserName());
      }
      if (!TextUtils.isEmpty(user.getName())) {
        dbUser.setName(user.getName());
      }
      if (!TextUtils.isEmpty(user.getAvatar())) {
        dbUser.setAvatar(user.getAvatar());
      }
      if (!TextUtils.isEmpty(user.getEmail())) {
        dbUser.setEmail(user.getEmail());
      }
      if (!TextUtils.isEmpty(user.getPhoneNumber())) {
        dbUser.setPhoneNumber(user.getPhoneNumber());
      }
      if (user.getGender() > 0) {
        dbUser.setGender(user.getGender());
      }
      if (user.getHeight() > 0f) {
        dbUser.setHeight(user.getHeight());
      }
      if (user.getWeight() > 0f) {
        dbUser.setWeight(user.getWeight());
      }
      if (user.getHanded() > 0) {
        dbUser.setHanded(user.getHanded());
      }
      if (user.getAge() > 0) {
        dbUser.setAge(user.getAge());
      }
      if (user.getWinSet() > 0) {
        dbUser.setWinSet(user.getWinSet());
      }
      // The two booleans are copied without any check, so an incoming user that was only partly
      // filled still overwrites them with whatever values it carries.
      dbUser.setTieBreakEnabled(user.getTieBreakEnabled());
      dbUser.setNoAdvantage(user.getNoAdvantage());

      if (!TextUtils.isEmpty(user.getSensorAddress())) {
        dbUser.setSensorAddress(user.getSensorAddress());
      }
      if (!TextUtils.isEmpty(user.getFirstName())) {
        dbUser.setFirstName(user.getFirstName());
      }
      if (!TextUtils.isEmpty(user.getLastName())) {
        dbUser.setLastName(user.getLastName());
      }
      if (user.getMountType() > 0) {
        dbUser.setMountType(user.getMountType());
      }
      if (!TextUtils.isEmpty(user.getAuthToken())) {
        dbUser.setAuthToken(user.getAuthToken());
      }
      if (user.getCurrent_racket() > 0L) {
        dbUser.setCurrent_racket(user.getCurrent_racket());
      }

      // Only the merged stored row is written. The passed user object is left as it was.
      userDao.update(dbUser);
      userId = dbUser.getSId();
    }

    return userId;
  }

  /**
   * save match without duplication, return matchid
   */
  public long insertMatch(Match match) {
    // Deduplicates by server id. If a match with the same SId exists, its local _id is returned
    // and the passed match is not written.
    MatchDao matchDao = ZPApplication.getDaoSession().getMatchDao();

    List<Match> dbMatch = matchDao.queryBuilder()
        .where(MatchDao.Properties.SId.eq(match.getSId()))
        .list();

    if (dbMatch.size() > 0) {
      return dbMatch.get(0).get_id();
    }

    // No match with this SId exists: the new row id returned by insert is the result.
    return matchDao.insert(match);
  }

  public Observable<Long> insertMatchRx(Match match) {
    // Inserts without the SId check done by insertMatch, then maps the emitted entity to its _id.
    // greenDAO fills in that _id during the insert.
    return ZPApplication.getDaoSession()
        .getMatchDao().rx()
        .insert(match).map(new Func1<Match, Long>() {
          @Override
          public Long call(Match match) {
            return match.get_id();
          }
        });
  }

  public long insertOrReplaceMatch(Match match) {
    // Replaces any row with the same key and returns the row id of the written row.
    return ZPApplication.getDaoSession().getMatchDao().insertOrReplace(match);
  }

  public void updateMatch(Match match) {
    MatchDao matchDao = ZPApplication.getDaoSession().getMatchDao();

    // Keeps a recorded end time. If the stored EndTime is 5000 and the incoming one is 0, the
    // incoming match is set to 5000 before the update. A non-zero incoming end time is kept as
    // given.
    Match dbMatch = queryMatchBySId(match.getSId());
    if (dbMatch != null && dbMatch.getEndTime() != 0 && match.getEndTime() == 0) {
      match.setEndTime(dbMatch.getEndTime());
    }

    // The update is keyed by the passed match's own key. The SId lookup above only supplies the
    // end time.
    matchDao.update(match);
  }

  public long insertRally(Rally rally) {
    // Plain insert returning the new row id. No duplicate check is made, unlike insertMatch.
    RallyDao rallyDao = ZPApplication.getDaoSession().getRallyDao();
    return rallyDao.insert(rally);
  }

  public long insertSwing(Swing swing) {
    // Plain insert with no duplicate check. The caller gets the new row id.
    SwingDao swingDao = ZPApplication.getDaoSession().getSwingDao();

    return swingDao.insert(swing);
  }

  public long insertSwingDog(SwingDog swingDog) {
    // Plain insert of one swing dog. Returns its new row id, which querySwingDogByKey accepts.
    SwingDogDao swingDogDao = ZPApplication.getDaoSession().getSwingDogDao();
    return swingDogDao.insert(swingDog);
  }

  public SwingDog querySwingDogByKey(long key) {
    // Looks up by local _id and returns null when nothing matches.
    return (SwingDog) ZPApplication.getDaoSession().getSwingDogDao().queryBuilder()
                                             .where(SwingDogDao.Properties._id.eq(key))
                                             .unique();
  }

  public List<SwingDog> getRecentUnUploadSwingDogs(int count) {
    // Newest HappenedAt first, at most count rows. No upload-state column is filtered, so rows
    // leave this result only when deleteSwingDogs removes them.
    return ZPApplication.getDaoSession().getSwingDogDao().queryBuilder()
                                                .orderDesc(SwingDogDao.Properties.HappenedAt)
                                                .limit(count)
                                                .list();
  }

  public int getSwingDogsCnt() {
    // Loads every row just to count them, so the cost grows with the size of the table.
    return ZPApplication.getDaoSession().getSwingDogDao().queryBuilder().list().size();
  }

  /**
   * delete swingDogs from local db, items in swingDog should be uploaded to server already
   */
  public void deleteSwingDogs(List<SwingDog> swingDogs) {
    // Deletes the given rows by key inside one transaction.
    ZPApplication.getDaoSession().getSwingDogDao().deleteInTx(swingDogs);
  }

  public long insertOriginalData(OriginalData originalData) {
    OriginalDataDao originalDataDao = ZPApplication.getDaoSession().getOriginalDataDao();
    // Plain insert of one raw sensor sample. Returns its new row id.
    return originalDataDao.insert(originalData);
  }

  public long insertTimelineEvent(TimelineEvent timelineEvent) {
    // Plain insert of one timeline event. Returns its new row id.
    return ZPApplication.getDaoSession().getTimelineEventDao().insert(timelineEvent);
  }

  public long insertVideo(Video video) {
    return ZPApplication.getDaoSession().getVideoDao().insert(video);
  }

  public List<Video> queryCurrentGameVideos(long matchId, int setSeq, int gameSeq) {
    // A game is identified by the local match id, the set sequence and the game sequence together.
    // All three must match.
    return ZPApplication.getDaoSession()
        .getVideoDao()
        .queryBuilder()
        .where(
            VideoDao.Properties.LMatchId.eq(matchId),
            VideoDao.Properties.SetSeq.eq(setSeq),
            VideoDao.Properties.GameSeq.eq(gameSeq)
        ).list();
  }

  public Video queryVideoById(long videoId) {
    List<Video> videos = ZPApplication.getDaoSession()
        .getVideoDao()
        .queryBuilder()
        .where(VideoDao.Properties._id.eq(videoId))
        .list();

    // Returns the video with this local _id, or null.
    return videos.size() > 0 ? videos.get(0) : null;
  }

  public void deleteVideo(Video video) {
    ZPApplication.getDaoSession().getVideoDao().delete(video);
  }

  public Observable<Void> deleteVideoList(List<Video> videos) {
    // Rx form of a batch delete. The listed videos are removed by key inside one transaction.
    return ZPApplication.getDaoSession().getVideoDao().rx().deleteInTx(videos);
  }

  public void updateVideo(Video video) {
    ZPApplication.getDaoSession().getVideoDao().update(video);
  }

  public Match queryUnFinishedMatch() {
    // SId not null and IsServerEnd not true pick matches created on the server but not ended
    // there. Rows whose Context equals 2 are excluded. The highest local _id, meaning the last row
    // inserted, wins.
    List<Match> matches = ZPApplication.getDaoSession().getMatchDao().queryBuilder()
        .where(MatchDao.Properties.SId.isNotNull(), // insert 成功
            MatchDao.Properties.IsServerEnd.notEq(true), // 没 end
            MatchDao.Properties.Context.notEq(2))
        .orderDesc(MatchDao.Properties._id)
        .list();

    return matches.size() > 0 ? matches.get(0) : null;
  }

  /**
   * query original data of a sensor in a match, latest first
   *
   * @param startTime query start timestamp
   */
  public List<OriginalData> queryOriginDataBySensorAddress(long matchId,
      String sensorAddress, long startTime, long endTime) {
    // Restricted to one local match and one sensor. startTime is an inclusive lower bound, and
    // results are ordered newest first.
    QueryBuilder<OriginalData> queryBuilder = ZPApplication.getDaoSession()
        .getOriginalDataDao()
        .queryBuilder()
        .where(
            OriginalDataDao.Properties.LMatchId.eq(matchId),
            OriginalDataDao.Properties.SensorAddress.eq(sensorAddress),
            OriginalDataDao.Properties.HappenedTime.ge(startTime) // 只会查询 startTime 以后的数据
        );

    // endTime 0 means no upper bound. Otherwise the bound is inclusive, so start 100 and end 200
    // keep samples timed 100 through 200.
    if (endTime != 0) {
      queryBuilder.where(
          OriginalDataDao.Properties.HappenedTime.le(endTime)
      );
    }

    return queryBuilder.orderDesc(OriginalDataDao.Properties.HappenedTime).list();
  }

  public Match queryMatchBySId(long mSId) {
    // Lookup by server id, first hit or null. updateMatch uses it to read the stored end time.
    List<Match> matches = ZPApplication.getDaoSession().getMatchDao().queryBuilder()
        .where(MatchDao.Properties.SId.eq(mSId)).list();

    return matches.size() > 0 ? matches.get(0) : null;
  }

  public List<User> queryAllUsers() {
    return ZPApplication.getDaoSession().getUserDao().queryBuilder().list();
  }

  public OriginalData queryminTimestampOriginData(MatchUser matchUser){
    // Finds the oldest unhandled sample for the match user's sensor, local match and user. It
    // orders ascending by HappenedTime and takes the first row.
    QueryBuilder<OriginalData> queryBuilder = ZPApplication.getDaoSession()
        .getOriginalDataDao()
        .queryBuilder();
    queryBuilder.where(OriginalDataDao.Properties.SensorAddress.eq(matchUser.getSensorAddress()));
    queryBuilder.where(OriginalDataDao.Properties.LMatchId.eq(matchUser.getLMatchId()));
    queryBuilder.where(OriginalDataDao.Properties.UserId.eq(matchUser.getUserId()));
    queryBuilder.where(OriginalDataDao.Properties.IsHandled.eq(false));

    List<OriginalData> data=  queryBuilder.orderAsc(OriginalDataDao.Properties.HappenedTime)
        .list();
    return data.size() > 0 ? data.get(0) : null;
  }

  /**
   * return the first item whose timestamp equals param
   */
  public OriginalData queryOriginDataBySensorIdAndTimestamp(String sensorAddress, long timestamp) {
    // Not limited to one match. No order is requested, so when several rows share the timestamp,
    // the database decides which one comes first.
    List<OriginalData> results = ZPApplication.getDaoSession()
        .getOriginalDataDao()
        .queryBuilder()
        .where(
            OriginalDataDao.Properties.SensorAddress.eq(sensorAddress),
            OriginalDataDao.Properties.HappenedTime.eq(timestamp)
        ).list();

    return results.size() > 0 ? results.get(0) : null;
  }

  public void updateOriginalData(OriginalData originalData) {
    // Updates the sample by its key. The row must already be stored.
    ZPApplication.getDaoSession().getOriginalDataDao().update(originalData);
  }

  /**
   * return the latest origin data of the sensor in the match
   */
  public OriginalData queryLastedOriginData(String sensorAddress, Long matchId, long userId, long timestamp) {
    OriginalData originalData = null;
    // A null sensor address, a null match id or a zero user id returns null without running any
    // query.
    if (sensorAddress != null && matchId != null && userId != 0) {
      QueryBuilder<OriginalData> queryBuilder = ZPApplication.getDaoSession()
          .getOriginalDataDao()
          .queryBuilder();

      queryBuilder.where(OriginalDataDao.Properties.SensorAddress.eq(sensorAddress));
      queryBuilder.where(OriginalDataDao.Properties.LMatchId.eq(matchId));
      queryBuilder.where(OriginalDataDao.Properties.UserId.eq(userId));
      // Inclusive lower bound. The newest sample at or after timestamp is returned, because the
      // list is ordered descending.
      queryBuilder.where(OriginalDataDao.Properties.HappenedTime.ge(timestamp));

      List<OriginalData> originalDatas = queryBuilder.orderDesc(OriginalDataDao.Properties.HappenedTime)
          .list();

      if (originalDatas.size() > 0) {
        originalData = originalDatas.get(0);
      }
    }

    return originalData;
  }

  public long insertMatchUser(MatchUser matchUser) {
    long id;
    MatchUserDao matchUserDao = ZPApplication.getDaoSession().getMatchUserDao();
    // The duplicate check uses the user id plus the server match id. The raw List type is why the
    // branch below casts each element.
    List dbMatchUser = matchUserDao.queryBuilder().where(MatchUserDao.Properties.UserId
        .eq(matchUser.getUserId()), MatchUserDao
        .Properties.SMatchId.eq(matchUser.getSMatchId())).list();

    if (dbMatchUser == null || dbMatchUser.size() == 0) {
      id = matchUserDao.insert(matchUser);
    } else {
      ((MatchUser) dbMatchUser.get(0)).setSensorAddress(matchUser.getSensorAddress());
      matchUserDao.update((MatchUser) dbMatchUser.get(0));
      id = ((MatchUser) dbMatchUser.get(0)).get_id();
    }

    return id;
  }

  public Rally queryRallyById(long rallyId) {
    List<Rally> rallies = ZPApplication.getDaoSession()
        .getRallyDao()
        .queryBuilder()
        .where(RallyDao.Properties._id.eq(rallyId))
        .list();

    // Returns the rally with this local _id, or null.
    return rallies.size() > 0 ? rallies.get(0) : null;
  }

  public List<Rally> queryRallysByMatchId(long matchId) {
    // Returns every rally of the local match, in no set order.
    return ZPApplication.getDaoSession()
        .getRallyDao()
        .queryBuilder()
        .where(RallyDao.Properties.LMatchId.eq(matchId)
        ).list();
  }

  /**
   * query match handled rally
   *
   * @param matchId match id
   */
  public List<Rally> queryHandledRallyByMatchId(long matchId) {
    // Returns only rallies whose IsHandled flag is true, for the given local match.
    return ZPApplication.getDaoSession()
        .getRallyDao()
        .queryBuilder()
        .where(
            RallyDao.Properties.LMatchId.eq(matchId),
            RallyDao.Properties.IsHandled.eq(true)
        ).list();
  }

  public void updateRally(Rally rally) {
    // Updates the rally by its key.
    ZPApplication.getDaoSession().getRallyDao().update(rally);
  }

  /**
   * set from start to end
   */
  public List<Set> querySetsByMatchId(long matchId) {
    // Ascending SetSeq, so the first element is the match's first set.
    List<Set> sets = ZPApplication.getDaoSession().getSetDao().queryBuilder()
        .where(
            SetDao.Properties.LMatchId.eq(matchId)
        )
        .orderAsc(
            SetDao.Properties.SetSeq
        )
        .list();

    return sets;
  }

  public Game queryLatestGameInMatch(long matchId) {
    // Latest means the highest local _id, that is the last row inserted. SetSeq and game sequence
    // are not consulted.
    List<Game> games = ZPApplication.getDaoSession().getGameDao().queryBuilder()
        .where(
            GameDao.Properties.LMatchId.eq(matchId)
        )
        .orderDesc(GameDao.Properties._id)
        .list();

    return games.size() > 0 ? games.get(0) : null;
  }

  /**
   * Record join video and who was tagged
   */
  public void insertJoinVideoWithUser(JoinVideoWithUser joinVideoWithUser) {
    ZPApplication.getDaoSession().getJoinVideoWithUserDao().insert(joinVideoWithUser);
  }

  /**
   * Delete old tag user when modify
   */
  public void removeTagUsersByVideoId(long videoId) {
    // Removes every tag link of the video. New links are then added one at a time through
    // insertJoinVideoWithUser.
    ZPApplication.getDaoSession().getJoinVideoWithUserDao().queryBuilder()
        .where(JoinVideoWithUserDao.Properties.VideoId.eq(videoId))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  /**
   * query match unuploaded video info
   *
   * @param matchId match id
   */
  public Observable<List<Video>> queryUnUploadVideosByMatchId(long matchId) {
    // Videos of one local match that are still waiting for upload, marked by SId 0.
    return ZPApplication.getDaoSession().getVideoDao().queryBuilder()
        .where(
            VideoDao.Properties.LMatchId.eq(matchId),
            VideoDao.Properties.SId.eq(0)// 0 表示没有上传成功
        )
        .rx()
        .list();
  }

  public List<Game> queryGamesSetNumInMatch(long lMatchId, int setNum) {
    // Games of one set within a local match, with no ordering applied.
    return ZPApplication.getDaoSession().getGameDao().queryBuilder()
        .where(
            GameDao.Properties.LMatchId.eq(lMatchId),
            GameDao.Properties.SetSeq.eq(setNum)
        ).list();
  }

  /**
   * 获取所有未上传的视频数据
   */
  public Observable<List<Video>> queryAllUnUploadVideos() {
    // Same SId 0 test as queryUnUploadVideosByMatchId, but across all matches.
    return ZPApplication.getDaoSession().getVideoDao().queryBuilder()
        .where(
            VideoDao.Properties.SId.eq(0) // 0 表示没有上传成功
        )
        .rx()
        .list();
  }

  public Observable<List<Video>> queryVideoByMatchId(long lMatchId) {
    // Every video of the local match, in no set order.
    return ZPApplication.getDaoSession().getVideoDao().queryBuilder()
        .where(VideoDao.Properties.LMatchId.eq(lMatchId))
        .rx().list();
  }

  /**
   * query single video
   *
   * @param videoId local video id
   */
  public Observable<Video> queryVideoByVideoId(long videoId) {
    // Rx lookup by local _id, emitting the unique result.
    return ZPApplication.getDaoSession().getVideoDao().queryBuilder()
        .where(VideoDao.Properties._id.eq(videoId))
        .rx().unique();
  }

  /**
   * insert video or replace the older one
   *
   * @param video video data
   * @return video local sql record id
   */
  public long insertOrReplaceVideo(Video video) {
    // Writes or replaces by key. The returned id is the local row id.
    return ZPApplication.getDaoSession().getVideoDao().insertOrReplace(video);
  }

  public List<Video> queryAllVideos(long matchId) {
    // Synchronous list of a local match's videos, with no ordering.
    return ZPApplication.getDaoSession()
        .getVideoDao()
        .queryBuilder()
        .where(VideoDao.Properties.LMatchId.eq(matchId))
        .list();
  }

  /**
   * query all video of certain match
   *
   * @param matchSId matchSId
   */
  public Observable<List<Video>> queryAllVideosByMatchSId(long matchSId) {
    VideoDao videoDao = ZPApplication.getDaoSession().getVideoDao();

    // matchSId -1 means no filter, so every video is returned. Any other value filters on the
    // server match id.
    return (matchSId != -1) ?
        videoDao.queryBuilder().where(VideoDao.Properties.SMatchId.eq(matchSId)).rx().list() :
        videoDao.queryBuilder().rx().list();
  }

  public List<Video> queryVideosByMatchIdAndDescByTime(long matchId) {
    // Videos of one local match, newest ClientCreatedTime first.
    return ZPApplication.getDaoSession()
        .getVideoDao()
        .queryBuilder()
        .where(VideoDao.Properties.LMatchId.eq(matchId))
        .orderDesc(VideoDao.Properties.ClientCreatedTime)
        .list();
  }

  public void deleteSet(long matchIdL, int setNum) {
    // Deletes the set rows with this sequence number in the local match, without detaching cached
    // Set entities.
    ZPApplication.getDaoSession().getSetDao().queryBuilder()
        .where(SetDao.Properties.LMatchId.eq(matchIdL), SetDao.Properties.SetSeq.eq(setNum))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  public Set querySetsByMatchIdAndSetNum(long matchIdL, int setNum) {
    // First set matching the match and sequence, or null.
    List<Set> sets = ZPApplication.getDaoSession().getSetDao().queryBuilder()
        .where(
            SetDao.Properties.LMatchId.eq(matchIdL),
            SetDao.Properties.SetSeq.eq(setNum)
        ).list();

    return sets.size() > 0 ? sets.get(0) : null;
  }

  public void updateSet(Set newSet) {
    // Updates the set by its key.
    ZPApplication.getDaoSession().getSetDao().update(newSet);
  }

  public long insertEvent(Event event) {
    // Plain insert. Returns the new event row id.
    return ZPApplication.getDaoSession().getEventDao().insert(event);
  }

  public void deleteAllEvent() {
    // Clears the whole event table.
    ZPApplication.getDaoSession().getEventDao().deleteAll();
  }

  public void deleteEventBySetNum(int setNum) {
    // Deletes events by set number across the whole table, since no match filter is applied.
    ZPApplication.getDaoSession().getEventDao().queryBuilder()
        .where(EventDao.Properties.SetNum.eq(setNum))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  public Swing querySwing(String _id) {
    // Filters _id against the given string value and expects at most one row.
    return (Swing) ZPApplication.getDaoSession().getSwingDao().queryBuilder()
        .where(SwingDao.Properties._id.eq(_id))
        .unique();
  }

  /**
   * query all swings which have not generate report
   */
  public List<Swing> queryUnGenerateReportSwing(boolean isPractice) {
    // Swings not yet folded into a daily report (IsDailyReported false), split by the practice
    // flag.
    return ZPApplication.getDaoSession().getSwingDao().queryBuilder()
        .where(
            SwingDao.Properties.IsDailyReported.eq(false),
            SwingDao.Properties.IsPractice.eq(isPractice)
        ).list();
  }

  /**
   * query all matches whose endTime is not 0 but not ended on server
   */
  public Observable<List<Match>> getAllEndFailMatches() {
    // A non-zero EndTime means the match ended locally. IsServerEnd false means the server has not
    // recorded that end.
    return ZPApplication.getDaoSession().getMatchDao().queryBuilder()
        .where(
            MatchDao.Properties.EndTime.notEq(0),
            MatchDao.Properties.IsServerEnd.eq(false)
        )
        .rx()
        .list();
  }

  /**
   * 获取收藏列表
   */
  public List<Video> queryCollectionsByMatchId(long matchId) {
    // Auto-collection clips of one local match only, oldest ClientCreatedTime first.
    return ZPApplication.getDaoSession().getVideoDao().queryBuilder()
        .where(
            VideoDao.Properties.VideoType.eq(VideoType.AUTO_COLLECTION.getValue()),
            VideoDao.Properties.LMatchId.eq(matchId)
        )
        .orderAsc(VideoDao.Properties.ClientCreatedTime)
        .list();
  }

  public void deleteMatch(long matchId) {
    // The match row is deleted by local key, then its match users by local match id. These are two
    // separate statements, not one transaction.
    ZPApplication.getDaoSession().getMatchDao().deleteByKey(matchId);

    ZPApplication.getDaoSession().getMatchUserDao().queryBuilder()
        .where(MatchUserDao.Properties.LMatchId.eq(matchId))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  public Event queryLatestEvent() {
    // Newest HappenedAt event, or null when the table is empty. limit(1) loads only one row.
    List<Event> eventList = ZPApplication.getDaoSession().getEventDao().queryBuilder()
        .orderDesc(EventDao.Properties.HappenedAt)
        .limit(1)
        .list();

    return eventList.size() > 0 ? eventList.get(0) : null;
  }

  /**
   * 查询最新Event事件
   */
  public Event queryLatestScoreEvent() {
    // Gives the same newest-first result as queryLatestEvent but loads every event before taking
    // the first.
    List<Event> eventList =
        ZPApplication.getDaoSession()
            .getEventDao()
            .queryBuilder()
            .orderDesc(EventDao.Properties.HappenedAt)
            .list();

    return eventList.size() > 0 ? eventList.get(0) : null;
  }

  public void deleteDayStatsList(List<DayStats> dayStatses) {
    // Deletes the given day statistics by key in one transaction.
    ZPApplication.getDaoSession().getDayStatsDao().deleteInTx(dayStatses);
  }

  public void deleteSwingStatsList(List<DailySwingTypeStats> swingTypeStats) {
    // Deletes the given swing-type statistics by key in one transaction.
    ZPApplication.getDaoSession()
                 .getDailySwingTypeStatsDao()
                 .deleteInTx(swingTypeStats);
  }

  public void deleteSpotsList(List<DailySpot> dailySpots) {
    // Deletes the given spot rows by key in one transaction.
    ZPApplication.getDaoSession()
                 .getDailySpotDao()
                 .deleteInTx(dailySpots);
  }

  public void insertDayStatsList(Collection<DayStats> dayStatses) {
    // Insert-or-replace in one transaction, so a row whose key already exists is overwritten
    // instead of causing a failure.
    ZPApplication.getDaoSession().getDayStatsDao().insertOrReplaceInTx(dayStatses);
  }

  public void insertSwingTypeStats(DailySwingTypeStats dailySwingTypeStats) {
    // A single entity passed to the varargs transaction form. An existing row with the same key is
    // replaced.
    ZPApplication.getDaoSession().getDailySwingTypeStatsDao().insertOrReplaceInTx(dailySwingTypeStats);
  }

  public void insertSpotsList(List<DailySpot> dailySpots) {
    // Insert-or-replace of the spot list in one transaction.
    ZPApplication.getDaoSession().getDailySpotDao().insertOrReplaceInTx(dailySpots);
  }

  public List<Swing> querySwingByUserIdAndMatchId(long userId, long matchId,
      long startTime, long endTime) {
    // Both time bounds are inclusive, and results come oldest first.
    return ZPApplication.getDaoSession().getSwingDao().queryBuilder()
        .where(
            SwingDao.Properties.UserId.eq(userId),
            SwingDao.Properties.MatchId.eq(matchId),
            SwingDao.Properties.HappenedTime.ge(startTime),
            SwingDao.Properties.HappenedTime.le(endTime)
        )
        .orderAsc(SwingDao.Properties.HappenedTime).list();
  }

  public int querySwingCountByUserIdAndMatchId(long userId, long matchId, long endTimestamp) {
    // Counts swings at or after endTimestamp (inclusive) for the user and match. The ordering does
    // not change the count, and all rows are loaded to size the list.
    return ZPApplication.getDaoSession().getSwingDao().queryBuilder()
        .where(
            SwingDao.Properties.UserId.eq(userId),
            SwingDao.Properties.MatchId.eq(matchId),
            SwingDao.Properties.HappenedTime.ge(endTimestamp)
        )
        .orderAsc(SwingDao.Properties.HappenedTime).list().size();
  }

  public long getSwingCountByTime(long start, long end) {
    // between is inclusive at both ends, and the count spans every user and match.
    return ZPApplication.getDaoSession().getSwingDao().queryBuilder().where(
        SwingDao.Properties.HappenedTime.between(start, end)).list().size();
  }

  public void insertVideoTimeline(VideoTimeline timeline) {
    ZPApplication.getDaoSession().getVideoTimelineDao().insert(timeline);
  }

  /**
   * 根据视频时间区间查询时间轴
   */
  public List<VideoTimeline> queryVideoTimelineByClipTime(long startClip, long stopClip) {
    QueryBuilder<VideoTimeline> queryBuilder = ZPApplication.getDaoSession()
        .getVideoTimelineDao()
        .queryBuilder();

    // Overlap test with strict bounds. A timeline from 5 to 10 against a clip from 10 to 20 is
    // excluded, because 10 is not greater than 10. A timeline ending at 11 would be included.
    queryBuilder.where(
        VideoTimelineDao.Properties.EndTimeInterval.gt(startClip),
        VideoTimelineDao.Properties.StartTimeInterval.lt(stopClip)
    );

    queryBuilder.orderAsc(VideoTimelineDao.Properties.StartTimeInterval);

    List<VideoTimeline> timelines = queryBuilder.list();

    // Logs the clip bounds and the number of timelines found.
    Logger.logInfo(TAG + " debugrally", "queryVideoTimelineByClipTime " +
      "startclip = %d, stopclip = %d, size= %d", startClip, stopClip, timelines.size());

    return timelines;
  }

  public Observable<List<Video>> queryVideosAndDescByTime(int videoType) {
    VideoDao videoDao = ZPApplication.getDaoSession().getVideoDao();

    // videoType 0 means every type. Any other value filters on VideoType. Both branches return
    // newest first.
    return (videoType == 0) ?
        videoDao.queryBuilder()
            .orderDesc(VideoDao.Properties.ClientCreatedTime)
            .rx()
            .list() :
        videoDao.queryBuilder()
            .where(VideoDao.Properties.VideoType.eq(videoType))
            .orderDesc(VideoDao.Properties.ClientCreatedTime)
            .rx()
            .list();

  }

  public void updateMatchUser(MatchUser matchUser) {
    // Updates the match user by its key.
    ZPApplication.getDaoSession().getMatchUserDao().update(matchUser);
  }

  /**
   * 删除server id的数据
   */
  public void deleteMatchBySId(long sId) {
    // Server-id counterpart of deleteMatch. It removes matches by SId and their match users by
    // SMatchId.
    ZPApplication.getDaoSession().getMatchDao().queryBuilder()
        .where(MatchDao.Properties.SId.eq(sId))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();

    ZPApplication.getDaoSession().getMatchUserDao().queryBuilder()
        .where(MatchUserDao.Properties.SMatchId.eq(sId))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  public MatchUser queryMatchUserByUserId(long userId, long matchId) {
    // Expects at most one row per user and server match id, the same pair insertMatchUser checks
    // before inserting.
    return (MatchUser) ZPApplication.getDaoSession().getMatchUserDao().queryBuilder()
        .where(
            MatchUserDao.Properties.UserId.eq(userId),
            MatchUserDao.Properties.SMatchId.eq(matchId)
        ).unique();
  }

  public void insertLocation(Location location) {
    LocationDao locationDao = ZPApplication.getDaoSession()
        .getLocationDao();

    // Inserts only when no row has this venue id. An existing row stays unchanged, whereas
    // insertOrReplaceLocation overwrites by key.
    if (locationDao.queryBuilder()
        .where(LocationDao.Properties.VenueId.eq(location.getVenueId()))
        .list().size() == 0) {

      locationDao.insert(location);
    }
  }

  public void insertOrReplaceLocation(Location location) {
    // Writes or replaces the location by its key.
    ZPApplication.getDaoSession()
        .getLocationDao().insertOrReplace(location);
  }

  /**
   * 删除某场比赛所有clip
   */
  public void deleteVideosByMatchSId(long matchSId) {
    // Deletes every video row of the server match id.
    ZPApplication.getDaoSession()
        .getVideoDao()
        .queryBuilder()
        .where(VideoDao.Properties.SMatchId.eq(matchSId))
        .buildDelete().executeDeleteWithoutDetachingEntities();
  }

  public List<Event> queryEventsLaterThanRemove(long remoteScore) {
    // Returns events with HappenedAt strictly greater than the given value.
    return ZPApplication.getDaoSession()
        .getEventDao().queryBuilder()
        .where(EventDao.Properties.HappenedAt.gt(remoteScore))
        .list();
  }

  public List<Event> queryAllEventsByMatchId(long mStartTime) {
    // Returns every event in the table, oldest HappenedAt first.
    return ZPApplication.getDaoSession()
        .getEventDao().queryBuilder()
        .orderAsc(EventDao.Properties.HappenedAt)
        .list();
  }

  public Observable<List<Racket>> queryRacketsByMakerIdRx(int makerId) {
    // Models of one maker, ascending Cilo_name.
    return ZPApplication.getDaoSession()
        .getRacketDao()
        .queryBuilder()
        .where(RacketDao.Properties.Maker_id.eq(makerId))
        .orderAsc(RacketDao.Properties.Cilo_name)
        .rx()
        .list();
  }

  public List<Racket> queryRacketsByMakerId(int makerId) {
    // Synchronous twin of queryRacketsByMakerIdRx, with the same maker filter and order.
    return ZPApplication.getDaoSession()
        .getRacketDao()
        .queryBuilder()
        .where(RacketDao.Properties.Maker_id.eq(makerId))
        .orderAsc(RacketDao.Properties.Cilo_name)
        .list();
  }

  public Observable<List<Racket>> queryRacketsByMakerIdAndColiId(int makerId, int coliId) {
    // Narrows to one maker and one Cilo_id, ordered by model name.
    return ZPApplication.getDaoSession()
        .getRacketDao()
        .queryBuilder()
        .where(
            RacketDao.Properties.Maker_id.eq(makerId),
            RacketDao.Properties.Cilo_id.eq(coliId)
        )
        .orderAsc(RacketDao.Properties.Model_name)
        .rx()
        .list();
  }

  public Event queryEventByCreateAt(long createdAt) {
    // First event at exactly this HappenedAt, or null.
    List<Event> events = ZPApplication.getDaoSession().getEventDao().queryBuilder()
        .where(EventDao.Properties.HappenedAt.eq(createdAt))
        .list();

    return (events.size() > 0) ? events.get(0) : null;
  }

  public void updateUserRacket(UserRacket userRacket) {
    // Updates the user racket by its key.
    ZPApplication.getDaoSession().getUserRacketDao().update(userRacket);
  }

  public Location queryLocation(long venueId) {
    // First location for the venue id, or null.
    List<Location> locationList = ZPApplication.getDaoSession()
        .getLocationDao()
        .queryBuilder()
        .where(LocationDao.Properties.VenueId.eq(venueId))
        .list();

    return (locationList.size() > 0) ? locationList.get(0) : null;
  }

  public void removeEvent(Event event) {
    // Deletes this one event by its key.
    ZPApplication.getDaoSession().getEventDao().delete(event);
  }

  public List<Event> getAllEventDescByTime() {
    // Newest first, leaving out events whose Type is 3 or 18.
    return ZPApplication.getDaoSession().getEventDao().queryBuilder()
        .where(
            EventDao.Properties.Type.notEq(3),
            EventDao.Properties.Type.notEq(18)
        )
        .orderDesc(EventDao.Properties.HappenedAt)
        .list();
  }

  public long insertCollectionStatus(long matchLid) {
    // New rows start incomplete. getAllUnCompleteCollection returns them until a caller stores
    // Complete true through updateCollectionStatus.
    CollectionStatus collectionStatus = new CollectionStatus();
    collectionStatus.setMatchLid(matchLid);
    collectionStatus.setComplete(false);

    return ZPApplication.getDaoSession().getCollectionStatusDao().insert(collectionStatus);
  }

  public void updateCollectionStatus(CollectionStatus collectionStatus) {
    // Updates the status by its key.
    ZPApplication.getDaoSession().getCollectionStatusDao().update(collectionStatus);
  }

  public List<CollectionStatus> getAllUnCompleteCollection() {
    return ZPApplication.getDaoSession().getCollectionStatusDao().queryBuilder()
        .where(
            CollectionStatusDao.Properties.Complete.eq(false)
        ).list();
  }

  public CollectionStatus getCollectionStatusByMatchLid(long match_id) {
    // First status row for the local match, or null.
    List<CollectionStatus> collectionStatuses = ZPApplication.getDaoSession()
        .getCollectionStatusDao().queryBuilder()
        .where(CollectionStatusDao.Properties.MatchLid.eq(match_id))
        .list();

    return (collectionStatuses.size() > 0) ? collectionStatuses.get(0) : null;
  }

  public List<Video> queryRallyVideosByMatchId(long lMatch_id) {
    // Rally-type clips of one local match.
    return ZPApplication.getDaoSession().getVideoDao().queryBuilder()
        .where(
            VideoDao.Properties.VideoType.eq(VideoType.RALLY.getValue()),
            VideoDao.Properties.LMatchId.eq(lMatch_id)
        ).list();
  }

  public Video queryVideoByFileKey(String fileKey) {
    // First video whose FileId equals fileKey, or null.
    List<Video> videoList = ZPApplication.getDaoSession().getVideoDao().queryBuilder()
        .where(VideoDao.Properties.FileId.eq(fileKey))
        .list();

    return videoList.size() > 0 ? videoList.get(0) : null;
  }

  public void deleteMatchUser(MatchUser matchUser) {
    // Deletes this one match user by its key.
    ZPApplication.getDaoSession().getMatchUserDao().delete(matchUser);
  }

  public Observable<PlaySession> insertPlaySessionRx(PlaySession playSession) {
    PlaySessionDao sessionRealmDao = ZPApplication.getDaoSession().getPlaySessionDao();

    // The rx insert emits the inserted session.
    return sessionRealmDao.rx().insert(playSession);
  }

  public Observable<PlaySession> updatePlaySessionRx(PlaySession playSession) {
    PlaySessionDao sessionRealmDao = ZPApplication.getDaoSession().getPlaySessionDao();

    // The rx update emits the session that was updated.
    return sessionRealmDao.rx().update(playSession);
  }

  public Observable<PlaySession> queryLatestPlaySessionRx()
  {
    // 通过排序条件得到最新的未删除Session
    Observable<PlaySession> sessions = ZPApplication.getDaoSession()
        .getPlaySessionDao()
        .queryBuilder()
        .orderAsc(PlaySessionDao.Properties.StartTime)
        .where(PlaySessionDao.Properties.Removed.eq(false))
        .rx()
        .list()
        .flatMap(new Func1<List<PlaySession>, Observable<PlaySession>>() {
          @Override
          public Observable<PlaySession> call(List<PlaySession> sessions) {
            // When there are no rows, a single null is emitted so that last() has an element.
            // last() on an empty stream would signal an error instead.
            return (sessions == null || sessions.size() == 0) ? Observable.just(null) : Observable.from(sessions);
          }
        })
        .last();
    return sessions;
  }

  public PlaySession querySessionBySId(long sId, boolean ignoreRemoved) {

    QueryBuilder<PlaySession> builder = ZPApplication.getDaoSession().getPlaySessionDao().queryBuilder()
        .where(PlaySessionDao.Properties.SId.eq(sId));

    // 通过sId查询的时候，是否需要把删除的过滤掉
    if (!ignoreRemoved) {
      builder.where(PlaySessionDao.Properties.Removed.eq(false));
    }

    return (PlaySession) builder.unique();
  }

  public PlaySession querySessionByTrackId(long trackId, boolean ignoreRemoved) {

    // Same pattern as querySessionBySId, keyed by TrackId.
    QueryBuilder<PlaySession> builder = ZPApplication.getDaoSession().getPlaySessionDao().queryBuilder()
        .where(PlaySessionDao.Properties.TrackId.eq(trackId));

    // 通过trackId查询的时候，是否需要把删除的过滤掉
    if (!ignoreRemoved) {
      builder.where(PlaySessionDao.Properties.Removed.eq(false));
    }

    return (PlaySession) builder.unique();
  }

  public Observable<PlaySession> querySessionByIdRx(long sessionId, boolean ignoreRemoved) {
    QueryBuilder<PlaySession> builder = ZPApplication.getDaoSession()
        .getPlaySessionDao()
        .queryBuilder()
        .where(PlaySessionDao.Properties._id.eq(sessionId));
    // As in the other lookups, the Removed filter is added only when ignoreRemoved is false.
    if (!ignoreRemoved) {
      // 通过_id查询的时候，是否需要把删除的过滤掉
      builder.where(PlaySessionDao.Properties.Removed.eq(false));
    }

    return builder.rx().unique();
  }

  public Observable<List<PlaySession>> querySessionByBeginTimeRangeRx(long timeStart, long timeEnd)
  {
    // Start time inclusive at both ends, with removed sessions excluded.
    return ZPApplication.getDaoSession()
        .getPlaySessionDao()
        .queryBuilder()
        .where(PlaySessionDao.Properties.StartTime.between(timeStart, timeEnd),
            PlaySessionDao.Properties.Removed.eq(false))
        .rx()
          .list();
  }

  public Observable<Void> removeSessionRx(long sessionId) {
    PlaySessionDao sessionDao = ZPApplication.getDaoSession().getPlaySessionDao();

    // Deletes the row by its local key. The row is removed outright, not flagged Removed.
    return sessionDao.rx().deleteByKey(sessionId);
  }

  public Observable<Void> removeSessionsByFlagRx(int flag) {
    PlaySessionDao sessionDao = ZPApplication.getDaoSession().getPlaySessionDao();
    // The list is read when this method is called. Sessions given this flag afterwards are not
    // part of the delete.
    List<PlaySession> sessions = sessionDao.queryBuilder()
        .where(PlaySessionDao.Properties.Flag.eq(flag))
        .list();

    return sessionDao.rx().deleteInTx(sessions);
  }

  public Observable<List<PlaySession>> querySessionsByOffsetLimitRx(int offset, int limit,
                                                                    boolean onGoing) {
    QueryBuilder<PlaySession> queryBuilder = ZPApplication.getDaoSession()
        .getPlaySessionDao()
        .queryBuilder();

    // When onGoing is true, only sessions whose EndTime is non-zero are kept.
    if (onGoing) {
      queryBuilder.where(PlaySessionDao.Properties.EndTime.notEq(0));
    }

    // Newest StartTime first, with removed sessions excluded. Offset 20 and limit 10 return the
    // 21st through 30th sessions.
    return queryBuilder
        .where(PlaySessionDao.Properties.Removed.eq(false))
        .orderDesc(PlaySessionDao.Properties.StartTime)
        .offset(offset)
        .limit(limit)
        .rx()
        .list();
  }

  public Match queryMatchByVenueIdNotCurrent(long currentMatchLocalId, long venueId) {
    // Newest match at the same venue, excluding the match with the given local id. Returns null
    // when no other match exists there.
    List<Match> matches = ZPApplication.getDaoSession()
        .getMatchDao()
        .queryBuilder()
        .where(MatchDao.Properties.VenueId.eq(venueId),
            MatchDao.Properties._id.notEq(currentMatchLocalId))
        .orderDesc(MatchDao.Properties.StartTime)
        .list();

    return matches.size() > 0 ? matches.get(0) : null;
  }
}

/*
 * Maps Match entities to and from rows of the MATCH SQLite table through greenDAO's AbstractDao.
 * The base class calls bindValues to write an entity into an insert or update statement, and
 * readEntity to build one from a cursor row. The Properties ordinals, the column order in
 * createTable, the statement bind indexes (ordinal plus one) and the cursor offsets all describe
 * one 40-column layout, so they must change together. Deep loading joins each match to the
 * LOCATION row named by VENUE_ID: getSelectDeep builds and caches the join, loadCurrentDeep reads
 * the match columns and then the location columns, and loadDeep, loadAllDeepFromCursor and
 * queryDeep feed cursors into it. The deep methods need the session given to the two-argument
 * constructor.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * Keys are Long values from the _id column, and a null key marks a Match that has no row yet.
 */
public class MatchDao extends AbstractDao<Match, Long> {

    /**
     * The same table name is also written literally in createTable, dropTable and getSelectDeep,
     * so renaming the table means changing all four places.
     */
    public static final String TABLENAME = "MATCH";

    /**
     * Properties of entity Match, referencing their column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key. Its boxed Long type lets null
         * stand for an entity without a row, which bindValues leaves unbound so SQLite's
         * AUTOINCREMENT assigns the id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Each ordinal equals the cursor offset used by readEntity and is one less than the bind
         * index in bindValues; SId, for example, has ordinal 1, cursor offset 1 and bind index 2.
         */
        public final static Property SId = new Property(1, long.class, "sId", false, "S_ID");
        public final static Property CreatedAt = new Property(2, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(3, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property MatchType = new Property(6, int.class, "matchType", false, "MATCH_TYPE");
        public final static Property MatchVsStats = new Property(7, String.class, "matchVsStats", false, "MATCH_VS_STATS");
        public final static Property MatchUsersSwingStats = new Property(8, String.class, "matchUsersSwingStats", false, "MATCH_USERS_SWING_STATS");
        public final static Property Scores = new Property(9, String.class, "scores", false, "SCORES");
        public final static Property CoverImage = new Property(10, String.class, "coverImage", false, "COVER_IMAGE");
        public final static Property WinSet = new Property(11, int.class, "winSet", false, "WIN_SET");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, and any nonzero value reads
         * back as true.
         */
        public final static Property TieBreakEnabled = new Property(12, boolean.class, "tieBreakEnabled", false, "TIE_BREAK_ENABLED");
        public final static Property NoAdvantage = new Property(13, boolean.class, "noAdvantage", false, "NO_ADVANTAGE");
        public final static Property IsTournamentMode = new Property(14, boolean.class, "isTournamentMode", false, "IS_TOURNAMENT_MODE");
        public final static Property GoalSettingsStats = new Property(15, String.class, "goalSettingsStats", false, "GOAL_SETTINGS_STATS");
        public final static Property CreatorId = new Property(16, long.class, "creatorId", false, "CREATOR_ID");
        public final static Property EndRallyInserted = new Property(17, boolean.class, "endRallyInserted", false, "END_RALLY_INSERTED");
        public final static Property EndSwingInserted = new Property(18, boolean.class, "endSwingInserted", false, "END_SWING_INSERTED");
        public final static Property IsServerEnd = new Property(19, boolean.class, "isServerEnd", false, "IS_SERVER_END");
        public final static Property CourtName = new Property(20, String.class, "courtName", false, "COURT_NAME");
        /**
         * Float properties go into REAL columns: bindValues widens them to double and readEntity
         * narrows them back with getFloat.
         */
        public final static Property CourtLongitude = new Property(21, float.class, "courtLongitude", false, "COURT_LONGITUDE");
        public final static Property CourtLatitude = new Property(22, float.class, "courtLatitude", false, "COURT_LATITUDE");
        public final static Property ReportStatisticsDataState = new Property(23, int.class, "reportStatisticsDataState", false, "REPORT_STATISTICS_DATA_STATE");
        public final static Property Head2HeadReport = new Property(24, String.class, "head2HeadReport", false, "HEAD2_HEAD_REPORT");
        public final static Property PlayerReports = new Property(25, String.class, "playerReports", false, "PLAYER_REPORTS");
        public final static Property ScoreKeeper = new Property(26, long.class, "scoreKeeper", false, "SCORE_KEEPER");
        public final static Property Status = new Property(27, int.class, "status", false, "STATUS");
        public final static Property Context = new Property(28, int.class, "context", false, "CONTEXT");
        public final static Property Confirmation_info = new Property(29, String.class, "confirmation_info", false, "CONFIRMATION_INFO");
        public final static Property Score_update_by = new Property(30, long.class, "score_update_by", false, "SCORE_UPDATE_BY");
        public final static Property Score_update_at = new Property(31, long.class, "score_update_at", false, "SCORE_UPDATE_AT");
        public final static Property IsScoreUpdated = new Property(32, boolean.class, "isScoreUpdated", false, "IS_SCORE_UPDATED");
        public final static Property AllRelatedPlayers = new Property(33, String.class, "allRelatedPlayers", false, "ALL_RELATED_PLAYERS");
        public final static Property PendingScorekeeper = new Property(34, long.class, "pendingScorekeeper", false, "PENDING_SCOREKEEPER");
        /**
         * VenueId is the join key for deep loading, and getSelectDeep matches it against
         * LOCATION's _id.
         */
        public final static Property VenueId = new Property(35, long.class, "venueId", false, "VENUE_ID");
        public final static Property SetSeq = new Property(36, int.class, "setSeq", false, "SET_SEQ");
        public final static Property GameSeq = new Property(37, int.class, "gameSeq", false, "GAME_SEQ");
        public final static Property EventSeq = new Property(38, int.class, "eventSeq", false, "EVENT_SEQ");
        /**
         * Ordinal 39 is the last one, so a match row spans 40 columns and deep queries start the
         * location columns at offset 40.
         */
        public final static Property ReportPointsInfo = new Property(39, String.class, "reportPointsInfo", false, "REPORT_POINTS_INFO");
    }

    /**
     * Holds the SELECT text for deep queries. getSelectDeep builds it on first use and reuses it
     * afterwards.
     */
    private String selectDeep;
    /**
     * Only the two-argument constructor sets this field, so after the one-argument constructor it
     * is null. In that case attachEntity hands null to each entity, and the deep methods, which
     * call getLocationDao on it, need the session form.
     */
    private DaoSession daoSession;

    public MatchDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so attachEntity can pass it to entities and the deep loaders can reach the
     * LocationDao.
     */
    public MatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which SQLite rejects if the table
        // already exists. Passing true makes repeated calls harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backed by Java primitives are declared NOT NULL, which is why readEntity reads
        // them without isNull checks. String columns and the boxed _id stay nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"S_ID\" INTEGER NOT NULL ," + // 1: sId
                "\"CREATED_AT\" TEXT," + // 2: createdAt
                "\"UPDATED_AT\" TEXT," + // 3: updatedAt
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"MATCH_TYPE\" INTEGER NOT NULL ," + // 6: matchType
                "\"MATCH_VS_STATS\" TEXT," + // 7: matchVsStats
                "\"MATCH_USERS_SWING_STATS\" TEXT," + // 8: matchUsersSwingStats
                "\"SCORES\" TEXT," + // 9: scores
                "\"COVER_IMAGE\" TEXT," + // 10: coverImage
                "\"WIN_SET\" INTEGER NOT NULL ," + // 11: winSet
                "\"TIE_BREAK_ENABLED\" INTEGER NOT NULL ," + // 12: tieBreakEnabled
                "\"NO_ADVANTAGE\" INTEGER NOT NULL ," + // 13: noAdvantage
                "\"IS_TOURNAMENT_MODE\" INTEGER NOT NULL ," + // 14: isTournamentMode
                "\"GOAL_SETTINGS_STATS\" TEXT," + // 15: goalSettingsStats
                "\"CREATOR_ID\" INTEGER NOT NULL ," + // 16: creatorId
                "\"END_RALLY_INSERTED\" INTEGER NOT NULL ," + // 17: endRallyInserted
                "\"END_SWING_INSERTED\" INTEGER NOT NULL ," + // 18: endSwingInserted
                "\"IS_SERVER_END\" INTEGER NOT NULL ," + // 19: isServerEnd
                "\"COURT_NAME\" TEXT," + // 20: courtName
                "\"COURT_LONGITUDE\" REAL NOT NULL ," + // 21: courtLongitude
                "\"COURT_LATITUDE\" REAL NOT NULL ," + // 22: courtLatitude
                "\"REPORT_STATISTICS_DATA_STATE\" INTEGER NOT NULL ," + // 23: reportStatisticsDataState
                "\"HEAD2_HEAD_REPORT\" TEXT," + // 24: head2HeadReport
                "\"PLAYER_REPORTS\" TEXT," + // 25: playerReports
                "\"SCORE_KEEPER\" INTEGER NOT NULL ," + // 26: scoreKeeper
                "\"STATUS\" INTEGER NOT NULL ," + // 27: status
                "\"CONTEXT\" INTEGER NOT NULL ," + // 28: context
                "\"CONFIRMATION_INFO\" TEXT," + // 29: confirmation_info
                "\"SCORE_UPDATE_BY\" INTEGER NOT NULL ," + // 30: score_update_by
                "\"SCORE_UPDATE_AT\" INTEGER NOT NULL ," + // 31: score_update_at
                "\"IS_SCORE_UPDATED\" INTEGER NOT NULL ," + // 32: isScoreUpdated
                "\"ALL_RELATED_PLAYERS\" TEXT," + // 33: allRelatedPlayers
                "\"PENDING_SCOREKEEPER\" INTEGER NOT NULL ," + // 34: pendingScorekeeper
                "\"VENUE_ID\" INTEGER NOT NULL ," + // 35: venueId
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 36: setSeq
                "\"GAME_SEQ\" INTEGER NOT NULL ," + // 37: gameSeq
                "\"EVENT_SEQ\" INTEGER NOT NULL ," + // 38: eventSeq
                "\"REPORT_POINTS_INFO\" TEXT);"); // 39: reportPointsInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity into greenDAO's statement wrapper. The SQLiteStatement overload below
     * performs the same bindings, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Match entity) {
        // Statements are reused across entities, so old bindings are cleared first. Any parameter
        // skipped below then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null id leaves parameter 1 as NULL, so on insert AUTOINCREMENT picks the key and
        // updateKeyAfterInsert copies it back.
        if (_id != null) {
            stmt.bindLong(1, _id.longValue());
        }
        // Primitive fields are bound on every call because their columns are NOT NULL.
        stmt.bindLong(2, entity.getSId());

        // Nullable strings follow one pattern: bound when present, otherwise left NULL by the
        // earlier clearBindings.
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(3, createdAt);
        }

        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(4, updatedAt);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getMatchType());

        String matchVsStats = entity.getMatchVsStats();
        if (matchVsStats != null) {
            stmt.bindString(8, matchVsStats);
        }

        String matchUsersSwingStats = entity.getMatchUsersSwingStats();
        if (matchUsersSwingStats != null) {
            stmt.bindString(9, matchUsersSwingStats);
        }

        String scores = entity.getScores();
        if (scores != null) {
            stmt.bindString(10, scores);
        }

        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(11, coverImage);
        }
        stmt.bindLong(12, entity.getWinSet());
        // Booleans become 1L or 0L to fit the INTEGER column, so a true tieBreakEnabled binds 1 at
        // index 13.
        stmt.bindLong(13, entity.getTieBreakEnabled() ? 1L : 0L);
        stmt.bindLong(14, entity.getNoAdvantage() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsTournamentMode() ? 1L : 0L);

        String goalSettingsStats = entity.getGoalSettingsStats();
        if (goalSettingsStats != null) {
            stmt.bindString(16, goalSettingsStats);
        }
        stmt.bindLong(17, entity.getCreatorId());
        stmt.bindLong(18, entity.getEndRallyInserted() ? 1L : 0L);
        stmt.bindLong(19, entity.getEndSwingInserted() ? 1L : 0L);
        stmt.bindLong(20, entity.getIsServerEnd() ? 1L : 0L);

        String courtName = entity.getCourtName();
        if (courtName != null) {
            stmt.bindString(21, courtName);
        }
        // Float coordinates are widened to double for the REAL column. A longitude of 2.5f binds
        // as 2.5 and reads back as 2.5f.
        stmt.bindDouble(22, entity.getCourtLongitude());
        stmt.bindDouble(23, entity.getCourtLatitude());
        stmt.bindLong(24, entity.getReportStatisticsDataState());

        String head2HeadReport = entity.getHead2HeadReport();
        if (head2HeadReport != null) {
            stmt.bindString(25, head2HeadReport);
        }

        String playerReports = entity.getPlayerReports();
        if (playerReports != null) {
            stmt.bindString(26, playerReports);
        }
        stmt.bindLong(27, entity.getScoreKeeper());
        stmt.bindLong(28, entity.getStatus());
        stmt.bindLong(29, entity.getContext());

        String confirmation_info = entity.getConfirmation_info();
        if (confirmation_info != null) {
            stmt.bindString(30, confirmation_info);
        }
        stmt.bindLong(31, entity.getScore_update_by());
        stmt.bindLong(32, entity.getScore_update_at());
        stmt.bindLong(33, entity.getIsScoreUpdated() ? 1L : 0L);

        String allRelatedPlayers = entity.getAllRelatedPlayers();
        if (allRelatedPlayers != null) {
            stmt.bindString(34, allRelatedPlayers);
        }
        stmt.bindLong(35, entity.getPendingScorekeeper());
        stmt.bindLong(36, entity.getVenueId());
        stmt.bindLong(37, entity.getSetSeq());
        stmt.bindLong(38, entity.getGameSeq());
        stmt.bindLong(39, entity.getEventSeq());

        // Index 40 is the last parameter and corresponds to ordinal 39.
        String reportPointsInfo = entity.getReportPointsInfo();
        if (reportPointsInfo != null) {
            stmt.bindString(40, reportPointsInfo);
        }
    }

    /**
     * Does the same binding for Android's SQLiteStatement. Any change to the column layout must be
     * made here and in the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Match entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // The Long is unboxed only after the null check above, so it cannot throw here.
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(3, createdAt);
        }

        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(4, updatedAt);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getMatchType());

        String matchVsStats = entity.getMatchVsStats();
        if (matchVsStats != null) {
            stmt.bindString(8, matchVsStats);
        }

        String matchUsersSwingStats = entity.getMatchUsersSwingStats();
        if (matchUsersSwingStats != null) {
            stmt.bindString(9, matchUsersSwingStats);
        }

        String scores = entity.getScores();
        if (scores != null) {
            stmt.bindString(10, scores);
        }

        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(11, coverImage);
        }
        stmt.bindLong(12, entity.getWinSet());
        stmt.bindLong(13, entity.getTieBreakEnabled() ? 1L : 0L);
        stmt.bindLong(14, entity.getNoAdvantage() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsTournamentMode() ? 1L : 0L);

        String goalSettingsStats = entity.getGoalSettingsStats();
        if (goalSettingsStats != null) {
            stmt.bindString(16, goalSettingsStats);
        }
        stmt.bindLong(17, entity.getCreatorId());
        stmt.bindLong(18, entity.getEndRallyInserted() ? 1L : 0L);
        stmt.bindLong(19, entity.getEndSwingInserted() ? 1L : 0L);
        stmt.bindLong(20, entity.getIsServerEnd() ? 1L : 0L);

        String courtName = entity.getCourtName();
        if (courtName != null) {
            stmt.bindString(21, courtName);
        }
        stmt.bindDouble(22, entity.getCourtLongitude());
        stmt.bindDouble(23, entity.getCourtLatitude());
        stmt.bindLong(24, entity.getReportStatisticsDataState());

        String head2HeadReport = entity.getHead2HeadReport();
        if (head2HeadReport != null) {
            stmt.bindString(25, head2HeadReport);
        }

        String playerReports = entity.getPlayerReports();
        if (playerReports != null) {
            stmt.bindString(26, playerReports);
        }
        stmt.bindLong(27, entity.getScoreKeeper());
        stmt.bindLong(28, entity.getStatus());
        stmt.bindLong(29, entity.getContext());

        String confirmation_info = entity.getConfirmation_info();
        if (confirmation_info != null) {
            stmt.bindString(30, confirmation_info);
        }
        stmt.bindLong(31, entity.getScore_update_by());
        stmt.bindLong(32, entity.getScore_update_at());
        stmt.bindLong(33, entity.getIsScoreUpdated() ? 1L : 0L);

        String allRelatedPlayers = entity.getAllRelatedPlayers();
        if (allRelatedPlayers != null) {
            stmt.bindString(34, allRelatedPlayers);
        }
        stmt.bindLong(35, entity.getPendingScorekeeper());
        stmt.bindLong(36, entity.getVenueId());
        stmt.bindLong(37, entity.getSetSeq());
        stmt.bindLong(38, entity.getGameSeq());
        stmt.bindLong(39, entity.getEventSeq());

        String reportPointsInfo = entity.getReportPointsInfo();
        if (reportPointsInfo != null) {
            stmt.bindString(40, reportPointsInfo);
        }
    }

    /**
     * Runs when the base class attaches an entity. After the base logic, it gives the entity this
     * DAO's session, so the entity can reach other DAOs through it.
     */
    @Override
    protected final void attachEntity(Match entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column at the given offset, so the key can be obtained without reading
     * the whole row. A NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Match from 40 consecutive columns starting at offset. The offset is 0 for plain
     * rows and for the match part of a deep row; the location part of a deep row starts at 40.
     */
    @Override
    public Match readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // Nullable columns go through isNull so a NULL arrives as null, and NOT NULL columns are
        // read directly. A flag column holding 1 gives getShort 1, and 1 != 0 yields true.
        Match entity = new Match( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getLong(offset + 1), // sId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdAt
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updatedAt
                cursor.getLong(offset + 4), // startTime
                cursor.getLong(offset + 5), // endTime
                cursor.getInt(offset + 6), // matchType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // matchVsStats
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // matchUsersSwingStats
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // scores
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // coverImage
                cursor.getInt(offset + 11), // winSet
                cursor.getShort(offset + 12) != 0, // tieBreakEnabled
                cursor.getShort(offset + 13) != 0, // noAdvantage
                cursor.getShort(offset + 14) != 0, // isTournamentMode
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // goalSettingsStats
                cursor.getLong(offset + 16), // creatorId
                cursor.getShort(offset + 17) != 0, // endRallyInserted
                cursor.getShort(offset + 18) != 0, // endSwingInserted
                cursor.getShort(offset + 19) != 0, // isServerEnd
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // courtName
                cursor.getFloat(offset + 21), // courtLongitude
                cursor.getFloat(offset + 22), // courtLatitude
                cursor.getInt(offset + 23), // reportStatisticsDataState
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // head2HeadReport
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // playerReports
                cursor.getLong(offset + 26), // scoreKeeper
                cursor.getInt(offset + 27), // status
                cursor.getInt(offset + 28), // context
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // confirmation_info
                cursor.getLong(offset + 30), // score_update_by
                cursor.getLong(offset + 31), // score_update_at
                cursor.getShort(offset + 32) != 0, // isScoreUpdated
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // allRelatedPlayers
                cursor.getLong(offset + 34), // pendingScorekeeper
                cursor.getLong(offset + 35), // venueId
                cursor.getInt(offset + 36), // setSeq
                cursor.getInt(offset + 37), // gameSeq
                cursor.getInt(offset + 38), // eventSeq
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39) // reportPointsInfo
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Match, _id included, from the row at offset. It uses
     * the same column order as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, Match entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSId(cursor.getLong(offset + 1));
        entity.setCreatedAt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatedAt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setMatchType(cursor.getInt(offset + 6));
        entity.setMatchVsStats(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMatchUsersSwingStats(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setScores(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCoverImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWinSet(cursor.getInt(offset + 11));
        // Any nonzero stored value, not only 1, sets the flag to true.
        entity.setTieBreakEnabled(cursor.getShort(offset + 12) != 0);
        entity.setNoAdvantage(cursor.getShort(offset + 13) != 0);
        entity.setIsTournamentMode(cursor.getShort(offset + 14) != 0);
        entity.setGoalSettingsStats(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatorId(cursor.getLong(offset + 16));
        entity.setEndRallyInserted(cursor.getShort(offset + 17) != 0);
        entity.setEndSwingInserted(cursor.getShort(offset + 18) != 0);
        entity.setIsServerEnd(cursor.getShort(offset + 19) != 0);
        entity.setCourtName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCourtLongitude(cursor.getFloat(offset + 21));
        entity.setCourtLatitude(cursor.getFloat(offset + 22));
        entity.setReportStatisticsDataState(cursor.getInt(offset + 23));
        entity.setHead2HeadReport(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPlayerReports(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setScoreKeeper(cursor.getLong(offset + 26));
        entity.setStatus(cursor.getInt(offset + 27));
        entity.setContext(cursor.getInt(offset + 28));
        entity.setConfirmation_info(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setScore_update_by(cursor.getLong(offset + 30));
        entity.setScore_update_at(cursor.getLong(offset + 31));
        entity.setIsScoreUpdated(cursor.getShort(offset + 32) != 0);
        entity.setAllRelatedPlayers(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setPendingScorekeeper(cursor.getLong(offset + 34));
        entity.setVenueId(cursor.getLong(offset + 35));
        entity.setSetSeq(cursor.getInt(offset + 36));
        entity.setGameSeq(cursor.getInt(offset + 37));
        entity.setEventSeq(cursor.getInt(offset + 38));
        entity.setReportPointsInfo(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
    }

    /**
     * The base class calls this after an insert with SQLite's row id. Because _id is an INTEGER
     * PRIMARY KEY, it is the row id, so storing it lets later updates and deletes find the same
     * row. An insert that returns 17 sets _id to 17 and returns 17 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Match entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * A null entity yields null instead of an exception.
     */
    @Override
    public Long getKey(Match entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity. True means the entity already carries an _id.
     */
    @Override
    public boolean hasKey(Match entity) {
        return entity.get_id() != null;
    }

    /**
     * Always returns true, so the base class treats Match as updatable. This pairs with
     * attachEntity giving each entity its session.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds (once) the SELECT that joins each match with its venue location.
     */
    protected String getSelectDeep() {
        // Only the first call builds the string; every later call returns the cached selectDeep.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Match columns come first under alias T and location columns follow under T0. That
            // order is why loadCurrentDeep reads the location at offset getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLocationDao().getAllColumns());
            builder.append(" FROM MATCH T");
            // LEFT JOIN keeps matches whose VENUE_ID has no LOCATION row, and their T0 columns
            // come back NULL.
            builder.append(" LEFT JOIN LOCATION T0 ON T.\"VENUE_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a clause such as WHERE directly, as loadDeep
            // and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Reads one joined row: the Match from offset 0, then the Location from the first column after
     * the match's 40.
     */
    protected Match loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed to the base loader. loadDeep passes true for its single row,
        // while loadAllDeepFromCursor passes false because it already holds the identity-scope
        // lock for the whole batch.
        Match entity = loadCurrent(cursor, 0, lock);
        // With 40 match columns this offset is 40, the first T0 column of the join.
        int offset = getAllColumns().length;

        Location venue = loadCurrentOther(daoSession.getLocationDao(), cursor, offset);
        // When no location was joined, the venue is left as it was instead of being set to null.
        if (venue != null) {
            entity.setVenue(venue);
        }

        return entity;
    }

    /**
     * Loads one match by primary key together with its venue. A null key returns null without
     * running a query.
     */
    public Match loadDeep(Long key) {
        // The WHERE clause below binds exactly one parameter, so the entity must have a single
        // primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on T's primary-key column with a placeholder, which the single key
        // argument below fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String userWhere = builder.toString();
        final String sql = userWhere;
        // Query arguments are passed as strings, so a key of 42 becomes the argument "42".
        final String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row yields null. A second row makes the result ambiguous, and it is rejected with
            // an IllegalStateException that reports the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early return and the exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new Match objects.
     */
    public List<Match> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and also tells the identity scope how much room to reserve.
        int count = cursor.getCount();
        List<Match> list = new ArrayList<Match>(count);

        // An empty cursor skips the loop and returns an empty list without taking the lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is taken once for the whole batch, which is why each row is loaded with
                // lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor after loadAllDeepFromCursor returns, and also when it throws.
     */
    protected List<Match> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Match> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the join select, so it must supply its own
        // keyword and refer to columns through the T and T0 aliases. For example, queryDeep with
        // WHERE T."STATUS"=? and argument "2" returns matches with status 2 plus their venues.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

/*
 * Maps Video entities to rows of the VIDEO table with greenDAO and back, and loads videos together
 * with the Location row that their VENUE_ID points to. Three places share one column order and
 * must stay in step: the Properties ordinals, the column list in createTable, and the positions
 * used by bindValues and readEntity. Writes go through bindValues, reads go through readKey and
 * readEntity, and an insert feeds the new row id back through updateKeyAfterInsert. The deep
 * methods build one cached LEFT JOIN query, read the video columns first and the location columns
 * right after them, and depend on the DaoSession passed to the two-argument constructor.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Video;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * Keyed by the nullable Long _id, so a Video that has not yet been inserted is recognised by a
 * null key.
 */
public class VideoDao extends AbstractDao<Video, Long> {

    /**
     * The SQL strings below spell the table name out as the literal "VIDEO" instead of using this
     * constant, so renaming the table means changing those literals as well.
     */
    public static final String TABLENAME = "VIDEO";
    /**
     * Properties of entity Video.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal. It is the cursor position relative
         * to the start of the row, it is one less than the bind index, and it matches the column's
         * position in createTable. Only _id has the primary-key flag set to true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property SId = new Property(1, long.class, "sId", false, "S_ID");
        public final static Property ClientCreatedTime = new Property(2, long.class, "clientCreatedTime", false, "CLIENT_CREATED_TIME");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property GameSeq = new Property(4, int.class, "gameSeq", false, "GAME_SEQ");
        public final static Property SetSeq = new Property(5, int.class, "setSeq", false, "SET_SEQ");
        public final static Property LMatchId = new Property(6, long.class, "lMatchId", false, "L_MATCH_ID");
        public final static Property SMatchId = new Property(7, long.class, "sMatchId", false, "S_MATCH_ID");
        public final static Property Width = new Property(8, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(9, int.class, "height", false, "HEIGHT");
        public final static Property VideoType = new Property(10, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property FileId = new Property(11, String.class, "fileId", false, "FILE_ID");
        public final static Property MediaId = new Property(12, String.class, "mediaId", false, "MEDIA_ID");
        /**
         * Booleans are stored as INTEGER 0 or 1, both here and in IS_FAVORITE.
         */
        public final static Property IsCollection = new Property(13, boolean.class, "isCollection", false, "IS_COLLECTION");
        public final static Property CreatorId = new Property(14, long.class, "creatorId", false, "CREATOR_ID");
        public final static Property Length = new Property(15, int.class, "length", false, "LENGTH");
        public final static Property HostGameScore = new Property(16, int.class, "hostGameScore", false, "HOST_GAME_SCORE");
        public final static Property GuestGameScore = new Property(17, int.class, "guestGameScore", false, "GUEST_GAME_SCORE");
        public final static Property TaggedEventId = new Property(18, int.class, "taggedEventId", false, "TAGGED_EVENT_ID");
        public final static Property TimelineEventHappendTime = new Property(19, long.class, "timelineEventHappendTime", false, "TIMELINE_EVENT_HAPPEND_TIME");
        /**
         * Float fields are stored as REAL columns.
         */
        public final static Property MostSpin = new Property(20, float.class, "mostSpin", false, "MOST_SPIN");
        public final static Property SwingCnt = new Property(21, long.class, "swingCnt", false, "SWING_CNT");
        public final static Property MaxIntensityScore = new Property(22, float.class, "maxIntensityScore", false, "MAX_INTENSITY_SCORE");
        public final static Property FastestSwing = new Property(23, float.class, "fastestSwing", false, "FASTEST_SWING");
        public final static Property RallySeq = new Property(24, int.class, "rallySeq", false, "RALLY_SEQ");
        public final static Property GeneratedBy = new Property(25, int.class, "generatedBy", false, "GENERATED_BY");
        public final static Property ThumbUrl = new Property(26, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property LargeThumbUrl = new Property(27, String.class, "largeThumbUrl", false, "LARGE_THUMB_URL");
        public final static Property ServeSpeed = new Property(28, float.class, "serveSpeed", false, "SERVE_SPEED");
        public final static Property ForehandSpeed = new Property(29, float.class, "forehandSpeed", false, "FOREHAND_SPEED");
        public final static Property BackhandSpeed = new Property(30, float.class, "backhandSpeed", false, "BACKHAND_SPEED");
        public final static Property ForehandSpin = new Property(31, float.class, "forehandSpin", false, "FOREHAND_SPIN");
        public final static Property BackhandSpin = new Property(32, float.class, "backhandSpin", false, "BACKHAND_SPIN");
        public final static Property RallyStrokes = new Property(33, int.class, "rallyStrokes", false, "RALLY_STROKES");
        public final static Property IntensityScore = new Property(34, float.class, "intensityScore", false, "INTENSITY_SCORE");
        public final static Property VideoUrl = new Property(35, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property IsFavorite = new Property(36, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property FavoriteUserId = new Property(37, String.class, "favoriteUserId", false, "FAVORITE_USER_ID");
        public final static Property VenueId = new Property(38, long.class, "venueId", false, "VENUE_ID");
        /**
         * The last ordinal is 39, so a full video row spans 40 columns. loadCurrentDeep relies on
         * that count to find where the joined location columns begin.
         */
        public final static Property Fps = new Property(39, int.class, "fps", false, "FPS");
    }

    /**
     * Holds the deep-select SQL, which getSelectDeep builds lazily and then reuses. The build is
     * deterministic, so two calls that both find it null produce the same string.
     */
    private String selectDeep;
    /**
     * Set only by the two-argument constructor. attachEntity and every deep method dereference it
     * to reach the LocationDao.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so this form fits only uses that need neither deep loading nor a
     * session on the entities.
     */
    public VideoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the deep queries need it to
     * reach the LocationDao.
     */
    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "VIDEO" (...).
        // Running it against an existing schema then does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and the TEXT columns can hold NULL. Every numeric and boolean column is NOT
        // NULL, which matches the primitive fields that bindValues always binds. AUTOINCREMENT
        // makes SQLite choose a new row id when _id is left NULL, and it never reuses the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"S_ID\" INTEGER NOT NULL ," + // 1: sId
                "\"CLIENT_CREATED_TIME\" INTEGER NOT NULL ," + // 2: clientCreatedTime
                "\"LOCAL_PATH\" TEXT," + // 3: localPath
                "\"GAME_SEQ\" INTEGER NOT NULL ," + // 4: gameSeq
                "\"SET_SEQ\" INTEGER NOT NULL ," + // 5: setSeq
                "\"L_MATCH_ID\" INTEGER NOT NULL ," + // 6: lMatchId
                "\"S_MATCH_ID\" INTEGER NOT NULL ," + // 7: sMatchId
                "\"WIDTH\" INTEGER NOT NULL ," + // 8: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 9: height
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 10: videoType
                "\"FILE_ID\" TEXT," + // 11: fileId
                "\"MEDIA_ID\" TEXT," + // 12: mediaId
                "\"IS_COLLECTION\" INTEGER NOT NULL ," + // 13: isCollection
                "\"CREATOR_ID\" INTEGER NOT NULL ," + // 14: creatorId
                "\"LENGTH\" INTEGER NOT NULL ," + // 15: length
                "\"HOST_GAME_SCORE\" INTEGER NOT NULL ," + // 16: hostGameScore
                "\"GUEST_GAME_SCORE\" INTEGER NOT NULL ," + // 17: guestGameScore
                "\"TAGGED_EVENT_ID\" INTEGER NOT NULL ," + // 18: taggedEventId
                "\"TIMELINE_EVENT_HAPPEND_TIME\" INTEGER NOT NULL ," + // 19: timelineEventHappendTime
                "\"MOST_SPIN\" REAL NOT NULL ," + // 20: mostSpin
                "\"SWING_CNT\" INTEGER NOT NULL ," + // 21: swingCnt
                "\"MAX_INTENSITY_SCORE\" REAL NOT NULL ," + // 22: maxIntensityScore
                "\"FASTEST_SWING\" REAL NOT NULL ," + // 23: fastestSwing
                "\"RALLY_SEQ\" INTEGER NOT NULL ," + // 24: rallySeq
                "\"GENERATED_BY\" INTEGER NOT NULL ," + // 25: generatedBy
                "\"THUMB_URL\" TEXT," + // 26: thumbUrl
                "\"LARGE_THUMB_URL\" TEXT," + // 27: largeThumbUrl
                "\"SERVE_SPEED\" REAL NOT NULL ," + // 28: serveSpeed
                "\"FOREHAND_SPEED\" REAL NOT NULL ," + // 29: forehandSpeed
                "\"BACKHAND_SPEED\" REAL NOT NULL ," + // 30: backhandSpeed
                "\"FOREHAND_SPIN\" REAL NOT NULL ," + // 31: forehandSpin
                "\"BACKHAND_SPIN\" REAL NOT NULL ," + // 32: backhandSpin
                "\"RALLY_STROKES\" INTEGER NOT NULL ," + // 33: rallyStrokes
                "\"INTENSITY_SCORE\" REAL NOT NULL ," + // 34: intensityScore
                "\"VIDEO_URL\" TEXT," + // 35: videoUrl
                "\"IS_FAVORITE\" INTEGER NOT NULL ," + // 36: isFavorite
                "\"FAVORITE_USER_ID\" TEXT," + // 37: favoriteUserId
                "\"VENUE_ID\" INTEGER NOT NULL ," + // 38: venueId
                "\"FPS\" INTEGER NOT NULL );"); // 39: fps
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Video entity) {
        // The statement is reused from one entity to the next. A null String or null _id is
        // skipped rather than bound, and only this clearing makes that parameter NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind indexes start at 1, so each one is the property ordinal plus one. A null _id
            // stays NULL, which lets SQLite pick the row id on insert.
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
        stmt.bindLong(3, entity.getClientCreatedTime());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            // Nullable text: the parameter is bound only when the value is present, and otherwise
            // stays NULL from clearBindings.
            stmt.bindString(4, localPath);
        }
        stmt.bindLong(5, entity.getGameSeq());
        stmt.bindLong(6, entity.getSetSeq());
        stmt.bindLong(7, entity.getLMatchId());
        stmt.bindLong(8, entity.getSMatchId());
        stmt.bindLong(9, entity.getWidth());
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getVideoType());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(12, fileId);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(13, mediaId);
        }
        // true is bound as 1 and false as 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(14, entity.getIsCollection() ? 1L: 0L);
        stmt.bindLong(15, entity.getCreatorId());
        stmt.bindLong(16, entity.getLength());
        stmt.bindLong(17, entity.getHostGameScore());
        stmt.bindLong(18, entity.getGuestGameScore());
        stmt.bindLong(19, entity.getTaggedEventId());
        stmt.bindLong(20, entity.getTimelineEventHappendTime());
        // Floats are widened to double for binding and narrowed again with getFloat when read, so
        // a value such as 0.1f comes back unchanged.
        stmt.bindDouble(21, entity.getMostSpin());
        stmt.bindLong(22, entity.getSwingCnt());
        stmt.bindDouble(23, entity.getMaxIntensityScore());
        stmt.bindDouble(24, entity.getFastestSwing());
        stmt.bindLong(25, entity.getRallySeq());
        stmt.bindLong(26, entity.getGeneratedBy());
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(27, thumbUrl);
        }
 
        String largeThumbUrl = entity.getLargeThumbUrl();
        if (largeThumbUrl != null) {
            stmt.bindString(28, largeThumbUrl);
        }
        stmt.bindDouble(29, entity.getServeSpeed());
        stmt.bindDouble(30, entity.getForehandSpeed());
        stmt.bindDouble(31, entity.getBackhandSpeed());
        stmt.bindDouble(32, entity.getForehandSpin());
        stmt.bindDouble(33, entity.getBackhandSpin());
        stmt.bindLong(34, entity.getRallyStrokes());
        stmt.bindDouble(35, entity.getIntensityScore());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(36, videoUrl);
        }
        stmt.bindLong(37, entity.getIsFavorite() ? 1L: 0L);
 
        String favoriteUserId = entity.getFavoriteUserId();
        if (favoriteUserId != null) {
            stmt.bindString(38, favoriteUserId);
        }
        stmt.bindLong(39, entity.getVenueId());
        // Index 40 is the last column. Adding a field means extending this sequence, the other
        // bindValues overload, createTable and both readEntity methods in the same order.
        stmt.bindLong(40, entity.getFps());
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but for the platform SQLiteStatement
     * type. The two overloads must stay identical, or stored rows would depend on which statement
     * type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Video entity) {
        // Cleared for the same reason as the other overload: skipped nulls must end up as NULL,
        // not as leftovers from the previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getSId());
        stmt.bindLong(3, entity.getClientCreatedTime());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }
        stmt.bindLong(5, entity.getGameSeq());
        stmt.bindLong(6, entity.getSetSeq());
        stmt.bindLong(7, entity.getLMatchId());
        stmt.bindLong(8, entity.getSMatchId());
        stmt.bindLong(9, entity.getWidth());
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getVideoType());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(12, fileId);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(13, mediaId);
        }
        stmt.bindLong(14, entity.getIsCollection() ? 1L: 0L);
        stmt.bindLong(15, entity.getCreatorId());
        stmt.bindLong(16, entity.getLength());
        stmt.bindLong(17, entity.getHostGameScore());
        stmt.bindLong(18, entity.getGuestGameScore());
        stmt.bindLong(19, entity.getTaggedEventId());
        stmt.bindLong(20, entity.getTimelineEventHappendTime());
        stmt.bindDouble(21, entity.getMostSpin());
        stmt.bindLong(22, entity.getSwingCnt());
        stmt.bindDouble(23, entity.getMaxIntensityScore());
        stmt.bindDouble(24, entity.getFastestSwing());
        stmt.bindLong(25, entity.getRallySeq());
        stmt.bindLong(26, entity.getGeneratedBy());
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(27, thumbUrl);
        }
 
        String largeThumbUrl = entity.getLargeThumbUrl();
        if (largeThumbUrl != null) {
            stmt.bindString(28, largeThumbUrl);
        }
        stmt.bindDouble(29, entity.getServeSpeed());
        stmt.bindDouble(30, entity.getForehandSpeed());
        stmt.bindDouble(31, entity.getBackhandSpeed());
        stmt.bindDouble(32, entity.getForehandSpin());
        stmt.bindDouble(33, entity.getBackhandSpin());
        stmt.bindLong(34, entity.getRallyStrokes());
        stmt.bindDouble(35, entity.getIntensityScore());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(36, videoUrl);
        }
        stmt.bindLong(37, entity.getIsFavorite() ? 1L: 0L);
 
        String favoriteUserId = entity.getFavoriteUserId();
        if (favoriteUserId != null) {
            stmt.bindString(38, favoriteUserId);
        }
        stmt.bindLong(39, entity.getVenueId());
        stmt.bindLong(40, entity.getFps());
    }

    @Override
    protected final void attachEntity(Video entity) {
        // The base class handles the entity first, and then the session is stored on it. With the
        // one-argument constructor the stored session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row, which starts at offset. A NULL key yields
        // null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 fps is column 39. _id
        // and the TEXT columns check isNull so that a NULL stays null. The NOT NULL numeric
        // columns are read directly, and booleans become true for any non-zero short.
        Video entity = new Video(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // sId
            cursor.getLong(offset + 2), // clientCreatedTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localPath
            cursor.getInt(offset + 4), // gameSeq
            cursor.getInt(offset + 5), // setSeq
            cursor.getLong(offset + 6), // lMatchId
            cursor.getLong(offset + 7), // sMatchId
            cursor.getInt(offset + 8), // width
            cursor.getInt(offset + 9), // height
            cursor.getInt(offset + 10), // videoType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mediaId
            cursor.getShort(offset + 13) != 0, // isCollection
            cursor.getLong(offset + 14), // creatorId
            cursor.getInt(offset + 15), // length
            cursor.getInt(offset + 16), // hostGameScore
            cursor.getInt(offset + 17), // guestGameScore
            cursor.getInt(offset + 18), // taggedEventId
            cursor.getLong(offset + 19), // timelineEventHappendTime
            cursor.getFloat(offset + 20), // mostSpin
            cursor.getLong(offset + 21), // swingCnt
            cursor.getFloat(offset + 22), // maxIntensityScore
            cursor.getFloat(offset + 23), // fastestSwing
            cursor.getInt(offset + 24), // rallySeq
            cursor.getInt(offset + 25), // generatedBy
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // thumbUrl
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // largeThumbUrl
            cursor.getFloat(offset + 28), // serveSpeed
            cursor.getFloat(offset + 29), // forehandSpeed
            cursor.getFloat(offset + 30), // backhandSpeed
            cursor.getFloat(offset + 31), // forehandSpin
            cursor.getFloat(offset + 32), // backhandSpin
            cursor.getInt(offset + 33), // rallyStrokes
            cursor.getFloat(offset + 34), // intensityScore
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // videoUrl
            cursor.getShort(offset + 36) != 0, // isFavorite
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // favoriteUserId
            cursor.getLong(offset + 38), // venueId
            cursor.getInt(offset + 39) // fps
        );
        // The caller receives a new instance. Whether it enters the identity scope is left to the
        // base class.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        // Fills an existing instance in place, using the same offsets as the constructor form.
        // Every field is overwritten, including _id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSId(cursor.getLong(offset + 1));
        entity.setClientCreatedTime(cursor.getLong(offset + 2));
        entity.setLocalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGameSeq(cursor.getInt(offset + 4));
        entity.setSetSeq(cursor.getInt(offset + 5));
        entity.setLMatchId(cursor.getLong(offset + 6));
        entity.setSMatchId(cursor.getLong(offset + 7));
        entity.setWidth(cursor.getInt(offset + 8));
        entity.setHeight(cursor.getInt(offset + 9));
        entity.setVideoType(cursor.getInt(offset + 10));
        entity.setFileId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMediaId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsCollection(cursor.getShort(offset + 13) != 0);
        entity.setCreatorId(cursor.getLong(offset + 14));
        entity.setLength(cursor.getInt(offset + 15));
        entity.setHostGameScore(cursor.getInt(offset + 16));
        entity.setGuestGameScore(cursor.getInt(offset + 17));
        entity.setTaggedEventId(cursor.getInt(offset + 18));
        entity.setTimelineEventHappendTime(cursor.getLong(offset + 19));
        entity.setMostSpin(cursor.getFloat(offset + 20));
        entity.setSwingCnt(cursor.getLong(offset + 21));
        entity.setMaxIntensityScore(cursor.getFloat(offset + 22));
        entity.setFastestSwing(cursor.getFloat(offset + 23));
        entity.setRallySeq(cursor.getInt(offset + 24));
        entity.setGeneratedBy(cursor.getInt(offset + 25));
        entity.setThumbUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLargeThumbUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setServeSpeed(cursor.getFloat(offset + 28));
        entity.setForehandSpeed(cursor.getFloat(offset + 29));
        entity.setBackhandSpeed(cursor.getFloat(offset + 30));
        entity.setForehandSpin(cursor.getFloat(offset + 31));
        entity.setBackhandSpin(cursor.getFloat(offset + 32));
        entity.setRallyStrokes(cursor.getInt(offset + 33));
        entity.setIntensityScore(cursor.getFloat(offset + 34));
        entity.setVideoUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setIsFavorite(cursor.getShort(offset + 36) != 0);
        entity.setFavoriteUserId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setVenueId(cursor.getLong(offset + 38));
        // fps at offset plus 39 is the last column read, matching the 40-column layout.
        entity.setFps(cursor.getInt(offset + 39));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Video entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity. For example, a Video inserted
        // with a null _id that receives row id 7 now holds 7, and hasKey then returns true.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Video entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Video entity) {
        // Unlike getKey, this reads the entity without a null check, so it needs a non-null
        // entity. false means the row has not been inserted yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write changes to an existing row with UPDATE.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built only on the first call, then returned from the field.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The video columns come first under alias T. There are 40 of them, which is why
            // loadCurrentDeep starts the location at getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The location columns follow under alias T0, and their list comes from the
            // LocationDao held by the session.
            SqlUtils.appendColumns(builder, "T0", daoSession.getLocationDao().getAllColumns());
            builder.append(" FROM VIDEO T");
            // The LEFT JOIN keeps videos whose VENUE_ID matches no LOCATION row, and returns NULL
            // in their T0 columns. A video with VENUE_ID 3 and a location with _id 3 come back
            // together as one row.
            builder.append(" LEFT JOIN LOCATION T0 ON T.\"VENUE_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause, or another clause, directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Video loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the video part starting at column 0. lock is handed to the base class, which uses
        // it for the identity scope.
        Video entity = loadCurrent(cursor, 0, lock);
        // With 40 video columns, the location part starts at index 40 of the same cursor row.
        int offset = getAllColumns().length;

        // Only a non-null result is stored. A null result, as for a video without a matching
        // location, leaves the entity's location untouched.
        Location location = loadCurrentOther(daoSession.getLocationDao(), cursor, offset);
         if(location != null) {
            entity.setLocation(location);
        }

        return entity;    
    }

    public Video loadDeep(Long key) {
        // Requires the entity to have exactly one primary-key column, and _id is that column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for each key column, qualified with the T
        // alias, giving a clause such as WHERE T."_id"=?.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument, so 42 is bound to the placeholder as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No rows returns null. More than one row throws IllegalStateException with the row
            // count in its message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loads with lock true because nothing here has locked the identity scope for this
            // single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of objects. */
    public List<Video> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front. An empty cursor skips the loop and the locking
        // and returns an empty list.
        int count = cursor.getCount();
        List<Video> list = new ArrayList<Video>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and room is reserved for count
                // entries, which is why each row below is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Runs even if loading a row throws, so the scope is never left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Takes ownership of the cursor and closes it whether loading succeeds or throws.
     */
    protected List<Video> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

  /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Video> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep select, so it must
        // start with its own keyword, as in queryDeep("WHERE T.S_ID = ?", "5"). Both tables have
        // an _id column, so column names should carry the T or T0 alias to avoid ambiguity.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // Returns every matching video with its location attached, and the cursor is already
        // closed.
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

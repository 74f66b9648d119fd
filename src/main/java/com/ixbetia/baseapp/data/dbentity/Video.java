package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.LocationDao;
import com.ixbetia.baseapp.data.dao.UserDao;
import com.ixbetia.baseapp.data.dao.VideoDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class Video implements Serializable {

    private static final long serialVersionUID = -6731634117203838644L;

    @Id
    private Long _id;

    private long sId;

    private long clientCreatedTime;

    private String localPath;

    private int gameSeq;

    private int setSeq;

    private long lMatchId;

    private long sMatchId;

    private int width;

    private int height;

    private int videoType;

    private String fileId;

    private String mediaId;

    private boolean isCollection;

    private long creatorId;

    private int tagType;

    private int length;

    private int hostGameScore;

    private int guestGameScore;

    private int taggedEventId;

    private long timelineEventHappendTime;

    private float mostSpin;

    private long swingCnt;

    private float maxIntensityScore;

    private float fastestSwing;

    private int rallySeq;

    private int generatedBy;

    private String thumbUrl;

    private String largeThumbUrl;

    private float serveSpeed;

    private float forehandSpeed;

    private float backhandSpeed;

    private float forehandSpin;

    private float backhandSpin;

    private int rallyStrokes;

    private float intensityScore;

    private String videoUrl;

    private boolean isFavorite;

    private String favoriteUserId;

    /**
     * Not-null value.
     */
    private long venueId;

    private int fps;

    @ToOne(joinProperty = "venueId")
    private Location location;

    @ToMany(joinProperties = {@JoinProperty(name = "_id", referencedName = "taggerdUserId")})
    private List<User> taggedUsers;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 2008268808)
    private transient VideoDao myDao;

    /** Used to resolve relations */
    @Generated(hash = 1573194891)
    private transient Long location__resolvedKey;

    @Generated(hash = 755365943)
    public Video(Long _id, long sId, long clientCreatedTime, String localPath, int gameSeq, int setSeq, long lMatchId,
            long sMatchId, int width, int height, int videoType, String fileId, String mediaId, boolean isCollection, long creatorId, int length, int hostGameScore,
            int guestGameScore, int taggedEventId, long timelineEventHappendTime, float mostSpin, long swingCnt, float maxIntensityScore, float fastestSwing, int rallySeq, int generatedBy, String thumbUrl, String largeThumbUrl, float serveSpeed, float forehandSpeed, float backhandSpeed, float forehandSpin, float backhandSpin, int rallyStrokes, float intensityScore,
            String videoUrl, boolean isFavorite, String favoriteUserId, long venueId,int fps) {
        this._id = _id;
        this.sId = sId;
        this.clientCreatedTime = clientCreatedTime;
        this.localPath = localPath;
        this.gameSeq = gameSeq;
        this.setSeq = setSeq;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.width = width;
        this.height = height;
        this.videoType = videoType;
        this.fileId = fileId;
        this.mediaId = mediaId;
        this.isCollection = isCollection;
        this.creatorId = creatorId;
        this.length = length;
        this.hostGameScore = hostGameScore;
        this.guestGameScore = guestGameScore;
        this.taggedEventId = taggedEventId;
        this.timelineEventHappendTime = timelineEventHappendTime;
        this.mostSpin = mostSpin;
        this.swingCnt = swingCnt;
        this.maxIntensityScore = maxIntensityScore;
        this.fastestSwing = fastestSwing;
        this.rallySeq = rallySeq;
        this.generatedBy = generatedBy;
        this.thumbUrl = thumbUrl;
        this.largeThumbUrl = largeThumbUrl;
        this.serveSpeed = serveSpeed;
        this.forehandSpeed = forehandSpeed;
        this.backhandSpeed = backhandSpeed;
        this.forehandSpin = forehandSpin;
        this.backhandSpin = backhandSpin;
        this.rallyStrokes = rallyStrokes;
        this.intensityScore = intensityScore;
        this.videoUrl = videoUrl;
        this.isFavorite = isFavorite;
        this.favoriteUserId = favoriteUserId;
        this.venueId = venueId;
        this.fps=fps;
    }

    @Generated(hash = 1137049453)
    public Video() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    @Generated(hash = 506352008)
    public List<User> getTaggedUsers() {
        if (taggedUsers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            List<User> taggedUsersNew = targetDao._queryVideo_TaggedUsers(_id);
            synchronized (this) {
                if (taggedUsers == null) {
                    taggedUsers = taggedUsersNew;
                }
            }
        }
        return taggedUsers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    @Generated(hash = 1593256329)
    public synchronized void resetTaggedUsers() {
        taggedUsers = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1173764852)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVideoDao() : null;
    }

    public String getFavoriteUserId() {
        return favoriteUserId;
    }

    public void setFavoriteUserId(String favoriteUserId) {
        this.favoriteUserId = favoriteUserId;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public float getIntensityScore() {
        return intensityScore;
    }

    public void setIntensityScore(float intensityScore) {
        this.intensityScore = intensityScore;
    }

    public int getRallyStrokes() {
        return rallyStrokes;
    }

    public void setRallyStrokes(int rallyStrokes) {
        this.rallyStrokes = rallyStrokes;
    }

    public float getBackhandSpin() {
        return backhandSpin;
    }

    public void setBackhandSpin(float backhandSpin) {
        this.backhandSpin = backhandSpin;
    }

    public float getForehandSpin() {
        return forehandSpin;
    }

    public void setForehandSpin(float forehandSpin) {
        this.forehandSpin = forehandSpin;
    }

    public float getBackhandSpeed() {
        return backhandSpeed;
    }

    public void setBackhandSpeed(float backhandSpeed) {
        this.backhandSpeed = backhandSpeed;
    }

    public float getForehandSpeed() {
        return forehandSpeed;
    }

    public void setForehandSpeed(float forehandSpeed) {
        this.forehandSpeed = forehandSpeed;
    }

    public float getServeSpeed() {
        return serveSpeed;
    }

    public void setServeSpeed(float serveSpeed) {
        this.serveSpeed = serveSpeed;
    }

    public String getLargeThumbUrl() {
        return largeThumbUrl;
    }

    public void setLargeThumbUrl(String largeThumbUrl) {
        this.largeThumbUrl = largeThumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getGeneratedBy() {
        return generatedBy;
    }

    public void setGeneratedBy(int generatedBy) {
        this.generatedBy = generatedBy;
    }

    public int getRallySeq() {
        return rallySeq;
    }

    public void setRallySeq(int rallySeq) {
        this.rallySeq = rallySeq;
    }

    public float getFastestSwing() {
        return fastestSwing;
    }

    public void setFastestSwing(float fastestSwing) {
        this.fastestSwing = fastestSwing;
    }

    public float getMaxIntensityScore() {
        return maxIntensityScore;
    }

    public void setMaxIntensityScore(float maxIntensityScore) {
        this.maxIntensityScore = maxIntensityScore;
    }

    public long getSwingCnt() {
        return swingCnt;
    }

    public void setSwingCnt(long swingCnt) {
        this.swingCnt = swingCnt;
    }

    public float getMostSpin() {
        return mostSpin;
    }

    public void setMostSpin(float mostSpin) {
        this.mostSpin = mostSpin;
    }

    public long getTimelineEventHappendTime() {
        return timelineEventHappendTime;
    }

    public void setTimelineEventHappendTime(long timelineEventHappendTime) {
        this.timelineEventHappendTime = timelineEventHappendTime;
    }

    public int getTaggedEventId() {
        return taggedEventId;
    }

    public void setTaggedEventId(int taggedEventId) {
        this.taggedEventId = taggedEventId;
    }

    public int getGuestGameScore() {
        return guestGameScore;
    }

    public void setGuestGameScore(int guestGameScore) {
        this.guestGameScore = guestGameScore;
    }

    public int getHostGameScore() {
        return hostGameScore;
    }

    public void setHostGameScore(int hostGameScore) {
        this.hostGameScore = hostGameScore;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public boolean getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getSMatchId() {
        return sMatchId;
    }

    public void setSMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }

    public long getLMatchId() {
        return lMatchId;
    }

    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }

    public int getGameSeq() {
        return gameSeq;
    }

    public void setGameSeq(int gameSeq) {
        this.gameSeq = gameSeq;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getClientCreatedTime() {
        return clientCreatedTime;
    }

    public void setClientCreatedTime(long clientCreatedTime) {
        this.clientCreatedTime = clientCreatedTime;
    }

    public long getSId() {
        return sId;
    }

    public void setSId(long sId) {
        this.sId = sId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1910695191)
    public Location getLocation() {
        long __key = this.venueId;
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationDao targetDao = daoSession.getLocationDao();
            Location locationNew = targetDao.load(__key);
            synchronized (this) {
                location = locationNew;
                location__resolvedKey = __key;
            }
        }
        return location;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 903179451)
    public void setLocation(@NotNull Location location) {
        if (location == null) {
            throw new DaoException(
                    "To-one property 'venueId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.location = location;
            venueId = location.getVenueId();
            location__resolvedKey = venueId;
        }
    }

    public long getVenueId() {
        return this.venueId;
    }

    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}

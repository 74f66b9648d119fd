package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.MatchUserDao;
import com.ixbetia.baseapp.data.dao.UserDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class MatchUser {

    @Id(autoincrement = true)
    private Long _id;
    @Property
    private long userId;
    @Property
    private String sensorAddress;
    @Property
    private int position;
    @Property
    private int batType;
    @Property
    private int relationship;
    @Property
    private long lMatchId;
    @Property
    private long sMatchId;
    @Property
    private int racketId;

    @ToOne(joinProperty = "userId")
    private User user;
    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 635945831)
    private transient MatchUserDao myDao;

    @Generated(hash = 607410368)
    private transient Long user__resolvedKey;


    @Generated(hash = 1646490371)
    public MatchUser(Long _id, long userId, String sensorAddress, int position, int batType,
                     int relationship, long lMatchId, long sMatchId, int racketId) {
        this._id = _id;
        this.userId = userId;
        this.sensorAddress = sensorAddress;
        this.position = position;
        this.batType = batType;
        this.relationship = relationship;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.racketId = racketId;
    }

    @Generated(hash = 622890158)
    public MatchUser() {
    }


    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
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
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 847447421)
    public void setUser(@NotNull User user) {
        if (user == null) {
            throw new DaoException(
                    "To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            userId = user.getSId();
            user__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1291896532)
    public User getUser() {
        long __key = this.userId;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 177478172)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMatchUserDao() : null;
    }

    public int getRacketId() {
        return this.racketId;
    }

    public void setRacketId(int racketId) {
        this.racketId = racketId;
    }

    public long getSMatchId() {
        return this.sMatchId;
    }


    public void setSMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }


    public long getLMatchId() {
        return this.lMatchId;
    }


    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }


    public int getRelationship() {
        return this.relationship;
    }


    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }


    public int getBatType() {
        return this.batType;
    }


    public void setBatType(int batType) {
        this.batType = batType;
    }


    public int getPosition() {
        return this.position;
    }


    public void setPosition(int position) {
        this.position = position;
    }


    public String getSensorAddress() {
        return this.sensorAddress;
    }


    public void setSensorAddress(String sensorAddress) {
        this.sensorAddress = sensorAddress;
    }


    public long getUserId() {
        return this.userId;
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }


    public Long get_id() {
        return this._id;
    }


    public void set_id(Long _id) {
        this._id = _id;
    }

}

/*
 * Maps a user's racket record to the user_racket table through greenDAO, with a lazily loaded link
 * to one Racket row chosen by racket_data_id. An instance is detached until __setDaoSession gives
 * it a session. From then on refresh, update and delete go through that session's UserRacketDao,
 * and getRacket can fetch the linked Racket. racket__resolvedKey remembers which key the cached
 * racket field was loaded for, so a changed racket_data_id triggers a fresh load. compareTo parses
 * updated_at so that lists can be sorted by update time.
 */
package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.RacketDao;
import com.ixbetia.baseapp.data.dao.UserRacketDao;

import java.sql.Timestamp;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(nameInDb = "user_racket")
public class UserRacket implements Comparable<UserRacket> {
    /**
     * The primary key is this primitive racket_id, not the user_racket_id field.
     */
    @Id
    private long racket_id;
    private long user_id;
    private long user_racket_id;
    private long racket_data_id;

    /**
     * racket_data_id is both a stored column and the join key for racket; setRacket keeps the two
     * consistent.
     */
    @ToOne(joinProperty = "racket_data_id")
    private Racket racket;

    private String qr_code;
    private String updated_at;
    private String created_at;
    private String maker_name;
    private String model_name;
    private int maker_id;
    private int model_id;
    private boolean current;
    private String image_id;


    private int mount_type;
    private String thumbnail_url;

    /**
     * Both fields are transient, so they are never persisted, and only __setDaoSession assigns
     * them.
     */
    private transient DaoSession daoSession;
    private transient UserRacketDao myDao;
    public UserRacket() {
    }

    /**
     * The argument order differs from the field order: user_racket_id comes before user_id, and
     * qr_code comes before racket_data_id. Positional callers must follow this signature.
     */
    public UserRacket(long racket_id, long user_racket_id, long user_id, String qr_code, long racket_data_id,
                      int maker_id, int model_id, String maker_name, String model_name, boolean current,
                      String created_at, String updated_at, String thumbnail_url, int mount_type, String image_id) {
        this.racket_id = racket_id;
        this.user_racket_id = user_racket_id;
        this.user_id = user_id;
        this.qr_code = qr_code;
        this.racket_data_id = racket_data_id;
        this.maker_id = maker_id;
        this.model_id = model_id;
        this.maker_name = maker_name;
        this.model_name = model_name;
        this.current = current;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.thumbnail_url = thumbnail_url;
        this.mount_type = mount_type;
        this.image_id = image_id;
    }

    public long getRacket_id() {
        return this.racket_id;
    }
    public void setRacket_id(long racket_id) {
        this.racket_id = racket_id;
    }
    public String getQr_code() {
        return this.qr_code;
    }
    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public int getMaker_id() {
        return this.maker_id;
    }
    public void setMaker_id(int maker_id) {
        this.maker_id = maker_id;
    }
    public int getModel_id() {
        return this.model_id;
    }
    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }
    public String getMaker_name() {
        return this.maker_name;
    }
    public void setMaker_name(String maker_name) {
        this.maker_name = maker_name;
    }
    public String getModel_name() {
        return this.model_name;
    }
    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
    public boolean isCurrent() {
        return this.current;
    }
    public void setCurrent(boolean current) {
        this.current = current;
    }
    public String getCreated_at() {
        return this.created_at;
    }
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    public String getUpdated_at() {
        return this.updated_at;
    }
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getThumbnail_url() {
        return this.thumbnail_url;
    }
    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
    /**
     * Returns the same field as isCurrent.
     */
    public boolean getCurrent() {
        return this.current;
    }
    // Newest update first: compares the other racket's timestamp with this one's.
    @Override
    public int compareTo(UserRacket o) {
        // Replacing "T" with a space keeps the string length, so the index of "Z" in the original
        // string still marks where to cut. That leaves the date-time part for Timestamp.valueOf. A
        // null updated_at, or one without "Z", makes this throw. So does any text that does not
        // match the format Timestamp.valueOf expects.
        return Timestamp.valueOf(o.getUpdated_at().replace("T", " ").substring(0, o.getUpdated_at().indexOf("Z")))
                .compareTo(Timestamp.valueOf(getUpdated_at().replace("T", " ").substring(0, getUpdated_at().indexOf("Z"))));
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // myDao is null until __setDaoSession receives a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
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
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Sets the to-one relationship and its key.
     */
    public void setRacket(Racket racket) {
        // racket_data_id is a primitive long and cannot express a missing link, so null is refused
        // instead of being stored.
        if (racket == null) {
            throw new DaoException("To-one property 'racket_data_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.racket = racket;
            this.racket_data_id = racket.getRacket_id();
            // Recording the key here lets the next getRacket return this object without a database
            // load.
            racket__resolvedKey = racket_data_id;
        }
    }

    /**
     * Null means the link has never been resolved in this instance.
     */
    private transient Long racket__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public Racket getRacket() {
        long racket_data_id = this.racket_data_id;
        // A load happens on first access, or after racket_data_id has changed through
        // setRacket_data_id. For example, if key 5 was resolved and the id is then set to 7, the
        // next call loads row 7. The session is only required on this path.
        if (racket__resolvedKey == null || !racket__resolvedKey.equals(racket_data_id)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RacketDao targetDao = daoSession.getRacketDao();
            // If no row has this key, load gives null. That null is then cached against the key,
            // so no retry happens until the key changes.
            Racket racketNew = targetDao.load(racket_data_id);
            // The field and its key are written together under the lock, so setRacket never
            // interleaves between them. The database load itself runs outside the lock.
            synchronized (this) {
                racket = racketNew;
                racket__resolvedKey = racket_data_id;
            }
        }
        return racket;
    }


    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again by clearing myDao as well.
        myDao = daoSession != null ? daoSession.getUserRacketDao() : null;
    }


    public long getRacket_data_id() {
        return this.racket_data_id;
    }
    /**
     * The cached racket is not cleared here; getRacket notices the key mismatch and reloads.
     */
    public void setRacket_data_id(long racket_data_id) {
        this.racket_data_id = racket_data_id;
    }
    public long getUser_racket_id() {
        return this.user_racket_id;
    }
    public void setUser_racket_id(long user_racket_id) {
        this.user_racket_id = user_racket_id;
    }
    public int getMount_type() {
        return this.mount_type;
    }
    public void setMount_type(int mount_type) {
        this.mount_type = mount_type;
    }
    public long getUser_id() {
        return this.user_id;
    }
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
    public String getImage_id() {
        return this.image_id;
    }
    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }


}

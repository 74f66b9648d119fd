/*
 * Serializable greenDAO entity for one user, keyed by the caller-supplied sId stored in the _id
 * column. It holds profile data, match settings, sensor and racket ids, a unit choice and
 * per-stroke offsets. Plain setters change one field each, while setName(String, String) also
 * rebuilds the combined name. After the DAO layer calls __setDaoSession, update and refresh write
 * or reload the row through the shared myDao. Before that, or after Java deserialization drops the
 * transient session fields, both throw DaoException.
 */
package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.UserDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A user stored in the per-user database, keyed by the server user id (sId).
 */
@Entity
public class User implements Serializable {

    /**
     * Primitive and not generated, so every insert must set it first; an instance from the no-arg
     * constructor has key 0 until setSId is called.
     */
    @Id
    @Property(nameInDb = "_id")
    private long sId;
    @Property
    private String userName;
    @Property
    private String name;
    @Property
    private String avatar;
    @Property
    private String email;
    @Property
    private String phoneNumber;
    /**
     * gender, handed, unit, mountType and loginFromType are int codes kept as given; this class
     * checks no ranges.
     */
    @Property
    private int gender;
    /**
     * Height and weight are stored as given; no unit conversion happens here.
     */
    @Property
    private float height;
    @Property
    private float weight;
    @Property
    private int handed;
    @Property
    private int age;
    /**
     * winSet, tieBreakEnabled and noAdvantage are only stored here; nothing in this class reads
     * them.
     */
    @Property
    private int winSet;
    @Property
    private boolean tieBreakEnabled;
    @Property
    private boolean noAdvantage;
    /**
     * Stored as given; its format is not checked here.
     */
    @Property
    private String sensorAddress;
    @Property
    private String firstName;
    @Property
    private String lastName;
    @Property
    private int mountType;
    /**
     * Persisted as an ordinary column and included in the Java serialized form, since only the two
     * DAO fields are transient.
     */
    @Property
    private String authToken;
    /**
     * Primitive ids, so an unset racket reads 0, never null.
     */
    @Property
    private long current_racket;
    @Property
    private long head_current_racket;
    @Property
    private int unit;
    @Property
    private int loginFromType;
    /**
     * The three offsets are floats read and written whole; no clamping happens here.
     */
    @Property
    private float serve_offset;
    @Property
    private float smash_offset;
    @Property
    private float volley_offset;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Sets every persisted column in column order without deriving anything. In particular, name
     * is not rebuilt from firstName and lastName, so callers must pass all three consistently.
     */
    public User(long sId, String userName, String name, String avatar, String email, String phoneNumber, int gender, float height, float weight, int handed, int age, int winSet, boolean tieBreakEnabled, boolean noAdvantage, String sensorAddress, String firstName, String lastName, int mountType, String authToken, long current_racket, long head_current_racket, int unit, int loginFromType, float serve_offset, float smash_offset, float volley_offset) {
        this.sId = sId;
        this.userName = userName;
        this.name = name;
        this.avatar = avatar;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.handed = handed;
        this.age = age;
        this.winSet = winSet;
        this.tieBreakEnabled = tieBreakEnabled;
        this.noAdvantage = noAdvantage;
        this.sensorAddress = sensorAddress;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mountType = mountType;
        this.authToken = authToken;
        this.current_racket = current_racket;
        this.head_current_racket = head_current_racket;
        this.unit = unit;
        this.loginFromType = loginFromType;
        this.serve_offset = serve_offset;
        this.smash_offset = smash_offset;
        this.volley_offset = volley_offset;
    }

    public User() {
    }

    public long getSId() {
        return this.sId;
    }

    public void setSId(long sId) {
        this.sId = sId;
    }

    /**
     * Sets first and last name, and the full name made of both ("First Last"), the form that
     * UserSessionManager.setNameFields splits again.
     */
    public void setName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
        // Nulls become empty strings before joining, and the result is trimmed: ("Ann", "Lee")
        // gives "Ann Lee", ("Ann", null) gives "Ann", and (null, null) gives an empty string.
        this.name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        // Sets name alone and leaves firstName and lastName unchanged, so after setName("Ann Lee")
        // the parts can disagree with the full name.
        this.name = name;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getHanded() {
        return this.handed;
    }

    public void setHanded(int handed) {
        this.handed = handed;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getWinSet() {
        return this.winSet;
    }

    public void setWinSet(int winSet) {
        this.winSet = winSet;
    }

    public boolean getTieBreakEnabled() {
        return this.tieBreakEnabled;
    }

    public void setTieBreakEnabled(boolean tieBreakEnabled) {
        this.tieBreakEnabled = tieBreakEnabled;
    }

    public boolean getNoAdvantage() {
        return this.noAdvantage;
    }

    public void setNoAdvantage(boolean noAdvantage) {
        this.noAdvantage = noAdvantage;
    }

    public String getSensorAddress() {
        return this.sensorAddress;
    }

    public void setSensorAddress(String sensorAddress) {
        this.sensorAddress = sensorAddress;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        // Does not update name; call setName(String, String) to keep the combined name in step.
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getMountType() {
        return this.mountType;
    }

    public void setMountType(int mountType) {
        this.mountType = mountType;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public long getCurrent_racket() {
        return this.current_racket;
    }

    public void setCurrent_racket(long current_racket) {
        this.current_racket = current_racket;
    }

    public long getHead_current_racket() {
        return this.head_current_racket;
    }

    public void setHead_current_racket(long head_current_racket) {
        this.head_current_racket = head_current_racket;
    }

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getLoginFromType() {
        return this.loginFromType;
    }

    public void setLoginFromType(int loginFromType) {
        this.loginFromType = loginFromType;
    }

    public float getServe_offset() {
        return this.serve_offset;
    }

    public void setServe_offset(float serve_offset) {
        this.serve_offset = serve_offset;
    }

    public float getSmash_offset() {
        return this.smash_offset;
    }

    public void setSmash_offset(float smash_offset) {
        this.smash_offset = smash_offset;
    }

    public float getVolley_offset() {
        return this.volley_offset;
    }

    public void setVolley_offset(float volley_offset) {
        this.volley_offset = volley_offset;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the user, so update and refresh throw until it is attached
        // again.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    /**
     * Convenient call for {@link UserDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column of this object to the row whose _id equals sId. The check above
        // fails before any database work starts.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link UserDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Replaces all fields with the stored row, discarding unsaved changes made through the
        // setters.
        myDao.refresh(this);
    }

}

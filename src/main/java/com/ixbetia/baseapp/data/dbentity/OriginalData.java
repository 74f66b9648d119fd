/*
 * Groups a raw byte payload with a timestamp, a sensor address, a position, user and match
 * identifiers, set and game numbers, two boolean flags and an optional swing index. Every field is
 * a plain mutable value with a matching getter and setter and no logic between them.
 */
package com.ixbetia.baseapp.data.dbentity;

public class OriginalData {
    /**
     * Boxed, so it is null on an object made by the empty constructor until set_id is called.
     */
    private Long _id;
    /**
     * The array is shared, not copied: the setter and constructor keep the caller's array and
     * getData returns that same array, so writing into either one changes this object.
     */
    private byte[] data;
    private long happenedTime;
    private String sensorAddress;
    private int position;
    private long userId;
    private long lMatchId;
    private long sMatchId;
    private int setSeq;
    private int gameSeq;
    private boolean isHandled;
    /**
     * Boxed unlike the other numbers, so it may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer swingIndex;
    private boolean isOnline;


    public int getGameSeq() {
        return gameSeq;
    }

    public void setGameSeq(int gameSeq) {
        this.gameSeq = gameSeq;
    }

    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }

    public long getLMatchId() {
        return lMatchId;
    }

    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSensorAddress() {
        return sensorAddress;
    }

    public void setSensorAddress(String sensorAddress) {
        this.sensorAddress = sensorAddress;
    }

    public long getHappenedTime() {
        return happenedTime;
    }

    public void setHappenedTime(long happenedTime) {
        this.happenedTime = happenedTime;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public boolean getIsHandled() {
        return this.isHandled;
    }

    public void setIsHandled(boolean isHandled) {
        this.isHandled = isHandled;
    }

    public Integer getSwingIndex() {
        return swingIndex;
    }

    public void setSwingIndex(Integer swingIndex) {
        this.swingIndex = swingIndex;
    }

    public long getSMatchId() {
        return sMatchId;
    }

    public void setSMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    /**
     * The parameter is named online rather than isOnline, so the assignment reaches the field
     * without needing this.
     */
    public void setIsOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Assigns all 13 fields in declaration order; the adjacent longs and ints can be passed in the
     * wrong order without a compile error.
     */
    public OriginalData(Long _id, byte[] data, long happenedTime, String sensorAddress, int position, long userId, long lMatchId, long sMatchId, int setSeq, int gameSeq, boolean isHandled, Integer swingIndex, boolean isOnline) {
        this._id = _id;
        this.data = data;
        this.happenedTime = happenedTime;
        this.sensorAddress = sensorAddress;
        this.position = position;
        this.userId = userId;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.setSeq = setSeq;
        this.gameSeq = gameSeq;
        this.isHandled = isHandled;
        this.swingIndex = swingIndex;
        this.isOnline = isOnline;
    }

    public OriginalData() {
    }
}

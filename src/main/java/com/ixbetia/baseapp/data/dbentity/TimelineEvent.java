package com.ixbetia.baseapp.data.dbentity;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TimelineEvent {
    @Id
    private Long _id;

    private long sId;

    // Time when this event happened
    private long happenedTime;
    private int gameSeq;
    private int setSeq;
    private long lMatchId;
    private long sMatchId;
    private int type;
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<Long> userIds;
    private int hostGameScore;
    private int guestGameScore;
    private int hostSetScore;
    private int guestSetScore;

    public int getGuestSetScore() {
        return guestSetScore;
    }
    public void setGuestSetScore(int guestSetScore) {
        this.guestSetScore = guestSetScore;
    }
    public int getHostSetScore() {
        return hostSetScore;
    }
    public void setHostSetScore(int hostSetScore) {
        this.hostSetScore = hostSetScore;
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
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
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
    public long getHappenedTime() {
        return happenedTime;
    }
    public void setHappenedTime(long happenedTime) {
        this.happenedTime = happenedTime;
    }
    public List<Long> getUserIds() {
        return userIds;
    }
    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
    public Long get_id() {
        return _id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public long getSMatchId() {
        return this.sMatchId;
    }
    public void setSMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }
    public long getSId() {
        return this.sId;
    }
    public void setSId(long sId) {
        this.sId = sId;
    }
    public TimelineEvent(Long _id, long sId, long happenedTime, int gameSeq,
            int setSeq, long lMatchId, long sMatchId, int type, List<Long> userIds,
            int hostGameScore, int guestGameScore, int hostSetScore,
            int guestSetScore) {
        this._id = _id;
        this.sId = sId;
        this.happenedTime = happenedTime;
        this.gameSeq = gameSeq;
        this.setSeq = setSeq;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.type = type;
        this.userIds = userIds;
        this.hostGameScore = hostGameScore;
        this.guestGameScore = guestGameScore;
        this.hostSetScore = hostSetScore;
        this.guestSetScore = guestSetScore;
    }
    @Generated(hash = 920342276)
    public TimelineEvent() {
    }
}

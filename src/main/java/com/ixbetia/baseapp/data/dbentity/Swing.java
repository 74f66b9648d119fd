package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Swing {
    @Id
    private Long _id;
    private long sId;
    private long userId;
    private long happenedTime;
    private int swingType;
    private int handType;
    private float spin;
    private float ballSpeed;
    private int gameSeq;
    private int setSeq;
    private long matchId;
    private float positionX;
    private float positionY;
    private boolean isRegion;
    private boolean isRallyStart;
    private boolean isRallyEnd;
    private float rallyStartTime;
    private int date;
    private boolean isDailyReported;
    private boolean isPractice;
    private boolean isOnline;
    private float heaviness;
    private long lPlaySessionId;
    private boolean isHitFrame;
    @Generated(hash = 487806472)
    public Swing(Long _id, long sId, long userId, long happenedTime,
            int swingType, int handType, float spin, float ballSpeed,
            int gameSeq, int setSeq, long matchId, float positionX,
            float positionY, boolean isRegion, boolean isRallyStart,
            boolean isRallyEnd, float rallyStartTime, int date,
            boolean isDailyReported, boolean isPractice, boolean isOnline,
            float heaviness, long lPlaySessionId, boolean isHitFrame) {
        this._id = _id;
        this.sId = sId;
        this.userId = userId;
        this.happenedTime = happenedTime;
        this.swingType = swingType;
        this.handType = handType;
        this.spin = spin;
        this.ballSpeed = ballSpeed;
        this.gameSeq = gameSeq;
        this.setSeq = setSeq;
        this.matchId = matchId;
        this.positionX = positionX;
        this.positionY = positionY;
        this.isRegion = isRegion;
        this.isRallyStart = isRallyStart;
        this.isRallyEnd = isRallyEnd;
        this.rallyStartTime = rallyStartTime;
        this.date = date;
        this.isDailyReported = isDailyReported;
        this.isPractice = isPractice;
        this.isOnline = isOnline;
        this.heaviness = heaviness;
        this.lPlaySessionId = lPlaySessionId;
        this.isHitFrame = isHitFrame;
    }
    @Generated(hash = 1975114589)
    public Swing() {
    }
    public float getRallyStartTime() {
        return this.rallyStartTime;
    }
    public void setRallyStartTime(float rallyStartTime) {
        this.rallyStartTime = rallyStartTime;
    }
    public float getPositionY() {
        return this.positionY;
    }
    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }
    public float getPositionX() {
        return this.positionX;
    }
    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }
    public int getSetSeq() {
        return this.setSeq;
    }
    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }
    public int getGameSeq() {
        return this.gameSeq;
    }
    public void setGameSeq(int gameSeq) {
        this.gameSeq = gameSeq;
    }
    public float getBallSpeed() {
        return this.ballSpeed;
    }
    public void setBallSpeed(float ballSpeed) {
        this.ballSpeed = ballSpeed;
    }
    public float getSpin() {
        return this.spin;
    }
    public void setSpin(float spin) {
        this.spin = spin;
    }
    public int getHandType() {
        return this.handType;
    }
    public void setHandType(int handType) {
        this.handType = handType;
    }
    public int getSwingType() {
        return this.swingType;
    }
    public void setSwingType(int swingType) {
        this.swingType = swingType;
    }
    public long getHappenedTime() {
        return this.happenedTime;
    }
    public void setHappenedTime(long happenedTime) {
        this.happenedTime = happenedTime;
    }
    public int getDate() {
        return this.date;
    }
    public void setDate(int date) {
        this.date = date;
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public boolean getIsRallyEnd() {
        return this.isRallyEnd;
    }
    public void setIsRallyEnd(boolean isRallyEnd) {
        this.isRallyEnd = isRallyEnd;
    }
    public boolean getIsRallyStart() {
        return this.isRallyStart;
    }
    public void setIsRallyStart(boolean isRallyStart) {
        this.isRallyStart = isRallyStart;
    }
    public boolean getIsRegion() {
        return this.isRegion;
    }
    public void setIsRegion(boolean isRegion) {
        this.isRegion = isRegion;
    }
    public long getMatchId() {
        return this.matchId;
    }
    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }
    public long getUserId() {
        return this.userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public long getSId() {
        return this.sId;
    }
    public void setSId(long sId) {
        this.sId = sId;
    }
    public boolean getIsPractice() {
        return this.isPractice;
    }
    public void setIsPractice(boolean isPractice) {
        this.isPractice = isPractice;
    }
    public boolean getIsOnline() {
        return this.isOnline;
    }
    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
    public boolean getIsReportGenerated() {
        return this.isDailyReported;
    }
    public void setIsReportGenerated(boolean isDailyReported) {
        this.isDailyReported = isDailyReported;
    }
    public boolean getIsDailyReported() {
        return this.isDailyReported;
    }
    public void setIsDailyReported(boolean isDailyReported) {
        this.isDailyReported = isDailyReported;
    }
    public float getHeaviness() {
        return this.heaviness;
    }
    public void setHeaviness(float heaviness) {
        this.heaviness = heaviness;
    }
    public long getLPlaySessionId() {
        return this.lPlaySessionId;
    }
    public void setLPlaySessionId(long lPlaySessionId) {
        this.lPlaySessionId = lPlaySessionId;
    }
    public boolean getIsHitFrame() {
        return this.isHitFrame;
    }
    public void setIsHitFrame(boolean isHitFrame) {
        this.isHitFrame = isHitFrame;
    }

}

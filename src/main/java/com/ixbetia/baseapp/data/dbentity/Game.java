/*
 * Holds one game within a set as a mutable record, keyed by a nullable Long and linked by three
 * long ids (sMatchId, serverId, lMatchId) plus setSeq and gameSeq. Callers build it with the
 * eleven-argument constructor or with the empty one plus setters. There is no validation or
 * persistence code here.
 */
package com.ixbetia.baseapp.data.dbentity;

public class Game {

    private Long _id;
    private long sMatchId;
    private int setSeq;
    private int gameSeq;
    private int hostScore;
    private int guestScore;
    private long startGame;
    private long endGame;
    /**
     * Only a winner flag is kept; it is not derived from hostScore and guestScore, so keeping the
     * two consistent is up to callers.
     */
    private boolean isHostWin;
    private long serverId;

    private long lMatchId;

    public boolean getIsHostWin() {
        return isHostWin;
    }

    public void setIsHostWin(boolean isHostWin) {
        this.isHostWin = isHostWin;
    }

    public long getEndGame() {
        return endGame;
    }

    public void setEndGame(long endGame) {
        this.endGame = endGame;
    }

    public long getStartGame() {
        return startGame;
    }

    public void setStartGame(long startGame) {
        this.startGame = startGame;
    }

    public int getGuestScore() {
        return guestScore;
    }

    public void setGuestScore(int guestScore) {
        this.guestScore = guestScore;
    }

    public int getHostScore() {
        return hostScore;
    }

    public void setHostScore(int hostScore) {
        this.hostScore = hostScore;
    }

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

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getLMatchId() {
        return lMatchId;
    }

    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getSMatchId() {
        return sMatchId;
    }

    public void setSMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }

    /**
     * serverId and lMatchId are adjacent long parameters, as are startGame and endGame, so
     * swapping either pair compiles without error and stores wrong values; the argument order must
     * follow the field order above.
     */
    public Game(Long _id, long sMatchId, int setSeq, int gameSeq, int hostScore, int guestScore,
        long startGame, long endGame, boolean isHostWin, long serverId, long lMatchId) {
        this._id = _id;
        this.sMatchId = sMatchId;
        this.setSeq = setSeq;
        this.gameSeq = gameSeq;
        this.hostScore = hostScore;
        this.guestScore = guestScore;
        this.startGame = startGame;
        this.endGame = endGame;
        this.isHostWin = isHostWin;
        this.serverId = serverId;
        this.lMatchId = lMatchId;
    }

    /**
     * Leaves _id null, every number 0 and isHostWin false.
     */
    public Game() {
    }
}

/*
 * gameId is public with a setter, while endTime is private with only a setter.
 */
package com.ixbetia.baseapp.net.request;

public class EndGameRequest {
    public String gameId;
    private long endTime;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

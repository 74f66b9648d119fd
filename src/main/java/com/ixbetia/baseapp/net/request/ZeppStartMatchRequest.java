/*
 * Gathers the settings for starting a match in a Serializable holder: tiebreak and no-advantage
 * values, games per set, match type, start time, scorekeeper and venue identifiers, coordinates
 * and a player list. Each getter returns its stored field and each setter overwrites it, so the
 * class adds no defaults beyond Java's zero and null and checks no ranges.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;
import java.util.List;

public class ZeppStartMatchRequest implements Serializable {

    /**
     * Stored as an int rather than a boolean, so any integer value passes through unchecked.
     */
    private int tiebreak;
    /**
     * A plain long; whatever time unit the caller uses is passed through unchanged.
     */
    private long started_at;
    private int match_type;
    private int games_in_set;
    /**
     * Longitude and latitude are separate doubles set by separate calls, so swapping them raises
     * no error, and both read 0.0 when unset.
     */
    private double longitude;
    private int venue_id;
    private int no_advantage;
    private long scorekeeper_id;
    private double latitude;

    public int getTiebreak() {
        return tiebreak;
    }

    public void setTiebreak(int tiebreak) {
        this.tiebreak = tiebreak;
    }

    public long getStarted_at() {
        return started_at;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public int getMatch_type() {
        return match_type;
    }

    public void setMatch_type(int match_type) {
        this.match_type = match_type;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it is an ordinary
     * instance field like the rest and is null until setPlayers.
     */
    private List<PlayerBean> players;

    public int getGames_in_set() {
        return games_in_set;
    }

    public void setGames_in_set(int games_in_set) {
        this.games_in_set = games_in_set;
    }

    public int getNo_advantage() {
        return no_advantage;
    }

    public void setNo_advantage(int no_advantage) {
        this.no_advantage = no_advantage;
    }

    public long getScorekeeper_id() {
        return scorekeeper_id;
    }

    public void setScorekeeper_id(long scorekeeper_id) {
        this.scorekeeper_id = scorekeeper_id;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(int venue_id) {
        this.venue_id = venue_id;
    }

    public List<PlayerBean> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerBean> players) {
        this.players = players;
    }
}

/*
 * Request body for a finished match, sent in one call: its type, the final score string, an
 * optional position and venue, and the players with their slots. ZeppStartMatchResponse is the
 * reply type for this call.
 */
package com.ixbetia.baseapp.net.request;

import java.util.List;

/**
 * Records an already played match with its final scores. Coordinates and venue are left at 0
 * when the match has no venue.
 */
public class ZeppRecordMatchRequest {
    private int match_type;
    private String scores;
    /**
     * Latitude and longitude are separate fields here, unlike the two-entry coordinates arrays of
     * the venue requests.
     */
    private double latitude;
    private double longitude;
    /**
     * 0 means no venue, as with the coordinates; 0 is also the value after construction, so
     * leaving it unset sends no venue.
     */
    private long venue_id;
    /**
     * Each entry holds only a user id and a position, without the sensor fields that a live match
     * start carries.
     */
    private List<MatchPlayersBean> players;

    public int getMatch_type() {
        return match_type;
    }

    public void setMatch_type(int match_type) {
        this.match_type = match_type;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(long venue_id) {
        this.venue_id = venue_id;
    }

    public List<MatchPlayersBean> getPlayers() {
        return players;
    }

    public void setPlayers(List<MatchPlayersBean> players) {
        this.players = players;
    }

    public static class MatchPlayersBean {
        private long user_id;
        private int position;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}

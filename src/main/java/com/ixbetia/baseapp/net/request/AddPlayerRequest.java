/*
 * Request body that names a match and carries one player record with its user, sensor and
 * position; the caller fills both parts before sending.
 */
package com.ixbetia.baseapp.net.request;

/**
 * Adds one player to a match, or replaces the player at that position.
 */
public class AddPlayerRequest {
    private long match_id;
    /**
     * Inside this class, PlayerBean is the nested type below, not the package's top-level
     * PlayerBean, which also has sensor_name.
     */
    private PlayerBean player;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public PlayerBean getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBean player) {
        this.player = player;
    }

    public static class PlayerBean {
        private long user_id;
        private String sensor;
        private int position;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public String getSensor() {
            return sensor;
        }

        public void setSensor(String sensor) {
            this.sensor = sensor;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}

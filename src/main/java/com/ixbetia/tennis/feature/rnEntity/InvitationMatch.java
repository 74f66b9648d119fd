/*
 * A mutable holder with one field per value of an invitation; the getters and setters keep the
 * snake_case field names. The numbers default to 0, and the strings and lists to null, until they
 * are set. The lists are stored and returned as given, so changes made through a returned list
 * show up in this object. Player holds one participant in the same way.
 */
package com.ixbetia.tennis.feature.rnEntity;

import java.util.List;

/**
 * One invitation as React Native receives it (sent as JSON): the match, who invites, where and
 * when, how the user is invited ("invited" or "invited_as_scorekeeper"), the sets won per side
 * and the players.
 */
public class InvitationMatch {
    private long id;
    /**
     * Kept separately from creator_id: user_id and creator_id are two distinct fields.
     */
    private long user_id;
    private long creator_id;
    private long started_at;
    /**
     * Latitude and longitude are stored as floats, and both read 0 when they are not set.
     */
    private float latitude;
    private float longitude;
    /**
     * The one String that decides how the user is invited. A value other than the two documented
     * ones is kept as it is.
     */
    private String relationship;
    /**
     * Boxed Integers, so the list may hold null entries as well as being null itself.
     */
    private List<Integer> score;
    private List<Player> players;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public long getStarted_at() {
        return started_at;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public List<Integer> getScore() {
        return score;
    }

    public void setScore(List<Integer> score) {
        this.score = score;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    /**
     * One player: an id, a display name and an avatar URL, all set through setters.
     */
    public static class Player {
        private long user_id;
        private String name;
        private String avatar_url;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}

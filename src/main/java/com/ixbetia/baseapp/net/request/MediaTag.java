/*
 * Serializable tag describing a point in a match by set, game and rally numbers, with the involved
 * user ids, an event code, float speeds for serve, forehand and backhand, int spin values and a
 * rally stroke count. All fields are private with plain getter and setter pairs and no validation
 * or derived values; numbers default to zero and the id list to null.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaTag implements Serializable {

    private int set;
    private int game;
    private int rally;
    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete type; the setter
     * stores the given reference.
     */
    private ArrayList<Long> user_ids;
    /**
     * An int code whose values are defined by whoever fills it.
     */
    private int event;
    /**
     * Speeds are floats while spins are ints.
     */
    private float serve_speed;
    private float forehand_speed;
    private float backhand_speed;
    private int forehand_spin;
    private int backhand_spin;
    private int rally_strokes;

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public int getRally() {
        return rally;
    }

    public void setRally(int rally) {
        this.rally = rally;
    }

    public ArrayList<Long> getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(ArrayList<Long> user_ids) {
        this.user_ids = user_ids;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public float getServe_speed() {
        return serve_speed;
    }

    public void setServe_speed(float serve_speed) {
        this.serve_speed = serve_speed;
    }

    public float getForehand_speed() {
        return forehand_speed;
    }

    public void setForehand_speed(float forehand_speed) {
        this.forehand_speed = forehand_speed;
    }

    public float getBackhand_speed() {
        return backhand_speed;
    }

    public void setBackhand_speed(float backhand_speed) {
        this.backhand_speed = backhand_speed;
    }

    public int getForehand_spin() {
        return forehand_spin;
    }

    public void setForehand_spin(int forehand_spin) {
        this.forehand_spin = forehand_spin;
    }

    public int getBackhand_spin() {
        return backhand_spin;
    }

    public void setBackhand_spin(int backhand_spin) {
        this.backhand_spin = backhand_spin;
    }

    public int getRally_strokes() {
        return rally_strokes;
    }

    public void setRally_strokes(int rally_strokes) {
        this.rally_strokes = rally_strokes;
    }
}

/*
 * Groups five metric categories, speed, spin, precise, certain_percentage and intense, as nested
 * beans of int fields. The same type serves for both targets and measured results.
 * GetUserMatchesResponse uses it for goals and user_performance, and RecentPerformanceResponse for
 * performance, so values line up category by category. Every class here implements Serializable,
 * which Java serialization requires of each object reachable from a serialized GoalsEntity.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;

/**
 * speed : {"all_ground":0,"serve":61,"forehand":0,"backhand":15,"volley":80}
 * spin : {"all_ground":2500,"forehand":0,"backhand":0}
 * precise : {"all_ground":0,"serve":0,"forehand":0,"backhand":0,"volley":0}
 * certain_percentage : {"topspin":0,"forehand":0,"backhand":0,"slice":0,"volley":0}
 * intense : {}
 */

public class GoalsEntity implements Serializable{

    /**
     * Each category field stays null until set, and its getter returns it as stored with no
     * default object.
     */
    private SpeedBean speed;
    private SpinBean spin;
    private PreciseBean precise;
    private CertainPercentageBean certain_percentage;
    private IntenseBean intense;

    public SpeedBean getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedBean speed) {
        this.speed = speed;
    }

    public SpinBean getSpin() {
        return spin;
    }

    public void setSpin(SpinBean spin) {
        this.spin = spin;
    }

    public PreciseBean getPrecise() {
        return precise;
    }

    public void setPrecise(PreciseBean precise) {
        this.precise = precise;
    }

    public CertainPercentageBean getCertain_percentage() {
        return certain_percentage;
    }

    public void setCertain_percentage(CertainPercentageBean certain_percentage) {
        this.certain_percentage = certain_percentage;
    }

    public IntenseBean getIntense() {
        return intense;
    }

    public void setIntense(IntenseBean intense) {
        this.intense = intense;
    }

    /**
     * SpeedBean and PreciseBean share the same five keys (all_ground, serve, forehand, backhand
     * and volley), so code can treat the two alike. The sample goals set serve 61, backhand 15 and
     * volley 80, with the rest at 0.
     */
    public static class SpeedBean implements Serializable{
        /**
         * all_ground : 0
         * serve : 61
         * forehand : 0
         * backhand : 15
         * volley : 80
         */

        private int all_ground;
        private int serve;
        private int forehand;
        private int backhand;
        private int volley;

        public int getAll_ground() {
            return all_ground;
        }

        public void setAll_ground(int all_ground) {
            this.all_ground = all_ground;
        }

        public int getServe() {
            return serve;
        }

        public void setServe(int serve) {
            this.serve = serve;
        }

        public int getForehand() {
            return forehand;
        }

        public void setForehand(int forehand) {
            this.forehand = forehand;
        }

        public int getBackhand() {
            return backhand;
        }

        public void setBackhand(int backhand) {
            this.backhand = backhand;
        }

        public int getVolley() {
            return volley;
        }

        public void setVolley(int volley) {
            this.volley = volley;
        }
    }

    /**
     * SpinBean has only all_ground, forehand and backhand, with no serve or volley. Code that
     * walks every category the same way must skip those two keys here.
     */
    public static class SpinBean implements Serializable{
        /**
         * all_ground : 2500
         * forehand : 0
         * backhand : 0
         */

        private int all_ground;
        private int forehand;
        private int backhand;

        public int getAll_ground() {
            return all_ground;
        }

        public void setAll_ground(int all_ground) {
            this.all_ground = all_ground;
        }

        public int getForehand() {
            return forehand;
        }

        public void setForehand(int forehand) {
            this.forehand = forehand;
        }

        public int getBackhand() {
            return backhand;
        }

        public void setBackhand(int backhand) {
            this.backhand = backhand;
        }
    }

    /**
     * PreciseBean's getters follow a different order from its fields, but each still returns its
     * own field.
     */
    public static class PreciseBean implements Serializable{
        /**
         * all_ground : 0
         * serve : 0
         * forehand : 0
         * backhand : 0
         * volley : 0
         */

        private int all_ground;
        private int serve;
        private int forehand;
        private int backhand;
        private int volley;

        public int getAll_ground() {
            return all_ground;
        }

        public void setAll_ground(int all_ground) {
            this.all_ground = all_ground;
        }

        public int getForehand() {
            return forehand;
        }

        public void setForehand(int forehand) {
            this.forehand = forehand;
        }

        public int getBackhand() {
            return backhand;
        }

        public void setBackhand(int backhand) {
            this.backhand = backhand;
        }

        public int getServe() {
            return serve;
        }

        public void setServe(int serve) {
            this.serve = serve;
        }

        public int getVolley() {
            return volley;
        }

        public void setVolley(int volley) {
            this.volley = volley;
        }
    }

    /**
     * CertainPercentageBean's keys differ from the other beans: it adds topspin and slice and
     * drops all_ground and serve. Values are plain ints with no range check.
     */
    public static class CertainPercentageBean implements Serializable{
        /**
         * topspin : 0
         * forehand : 0
         * backhand : 0
         * slice : 0
         * volley : 0
         */

        private int topspin;
        private int forehand;
        private int backhand;
        private int slice;
        private int volley;

        public int getTopspin() {
            return topspin;
        }

        public void setTopspin(int topspin) {
            this.topspin = topspin;
        }

        public int getForehand() {
            return forehand;
        }

        public void setForehand(int forehand) {
            this.forehand = forehand;
        }

        public int getBackhand() {
            return backhand;
        }

        public void setBackhand(int backhand) {
            this.backhand = backhand;
        }

        public int getSlice() {
            return slice;
        }

        public void setSlice(int slice) {
            this.slice = slice;
        }

        public int getVolley() {
            return volley;
        }

        public void setVolley(int volley) {
            this.volley = volley;
        }
    }

    /**
     * IntenseBean declares no fields, matching the empty intense object in the sample, so any keys
     * sent inside it have no field to hold them.
     */
    public static class IntenseBean implements  Serializable{
    }
}

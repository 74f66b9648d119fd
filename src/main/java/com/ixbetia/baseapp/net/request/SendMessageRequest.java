/*
 * Sends a match event message: the outer request carries a match id, a client id and an EventBean
 * message. The event in turn names the user who created it and the one who received it through two
 * User objects. All three classes implement Serializable, which Java serialization needs for every
 * non-transient object field reached from the outer object. Numeric fields are primitives, so
 * unset values read 0, while the String and object fields stay null.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class SendMessageRequest implements Serializable{

    /**
     * This match_id and the one inside EventBean are set separately; nothing here keeps them
     * equal.
     */
    private long match_id;
    private long client_id;
    private EventBean message;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public long getClient_id() {
        return client_id;
    }

    public void setClient_id(long client_id) {
        this.client_id = client_id;
    }

    public EventBean getMessage() {
        return message;
    }

    public void setMessage(EventBean message) {
        this.message = message;
    }

    /**
     * Static, so it can be built on its own and attached through setMessage.
     */
    public static class EventBean implements Serializable{

        private long match_id;
        private int event_type;
        private int serve_side;
        private int set_num;
        /**
         * Set counts and in-set point counts for host and guest are kept as four separate ints,
         * apart from the scores String below.
         */
        private int set_host_score;
        private int set_guest_score;
        private int point_host_score;
        private int point_guest_score;
        /**
         * An int, unlike the long match_id, so event ids above the int range do not fit.
         */
        private int event_id;
        /**
         * Both timestamps are longs read and written as given; nothing here fills them in or
         * checks their order.
         */
        private long happened_at;
        private long updated_at;
        /**
         * Either user may be null; the getters return whatever reference was set.
         */
        private User event_create_user;
        private User event_receive_user;
        /**
         * Text kept alongside the numeric score fields; no code here derives one from the other.
         */
        private String scores;

        public String getScores() {
            return scores;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }

        public long getMatch_id() {
            return match_id;
        }

        public void setMatch_id(long match_id) {
            this.match_id = match_id;
        }

        public int getEvent_type() {
            return event_type;
        }

        public void setEvent_type(int event_type) {
            this.event_type = event_type;
        }

        public int getServe_side() {
            return serve_side;
        }

        public void setServe_side(int serve_side) {
            this.serve_side = serve_side;
        }

        public int getSet_num() {
            return set_num;
        }

        public void setSet_num(int set_num) {
            this.set_num = set_num;
        }

        public int getSet_host_score() {
            return set_host_score;
        }

        public void setSet_host_score(int set_host_score) {
            this.set_host_score = set_host_score;
        }

        public int getSet_guest_score() {
            return set_guest_score;
        }

        public void setSet_guest_score(int set_guest_score) {
            this.set_guest_score = set_guest_score;
        }

        public int getPoint_host_score() {
            return point_host_score;
        }

        public void setPoint_host_score(int point_host_score) {
            this.point_host_score = point_host_score;
        }

        public int getPoint_guest_score() {
            return point_guest_score;
        }

        public void setPoint_guest_score(int point_guest_score) {
            this.point_guest_score = point_guest_score;
        }

        public long getHappened_at() {
            return happened_at;
        }

        public void setHappened_at(long happened_at) {
            this.happened_at = happened_at;
        }
        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public int getEvent_id() {
            return event_id;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public User getEvent_create_user() {
            return event_create_user;
        }

        public void setEvent_create_user(User event_create_user) {
            this.event_create_user = event_create_user;
        }

        public User getEvent_receive_user() {
            return event_receive_user;
        }

        public void setEvent_receive_user(User event_receive_user) {
            this.event_receive_user = event_receive_user;
        }
    }

    /**
     * Distinct from UpdateUserRequest.User; the event's create and receive user fields are typed
     * to this class.
     */
    public static class User implements Serializable{

        private long user_id;
        private String user_name;
        private String first_name;
        private String last_name;
        /**
         * full_name is stored as its own field and is not built from first_name and last_name.
         */
        private String full_name;
        private String avatar;

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}

/*
 * Builds a user update from an auth token, a device identifier and three optional nested groups:
 * settings, user fields and extra. The outer fields go through getters and setters, while the
 * nested classes expose public fields that callers assign directly.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class UpdateUserRequest implements Serializable {

    private String auth_token;
    private String device_identifier;
    private Settings settings;
    private User user;
    private Extra extra;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getDevice_identifier() {
        return device_identifier;
    }

    public void setDevice_identifier(String device_identifier) {
        this.device_identifier = device_identifier;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Its one field is a primitive int, so it reads 0 whenever an Extra is created, unlike the
     * nullable fields in Settings and User.
     */
    public static class Extra implements Serializable{
        public  int baseball_ready_to_swing;
    }
    /**
     * All fields are boxed Integer or String, so each one left unassigned stays null rather than
     * 0.
     */
    public static class Settings implements Serializable {

        public  Integer text_hint;
        public  Integer sound_effect;
        public  Integer auto_save;
        public  Integer mount_type;
        public  String goals;
        public  Integer grip_position;
        public  Integer grip_position_y;
        public  Integer grip_posture;
        public  Integer handed;
        public  Integer impact_detect;
        public  String sensor_address;
        public  Integer handicap_style;
        public  Integer handicap_style_1;
        public  Integer handicap_style_2;
        public  Integer auto_comment;
        public  Integer is_phone_timer;
        public  Integer power_save;

        public  Integer video_record;
    }

    /**
     * Weight and height are Float here, not the Integer used in UpdateUserProfileRequest, so
     * fractional values can be carried.
     */
    public static class User implements Serializable {


        public  String username;
        public  String first_name;
        public  String last_name;
        public  Integer gender;
        public  Float weight;
        public  Float height;
        public  Long sId;
        public  Integer birth_year;
    }
}

/*
 * Serializable record of one logged swing. It holds the swing scene and per-stroke scores, device
 * and app details, timing and impact values, the sweet-spot position, ball and racket measures,
 * player body data and a free string payload. The class has only plain fields with paired getters
 * and setters, and nothing here checks or converts values.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it and stops previously serialized instances from being read back.
 */
public class LoggedTennisEngageSwing implements Serializable {
    private int swing_scene;
    /**
     * Three separate float scores, one for each stroke kind in its name; each is 0 when unset.
     */
    private float score_serve;
    private float score_smash;
    private float score_volley;
    /**
     * Sensor, app, OS and platform details are plain strings, and no format is enforced.
     */
    private String sensor_address;
    private String app_version;
    private String os_type;
    /**
     * A long, unlike the int date in DailyReports; this class fixes no unit for it.
     */
    private long happened_at;

    private float backswing_time;
    /**
     * Integer coordinates, the same type DailySpot uses for x and y.
     */
    private int sweet_x;
    private int sweet_y;
    private float heaviness;
    /**
     * Hand and stroke type are strings here, whereas DailySwingTypeStats takes its hand and swing
     * type values from HandType and SwingType.
     */
    private String hand_type;
    private float impact_time;
    /**
     * An int index, while impact_time is a float.
     */
    private int impact_index;
    private String stroke_type;
    private float ball_spin;
    private float racket_speed;
    private String platform_version;
    private float weight;
    /**
     * Weight, height and handedness travel with each swing; handed is a string here but an int in
     * UserSettingBean and RemoteUser.
     */
    private String handed;
    private float ball_speed;
    /**
     * A string, while UserSettingBean holds the mount as the int mount_type.
     */
    private String mount;
    /**
     * These three flags are ints rather than booleans, unlike the boolean getIsRegion that
     * copyFromSwing reads from Swing; a fresh instance has all three at 0.
     */
    private int is_region;
    private int is_3d;
    private int is_online;
    private float height;
    /**
     * Free-form string; this class imposes no structure on it.
     */
    private String data;

    public int getSwing_scene() {
        return swing_scene;
    }

    public void setSwing_scene(int swing_scene) {
        this.swing_scene = swing_scene;
    }

    public float getScore_serve() {
        return score_serve;
    }

    public void setScore_serve(float score_serve) {
        this.score_serve = score_serve;
    }

    public float getScore_smash() {
        return score_smash;
    }

    public void setScore_smash(float score_smash) {
        this.score_smash = score_smash;
    }

    public float getScore_volley() {
        return score_volley;
    }

    public void setScore_volley(float score_volley) {
        this.score_volley = score_volley;
    }

    public String getSensor_address() {
        return sensor_address;
    }

    public void setSensor_address(String sensor_address) {
        this.sensor_address = sensor_address;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public long getHappened_at() {
        return happened_at;
    }

    public void setHappened_at(long happened_at) {
        this.happened_at = happened_at;
    }

    public float getBackswing_time() {
        return backswing_time;
    }

    public void setBackswing_time(float backswing_time) {
        this.backswing_time = backswing_time;
    }

    public int getSweet_x() {
        return sweet_x;
    }

    public void setSweet_x(int sweet_x) {
        this.sweet_x = sweet_x;
    }

    public int getSweet_y() {
        return sweet_y;
    }

    public void setSweet_y(int sweet_y) {
        this.sweet_y = sweet_y;
    }

    public float getHeaviness() {
        return heaviness;
    }

    public void setHeaviness(float heaviness) {
        this.heaviness = heaviness;
    }

    public String getHand_type() {
        return hand_type;
    }

    public void setHand_type(String hand_type) {
        this.hand_type = hand_type;
    }

    public float getImpact_time() {
        return impact_time;
    }

    public void setImpact_time(float impact_time) {
        this.impact_time = impact_time;
    }

    public int getImpact_index() {
        return impact_index;
    }

    public void setImpact_index(int impact_index) {
        this.impact_index = impact_index;
    }

    public String getStroke_type() {
        return stroke_type;
    }

    public void setStroke_type(String stroke_type) {
        this.stroke_type = stroke_type;
    }

    public float getBall_spin() {
        return ball_spin;
    }

    public void setBall_spin(float ball_spin) {
        this.ball_spin = ball_spin;
    }

    public float getRacket_speed() {
        return racket_speed;
    }

    public void setRacket_speed(float racket_speed) {
        this.racket_speed = racket_speed;
    }

    public String getPlatform_version() {
        return platform_version;
    }

    public void setPlatform_version(String platform_version) {
        this.platform_version = platform_version;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getHanded() {
        return handed;
    }

    public void setHanded(String handed) {
        this.handed = handed;
    }

    public float getBall_speed() {
        return ball_speed;
    }

    public void setBall_speed(float ball_speed) {
        this.ball_speed = ball_speed;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public int getIs_region() {
        return is_region;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public int getIs_3d() {
        return is_3d;
    }

    public void setIs_3d(int is_3d) {
        this.is_3d = is_3d;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

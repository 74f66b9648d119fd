/*
 * Carries the metadata for posting a video as a JSON body. Gson's SerializedName maps each field
 * to a snake_case key. Every field is a boxed type, so a value that is never set stays null, and
 * with Gson's default settings null fields are left out of the output. This lets a caller send
 * only the values it knows. Each field also carries Expose, which matters only to a Gson instance
 * built to skip fields that lack it. The getters and setters do nothing beyond reading and writing
 * the matching field.
 */
package com.ixbetia.baseapp.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so a new instance starts with every field null, and the class
 * applies no defaults or checks.
 */
public class PostVideoRequest {

    /**
     * Each SerializedName value matches its field name exactly, so renaming a Java field alone
     * keeps the JSON key, while changing the annotation changes the key.
     */
    @SerializedName("file_key")
    @Expose
    private String file_key;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("match_id")
    @Expose
    private Long match_id;
    /**
     * A String, unlike the Integer tagged_event_id below, so whatever text the caller sets is sent
     * unchanged.
     */
    @SerializedName("tagged_user_id")
    @Expose
    private String tagged_user_id;
    @SerializedName("tagged_event_id")
    @Expose
    private Integer tagged_event_id;
    @SerializedName("device")
    @Expose
    private String device;
    /**
     * Nullable Integer, so leaving either score unset omits it instead of sending 0.
     */
    @SerializedName("score_ours")
    @Expose
    private Integer score_ours;
    @SerializedName("score_theirs")
    @Expose
    private Integer score_theirs;
    @SerializedName("rally_number")
    @Expose
    private Integer rally_number;
    @SerializedName("set_number")
    @Expose
    private Integer set_number;
    @SerializedName("game_number")
    @Expose
    private Integer game_number;
    /**
     * Boxed Boolean: null means the key is absent, which differs from sending false.
     */
    @SerializedName("is_collection")
    @Expose
    private Boolean is_collection;
    @SerializedName("generated_by")
    @Expose
    private Integer generated_by;
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;
    /**
     * A Long while width and height are Integer, so values past the int range fit only here.
     */
    @SerializedName("length")
    @Expose
    private Long length;

    /**
     * These Float readings are independent of one another; nothing in the class links them to each
     * other or to rally_strokes.
     */
    @SerializedName("serve_speed")
    @Expose
    private Float   serve_speed;
    @SerializedName("forehand_speed")
    @Expose
    private Float   forehand_speed;
    @SerializedName("backhand_speed")
    @Expose
    private Float   backhand_speed;
    @SerializedName("forehand_spin")
    @Expose
    private Float   forehand_spin;
    @SerializedName("backhand_spin")
    @Expose
    private Float   backhand_spin;
    @SerializedName("rally_strokes")
    @Expose
    private Integer rally_strokes;
    @SerializedName("intensity_score")
    @Expose
    private Float intensity_score;
    /**
     * A Long, wider than the Integer fields; the class never fills it in, so the caller must set
     * it for it to be sent.
     */
    @SerializedName("client_created")
    @Expose
    private Long   client_created;

    public String getFile_key() {
        return file_key;
    }

    /**
     * Passing null clears the field, so under the default Gson settings it drops out of the JSON;
     * the same holds for every setter here.
     */
    public void setFile_key(String file_key) {
        this.file_key = file_key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(Long match_id) {
        this.match_id = match_id;
    }

    public String getTagged_user_id() {
        return tagged_user_id;
    }

    public void setTagged_user_id(String tagged_user_id) {
        this.tagged_user_id = tagged_user_id;
    }

    public Integer getTagged_event_id() {
        return tagged_event_id;
    }

    public void setTagged_event_id(Integer tagged_event_id) {
        this.tagged_event_id = tagged_event_id;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Integer getScore_ours() {
        return score_ours;
    }

    public void setScore_ours(Integer score_ours) {
        this.score_ours = score_ours;
    }

    public Integer getScore_theirs() {
        return score_theirs;
    }

    public void setScore_theirs(Integer score_theirs) {
        this.score_theirs = score_theirs;
    }

    public Integer getRally_number() {
        return rally_number;
    }

    public void setRally_number(Integer rally_number) {
        this.rally_number = rally_number;
    }

    public Integer getSet_number() {
        return set_number;
    }

    public void setSet_number(Integer set_number) {
        this.set_number = set_number;
    }

    public Integer getGame_number() {
        return game_number;
    }

    public void setGame_number(Integer game_number) {
        this.game_number = game_number;
    }

    public Boolean getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(Boolean is_collection) {
        this.is_collection = is_collection;
    }

    public Integer getGenerated_by() {
        return generated_by;
    }

    public void setGenerated_by(Integer generated_by) {
        this.generated_by = generated_by;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public Float getServe_speed() {
        return serve_speed;
    }

    public void setServe_speed(Float serve_speed) {
        this.serve_speed = serve_speed;
    }

    public Float getForehand_speed() {
        return forehand_speed;
    }

    public void setForehand_speed(Float forehand_speed) {
        this.forehand_speed = forehand_speed;
    }

    public Float getBackhand_speed() {
        return backhand_speed;
    }

    public void setBackhand_speed(Float backhand_speed) {
        this.backhand_speed = backhand_speed;
    }

    public Float getForehand_spin() {
        return forehand_spin;
    }

    public void setForehand_spin(Float forehand_spin) {
        this.forehand_spin = forehand_spin;
    }

    public Float getBackhand_spin() {
        return backhand_spin;
    }

    public void setBackhand_spin(Float backhand_spin) {
        this.backhand_spin = backhand_spin;
    }

    public Integer getRally_strokes() {
        return rally_strokes;
    }

    public void setRally_strokes(Integer rally_strokes) {
        this.rally_strokes = rally_strokes;
    }

    public Float getIntensity_score() {
        return intensity_score;
    }

    public void setIntensity_score(Float intensity_score) {
        this.intensity_score = intensity_score;
    }

    public Long getClient_created() {
        return client_created;
    }

    public void setClient_created(Long client_created) {
        this.client_created = client_created;
    }
}

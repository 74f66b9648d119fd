/*
 * Holds the server's reply to a match report upload as a tree of plain data beans that Gson fills
 * from JSON. Under Gson's default naming each field name is its JSON key, except where
 * @SerializedName gives another. The top object carries one MatchBean and a list of MediaFileBean
 * entries. The match links to its location, per-player stroke reports with per-stroke-type
 * details, a host/guest statistics pair, the player list, confirmation records and the users in
 * creator and scorekeeper roles. Every method only reads or writes one field, so callers must
 * interpret the codes, timestamps and score strings themselves.
 */
package com.ixbetia.baseapp.net.response;

import com.google.gson.annotations.SerializedName;
import com.ixbetia.baseapp.net.request.MediaTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits whatever BaseResponse holds in addition to the match payload. Java serialization writes
 * this class's fields and those of the nested beans it reaches. Superclass state is written only
 * if BaseResponse is itself Serializable.
 */
public class ZeppUploadMatchReportResponse extends BaseResponse implements Serializable {

    /**
     * Null when the reply has no "match" key; Gson leaves an absent object field at its Java
     * default.
     */
    private MatchBean match;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. Gson builds
     * an ArrayList for this field type when it reads a JSON array.
     */
    private ArrayList<MediaFileBean> media_files;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * response object; may be null.
     */
    public ArrayList<MediaFileBean> getMedia_files() {
        return media_files;
    }

    public void setMedia_files(ArrayList<MediaFileBean> media_files) {
        this.media_files = media_files;
    }

    public MatchBean getMatch() {
        return match;
    }

    public void setMatch(MatchBean match) {
        this.match = match;
    }

    /**
     * Static nested class, so Gson and Java serialization can create it without an enclosing
     * response instance. Its primitive fields stay 0 when the JSON omits them, which callers
     * cannot tell apart from a real 0.
     */
    public static class MatchBean implements Serializable {
        /**
         * long-typed, unlike LocationBean's int id, so values beyond the int range are kept here.
         */
        private long id;
        private String cover_image;
        private int match_type;
        /**
         * Separate from the longitude and latitude strings below; the bean does nothing to keep
         * the two in agreement, and either may be null independently.
         */
        private LocationBean location;
        private int context;
        private int status;
        /**
         * The started/updated/ended values are raw longs. Their unit and epoch are not fixed by
         * this class, so any conversion happens in the caller.
         */
        private long started_at;
        private long updated_at;
        private long ended_at;
        /**
         * Kept as an unparsed string; Gson only copies the JSON value in, and the bean applies no
         * format check.
         */
        private String scores;
        private long scores_updated_at;
        private long scores_updated_by;
        /**
         * Stored as a string rather than a number, so callers parse it before doing arithmetic. A
         * null or malformed value surfaces only at that parse.
         */
        private String longitude;
        private String latitude;
        /**
         * Each entry pairs a user id with an action code and its time. The list order is whatever
         * the JSON array gives.
         */
        private List<ConfirmInfo> confirmation_info;
        /**
         * Entries carry their own int user_id. Matching a report to an entry in players is left to
         * callers, which compare it against MatchPlayersBean's long user_id.
         */
        private List<PlayerReportsBean> player_reports;
        private List<MatchPlayersBean> players;
        /**
         * Holds Integer boxes, so a JSON number beyond the int range fails Gson parsing instead of
         * being stored. A JSON null element becomes a null entry, which auto-unboxing in callers
         * would turn into a NullPointerException.
         */
        private List<Integer> user_id_list_removed_match;
        /**
         * The match-rule fields no_advantage, tiebreak, games_in_set and scorekeeping_type are
         * plain int codes. The bean does not check ranges or relations between them.
         */
        private int no_advantage;
        private int tiebreak;
        private int games_in_set;
        private int scorekeeping_type;
        private long user_id;
        /**
         * Null when the reply has no head-to-head section. Otherwise it holds two independent
         * per-side statistic blocks.
         */
        private Head2HeadReportBean head_to_head_report;
        private String points;
        /**
         * Creator, scorekeeper and pending_scorekeeper share the UserBean type. Each is filled
         * separately from its own JSON key, so the same person may appear in more than one slot.
         */
        private UserBean creator;
        private UserBean scorekeeper;
        private UserBean pending_scorekeeper;

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public UserBean getPending_scorekeeper() {
            return pending_scorekeeper;
        }

        public void setPending_scorekeeper(UserBean pending_scorekeeper) {
            this.pending_scorekeeper = pending_scorekeeper;
        }

        /**
         * Returns 0 when the JSON omitted the key, since a long field starts at 0.
         */
        public long getUser_id() {
            return user_id;
        }

        public UserBean getScorekeeper() {
            return scorekeeper;
        }

        public void setScorekeeper(UserBean scorekeeper) {
            this.scorekeeper = scorekeeper;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns the stored list or null; no empty-list substitution is made here.
         */
        public List<ConfirmInfo> getConfirmation_info() {
            return confirmation_info;
        }

        public void setConfirmation_info(List<ConfirmInfo> confirmation_info) {
            this.confirmation_info = confirmation_info;
        }

        public Head2HeadReportBean getHead_to_head_report() {
            return head_to_head_report;
        }

        public void setHead_to_head_report(Head2HeadReportBean head_to_head_report) {
            this.head_to_head_report = head_to_head_report;
        }

        /**
         * Null when absent. An empty JSON array yields an empty list rather than null, so callers
         * should check both cases.
         */
        public List<PlayerReportsBean> getPlayer_reports() {
            return player_reports;
        }

        public void setPlayer_reports(List<PlayerReportsBean> player_reports) {
            this.player_reports = player_reports;
        }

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

        public int getTiebreak() {
            return tiebreak;
        }

        public void setTiebreak(int tiebreak) {
            this.tiebreak = tiebreak;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getContext() {
            return context;
        }

        public void setContext(int context) {
            this.context = context;
        }

        public int getMatch_type() {
            return match_type;
        }

        public long getScores_updated_at() {
            return scores_updated_at;
        }

        public void setScores_updated_at(long scores_updated_at) {
            this.scores_updated_at = scores_updated_at;
        }

        public long getScores_updated_by() {
            return scores_updated_by;
        }

        public void setScores_updated_by(long scores_updated_by) {
            this.scores_updated_by = scores_updated_by;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setMatch_type(int match_type) {
            this.match_type = match_type;
        }

        public long getStarted_at() {
            return started_at;
        }

        public void setStarted_at(long started_at) {
            this.started_at = started_at;
        }

        public long getEnded_at() {
            return ended_at;
        }

        public void setEnded_at(long ended_at) {
            this.ended_at = ended_at;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public int getScorekeeping_type() {
            return scorekeeping_type;
        }

        public void setScorekeeping_type(int scorekeeping_type) {
            this.scorekeeping_type = scorekeeping_type;
        }

        public UserBean getCreator() {
            return creator;
        }

        public void setCreator(UserBean creator) {
            this.creator = creator;
        }

        public String getScores() {
            return scores;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }

        public List<MatchPlayersBean> getPlayers() {
            return players;
        }

        public void setPlayers(List<MatchPlayersBean> players) {
            this.players = players;
        }

        /**
         * Returns the live list; adding or removing ids through it edits this match bean directly.
         */
        public List<Integer> getUser_id_list_removed_match() {
            return user_id_list_removed_match;
        }

        public void setUser_id_list_removed_match(List<Integer> user_id_list_removed_match) {
            this.user_id_list_removed_match = user_id_list_removed_match;
        }
    }

    /**
     * Shared shape for the match location. Id, name and map_image are independent values, and
     * coordinates is a list of strings whose length the bean does not check.
     */
    public static class LocationBean implements Serializable {
        private int id;
        private String name;
        private String map_image;
        /**
         * Coordinates stay strings, so numeric use requires parsing by the caller. A JSON array of
         * numbers is read by Gson as their text.
         */
        private List<String> coordinates;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMap_image() {
            return map_image;
        }

        public void setMap_image(String map_image) {
            this.map_image = map_image;
        }

        public List<String> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<String> coordinates) {
            this.coordinates = coordinates;
        }
    }

    /**
     * Per-player sensor totals for one match. The top-level counters sit beside a details list
     * broken down by stroke type, and nothing here keeps the two consistent.
     */
    public static class PlayerReportsBean implements Serializable {

        private float calories;
        /**
         * int-typed, while MatchBean and MatchPlayersBean use long user ids. Lookups across these
         * beans need a widening comparison, and ids above the int range fail to parse here.
         */
        private int user_id;
        private int total_strokes;
        private int sweet_spot_strokes;
        private int active_time;
        private float max_serve_speed;
        /**
         * A serve count is kept beside a matching total-speed float (first_serve_cnt with
         * first_serve_total_speed, and the same for second serves). The bean stores no average. A
         * caller dividing total by count must handle a count of 0: for floats 0f/0 gives NaN and a
         * positive total over 0 gives Infinity, with no exception thrown.
         */
        private int first_serve_cnt;
        private int second_serve_cnt;
        private float first_serve_total_speed;
        private float second_serve_total_speed;
        /**
         * Null if absent, or one element per entry in the JSON array, in array order.
         */
        private List<DetailsBean> details;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getTotal_strokes() {
            return total_strokes;
        }

        public void setTotal_strokes(int total_strokes) {
            this.total_strokes = total_strokes;
        }

        public int getSweet_spot_strokes() {
            return sweet_spot_strokes;
        }

        public void setSweet_spot_strokes(int sweet_spot_strokes) {
            this.sweet_spot_strokes = sweet_spot_strokes;
        }

        public int getActive_time() {
            return active_time;
        }

        public void setActive_time(int active_time) {
            this.active_time = active_time;
        }

        public float getCalories() {
            return calories;
        }

        public void setCalories(float calories) {
            this.calories = calories;
        }

        public float getMax_serve_speed() {
            return max_serve_speed;
        }

        public void setMax_serve_speed(float max_serve_speed) {
            this.max_serve_speed = max_serve_speed;
        }

        public int getFirst_serve_cnt() {
            return first_serve_cnt;
        }

        public void setFirst_serve_cnt(int first_serve_cnt) {
            this.first_serve_cnt = first_serve_cnt;
        }

        public int getSecond_serve_cnt() {
            return second_serve_cnt;
        }

        public void setSecond_serve_cnt(int second_serve_cnt) {
            this.second_serve_cnt = second_serve_cnt;
        }

        public float getFirst_serve_total_speed() {
            return first_serve_total_speed;
        }

        public void setFirst_serve_total_speed(float first_serve_total_speed) {
            this.first_serve_total_speed = first_serve_total_speed;
        }

        public float getSecond_serve_total_speed() {
            return second_serve_total_speed;
        }

        public void setSecond_serve_total_speed(float second_serve_total_speed) {
            this.second_serve_total_speed = second_serve_total_speed;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }
    }

    /**
     * One row of a player report's breakdown. type and hand are free strings that the bean does
     * not restrict, and the strokes and sweet_spot_strokes counts are not checked against each
     * other.
     */
    public static class DetailsBean implements Serializable {
        private String type;
        private float max_spin;
        private float avg_ball_speed;
        private float max_ball_speed;
        private float avg_spin;
        private String hand;
        private int strokes;
        private int sweet_spot_strokes;
        /**
         * Nested JSON arrays of integers. The inner lists may differ in length, because the bean
         * imposes no fixed pair or triple shape, so callers should check each inner list's size
         * before indexing.
         */
        private List<List<Integer>> spots;

        public float getMax_spin() {
            return max_spin;
        }

        public void setMax_spin(float max_spin) {
            this.max_spin = max_spin;
        }

        public int getStrokes() {
            return strokes;
        }

        public void setStrokes(int strokes) {
            this.strokes = strokes;
        }

        public int getSweet_spot_strokes() {
            return sweet_spot_strokes;
        }

        public void setSweet_spot_strokes(int sweet_spot_strokes) {
            this.sweet_spot_strokes = sweet_spot_strokes;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getAvg_ball_speed() {
            return avg_ball_speed;
        }

        public void setAvg_ball_speed(float avg_ball_speed) {
            this.avg_ball_speed = avg_ball_speed;
        }

        public float getMax_ball_speed() {
            return max_ball_speed;
        }

        public void setMax_ball_speed(float max_ball_speed) {
            this.max_ball_speed = max_ball_speed;
        }

        public float getAvg_spin() {
            return avg_spin;
        }

        public void setAvg_spin(float avg_spin) {
            this.avg_spin = avg_spin;
        }

        public String getHand() {
            return hand;
        }

        public void setHand(String hand) {
            this.hand = hand;
        }

        public List<List<Integer>> getSpots() {
            return spots;
        }

        public void setSpots(List<List<Integer>> spots) {
            this.spots = spots;
        }
    }

    /**
     * Groups two statistic blocks under the host and guest keys. Either side can be null on its
     * own if the JSON provides only one.
     */
    public static class Head2HeadReportBean implements Serializable {

        private Head2HeadReportItemBean host;
        private Head2HeadReportItemBean guest;

        public Head2HeadReportItemBean getHost() {
            return host;
        }

        public void setHost(Head2HeadReportItemBean host) {
            this.host = host;
        }

        public Head2HeadReportItemBean getGuest() {
            return guest;
        }

        public void setGuest(Head2HeadReportItemBean guest) {
            this.guest = guest;
        }
    }

    /**
     * Raw per-side counters plus three stored speed values. Success and win counts are separate
     * integers from their attempt counts, so a rate such as first_serves_succeeded / first_serves
     * (for example 12 of 20, or 0.6) must be computed by the caller, with a zero-attempt guard.
     */
    public static class Head2HeadReportItemBean implements Serializable {
        private int first_serves;
        private int first_serves_succeeded;
        private int second_serves;
        private int second_serves_succeeded;
        private int first_serves_won;
        private int second_serves_won;
        private int return_points_won;
        private int break_points_won;
        private int break_points;
        private int aces;
        private int double_faults;
        private int winners;
        private int forced_errors;
        private int unforced_errors;
        /**
         * Unlike PlayerReportsBean, this block stores the speed averages directly rather than a
         * total and count, so they are read as they are with no division.
         */
        private float max_serve_speed;
        private float avg_first_serve_speed;
        private float avg_second_serve_speed;


        public float getMax_serve_speed() {
            return max_serve_speed;
        }

        public void setMax_serve_speed(float max_serve_speed) {
            this.max_serve_speed = max_serve_speed;
        }

        public float getAvg_first_serve_speed() {
            return avg_first_serve_speed;
        }

        public void setAvg_first_serve_speed(float avg_first_serve_speed) {
            this.avg_first_serve_speed = avg_first_serve_speed;
        }

        public float getAvg_second_serve_speed() {
            return avg_second_serve_speed;
        }

        public void setAvg_second_serve_speed(float avg_second_serve_speed) {
            this.avg_second_serve_speed = avg_second_serve_speed;
        }

        public int getFirst_serves() {
            return first_serves;
        }

        public void setFirst_serves(int first_serves) {
            this.first_serves = first_serves;
        }

        public int getFirst_serves_succeeded() {
            return first_serves_succeeded;
        }

        public void setFirst_serves_succeeded(int first_serves_succeeded) {
            this.first_serves_succeeded = first_serves_succeeded;
        }

        public int getSecond_serves() {
            return second_serves;
        }

        public void setSecond_serves(int second_serves) {
            this.second_serves = second_serves;
        }

        public int getSecond_serves_succeeded() {
            return second_serves_succeeded;
        }

        public void setSecond_serves_succeeded(int second_serves_succeeded) {
            this.second_serves_succeeded = second_serves_succeeded;
        }

        public int getFirst_serves_won() {
            return first_serves_won;
        }

        public void setFirst_serves_won(int first_serves_won) {
            this.first_serves_won = first_serves_won;
        }

        public int getSecond_serves_won() {
            return second_serves_won;
        }

        public void setSecond_serves_won(int second_serves_won) {
            this.second_serves_won = second_serves_won;
        }

        public int getReturn_points_won() {
            return return_points_won;
        }

        public void setReturn_points_won(int return_points_won) {
            this.return_points_won = return_points_won;
        }

        public int getBreak_points_won() {
            return break_points_won;
        }

        public void setBreak_points_won(int break_points_won) {
            this.break_points_won = break_points_won;
        }

        public int getBreak_points() {
            return break_points;
        }

        public void setBreak_points(int break_points) {
            this.break_points = break_points;
        }

        public int getAces() {
            return aces;
        }

        public void setAces(int aces) {
            this.aces = aces;
        }

        public int getDouble_faults() {
            return double_faults;
        }

        public void setDouble_faults(int double_faults) {
            this.double_faults = double_faults;
        }

        public int getWinners() {
            return winners;
        }

        public void setWinners(int winners) {
            this.winners = winners;
        }

        public int getForced_errors() {
            return forced_errors;
        }

        public void setForced_errors(int forced_errors) {
            this.forced_errors = forced_errors;
        }

        public int getUnforced_errors() {
            return unforced_errors;
        }

        public void setUnforced_errors(int unforced_errors) {
            this.unforced_errors = unforced_errors;
        }
    }

    /**
     * Compact user reference used for the creator and scorekeeper roles. It carries both
     * first_name/last_name and a separate name field, filled independently from the JSON, so any
     * of them can be null while others are set.
     */
    public static class UserBean implements Serializable {
        private long id;
        private String first_name;
        private String last_name;
        private String avatar_url;
        private String name;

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

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One confirmation record in a match. action is an uninterpreted int code and action_at a raw
     * long time, so meaning and units are left to callers.
     */
    public static class ConfirmInfo implements Serializable {
        private long user_id;
        private int action;
        private long action_at;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public long getAction_at() {
            return action_at;
        }

        public void setAction_at(long action_at) {
            this.action_at = action_at;
        }
    }

    /**
     * One player slot in the match. Besides profile fields it carries a position and relationship
     * code, per-player start and end times, the sensor fields and an upload flag.
     */
    public static class MatchPlayersBean implements Serializable {
        private long user_id;
        private String first_name;
        private String last_name;
        private String username;
        private String avatar_url;
        private int position;
        private int relationship;
        private long started_at;
        private long ended_at;
        /**
         * Maps the JSON key "sensor" to this field for both reading and writing with Gson. A key
         * literally named "sensor_address" in the JSON would not fill it.
         */
        @SerializedName("sensor")
        private String sensor_address;
        private String sensor_name;

        private String name;
        /**
         * Defaults to false when the JSON omits the key, so a missing value reads the same as an
         * explicit false.
         */
        private boolean uploaded_player_report;

        public String getSensor_name() {
            return sensor_name;
        }

        public void setSensor_name(String sensor_name) {
            this.sensor_name = sensor_name;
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

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getSensor_address() {
            return sensor_address;
        }

        public void setSensor_address(String sensor_address) {
            this.sensor_address = sensor_address;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getRelationship() {
            return relationship;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }

        public long getStarted_at() {
            return started_at;
        }

        public void setStarted_at(long started_at) {
            this.started_at = started_at;
        }

        public long getEnded_at() {
            return ended_at;
        }

        public void setEnded_at(long ended_at) {
            this.ended_at = ended_at;
        }

        /**
         * Uses the is-prefix getter form that Java bean conventions apply to boolean properties.
         */
        public boolean isUploaded_player_report() {
            return uploaded_player_report;
        }

        public void setUploaded_player_report(boolean uploaded_player_report) {
            this.uploaded_player_report = uploaded_player_report;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Non-static inner class: outside an instance method of ZeppUploadMatchReportResponse, Java
     * code must create one through an enclosing object, as in response.new MediaFileBean(). Java
     * serialization of an instance also writes the enclosing response it refers to.
     */
    public class MediaFileBean implements Serializable {
        private long id;
        /**
         * An int code that the class does not interpret; the video and thumbnail strings are
         * filled whatever its value.
         */
        private int media_type;

        private long creator_id;
        private long shot_at;
        /**
         * duration, width, height and fps are plain ints that stay 0 when absent. Callers
         * computing ratios such as width over height must guard against 0.
         */
        private int duration;
        private int width;
        private int height;
        private int fps;
        private String latitude;
        private String longitude;
        private String video;
        private String thumbnail;
        /**
         * MediaTag is defined elsewhere. For Java serialization of a bean holding a non-null tags
         * value to succeed, MediaTag must itself be Serializable.
         */
        private MediaTag tags;
        /**
         * is_collection and is_edited are int flags rather than booleans, so Gson reads them as
         * JSON numbers. A JSON true or false in these keys would fail parsing.
         */
        private int is_collection;
        private int is_edited;

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getIs_edited() {
            return is_edited;
        }

        public void setIs_edited(int is_edited) {
            this.is_edited = is_edited;
        }

        public MediaTag getTags() {
            return tags;
        }

        public void setTags(MediaTag tags) {
            this.tags = tags;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getMedia_type() {
            return media_type;
        }

        public void setMedia_type(int media_type) {
            this.media_type = media_type;
        }

        public long getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(long creator_id) {
            this.creator_id = creator_id;
        }

        public long getShot_at() {
            return shot_at;
        }

        public void setShot_at(long shot_at) {
            this.shot_at = shot_at;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * Returns the stored string unchanged; no check is made that it is a valid reference, and
         * it is null when the JSON omits it.
         */
        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}

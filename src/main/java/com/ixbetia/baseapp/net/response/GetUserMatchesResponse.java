/*
 * Holds one match record as plain fields whose getters and setters store and return values with no
 * checks or copies. The outer object ties together time bounds, scores, the creator, string
 * timestamps, a MatchReport, a PlayerReports entry, two GoalsEntity objects and two User arrays.
 * MatchReport holds host and opponent TeamStats of one shape. PlayerReports pairs a user id with a
 * Report, whose Detail rows break its totals down by swing_type. All five nested classes implement
 * Serializable but the outer class does not, so a nested object can be serialized apart from the
 * record that holds it.
 */
package com.ixbetia.baseapp.net.response;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.request.EndMatchRequest;

import java.io.Serializable;

public class GetUserMatchesResponse {

    /**
     * id : 19
     * match_type : 3
     * start_time : 1466500854
     * end_time : 1466500941
     * match_report : {"host":{"first_serve_percentage":0,"second_serve_percentage":0,"ace":0,"double_faults":0,"forced_error":0,"unforce_error":0,"return_points_win":0,"winners":0,"avg_first_serve_speed":0,"avg_second_serve_speed":0,"first_serve_points_win":0,"second_serve_points_win":0,"break_points_win":0},"opponent":{"first_serve_percentage":0,"second_serve_percentage":0,"ace":0,"double_faults":0,"forced_error":0,"unforce_error":0,"return_points_win":0,"winners":0,"avg_first_serve_speed":0,"avg_second_serve_speed":0,"first_serve_points_win":0,"second_serve_points_win":0,"break_points_win":0}}
     * goals : {"speed":{"all_ground":0,"serve":61,"forehand":0,"backhand":15,"volley":80},"spin":{"all_ground":2500,"forehand":0,"backhand":0},"precise":{"all_ground":0,"serve":0,"forehand":0,"backhand":0,"volley":0},"certain_percentage":{"topspin":0,"forehand":0,"backhand":0,"slice":0,"volley":0},"intense":{}}
     * user_performance : {"speed":{"all_ground":0,"serve":0,"forehand":0,"backhand":0,"volley":0},"spin":{"all_ground":2609,"forehand":2609,"backhand":2609},"precise":{"all_ground":10000,"serve":0,"forehand":0,"backhand":0,"volley":0},"certain_percentage":{"topspin":0,"forehand":0,"backhand":0,"slice":0,"volley":0},"intense":{}}
     */

    private long id;
    /**
     * match_type is a bare int code: the sample above shows 3, and nothing in this class limits
     * its range.
     */
    private int match_type;
    /**
     * start_time and end_time are stored as given with no conversion, so a span is their
     * difference: the sample gives 1466500941 - 1466500854 = 87. No check keeps end_time at or
     * after start_time.
     */
    private long start_time;
    private long end_time;
    /**
     * scores reuses the ScoresBean nested in EndMatchRequest, so changing that class changes what
     * this response can hold.
     */
    private EndMatchRequest.ScoresBean scores;
    /**
     * creator reuses the CreatorBean nested in CreateMatchResponse.MatchBean, which ties this
     * record to that response's shape.
     */
    private CreateMatchResponse.MatchBean.CreatorBean creator;
    /**
     * updated_at and created_at stay strings, unlike the long start_time and end_time, and no
     * parsing happens here.
     */
    private String updated_at;
    private String created_at;
    /**
     * match_report holds both sides' TeamStats. The sample shows every stat at 0 for host and
     * opponent.
     */
    private MatchReport match_report;
    /**
     * player_reports is a single PlayerReports, not an array, matching the one user_id and report
     * in its sample.
     */
    private PlayerReports player_reports;
    /**
     * goals and user_performance share GoalsEntity, so a target and a result can be compared field
     * by field. In the sample, a goal spin all_ground of 2500 sits beside a performance of 2609.
     */
    private GoalsEntity goals;
    private GoalsEntity user_performance;
    /**
     * players and guest_players are separate arrays. Their getters return the stored array itself,
     * so writes through it change this object.
     */
    private User[] players;
    private User[] guest_players;

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMatch_type() {
        return match_type;
    }

    public void setMatch_type(int match_type) {
        this.match_type = match_type;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public EndMatchRequest.ScoresBean getScores() {
        return scores;
    }

    public void setScores(EndMatchRequest.ScoresBean scores) {
        this.scores = scores;
    }

    public CreateMatchResponse.MatchBean.CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreateMatchResponse.MatchBean.CreatorBean creator) {
        this.creator = creator;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Like the other getters, this hands back the nested object itself, so edits to it change this
     * response.
     */
    public MatchReport getMatch_report() {
        return match_report;
    }

    public void setMatch_report(MatchReport match_report) {
        this.match_report = match_report;
    }

    public PlayerReports getPlayer_reports() {
        return player_reports;
    }

    public void setPlayer_reports(PlayerReports player_reports) {
        this.player_reports = player_reports;
    }

    public GoalsEntity getGoals() {
        return goals;
    }

    public void setGoals(GoalsEntity goals) {
        this.goals = goals;
    }

    public GoalsEntity getUser_performance() {
        return user_performance;
    }

    public void setUser_performance(GoalsEntity user_performance) {
        this.user_performance = user_performance;
    }

    public User[] getPlayers() {
        return players;
    }

    public void setPlayers(User[] players) {
        this.players = players;
    }

    public User[] getGuest_players() {
        return guest_players;
    }

    public void setGuest_players(User[] guest_players) {
        this.guest_players = guest_players;
    }

    /**
     * Pairs host and opponent statistics of one TeamStats type. Serializing a non-null host or
     * opponent works only because TeamStats is Serializable too.
     */
    public static class MatchReport implements Serializable{
        /**
         * host : {"first_serve_percentage":0,"second_serve_percentage":0,"ace":0,"double_faults":0,"forced_error":0,"unforce_error":0,"return_points_win":0,"winners":0,"avg_first_serve_speed":0,"avg_second_serve_speed":0,"first_serve_points_win":0,"second_serve_points_win":0,"break_points_win":0}
         * opponent : {"first_serve_percentage":0,"second_serve_percentage":0,"ace":0,"double_faults":0,"forced_error":0,"unforce_error":0,"return_points_win":0,"winners":0,"avg_first_serve_speed":0,"avg_second_serve_speed":0,"first_serve_points_win":0,"second_serve_points_win":0,"break_points_win":0}
         */

        private TeamStats host;
        private TeamStats opponent;

        public TeamStats getHost() {
            return host;
        }

        public void setHost(TeamStats host) {
            this.host = host;
        }

        public TeamStats getOpponent() {
            return opponent;
        }

        public void setOpponent(TeamStats opponent) {
            this.opponent = opponent;
        }

    }

    /**
     * Links a user_id to that user's Report. Both are stored as given, and an unset user_id reads
     * 0.
     */
    public static class PlayerReports implements Serializable{
        /**
         * user_id : 2734
         * report : {"total_strokes":48,"sweet_spot_strokes":31,"active_time":2346,"calorie":54,"sweet_spots":[[0,2,5],[0,3,4],[0,4,4],[0,5,3],[0,2,5],[0,3,4],[0,4,4],[0,5,3],[0,2,5],[0,3,4],[0,4,4],[0,5,3],[0,2,5],[0,3,4],[0,4,4],[0,5,3]],"details":[{"swing_type":1,"total_strokes":40,"forehand_strokes":35,"backhand_storkes":5,"spin":20,"avg_ball_speed":47,"max_ball_speed":83},{"swing_type":3,"total_strokes":8,"forehand_strokes":4,"backhand_storkes":4,"spin":4,"avg_ball_speed":46,"max_ball_speed":75},{"swing_type":5,"total_strokes":0,"forehand_strokes":0,"backhand_storkes":0,"spin":0,"avg_ball_speed":0,"max_ball_speed":0}]}
         */

        private int user_id;
        private Report report;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public Report getReport() {
            return report;
        }

        public void setReport(Report report) {
            this.report = report;
        }

    }

    /**
     * Per-side match statistics as ints, each defaulting to 0 until set. intensity_score has no
     * key in the sample host or opponent payload, so it reads 0 unless something sets it.
     */
    public static class TeamStats implements Serializable{
        /**
         * Fields named as percentages are plain ints, and nothing here limits them to 0 through
         * 100.
         */
        private int first_serve_percentage;
        private int second_serve_percentage;
        private int ace;
        private int double_faults;
        private int forced_error;
        /**
         * unforce_error keeps this spelling, the same as the key in the sample payload.
         */
        private int unforce_error;
        private int return_points_win;
        private int winners;
        private int avg_first_serve_speed;
        private int avg_second_serve_speed;
        private int first_serve_points_win;
        private int second_serve_points_win;
        private int break_points_win;
        private int intensity_score;

        public int getIntensity_score() {
            return intensity_score;
        }

        public void setIntensity_score(int intensity_score) {
            this.intensity_score = intensity_score;
        }

        public int getFirst_serve_percentage() {
            return first_serve_percentage;
        }

        public void setFirst_serve_percentage(int first_serve_percentage) {
            this.first_serve_percentage = first_serve_percentage;
        }

        public int getSecond_serve_percentage() {
            return second_serve_percentage;
        }

        public void setSecond_serve_percentage(int second_serve_percentage) {
            this.second_serve_percentage = second_serve_percentage;
        }

        public int getAce() {
            return ace;
        }

        public void setAce(int ace) {
            this.ace = ace;
        }

        public int getDouble_faults() {
            return double_faults;
        }

        public void setDouble_faults(int double_faults) {
            this.double_faults = double_faults;
        }

        public int getFirst_serve_points_win() {
            return first_serve_points_win;
        }

        public void setFirst_serve_points_win(int first_serve_points_win) {
            this.first_serve_points_win = first_serve_points_win;
        }

        public int getSecond_serve_points_win() {
            return second_serve_points_win;
        }

        public void setSecond_serve_points_win(int second_serve_points_win) {
            this.second_serve_points_win = second_serve_points_win;
        }

        public int getAvg_first_serve_speed() {
            return avg_first_serve_speed;
        }

        public void setAvg_first_serve_speed(int avg_first_serve_speed) {
            this.avg_first_serve_speed = avg_first_serve_speed;
        }

        public int getAvg_second_serve_speed() {
            return avg_second_serve_speed;
        }

        public void setAvg_second_serve_speed(int avg_second_serve_speed) {
            this.avg_second_serve_speed = avg_second_serve_speed;
        }

        public int getBreak_points_win() {
            return break_points_win;
        }

        public void setBreak_points_win(int break_points_win) {
            this.break_points_win = break_points_win;
        }

        public int getReturn_points_win() {
            return return_points_win;
        }

        public void setReturn_points_win(int return_points_win) {
            this.return_points_win = return_points_win;
        }

        public int getWinners() {
            return winners;
        }

        public void setWinners(int winners) {
            this.winners = winners;
        }

        public int getForced_error() {
            return forced_error;
        }

        public void setForced_error(int forced_error) {
            this.forced_error = forced_error;
        }

        public int getUnforce_error() {
            return unforce_error;
        }

        public void setUnforce_error(int unforce_error) {
            this.unforce_error = unforce_error;
        }
    }

    /**
     * Totals for one player plus a sweet_spots matrix and per-swing-type Detail rows. In the
     * sample the details' total_strokes add up as 40 + 8 + 0 = 48, equal to total_strokes, but
     * nothing here checks that sum.
     */
    public static class Report implements Serializable{
        /**
         * total_strokes : 48
         * sweet_spot_strokes : 31
         * active_time : 2346
         * calorie : 54
         * sweet_spots : [[0,2,5],[0,3,4],[0,4,4],[0,5,3],[0,2,5],[0,3,4],[0,4,4],[0,5,3],[0,2,5],[0,3,4],[0,4,4],[0,5,3],[0,2,5],[0,3,4],[0,4,4],[0,5,3]]
         * details : [{"swing_type":1,"total_strokes":40,"forehand_strokes":35,"backhand_storkes":5,"spin":20,"avg_ball_speed":47,"max_ball_speed":83},{"swing_type":3,"total_strokes":8,"forehand_strokes":4,"backhand_storkes":4,"spin":4,"avg_ball_speed":46,"max_ball_speed":75},{"swing_type":5,"total_strokes":0,"forehand_strokes":0,"backhand_storkes":0,"spin":0,"avg_ball_speed":0,"max_ball_speed":0}]
         */

        private int total_strokes;
        /**
         * sweet_spot_strokes is a count kept beside total_strokes (31 of 48 in the sample). No
         * ratio is computed here, and nothing keeps it at or below the total.
         */
        private int sweet_spot_strokes;
        private int active_time;
        private int calorie;//单位是卡
        /**
         * Each sweet_spots row in the sample has three ints, and the sample repeats the same four
         * rows four times. Row length is not checked, and since this is a Java array of arrays,
         * rows may differ in length.
         */
        private int[][] sweet_spots;
        /**
         * In the sample, details holds one Detail for each of swing_type 1, 3 and 5, including a
         * row of all zeros for a type with no strokes.
         */
        private Detail[] details;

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

        public int getCalorie() {
            return calorie;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        /**
         * Returns the stored matrix itself, so changes to its rows show up in this Report.
         */
        public int[][] getSweet_spots() {
            return sweet_spots;
        }

        public void setSweet_spots(int[][] sweet_spots) {
            this.sweet_spots = sweet_spots;
        }

        public Detail[] getDetails() {
            return details;
        }

        public void setDetails(Detail[] details) {
            this.details = details;
        }
    }

    /**
     * Stroke counts and ball speeds for one swing_type. In the sample, forehand plus backhand
     * strokes equal total_strokes (35 + 5 = 40, 4 + 4 = 8), though no code enforces it.
     */
    public static class Detail implements Serializable{
        /**
         * swing_type : 1
         * total_strokes : 40
         * forehand_strokes : 35
         * backhand_storkes : 5
         * spin : 20
         * avg_ball_speed : 47
         * max_ball_speed : 83
         */

        private int swing_type;
        /**
         * This total_strokes counts one swing_type's strokes, while Report.total_strokes is the
         * player's overall count.
         */
        private int total_strokes;
        private int forehand_strokes;
        /**
         * backhand_storkes keeps this spelling, the same as the key in the sample above, and its
         * getter and setter use it too.
         */
        private int backhand_storkes;
        private int spin;//弧度
        /**
         * In the sample avg_ball_speed stays below max_ball_speed (47 and 83, 46 and 75), but the
         * two are stored independently.
         */
        private int avg_ball_speed;
        private int max_ball_speed;

        public int getSwing_type() {
            return swing_type;
        }

        public void setSwing_type(int swing_type) {
            this.swing_type = swing_type;
        }

        public int getTotal_strokes() {
            return total_strokes;
        }

        public void setTotal_strokes(int total_strokes) {
            this.total_strokes = total_strokes;
        }

        public int getForehand_strokes() {
            return forehand_strokes;
        }

        public void setForehand_strokes(int forehand_strokes) {
            this.forehand_strokes = forehand_strokes;
        }

        public int getBackhand_storkes() {
            return backhand_storkes;
        }

        public void setBackhand_storkes(int backhand_storkes) {
            this.backhand_storkes = backhand_storkes;
        }

        public int getSpin() {
            return spin;
        }

        public void setSpin(int spin) {
            this.spin = spin;
        }

        public int getAvg_ball_speed() {
            return avg_ball_speed;
        }

        public void setAvg_ball_speed(int avg_ball_speed) {
            this.avg_ball_speed = avg_ball_speed;
        }

        public int getMax_ball_speed() {
            return max_ball_speed;
        }

        public void setMax_ball_speed(int max_ball_speed) {
            this.max_ball_speed = max_ball_speed;
        }
    }
}

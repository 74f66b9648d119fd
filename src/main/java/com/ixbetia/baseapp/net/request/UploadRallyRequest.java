/*
 * Carries a batch of per-rally records for one game as a plain data holder: the outer object pairs
 * a game identifier with an array of nested rally records, and each record holds scores, serve and
 * score identifiers, timestamps and counters through paired getters and setters. No method
 * computes or checks anything, so values arrive exactly as a caller sets them, and unset fields
 * keep Java defaults of zero for numbers and null for the strings and the array. The outer gameId
 * and each record's game_id are set by separate calls, and nothing here keeps them equal.
 */
package com.ixbetia.baseapp.net.request;

public class UploadRallyRequest {

    String gameId;
    /**
     * The setter stores the caller's array and the getter returns that same reference, so changes
     * made to the array after setRallies show up in this request; it is null until set.
     */
    Rallies[] rallies;

    public String getGameId() {
        return gameId;
    }

    public Rallies[] getRallies() {
        return rallies;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRallies(Rallies[] rallies) {
        this.rallies = rallies;
    }


    /**
     * Static, so a record can be built without an enclosing UploadRallyRequest; its numeric fields
     * are primitives, so an unset value reads as zero, never null.
     */
    static public class Rallies {

        double offenseScore;
        double defenseScore;

        /**
         * Set independently of maxSmashSpeed, so nothing ties this timestamp to the speed actually
         * stored.
         */
        long maxSmashSpeedTimestamp;
        float maxSmashSpeed;
        int scoreId;
        int serveId;
        int hostScore;
        int opponentScore;
        int rallyStrikes;
        /**
         * Start and end are separate longs with no ordering check; a duration computed as end
         * minus start, such as 1000 minus 1500, comes out negative (-500) if the two were swapped.
         */
        long timestampRallyEnd;
        long timestampRallyStart;
        int setNum;
        String game_id;
        int rallyNum;

        public double getDefenseScore() {
            return defenseScore;
        }

        public String getGame_id() {
            return game_id;
        }

        public int getHostScore() {
            return hostScore;
        }

        public float getMaxSmashSpeed() {
            return maxSmashSpeed;
        }

        public long getMaxSmashSpeedTimestamp() {
            return maxSmashSpeedTimestamp;
        }

        public double getOffenseScore() {
            return offenseScore;
        }

        public int getOpponentScore() {
            return opponentScore;
        }

        public int getRallyNum() {
            return rallyNum;
        }

        public int getRallyStrikes() {
            return rallyStrikes;
        }

        public int getScoreId() {
            return scoreId;
        }

        public int getServeId() {
            return serveId;
        }

        public int getSetNum() {
            return setNum;
        }

        public long getTimestampRallyEnd() {
            return timestampRallyEnd;
        }

        public long getTimestampRallyStart() {
            return timestampRallyStart;
        }

        public void setDefenseScore(double defenseScore) {
            this.defenseScore = defenseScore;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setHostScore(int hostScore) {
            this.hostScore = hostScore;
        }

        public void setMaxSmashSpeed(float maxSmashSpeed) {
            this.maxSmashSpeed = maxSmashSpeed;
        }

        public void setMaxSmashSpeedTimestamp(long maxSmashSpeedTimestamp) {
            this.maxSmashSpeedTimestamp = maxSmashSpeedTimestamp;
        }

        public void setOffenseScore(double offenseScore) {
            this.offenseScore = offenseScore;
        }

        public void setOpponentScore(int opponentScore) {
            this.opponentScore = opponentScore;
        }

        public void setRallyNum(int rallyNum) {
            this.rallyNum = rallyNum;
        }

        public void setRallyStrikes(int rallyStrikes) {
            this.rallyStrikes = rallyStrikes;
        }

        public void setScoreId(int scoreId) {
            this.scoreId = scoreId;
        }

        public void setServeId(int serveId) {
            this.serveId = serveId;
        }

        public void setSetNum(int setNum) {
            this.setNum = setNum;
        }

        public void setTimestampRallyEnd(long timestampRallyEnd) {
            this.timestampRallyEnd = timestampRallyEnd;
        }

        public void setTimestampRallyStart(long timestampRallyStart) {
            this.timestampRallyStart = timestampRallyStart;
        }
    }
}

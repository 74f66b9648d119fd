/*
 * Serializable request that ends a match with an end time, an int match id and a nested score
 * tree. ScoresBean holds the match totals and a list of SetsBean; each SetsBean holds its own
 * totals and a list of GamesBean; each GamesBean holds only the two scores. Every level counts
 * points as ours versus theirs, so totals read from the same side throughout. Nothing is filled in
 * automatically: scores and both lists stay null until set, and no level checks that its totals
 * agree with its children.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;
import java.util.List;

public class EndMatchRequest implements Serializable {

    private long end_time;
    /**
     * Null until setScores is called.
     */
    private ScoresBean scores;
    /**
     * Declared as int, unlike the long match ids in the other match requests.
     */
    private int match_id;

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public ScoresBean getScores() {
        return scores;
    }

    public void setScores(ScoresBean scores) {
        this.scores = scores;
    }

    /**
     * Top of the score tree: overall ours/theirs totals plus the sets.
     */
    public static class ScoresBean implements Serializable{

        private int score_ours;
        private int score_theirs;
        /**
         * Stored as the reference passed to setSets; later changes to that list show up here.
         */
        private List<SetsBean> sets;

        public int getScore_ours() {
            return score_ours;
        }

        public void setScore_ours(int score_ours) {
            this.score_ours = score_ours;
        }

        public int getScore_theirs() {
            return score_theirs;
        }

        public void setScore_theirs(int score_theirs) {
            this.score_theirs = score_theirs;
        }

        public List<SetsBean> getSets() {
            return sets;
        }

        public void setSets(List<SetsBean> sets) {
            this.sets = sets;
        }

        /**
         * One set: its ours/theirs totals and the games played in it.
         */
        public static class SetsBean implements Serializable {

            private int score_ours;
            private int score_theirs;
            private List<GamesBean> games;

            public int getScore_ours() {
                return score_ours;
            }

            public void setScore_ours(int score_ours) {
                this.score_ours = score_ours;
            }

            public int getScore_theirs() {
                return score_theirs;
            }

            public void setScore_theirs(int score_theirs) {
                this.score_theirs = score_theirs;
            }

            public List<GamesBean> getGames() {
                return games;
            }

            public void setGames(List<GamesBean> games) {
                this.games = games;
            }

            /**
             * The leaf level, holding only the ours/theirs score of a single game.
             */
            public static class GamesBean implements Serializable{

                private int score_ours;
                private int score_theirs;

                public int getScore_ours() {
                    return score_ours;
                }

                public void setScore_ours(int score_ours) {
                    this.score_ours = score_ours;
                }

                public int getScore_theirs() {
                    return score_theirs;
                }

                public void setScore_theirs(int score_theirs) {
                    this.score_theirs = score_theirs;
                }
            }
        }
    }
}

/*
 * A mutable holder of per-set scores; the setter stores the array as given, without copying it.
 */
package unnamed;

/**
 * Scores per set. games is null until set, and ScoreParser.parseSets can leave null entries in it.
 */
public class SetScores {
    /**
     * Package-private so same-package code can fill it directly; readers must check both the array
     * and each entry for null.
     */
    GameScore[] games;

    public GameScore[] getGames() {
        return this.games;
    }

    public void setGames(GameScore[] games) {
        this.games = games;
    }

    /**
     * One set's score; both sides default to 0.
     */
    public static class GameScore {
        int first;
        int second;

        public int getFirst() {
            return this.first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return this.second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}

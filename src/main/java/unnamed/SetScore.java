/*
 * A mutable two-number holder whose many accessor names all map to the fields first and second, so
 * a value set under one name is seen by every getter for the same side.
 */
package unnamed;

/**
 * One set's games: first is the host side, second the guest side. ScoreParser reads and writes
 * it as "first:second". Callers name the two sides in several ways (first/second,
 * host/opponent or guest, games), all reading the same two numbers.
 */
public class SetScore {
    private int first;
    private int second;

    /**
     * Both sides start at 0.
     */
    public SetScore() {
    }

    public SetScore(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getFirstScore() {
        return first;
    }

    public int getSecondScore() {
        return second;
    }

    public int getHostScore() {
        return first;
    }

    /**
     * For example, setHostScore(6) makes getFirst(), getHostGames() and getFirstScore() all return
     * 6.
     */
    public void setHostScore(int hostScore) {
        this.first = hostScore;
    }

    public int getOpponentScore() {
        return second;
    }

    public void setOpponentScore(int opponentScore) {
        this.second = opponentScore;
    }

    /**
     * The guest score has only a getter; set it with setSecond, setOpponentScore or setGuestGames.
     */
    public int getGuestScore() {
        return second;
    }

    public int getHostGames() {
        return first;
    }

    public void setHostGames(int hostGames) {
        this.first = hostGames;
    }

    public int getGuestGames() {
        return second;
    }

    public void setGuestGames(int guestGames) {
        this.second = guestGames;
    }
}

/*
 * Immutable holder of four player records, set once by the constructor and read back through
 * position getters.
 */
package com.ixbetia.platform;

/**
 * The four players of a game, by position 1 to 4.
 */
public final class TennisPlayersInfo {
    /**
     * Arguments are stored as given, in position order 1 to 4; nothing here rejects null.
     */
    public TennisPlayersInfo(TennisUserInfo player1, TennisUserInfo player2, TennisUserInfo player3, TennisUserInfo player4) {
        this.player1 = player1;
        this.player2 = player2;
        this.player3 = player3;
        this.player4 = player4;
    }

    final TennisUserInfo player1;

    final TennisUserInfo player2;

    final TennisUserInfo player3;

    final TennisUserInfo player4;

    public TennisUserInfo getPlayer1() {
        return player1;
    }

    public TennisUserInfo getPlayer2() {
        return player2;
    }

    public TennisUserInfo getPlayer3() {
        return player3;
    }

    public TennisUserInfo getPlayer4() {
        return player4;
    }
}

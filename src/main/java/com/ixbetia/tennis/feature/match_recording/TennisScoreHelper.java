package com.ixbetia.tennis.feature.match_recording;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntPair;
import unnamed.MatchSessionManager;
import unnamed.SetScore;

/**
 * all score related operations are here
 */

public class TennisScoreHelper {

    /**
     * Declared in point order, so ordinals 0..3 match the point counts that pointText maps to "0",
     * "15", "30", "40"; AD is only used for display.
     */
    public enum TennisPoint {
        LOVE, FIFTEEN, THIRTY, FORTY, AD;

        public String getValue() {
            String str = "";
            switch (this) {
                case LOVE:
                    str = "0";
                    break;
                case FIFTEEN:
                    str = "15";
                    break;
                case THIRTY:
                    str = "30";
                    break;
                case FORTY:
                    str = "40";
                    break;
                case AD:
                    str = "AD";
                    break;
            }
            return str;
        }

    }

    /**
     * Created on the first getInstance call and kept for the life of the process, so the fields
     * below are initialised only once.
     */
    private static TennisScoreHelper instance;
    private int server;
    private int receiver;
    /**
     * Starts as null rather than false, so "not yet decided" is a separate state.
     */
    private Boolean deuce;
    private int hostSets;
    private int guestSets;
    private int hostGames;
    private int guestGames;
    private int hostPoints;
    private int guestPoints;

    private String hostPointText;
    private String guestPointText;

    /**
     * Always begins with one 0:0 entry, so the list is never empty after construction.
     */
    private List<IntPair> gameScores;

    /**
     * Private so that getInstance is the only way to obtain a helper.
     */
    private TennisScoreHelper() {
        server = 1;
        receiver = 1;
        deuce = null;
        gameScores = new ArrayList<>();
        hostGames = 0;
        guestGames = 0;
        hostPoints = 0;
        guestPoints = 0;
        hostSets = 0;
        guestSets = 0;
        hostPointText = TennisPoint.LOVE.getValue();
        guestPointText = TennisPoint.LOVE.getValue();
        gameScores.add(new IntPair(hostPoints, guestPoints));
    }

    public static TennisScoreHelper getInstance() {
        if (instance == null) {
            instance = new TennisScoreHelper();
        }

        return instance;
    }

    public int getHostSets() {
        return hostSets;
    }

    public int getGuestSets() {
        return guestSets;
    }

    /**
     * Det if this set is over by the input set score including them, eg 6:2
     *
     * @param host     host score
     * @param guest    opponent score
     * @param hostWins is user a current active user, if true, a is the winner, otherwise b is wins
     * @return return false if not over
     */
    public boolean isSetOverAfterGame(int host, int guest, boolean hostWins) {
        // Scores passed in are the games before this game; the winner's game is added first. With
        // winSet 6 and tie-break on, 6:4, 7:5 and 7:6 end the set and 6:5 does not. With tie-break
        // off, a lead of two at winSet or more is needed, e.g. 8:6.
        int winSet = MatchSessionManager.getInstance().getWinSet();
        if (hostWins) {
            host += 1;
        } else {
            guest += 1;
        }
        // The final ++winSet only compares guest with winSet + 1; winSet is not read after it.
        return (MatchSessionManager.getInstance().isTieBreakEnabled() ?
                (guest <= (winSet - 2) && host == winSet) || (host <= (winSet - 2) && guest == winSet) ||
                (guest == winSet - 1 && host == winSet + 1) || (host == winSet - 1 && guest == winSet + 1) ||
                (guest == winSet && host == winSet + 1) || (host == winSet && guest == ++winSet) :
                (host >= winSet && (host - guest) > 1) || (guest >= winSet && (guest - host) > 1));
    }

    /**
     * Det if this set is over, eg 6:2
     *
     * @param host  host score
     * @param guest opponent score
     * @return true if it is over
     */
    public boolean isSetOver(int host, int guest) {
        // Scores here already include the last game. With winSet 6 and tie-break on, 6:4 or either
        // side reaching 7 ends the set, e.g. 7:5 or 7:6. The trailing ++winSet makes the guest
        // test 7 or more.
        int winSet = MatchSessionManager.getInstance().getWinSet();
        return MatchSessionManager.getInstance().isTieBreakEnabled() ?
                (host == winSet && guest <= (winSet - 2)) || (guest == winSet && host <= winSet - 2)
                        || host >= winSet + 1 || guest >= ++winSet :
                host >= winSet && (host - guest) > 1 || guest >= winSet && (guest - host) > 1;
    }

    /**
     * Det if this is a tie break eg. 6:6
     *
     * @param host  host score
     * @param guest opponent score
     * @return true if it is a tie break set, else false
     */
    public boolean isTieBreak(int host, int guest) {
        // A tie-break is only played when enabled and both sides are exactly at winSet, e.g. 6:6
        // for winSet 6.
        int winSet = MatchSessionManager.getInstance().getWinSet();
        return MatchSessionManager.getInstance().isTieBreakEnabled() &&
                (host == winSet && guest == winSet);
    }

    /**
     * Both strings must parse as integers, otherwise Integer.parseInt throws
     * NumberFormatException. Only the winner's value goes up by one.
     */
    public Pair<String, String> incrementScore(String a, String b, boolean userAWins) {
        int x = Integer.parseInt(a);
        int y = Integer.parseInt(b);
        if (userAWins) {
            x += 1;
        } else {
            y += 1;
        }
        return new Pair<>(String.valueOf(x), String.valueOf(y));
    }


    /**
     * Det if this tie-break set is over, eg 7:6
     *
     * @param a host score
     * @param b opponent score
     * @return true if it is over
     */
    public boolean isTieBreakOver(String a, String b) {
        int x = Integer.parseInt(a);
        int y = Integer.parseInt(b);
        // The target is a fixed 7 points with a two-point lead, whatever winSet is: 7:5 is over,
        // 7:6 is not, 8:6 is.
        return (x == 7 && y < 6) || (y == 7 && x < 6) || (x > 7 && x - y > 1) || (y > 7 && y - x > 1);
    }

    /**
     * get display points either win or lose, this function is for display
     */
    public Pair<String, String> getDisplayPoints(int a, int b) {
        // Uses the session's no-advantage setting, so the same point counts can display
        // differently per match.
        return formatPoints(MatchSessionManager.getInstance().isNoAdvantage(), a, b);
    }

    public Pair<String, String> formatPoints(boolean noAdvantage, int x, int y) {
        // Without advantage, 3:3 is settled by the next point, so any side at 4 means the game is
        // finished and 0:0 is shown for the next one.
        if (noAdvantage) {
            //with no advantage
            if (x < 4 && y < 4) {
                return new Pair<>(pointText(x), pointText(y));
            } else {
                return new Pair<>(TennisPoint.LOVE.getValue(), TennisPoint.LOVE.getValue());
            }

        } else {
            //with advantage
            if (x < 4 && y < 4) {
                return new Pair<>(pointText(x), pointText(y));
            }

            // From deuce on, equal counts show 40:40, a two-point gap means the game is over
            // (0:0), and a one-point gap gives AD to the leader, e.g. 5:4 shows AD:40.
            if (x >= 4 && y >= 4) {
                if (x == y) {
                    return new Pair<>(TennisPoint.FORTY.getValue(), TennisPoint.FORTY.getValue());
                } else if (Math.abs(x - y) == 2) {
                    return new Pair<>(TennisPoint.LOVE.getValue(), TennisPoint.LOVE.getValue());
                } else if (Math.abs(x - y) == 1) {
                    if (x > y) {
                        return new Pair<>(TennisPoint.AD.getValue(), TennisPoint.FORTY.getValue());
                    } else {
                        return new Pair<>(TennisPoint.FORTY.getValue(), TennisPoint.AD.getValue());
                    }
                }
            } else {
                // One side has 4 and the other is below 3, or 4 against 0 or 1, so the game is
                // already won and 0:0 is shown.
                if ((x < 3 && y == 4) || (x == 4 && y < 2)) {
                    return new Pair<>(TennisPoint.LOVE.getValue(), TennisPoint.LOVE.getValue());
                } else if (x == 3 && y == 4) {
                    return new Pair<>(TennisPoint.FORTY.getValue(), TennisPoint.AD.getValue());
                } else if (x == 4 && y == 3) {
                    return new Pair<>(TennisPoint.AD.getValue(), TennisPoint.FORTY.getValue());
                }
            }
            // Any other combination, such as 4:2 or a gap larger than two, also shows 0:0.
            return new Pair<>(TennisPoint.LOVE.getValue(), TennisPoint.LOVE.getValue());
        }
    }

    /**
     * Only 0 to 3 map to a point name; any other count, including negatives, shows "0".
     */
    private String pointText(int score) {
        if (score == 0) {
            return TennisPoint.LOVE.getValue();
        } else if (score == 1) {
            return TennisPoint.FIFTEEN.getValue();
        } else if (score == 2) {
            return TennisPoint.THIRTY.getValue();
        } else if (score == 3) {
            return TennisPoint.FORTY.getValue();
        }
        return TennisPoint.LOVE.getValue();
    }

    /**
     * Det if this points wins game
     *
     * @param is               integer value, 1 for player A, 2 for player B
     * @param opponentsPoint   is points of the opponent
     * @param playerPoint      is points of the player
     * @return true if this wins game
     */
    public boolean winsGame(int is, int opponentsPoint, int playerPoint) {
        /* case 1: 3:0 or 3:1 or 3:2
        * case 2: 4:0 or 4:1 or 4:2 or 4:3 */
        if (is == 1) {
            // playerPoint is the count before this point. At 3 against less than 3, at 4 against
            // less than 4, or above 4 with a one-point lead, winning this point ends the game.
            if ((playerPoint == 3 && opponentsPoint < 3) || (playerPoint == 4 && opponentsPoint < 4)
                    || (playerPoint > 4) && (playerPoint - opponentsPoint) == 1) {

                return true;
            }

            // At 3:3 the next point only wins the game without advantage; with advantage it leads
            // to AD.
            if (playerPoint == 3 && opponentsPoint == 3) {
                return MatchSessionManager.getInstance().isNoAdvantage();
            }
        } else if (is == 2) {
            if ((playerPoint == 3 && opponentsPoint < 3) || (playerPoint == 4 && opponentsPoint < 4)
                    || (playerPoint > 4) && (playerPoint - opponentsPoint) == 1) {
                return true;
            }

            if (playerPoint == 3 && opponentsPoint == 3) {
                return MatchSessionManager.getInstance().isNoAdvantage();
            }
        }
        // Any value of is other than 1 or 2 gives false. Both branches apply the same test.
        return false;

    }

    /**
     * Det if this point is last point of a game
     *
     * @param noAdvantage whether the game is played without advantage
     * @param isUserA     1 for player A, 2 for player B
     * @param gameScoreB  points of player B
     * @param gameScoreA  points of player A
     * @return true if this wins game
     */
    public boolean isGameWon(boolean noAdvantage, int isUserA, int gameScoreB, int gameScoreA) {

        // Scores here already include the point just played. Note the parameter order: B's score
        // comes before A's.
        if (isUserA == 1) {
            if (noAdvantage) {
                // Without advantage the game ends exactly at 4, since 3:3 is decided by one point.
                return (gameScoreA == 4);
            } else {
                // With advantage the player needs more than 3 points and a lead of at least two,
                // e.g. 4:2 or 6:4, but not 5:4.
                return (gameScoreA > 3 && (gameScoreA - gameScoreB) > 1);
            }
        } else if (isUserA == 2) {
            if (noAdvantage) {
                return (gameScoreB == 4);
            } else {
                return (gameScoreB > 3 && (gameScoreB - gameScoreA) > 1);
            }
        }
        return false;
    }

    /**
     * Same rules as isGameWon, applied to either player. Here A's score comes first.
     */
    public boolean isGameOver(boolean noAdvantage, int gameScoreA, int gameScoreB) {
        if (noAdvantage) {
            return (gameScoreA == 4 || gameScoreB == 4);
        } else {
            return (gameScoreA >= 4 && (gameScoreA - gameScoreB) > 1) || (gameScoreB >= 4 && (gameScoreB - gameScoreA) > 1);
        }
    }

    /**
     * Det if the coming point is a break point: the receiver (the side not serving) wins the game
     * with it.
     *
     * @param serveSide 1 when the host serves, 2 when the guest serves
     * @param host      host points before the coming point
     * @param guest     guest points before the coming point
     */
    public boolean isBreakPoint(int serveSide, int host, int guest) {
        if (serveSide == 1) {
            return winsGame(2, host, guest);
        } else if (serveSide == 2) {
            return winsGame(1, guest, host);
        }
        return false;
    }

    /**
     * Det if the point just played won the game for the receiver, that is a break.
     *
     * @param serveSide 1 when the host serves, 2 when the guest serves
     * @param host      host points including the point just played
     * @param guest     guest points including the point just played
     */
    public boolean isBreakPointWon(boolean noAdvantage, int serveSide, int host, int guest) {
        if (serveSide == 1) {
            return isGameWon(noAdvantage, 2, guest, host);
        } else if (serveSide == 2) {
            return isGameWon(noAdvantage, 1, guest, host);
        }
        return false;
    }

    /**
     * Det if the match is won: one side has won more than half of maxSets. Only the sets that are
     * over count, each for the side with more games.
     *
     * @param sets    games per set, the current set last
     * @param maxSets the most sets the match can have, eg 5 gives a best of 5 won with 3 sets
     */
    public boolean isMatchWon(List<SetScore> sets, int maxSets) {
        int hostWon = 0;
        int guestWon = 0;
        for (SetScore set : sets) {
            if (isSetOver(set.getHostGames(), set.getGuestGames())) {
                if (set.getHostGames() > set.getGuestGames()) {
                    hostWon++;
                } else {
                    guestWon++;
                }
            }
        }
        return hostWon * 2 > maxSets || guestWon * 2 > maxSets;
    }
}

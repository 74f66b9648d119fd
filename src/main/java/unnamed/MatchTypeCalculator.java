/*
 * Classifies an uploaded match report into one of seven match-type codes. It finds the players at
 * positions 1 to 4, checks which of them appear among the player reports by user id, and treats
 * positions 1-2 and 3-4 as two sides. The code is then picked from which sides have reports and
 * from the scorekeeping type.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;

import java.util.List;

public class MatchTypeCalculator {
    private static final int INDIVIDUAL_SETS = 1;
    private static final int INDIVIDUAL_AGGREGATED = 2;
    private static final int INDIVIDUAL_SUDDEN_DEATH = 3;
    private static final int TEAM_SINGLE_PLAYERS_RECORDING = 4;
    private static final int TEAM_SETS = 5;
    private static final int TEAM_SOLO_AGGREGATED = 6;
    private static final int TEAM_SOLO_SUDDEN_DEATH = 7;

    // Derives the match type from which position pairs (1-2, 3-4) have player reports and from the scorekeeping type
    public static int computeMatchType(ZeppUploadMatchReportResponse response) {

        // getPlayers must be non-null since its size is read; an empty list simply leaves all four
        // positions unfilled.
        List<ZeppUploadMatchReportResponse.MatchPlayersBean> matchPlayers = response.getMatch().getPlayers();
        for (int i = 0; i < matchPlayers.size(); i++) {
        }

        ZeppUploadMatchReportResponse.MatchPlayersBean p1 = findPlayerAtPosition(matchPlayers, 1);
        ZeppUploadMatchReportResponse.MatchPlayersBean p2 = findPlayerAtPosition(matchPlayers, 2);
        ZeppUploadMatchReportResponse.MatchPlayersBean p3 = findPlayerAtPosition(matchPlayers, 3);
        ZeppUploadMatchReportResponse.MatchPlayersBean p4 = findPlayerAtPosition(matchPlayers, 4);

        // A side counts when either of its two positions has a player with a report; a missing
        // player counts as no report.
        boolean leftMatch = hasPlayerReport(p1,
                response.getMatch().getPlayer_reports())
                ||
                hasPlayerReport(p2,
                        response.getMatch().getPlayer_reports());

        boolean rightMatch = hasPlayerReport(p3,
                response.getMatch().getPlayer_reports())
                ||
                hasPlayerReport(p4,
                        response.getMatch().getPlayer_reports());

        boolean aggregated = leftMatch & rightMatch;

        int teamPlayersType = response.getMatch().getScorekeeping_type();
        // Stays INDIVIDUAL_SETS when no side has a report and the scorekeeping type is not 1, 2 or
        // 3.
        int matchType = INDIVIDUAL_SETS;

        // Both sides reported: type 1 or any unlisted type gives TEAM_SINGLE_PLAYERS_RECORDING
        // (4), and types 2 and 3 both give TEAM_SETS (5); for example reports for positions 1 and
        // 3 with type 3 return 5.
        if (aggregated) {
            if (teamPlayersType == 1) {
                matchType = TEAM_SINGLE_PLAYERS_RECORDING;
            } else if (teamPlayersType == 2) {
                matchType = TEAM_SETS;
            } else if (teamPlayersType == 3) {
                matchType = TEAM_SETS;
            } else {
                matchType = TEAM_SINGLE_PLAYERS_RECORDING;
            }
        } else {
            // Reached only when exactly one side reported, since the both-sides case took the
            // other branch; for example a report only for position 2 with type 1 returns
            // TEAM_SOLO_AGGREGATED (6).
            if (leftMatch && !rightMatch || (!leftMatch && rightMatch)) {
                if (teamPlayersType == 1) {
                    matchType = TEAM_SOLO_AGGREGATED;
                } else if (teamPlayersType == 2) {
                    matchType = TEAM_SOLO_SUDDEN_DEATH;
                } else if (teamPlayersType == 3) {
                    matchType = TEAM_SOLO_SUDDEN_DEATH;
                } else {
                    matchType = TEAM_SINGLE_PLAYERS_RECORDING;
                }

            } else {
                // Neither side reported: types 1, 2 and 3 map to codes 1, 2 and 3.
                if (teamPlayersType == 1) {
                    matchType = INDIVIDUAL_SETS;
                } else if (teamPlayersType == 2) {
                    matchType = INDIVIDUAL_AGGREGATED;
                } else if (teamPlayersType == 3) {
                    matchType = INDIVIDUAL_SUDDEN_DEATH;
                }
            }
        }

        return matchType;
    }

    /**
     * Returns the first player with the given position, or null when none has it.
     */
    private static ZeppUploadMatchReportResponse.MatchPlayersBean findPlayerAtPosition(List<ZeppUploadMatchReportResponse.MatchPlayersBean> matchPlayers, int position) {
        ZeppUploadMatchReportResponse.MatchPlayersBean result = null;
        for (int i = 0; i < matchPlayers.size(); i++) {
            if (matchPlayers.get(i).getPosition() == position) {
                result = matchPlayers.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * False for a null player, null reports or an empty list; otherwise true when any report
     * carries the player's user id.
     */
    private static boolean hasPlayerReport(ZeppUploadMatchReportResponse.MatchPlayersBean player, List<ZeppUploadMatchReportResponse.PlayerReportsBean> reports) {
        boolean has = false;
        if(player == null || reports ==  null || reports.size() == 0) {
            return has;
        }
        for(int i = 0; i < reports.size(); i++) {
            if(reports.get(i).getUser_id() == player.getUser_id()) {
                has = true;
                break;
            }
        }
        return has;
    }

}

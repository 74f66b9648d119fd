/*
 * Splits match players into two MatchSideInfo sides by court position, with positions 1 and 2
 * filling the first side and 3 and 4 the second. Each filled slot gets the avatar, a display name
 * and the joined first and last name. Unless fullName is set, doubles names longer than three
 * characters are shortened.
 */
package unnamed;

import android.util.Pair;

import com.ixbetia.baseapp.data.GameMatchType;

import java.util.List;

public class TeamSplitter {

    public static Pair<MatchSideInfo, MatchSideInfo> splitByTeam(List<PlayerState> players, Integer matchType, boolean fullName) {
        // The boolean tells MatchSideInfo which side it is: true for the first, false for the
        // second.
        MatchSideInfo team1 = new MatchSideInfo(matchType, true);
        MatchSideInfo team2 = new MatchSideInfo(matchType, false);
        for (PlayerState p : players) {
            // Any other position is skipped, and a later player with the same position overwrites
            // the earlier one's slot.
            switch (p.matchUser.getPosition()) {
                case 1:
                    team1.setPlayer1Avatar(p.avatarUrl);
                    team1.setPlayer1Name(fullName ? p.displayName : abbreviateName(p.displayName, matchType));
                    team1.setPlayer1Info(AvatarLoader.joinName(p.firstName, p.lastName));
                    break;
                case 2:
                    team1.setPlayer2Avatar(p.avatarUrl);
                    team1.setPlayer2Name(fullName ? p.displayName : abbreviateName(p.displayName, matchType));
                    team1.setPlayer2Info(AvatarLoader.joinName(p.firstName, p.lastName));
                    break;
                case 3:
                    team2.setPlayer1Avatar(p.avatarUrl);
                    team2.setPlayer1Name(fullName ? p.displayName : abbreviateName(p.displayName, matchType));
                    team2.setPlayer1Info(AvatarLoader.joinName(p.firstName, p.lastName));
                    break;
                case 4:
                    team2.setPlayer2Avatar(p.avatarUrl);
                    team2.setPlayer2Name(fullName ? p.displayName : abbreviateName(p.displayName, matchType));
                    team2.setPlayer2Info(AvatarLoader.joinName(p.firstName, p.lastName));
                    break;
            }
        }
        return new Pair<>(team1, team2);
    }

    private static String abbreviateName(String name, Integer gameMatchType) {
        // Shortens only in doubles, e.g. "Longname" becomes "Lon..." while a three-letter name
        // stays; singles names are never changed.
        if (name.length() > 3 && gameMatchType.intValue() == GameMatchType.DOUBLE_MATCH.getValue()) {
            return name.substring(0, 3) + "...";
        }
        return name;
    }
}

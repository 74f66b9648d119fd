/*
 * Builds the two sides of a match from its MatchUser rows. Positions 1 and 2 fill the first (host)
 * side's player slots, and positions 3 and 4 fill the second side's. Rows without a User, or with
 * any other position, are skipped. Their slots stay null, and MatchSideInfo.getDisplayName later
 * fills those with placeholder titles.
 */
package unnamed;

import android.util.Pair;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;

import java.util.List;

/**
 * @description: 比赛的人信息
 * @rules: 单打 或者双打
 * Pair<MatchSideInfo, MatchSideInfo> (first,second) first为主队 第二个为客队
 */
public class MatchSideFactory {

  public static Pair<MatchSideInfo, MatchSideInfo> buildMatchSides(List<MatchUser> matchUsers,
                                                             Integer type, boolean fullName) {
    Pair<MatchSideInfo, MatchSideInfo> twoSide =
            new Pair<>(new MatchSideInfo(type, true), new MatchSideInfo(type, false));

    MatchSideInfo teamA = twoSide.first;
    MatchSideInfo teamB = twoSide.second;

    // matchUsers must be non-null. When two rows share a position, the later one overwrites that
    // slot.
    for (MatchUser matchUser : matchUsers) {
      User user = matchUser.getUser();
      if (user == null) {
        continue;
      }
      switch (matchUser.getPosition()) {
        case 1:
          teamA.setPlayer1Avatar(user.getAvatar());
          // Short names are used only when fullName is false, and the info line always comes from
          // AvatarLoader.getUserDisplayName.
          teamA.setPlayer1Name(fullName ? user.getName() : abbreviateName(user.getName(), type));
          teamA.setPlayer1Info(AvatarLoader.getUserDisplayName(user));
          break;
        case 2:
          teamA.setPlayer2Avatar(user.getAvatar());
          teamA.setPlayer2Name(fullName ? user.getName() : abbreviateName(user.getName(), type));
          teamA.setPlayer2Info(AvatarLoader.getUserDisplayName(user));
          break;
        case 3:
          teamB.setPlayer1Avatar(user.getAvatar());
          teamB.setPlayer1Name(fullName ? user.getName() : abbreviateName(user.getName(), type));
          teamB.setPlayer1Info(AvatarLoader.getUserDisplayName(user));
          break;
        case 4:
          teamB.setPlayer2Avatar(user.getAvatar());
          teamB.setPlayer2Name(fullName ? user.getName() : abbreviateName(user.getName(), type));
          teamB.setPlayer2Info(AvatarLoader.getUserDisplayName(user));
          break;
      }
    }

    return twoSide;
  }

  /**
   * Only doubles names longer than three characters are shortened. "Roberta" in a doubles match
   * becomes "Rob...", while "Ann", or any name in singles, is returned as is. Both name and type
   * must be non-null for the comparison.
   */
  private static String abbreviateName(String name, Integer type) {
    return name.length() > 3 && type == GameMatchType.DOUBLE_MATCH.getValue()
            ? name.substring(0, 3) + "..." : name;
  }


}

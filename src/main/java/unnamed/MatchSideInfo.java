/*
 * Holds avatar, name and info strings for up to two players on one side of a match, plus the match
 * type and whether this is the host side. getDisplayName fills in missing names with localized
 * placeholders and joins the two names with a slash. The avatar getters turn empty strings into
 * null.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.tennis.R;

/**
 * @description: 比赛时 人员的信息
 */
public class MatchSideInfo {

  private String player1Avatar;
  private String player2Avatar;
  private String player1Name;
  private String player2Name;
  private String player1Info;
  private String player2Info;
  private final Integer matchType;

  /**
   * True for the first (host) side built by MatchSideFactory, false for the opponent side.
   */
  boolean host;

  public MatchSideInfo(Integer type, boolean host) {
    this.host = host;
    this.matchType = type;
  }

  /**
   * getDisplayName writes placeholder names back into the fields, so later reads see the
   * placeholder instead of null. In singles only player1 gets a default, the capitalized host or
   * opponent title. In doubles both players get setupgame_player, so a side with only "Ann" set
   * reads "Ann/" followed by that placeholder.
   */
  public String getDisplayName() {
    if (host) {
      if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
        if (null == player1Name) {
          player1Name = StringUtil.capitalizeWords(
              ZPApplication.getAppContext().getString(R.string.addplayer_sidetitle_host));
        }
      } else {
        if (null == player1Name) {
          player1Name = ZPApplication.getAppContext().getString(R.string.setupgame_player);
        }
        if (null == player2Name) {
          player2Name = ZPApplication.getAppContext().getString(R.string.setupgame_player);
        }
      }
    } else {
      if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
        if (null == player1Name) {
          player1Name = StringUtil.capitalizeWords(
              ZPApplication.getAppContext().getString(R.string.addplayer_sidetitle_opponent));
        }
      } else {
        if (null == player1Name) {
          player1Name = ZPApplication.getAppContext().getString(R.string.setupgame_player);
        }
        if (null == player2Name) {
          player2Name = ZPApplication.getAppContext().getString(R.string.setupgame_player);
        }
      }
    }

    // A null second name adds nothing, so a singles side shows just the first name.
    String player2NameStr = player2Name == null ? "" : "/" + player2Name;
    return player1Name + player2NameStr;
  }

  public void setPlayer1Name(String player1) {
    this.player1Name = player1;
  }

  public void setPlayer2Name(String player2) {
    this.player2Name = player2;
  }

  public String getPlayer1Avatar() {
    // An empty string is stored back as null, so callers need only a null check.
    if (TextUtils.isEmpty(player1Avatar)) {
      player1Avatar = null;
    }
    return player1Avatar;
  }

  public void setPlayer1Avatar(String player1Avatar) {
    this.player1Avatar = player1Avatar;
  }

  public String getPlayer2Avatar() {
    if (TextUtils.isEmpty(player2Avatar)) {
      player2Avatar = null;
    }
    return player2Avatar;
  }

  public void setPlayer2Avatar(String player2Avatar) {
    this.player2Avatar = player2Avatar;
  }

  public String getPlayer1Info() {
    return player1Info;
  }

  public void setPlayer1Info(String player1Info) {
    this.player1Info = player1Info;
  }

  public String getPlayer2Info() {
    return player2Info;
  }

  public void setPlayer2Info(String player2Info) {
    this.player2Info = player2Info;
  }
}

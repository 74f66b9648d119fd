/*
 * Holds the data for one match row in the history list: its ids, label, set scores, status, match
 * type and users. Each is set and read through plain accessors, and the view type goes to
 * HistoryListItem.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.MatchUser;

import java.util.List;

/**
 * 表示一条比赛信息数据
 */

public class MatchInfo extends HistoryListItem {

    /**
     * Only a setter exists for this, so nothing in this class reads it back.
     */
    private long creatorId;
    private String label;
    private long scoreKeeperId;
    private SetScores setScores;
    private int status;
    private int matchType;
    /**
     * Boxed, so getMatchId returns null until setMatchId is called. The setter takes a primitive
     * long, so it can never store null.
     */
    private Long matchId;
    /**
     * The list is stored as given, not copied, so later changes to the caller's list show here.
     */
    private List<MatchUser> matchUsers;

    public MatchInfo(int viewType) {
        super(viewType);
    }

    public SetScores getSetScores() {
        return setScores;
    }

    public void setSetScores(SetScores setScores) {
        this.setScores = setScores;
    }

    public Long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public List<MatchUser> getMatchUsers() {
        return matchUsers;
    }

    public void setMatchUsers(List<MatchUser> matchUsers) {
        this.matchUsers = matchUsers;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public long getScoreKeeperId() {
        return scoreKeeperId;
    }

    public void setScoreKeeperId(long scoreKeeperId) {
        this.scoreKeeperId = scoreKeeperId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

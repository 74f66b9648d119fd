/*
 * A history list row holding one match's set scores, time, players, id, location and maximum set
 * count, each read and written through plain accessors.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.MatchUser;

import java.util.List;

public class MatchItem extends HistoryListItem {
    private SetScores scores;
    /**
     * Boxed so an unset time reads as null, while setTimestamp takes a primitive and autoboxes it
     * on store.
     */
    private Long timestamp;
    private String title;
    private List<MatchUser> players;
    /**
     * Defaults to 0 until setMatchId runs, as maxSets does for setMaxSets.
     */
    private long matchId;
    private String location;
    private int maxSets;

    /**
     * itemType is handed unchanged to the HistoryListItem and RecyclerItem chain.
     */
    public MatchItem(int itemType) {
        super(itemType);
    }

    public SetScores getScores() {
        return this.scores;
    }

    public void setScores(SetScores scores) {
        this.scores = scores;
    }

    /**
     * Returns null until setTimestamp has been called, so unboxing an unset value throws.
     */
    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<MatchUser> getPlayers() {
        return this.players;
    }

    public void setPlayers(List<MatchUser> players) {
        this.players = players;
    }

    public long getMatchId() {
        return this.matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMaxSets() {
        return this.maxSets;
    }

    public void setMaxSets(int maxSets) {
        this.maxSets = maxSets;
    }
}

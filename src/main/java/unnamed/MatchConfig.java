/*
 * Plain mutable holder for a match setup: type code, team and recorded flags, coordinates and
 * players.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.MatchUser;

import java.util.List;

public class MatchConfig {
    public int matchType;
    public boolean isTeamMatch;
    public boolean isRecorded;
    public float latitude;
    public float longitude;
    public List<MatchUser> players;
}

/*
 * Mutable holder for one match participant: the MatchUser plus display strings, with connection
 * state starting as AVAILABLE.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.ble.data.ConnState;

public class PlayerState {
    public String avatarUrl;
    public String displayName;
    public String firstName;
    public MatchUser matchUser;
    public String lastName;
    public ConnState connState = ConnState.AVAILABLE;

    public PlayerState(MatchUser matchUser) {
        this.matchUser = matchUser;
    }
}

/*
 * Carries the chosen User object itself, unlike ScorekeeperChangedEvent, which carries JSON text.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.User;

/**
 * Posted when a scorekeeper was chosen for the match (React Native's chooseScorekeeper scene).
 */
public class ScoreKeeperChangedEvent {
    public User user;

    public ScoreKeeperChangedEvent(User user) {
        this.user = user;
    }
}

/*
 * Carries the picked User to subscribers in the public user field set by the constructor.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.User;

/**
 * Posted when a player was picked (React Native's user picker) for the selected slot.
 */
public class PlayerEvent {
    public User user;

    public PlayerEvent(User user) {
        this.user = user;
    }
}

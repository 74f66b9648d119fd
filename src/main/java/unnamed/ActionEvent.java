/*
 * Holds one public, mutable string that subscribers read directly and must null-check.
 */
package unnamed;

/**
 * Posted when React Native reports a new action for the home screen; action is null when the map has none.
 */
public class ActionEvent {
    public String action;

    public ActionEvent(String action) {
        this.action = action;
    }
}

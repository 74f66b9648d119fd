package unnamed;

/**
 * Custom event listener
 */
public interface StateListener {

    /**
     * Called when the selection state changes; selected is the new state.
     */
    void onStateChanged(boolean selected);

    void onAction();

}

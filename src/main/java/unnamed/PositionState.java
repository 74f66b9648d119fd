/*
 * Holds a selected position and a last position in one lazily created instance, reached through
 * getInstance and shared by all callers. Both values are 0 until set.
 */
package unnamed;

/**
 * POSITION STATE
 */
public class PositionState {
    private static PositionState INSTANCE_HOLDER;
    private int selectedPosition = 0;
    private int lastPosition;

    private PositionState() {

    }

    public static PositionState getInstance() {
        if (INSTANCE_HOLDER == null) {
            INSTANCE_HOLDER = new PositionState();
        }
        return INSTANCE_HOLDER;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }
}

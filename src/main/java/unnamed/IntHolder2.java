package unnamed;

/**
 * Mutable box, so every holder of the same reference sees updates, which a final local cannot
 * give.
 */
public class IntHolder2 {

    public int value;

    public IntHolder2(int value) {
        this.value = value;
    }
}

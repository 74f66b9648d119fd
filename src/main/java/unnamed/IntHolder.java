/*
 * Wraps one mutable int, so code can share it and update it through a reference.
 */
package unnamed;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}

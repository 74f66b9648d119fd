/*
 * Wraps one int that can't change once the constructor sets it.
 */
package unnamed;

public class ConstIntHolder {
    public final int value;

    public ConstIntHolder(int value) {
        this.value = value;
    }
}

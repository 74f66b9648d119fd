/*
 * Mutable box around a long, whose public value callers read and overwrite directly.
 */
package unnamed;

public class LongHolder {

    public long value;

    public LongHolder(long value) {
        this.value = value;
    }
}

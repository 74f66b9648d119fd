/*
 * Immutable holder for a single int, set once at construction.
 */
package unnamed;

public class CountHolder
{
    public final int value;

    public CountHolder(int v)
    {
        this.value = v;
    }
}

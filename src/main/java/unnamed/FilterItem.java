/*
 * Holds one entry of the racket filter lists, and orders entries by itemId alone, ignoring name,
 * type and selection.
 */
package unnamed;

import android.support.annotation.NonNull;

public class FilterItem implements Comparable<FilterItem> {
    public int itemType;
    public int itemId;
    public String itemName;
    public boolean selected;
    public long racketId;

    @Override
    public int compareTo(@NonNull FilterItem item) {
        return compareWith(item);
    }

    /**
     * Returns this.itemId minus another.itemId, so ids 3 and 9 give -6, 9 and 3 give 6, and equal
     * ids give 0.
     */
    public int compareWith(@NonNull FilterItem another) {
        if (this.itemId == another.itemId) {
            return 0;
        }

        if (this.itemId > another.itemId) {
            return this.itemId - another.itemId;
        }

        return this.itemId - another.itemId;
    }
}

/*
 * Abstract base for history list rows that passes its item type straight to RecyclerItem.
 */
package unnamed;

public abstract class HistoryListItem extends RecyclerItem {
    public HistoryListItem(int itemType) {
        super(itemType);
    }
}

/*
 * History list row with no fields beyond the item type passed to its base.
 */
package unnamed;

public class SectionHeader extends HistoryListItem {
    public SectionHeader(int itemType) {
        super(itemType);
    }
}

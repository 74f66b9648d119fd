/*
 * Carries an enabled flag plus an optional item list; withItems sets the list and returns this for
 * chaining.
 */
package unnamed;

import java.util.List;

public class SyncRequest
{
    public List<String> items;
    public boolean enabled;

    public SyncRequest(boolean enable)
    {
        this.enabled = enable;
    }

    public SyncRequest withItems(List<String> items)
    {
        this.items = items;
        return this;
    }
}

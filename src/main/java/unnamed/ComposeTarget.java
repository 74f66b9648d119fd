/*
 * Holds the context a composer renders with and hands it back unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * Where a MediaComposer renders: the context whose resources the effects draw with.
 */
public class ComposeTarget {
    private final Context context;

    public ComposeTarget(Context context) {
        this.context = context;
    }

    public Context getRenderContext() {
        return context;
    }
}

/*
 * Lazily creates one shared holder on the first getInstance call and returns whatever Context it
 * holds.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {
    private Context context;
    private static ContextHolder instance;

    public static ContextHolder getInstance() {
        if (instance == null) {
            instance = new ContextHolder();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}

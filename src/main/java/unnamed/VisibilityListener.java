/*
 * One callback that lets a tab page react each time its tab shows or hides.
 */
package unnamed;

/**
 * A tab page told when its tab is shown (true) or left (false).
 */
public interface VisibilityListener {

    void onVisibilityChanged(boolean visibility);
}

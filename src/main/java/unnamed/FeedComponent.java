/*
 * React-backed fragment whose root component is "FeedComponent"; visibility changes do nothing
 * here.
 */
package unnamed;

public class FeedComponent extends ReactFragment implements VisibilityListener {
    @Override
    public String getMainComponentName() {
        return "FeedComponent";
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
    }
}

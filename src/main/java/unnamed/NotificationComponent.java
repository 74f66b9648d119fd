/*
 * React-backed fragment for the "NotificationComponent" root; visibility changes do nothing here.
 */
package unnamed;

public class NotificationComponent extends ReactFragment implements VisibilityListener {
    @Override
    public String getMainComponentName() {
        return "NotificationComponent";
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
    }
}

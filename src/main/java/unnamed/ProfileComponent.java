/*
 * React-backed fragment for the "ProfileComponent" root; visibility changes do nothing here.
 */
package unnamed;

public class ProfileComponent extends ReactFragment implements VisibilityListener {
    @Override
    public String getMainComponentName() {
        return "ProfileComponent";
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
    }
}

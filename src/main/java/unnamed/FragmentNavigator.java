/*
 * Pushes login-flow fragments onto the back stack of one FragmentManager. Each fragment is added,
 * not replaced, into a fixed container under its simple class name, which also names the back
 * stack entry. One shared instance is created by the first getInstance call and kept until reset;
 * the manager passed to later calls is ignored. A back stack listener maps the top entry's name
 * back to its fragment and shows that fragment again if it is hidden.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.activity.LoginActivity;

public class FragmentNavigator {

    private static final String TAG = FragmentNavigator.class.getSimpleName();

    /**
     * Shared instance handed out by getInstance; cleared only by reset.
     */
    private static FragmentNavigator instance;

    private FragmentManager fragmentManager;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Every navigation targets the login activity's container.
     */
    private int containerId = LoginActivity.CONTAINER_LOGIN_ID;

    private boolean animated = true;

    /**
     * Overwritten on each animated navigateTo according to the new fragment's transition type.
     */
    private int enterAnim = R.animator.slide_in_right,
            exitAnim = R.animator.slide_out_left,
            popEnterAnim = R.animator.slide_in_left,
            popExitAnim = R.animator.slide_out_right;

    public FragmentNavigator(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.fragmentManager.addOnBackStackChangedListener(getBackStackListener());
    }

    /**
     * The first caller's manager wins until reset is called.
     */
    public static FragmentNavigator getInstance(FragmentManager fragmentManager) {
        if (instance == null)
            instance = new FragmentNavigator(fragmentManager);
        return instance;
    }

    public static void reset(){
        instance = null;
    }

    @NonNull
    private FragmentManager.OnBackStackChangedListener getBackStackListener() {
        if (backStackListener == null) {
            backStackListener = new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    // After any back stack change, a hidden top fragment is made visible again.
                    BaseFragment baseFragment = getTopFragment();
                    if (null != baseFragment && baseFragment.isHidden())
                        showFragment(baseFragment);
                }
            };
        }
        return backStackListener;
    }

    public void navigateTo(Class<? extends BaseFragment> clazz) {
        navigateTo(clazz, null);
    }

    public void navigateTo(Class<? extends BaseFragment> clazz, Bundle bundle) {

        // Navigation is skipped silently once the manager is destroyed.
        if (!fragmentManager.isDestroyed()) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BaseFragment fragment;
            try {
                // Requires a public no-argument constructor. Any exception here or in the
                // transaction is printed and nothing is pushed.
                fragment = clazz.newInstance();

                if(bundle != null)
                    fragment.setArguments(bundle);

                if (animated) {
                    // 2 slides horizontally, anything else vertically
                    if(fragment.getTransitionType() == 2){
                        enterAnim = R.animator.slide_in_right;
                        exitAnim = R.animator.slide_out_left;
                        popEnterAnim = R.animator.slide_in_left;
                        popExitAnim = R.animator.slide_out_right;
                    }else{
                        enterAnim = R.animator.slide_in_bottom;
                        exitAnim = R.animator.slide_out_top;
                        popEnterAnim = R.animator.slide_in_top;
                        popExitAnim = R.animator.slide_out_bottom;
                    }
                    transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
                }
                // The tag equals the back stack entry name, which is how getFragmentAt finds the
                // fragment again.
                transaction.add(containerId, fragment, clazz.getSimpleName());
                transaction.addToBackStack(clazz.getSimpleName());
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commit();
            Logger.logDebug(TAG, "showFragment=" + fragment.getTag());
        }
    }

    @Nullable
    public BaseFragment getTopFragment() {
        // With an empty back stack the index is -1, so this returns null.
        return getFragmentAt(fragmentManager.getBackStackEntryCount() - 1);
    }

    @Nullable
    private BaseFragment getFragmentAt(int pos) {
        BaseFragment baseFragment = null;
        if (pos >= 0) {
            FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(pos);
            String tag = backStackEntryAt.getName();
            // The entry name is used as the fragment tag; the cast assumes only BaseFragments are
            // pushed with such names.
            baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        }
        return baseFragment;
    }
}

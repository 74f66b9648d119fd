/*
 * onCreate sets the layout, binds the views and has the subclass fill fragmentClasses, then
 * removes any restored pages before calling initViews. switchTab is the only path between pages:
 * it hides the current page, adds or shows the target under its class's simple name, runs the
 * transaction at once, then updates the tab selection, the visibility callbacks and onTabSwitched.
 * fragments mirrors fragmentClasses by index.
 */
package com.ixbetia.tennis;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbetia.bleui.activity.MainUserSensorBaseActivity;

import unnamed.VisibilityListener;

/**
 * Tab host of the main screen: a top bar (title and the sensor status icon on the right), a page
 * container and a row of tabs. Subclasses name the page classes (refreshSensorAddress fills
 * fragmentClasses, one per tab), find the tab views in initViews and react to switches in
 * onTabSwitched. Pages are created on first visit and then only hidden and shown again; a page
 * that is a VisibilityListener is told each time.
 */
public abstract class BaseMainActivity extends MainUserSensorBaseActivity {

    View mTopBar;
    protected TextView mTvTitle;
    protected ImageView mIvRight;
    protected ImageView mRecordTab;

    protected View[] tabViews;
    protected TextView[] tabTitles;
    protected Class[] fragmentClasses;
    /**
     * It is -1 until the first switchTab, meaning no page is shown yet.
     */
    protected int currentTab = -1;
    /**
     * Pages created so far, by tab index; an entry is null until that tab's first visit.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        // Must run before fragments is sized, because fragmentClasses is filled here by the
        // subclass.
        refreshSensorAddress();
        fragments = new Fragment[fragmentClasses.length];
        // Pages restored from a saved state have no view yet; they are dropped, and each tab
        // creates its page again on its first visit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Class fragmentClass : fragmentClasses) {
            // Looks pages up by the same simple-name tag that switchTab uses when it adds them.
            Fragment restored = getFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        transaction.commitAllowingStateLoss();
        initViews();
    }

    /**
     * Fills fragmentClasses, the page of each tab in tab order.
     */
    protected abstract void refreshSensorAddress();

    /**
     * Finds tabViews and tabTitles once the layout is set.
     */
    protected abstract void initViews();

    /**
     * Called after the page of tabId is shown.
     */
    protected void onTabSwitched(int tabId) {
    }

    public void switchTab(int index) {
        // Ignores the current tab and out-of-range indexes, so tapping the selected tab again does
        // nothing.
        if (index == currentTab || index < 0 || index >= fragmentClasses.length) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment previous = currentTab >= 0 ? fragments[currentTab] : null;
        if (previous != null) {
            transaction.hide(previous);
        }
        Fragment next = fragments[index];
        if (next == null) {
            next = createFragment(index);
            fragments[index] = next;
            // Tagged with the class's simple name, so that onCreate can find and drop the page
            // after a restore.
            transaction.add(R.id.fl_container, next, fragmentClasses[index].getSimpleName());
        } else {
            transaction.show(next);
        }
        transaction.commitAllowingStateLoss();
        // Runs the transaction now, so the new page is added or shown before its visibility
        // callback below.
        getFragmentManager().executePendingTransactions();

        currentTab = index;
        if (tabViews != null) {
            for (int i = 0; i < tabViews.length; i++) {
                // Exactly one tab view ends up selected; e.g. index 2 of 4 selects the third and
                // clears the others. The loop is skipped if tabViews is null.
                tabViews[i].setSelected(i == index);
            }
        }
        // The old page is told first and then the new one, both after the transaction has run; on
        // the first switch previous is null, so only the new page is told.
        if (previous instanceof VisibilityListener) {
            ((VisibilityListener) previous).onVisibilityChanged(false);
        }
        if (next instanceof VisibilityListener) {
            ((VisibilityListener) next).onVisibilityChanged(true);
        }
        onTabSwitched(index);
    }

    private Fragment createFragment(int index) {
        try {
            return (Fragment) fragmentClasses[index].newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // A page class without an accessible no-argument constructor fails here on its first
            // visit, not at startup.
            throw new IllegalStateException("cannot create tab page " + fragmentClasses[index], e);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void showTopBar() {
        mTopBar.setVisibility(View.VISIBLE);
    }

    public void hideTopBar() {
        mTopBar.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        mIvRight.setVisibility(View.GONE);
    }

    public void setTopBarTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The sensor status icon in the top bar was tapped.
     */
    @Override
    public void onStatusImageClick() {
        // Forwards to onSensorIconClick, which does nothing unless a subclass overrides it.
        onSensorIconClick();
    }

    public void onSensorIconClick() {
    }
}

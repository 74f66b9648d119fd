/*
 * Shows one user's match history as two pages, singles and doubles, in a ViewPager, with two tab
 * labels above it that are coloured to mark the visible page. onCreate binds the views, reads the
 * user id from the launching intent, sets up the top bar and builds both HistoryFragment pages
 * before attaching the adapter, so the fragments array exists when the pager first asks for it.
 * Tab taps and page swipes both end in highlightTab, keeping the label colours in step with the
 * page.
 */
package com.ixbetia.tennis.feature.profile.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.HistoryFragment;

public class ProfileMatchHistoryActivity extends BaseActivity{
    @BindView(R.id.iv_top_bar_left)     ImageView       mIvTopBarLeft;
    @BindView(R.id.tv_top_bar_title)    FontTextView    mTvTopBarTitle;
    @BindView(R.id.tv_top_bar_right)    FontTextView    mTvTopBarRight;
    @BindView(R.id.tv_single)           TextView        mTvSingle;
    @BindView(R.id.tv_double)           TextView        mTvDouble;
    @BindView(R.id.vp_match)            ViewPager       mVpMatch;

    /**
     * Index 0 holds the singles page and index 1 the doubles page; highlightTab and both tab
     * handlers rely on this order.
     */
    private Fragment[]      fragments;

    private long            userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_match_history);
        unbinder = ButterKnife.bind(this);
        // Reads as 0 when the intent carries no user_id extra.
        userId = getIntent().getLongExtra("user_id", 0);
        initTopBar();
        initFragments();
        setupViewPager();
    }

    private void setupViewPager(){
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance instead of creating one, so each position always
                // maps to the same fragment.
                return fragments[position];
            }
            @Override
            public int getCount() {
                return fragments.length;
            }
        };

        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // tear down the other page.
        mVpMatch.setOffscreenPageLimit(2);
        mVpMatch.setAdapter(adapter);
        mVpMatch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager is already at page 0, so this call selects no new page and fires no
        // onPageSelected; the first tab is therefore highlighted directly.
        mVpMatch.setCurrentItem(0);highlightTab(0);
    }

    private void initFragments(){
        // The long user id is cast to int for newInstance, which keeps only its low 32 bits.
        HistoryFragment fragment1 = HistoryFragment.newInstance(GameMatchType.SINGLE_MATCH.getValue(), (int) userId);
        HistoryFragment fragment2 = HistoryFragment.newInstance(GameMatchType.DOUBLE_MATCH.getValue(), (int) userId);
        fragments = new Fragment[]{fragment1, fragment2};
    }

    private void initTopBar() {
        mTvTopBarTitle.setVisibility(View.VISIBLE);
        mTvTopBarTitle.setText(getResources().getString(R.string.profile_matches));

        mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
        mIvTopBarLeft.setVisibility(View.VISIBLE);
        mTvTopBarRight.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_single)
    public void onSingleClick(View view){
        // If the page actually changes, onPageSelected highlights the same tab a second time; the
        // outcome is identical either way.
        highlightTab(0);
        mVpMatch.setCurrentItem(0);
    }

    @OnClick(R.id.tv_double)
    public void onDoubleClick(View view){
        highlightTab(1);
        mVpMatch.setCurrentItem(1);
    }

    private void highlightTab(int index){
        // Any index other than 0 highlights the doubles tab.
        if (index == 0) {
            mTvSingle.setBackgroundColor(getResources().getColor(R.color.zepp_green_light));
            mTvDouble.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mTvDouble.setBackgroundColor(getResources().getColor(R.color.zepp_green_light));
            mTvSingle.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}

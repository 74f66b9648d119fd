package com.ixbetia.tennis.feature.racket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;

import unnamed.AppNavigator;
import unnamed.FontLoader;
import unnamed.Navigator;
import unnamed.UserSessionManager;

public class RacketGuideActivity extends BaseActivity {
    @BindView(R.id.iv_top_bar_left)     ImageView mIvTopBarLeft;
    @BindView(R.id.tv_top_bar_title)    FontTextView mTvTopBarTitle;
    @BindView(R.id.tv_top_bar_right)    FontTextView mTvTopBarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racket_guide);
        unbinder = ButterKnife.bind(this);
        initTopBar();
    }

    private void initTopBar(){
        mTvTopBarTitle.setVisibility(View.VISIBLE);
        mTvTopBarTitle.setText(R.string.s_add_racquet);

        mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
        // The back icon is given an image but stays hidden, so the top bar shows only the title
        // and the skip text.
        mIvTopBarLeft.setVisibility(View.GONE);

        mTvTopBarRight.setText(R.string.str_common_skip);
        mTvTopBarRight.setVisibility(View.VISIBLE);
        mTvTopBarRight.setTextColor(getResources().getColor(R.color.zepp_green_light));
        mTvTopBarRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The skip text is styled at runtime: 14 dip, green, typeface 2 from FontLoader.
        mTvTopBarRight.setTypeface(FontLoader.getInstance().getTypeface(this, 2));

    }

    @OnClick(R.id.iv_top_bar_right)
    public void onClickRight(){
        // Skipping opens mount selection for the current user, with zero ids and
        // FROM_SENSOR_SETUP.
        AppNavigator.openSelectMount(this, UserSessionManager.getInstance().getCurrentUser().getSId(), 0L, 0L,
                0, SelectMountActivity.FROM_SENSOR_SETUP);
    }

    @OnClick(R.id.btn_add_racket)
    public void onClickAddRacket(){
        Navigator.openAddRacket(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // && binds tighter than ||, so each request/result pair is tested as a whole. Either pair
        // opens profile completion and closes this guide, and any other result leaves it open.
        if (requestCode == 100031 && resultCode == 100033
                || requestCode == 100020 && resultCode == Activity.RESULT_OK) {
            AppNavigator.openCompleteProfile(this, UserSessionManager.getInstance().getCurrentUser().getSId(), 2);
            finish();
        }
    }
}

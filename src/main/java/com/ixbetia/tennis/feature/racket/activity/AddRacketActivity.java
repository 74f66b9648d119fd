/*
 * Runs a three-step racket picker, brand then series then model, inside one activity, with each
 * step in its own FrameLayout container that slides in over the previous one. currentStep records
 * the visible step and decides what the top-left button does: on step 1 it shows a close icon and
 * finishes, on steps 2 and 3 it shows a back icon and hides the top container. showSeriesStep and
 * showModelStep are public so code outside this class can advance the flow, and onActivityResult
 * passes certain results from a started screen back to this activity's caller.
 */
package com.ixbetia.tennis.feature.racket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.racket.fragment.AddRacketFragment;

/**
 * AddRacketActivity 选择racket的各个step（品牌、系列、型号）都在本activity中切换
 */
public class AddRacketActivity extends BaseActivity {

    @BindView(R.id.iv_top_bar_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTitle;

    @BindView(R.id.fl_brand_container)
    FrameLayout mBrandContainer;
    @BindView(R.id.fl_coli_container)
    FrameLayout mColiContainer;
    @BindView(R.id.fl_model_container)
    FrameLayout mModelContainer;

    /**
     * 1 is brand, 2 is series, 3 is model; onCreate sets it to 1 through showBrandStep.
     */
    private int currentStep;
    private boolean fromOnboarding = false;
    private int brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_racket);

        Intent intent = getIntent();
        if (intent != null) {
            // Only a from_where of 1 marks the launch as from onboarding; a missing extra reads as
            // 0 and leaves the flag false.
            int value = intent.getIntExtra("from_where", 0);
            if (value == 1) {
                fromOnboarding = true;
            }
        }

        // Binding has to come before showBrandStep and the next line, both of which use the bound
        // views.
        ButterKnife.bind(this);
        mIvLeft.setVisibility(View.VISIBLE);
        showBrandStep();
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickLeft() {
        // Each tap steps back one level by sliding the top container out and hiding it. Example:
        // on step 3 a tap hides the model container and sets step 2, a second tap hides the series
        // container and sets step 1, and a third tap finishes the activity.
        if (currentStep == 3) {
            currentStep = 2;
            mIvLeft.setImageResource(R.drawable.topnav_back);
            mTvTitle.setText(R.string.s_select_clio);

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            mModelContainer.startAnimation(anim);
            mModelContainer.setVisibility(View.GONE);
        } else if (currentStep == 2) {
            currentStep = 1;
            mIvLeft.setImageResource(R.drawable.topnav_close);
            mTvTitle.setText(R.string.s_select_brand);

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            mColiContainer.startAnimation(anim);
            mColiContainer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public void showBrandStep() {
        currentStep = 1;
        mIvLeft.setImageResource(R.drawable.topnav_close);
        mTvTitle.setText(R.string.s_select_brand);
        // The brand level is built with an id of 0, since no brand has been chosen yet.
        replaceFragment(R.id.fl_brand_container, AddRacketFragment.newInstanceForLevel(0, currentStep));
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fragment_slide_bottom_enter);
        mBrandContainer.startAnimation(anim);
    }

    public void showSeriesStep(int brandId) {
        this.brandId = brandId;
        currentStep = 2;
        mIvLeft.setImageResource(R.drawable.topnav_back);
        mTvTitle.setText(R.string.s_select_clio);
        replaceFragment(R.id.fl_coli_container, AddRacketFragment.newInstanceForLevel(brandId, currentStep));
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        mColiContainer.startAnimation(anim2);
        mColiContainer.setVisibility(View.VISIBLE);
    }


    public void showModelStep(int brandId, int series) {
        currentStep = 3;
        mIvLeft.setImageResource(R.drawable.topnav_back);
        mTvTitle.setText(R.string.str_common_header_selectmodel);
        replaceFragment(R.id.fl_model_container, AddRacketFragment.newInstance(brandId, series, currentStep));
        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        mModelContainer.startAnimation(anim3);
        mModelContainer.setVisibility(View.VISIBLE);
    }


    public boolean isFromOnboarding() {
        return fromOnboarding;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100032 is sent on to this activity's caller as 100021 with the same
        // data, and 100033 becomes RESULT_OK with no data; both then finish. Any other code leaves
        // the picker open on its current step.
        if (resultCode == 100032) {
            setResult(100021, data);
            finish();
        } else if (resultCode == 100033) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}

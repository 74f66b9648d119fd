/*
 * A layout showing the last swing's stats inline. setData fills the four stat items, the stroke
 * text and the hand type label from a SwingItem, and a click on the background is absorbed. Unlike
 * the dialog, it shows speed in kph without unit conversion. The bound fields must be set before
 * setData runs.
 */
package com.ixbetia.tennis.feature.gamehistory.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.view.StaticItemView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.SwingItem;
import unnamed.StringUtil;

public class LastSwingDetailView extends RelativeLayout {
    @BindView(R.id.layout_last_swing_background)
    FrameLayout mLayoutBackground;

    @BindView(R.id.tv_total_stroke)
    FontTextView mTvStroke;

    @BindView(R.id.tv_hand_type)
    FontTextView mTvHandType;

    @BindView(R.id.iv_racket)
    ImageView mIvRacket;

    @BindView(R.id.iv_heatmap)
    ImageView mIvHeatMap;

    @BindView(R.id.layout_avg_ball_spin)
    StaticItemView mShotsTvSpeed;

    @BindView(R.id.layout_sweet_spot)
    StaticItemView mShotsTvSpin;

    @BindView(R.id.layout_max_speed)
    StaticItemView mShotsTvSwingType;

    @BindView(R.id.layout_avg_speed)
    StaticItemView mShotsTvHeavness;

    protected LastSwingDetailView() {
        super(null);
    }

    public LastSwingDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @OnClick(R.id.layout_last_swing_background)
    public void onBackgroundClick(View view) {
        // consumes the click so it does not reach views below
    }

    public void setData(SwingItem swing) {

        mShotsTvSpeed.setTv1Content(getResources().getString(R.string.ht_ball_speed));
        mShotsTvSpeed.setTv2UnitStr(getResources().getString(R.string.str_unit_kph));
        // The raw speed is rounded and shown next to a fixed kph label.
        mShotsTvSpeed.setTv2Content(String.valueOf(Math.round(swing.getSpeed())));

        mShotsTvSpin.setTv1Content(getResources().getString(R.string.ht_ball_spin));
        mShotsTvSpin.setTv2UnitStr(getResources().getString(R.string.str_goal_spin_unit));
        String s = String.valueOf(Math.round(swing.getMaxSpeed()));
        // A spin that rounds to zero shows as "-": 0.3 gives "0" and so a dash.
        mShotsTvSpin.setTv2Content(s.equals("0") ? "-" : s);

        mShotsTvSwingType.setTv1Content(getResources().getString(R.string.ht_spin_type));
        // With the unit hidden, the value slot shows only the swing type name.
        mShotsTvSwingType.setTv2UnitVisibility(View.GONE);
        mShotsTvSwingType.setTv2Content(StringUtil.capitalizeWords(SwingType.getDisplayName(swing.getScore(), getContext().getResources())));

        // Only the label and unit visibility are set here; the item's value stays as it was.
        mShotsTvHeavness.setTv1Content(getResources().getString(R.string.ht_heavyness));
        mShotsTvHeavness.setTv2UnitVisibility(View.GONE);


        // The strokes string is filled with the swing's duration, and the hand type label below
        // comes from the swing's points.
        mTvStroke.setText(getResources().getString(R.string.ht_var_strokes, String.valueOf(swing.getDuration())));

        mTvHandType.setText(HandType.getName(swing.getPoints()).toUpperCase());
    }
}

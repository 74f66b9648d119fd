/*
 * A cancelable, centered dialog showing the details of one swing: four stat items, a stroke text,
 * a hand type label and a one-spot heat map on a racket image. The constructor inflates and binds
 * the layout and sets up the heat map once. showSwing then fills every view from a SwingItem. It
 * can be called again for another swing, since each call overwrites the values. The context passed
 * in is kept for string and unit lookups.
 */
package com.ixbetia.tennis.feature.gamehistory.data.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.view.HeatMapView;
import com.ixbetia.baseapp.view.StaticItemView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;
import unnamed.SwingItem;
import unnamed.StringUtil;

public class LastSwingDetailDialog extends Dialog {
    private static final String logTag = LastSwingDetailDialog.class.getSimpleName();
    private final Context context;

    @BindView(R.id.layout_last_swing_background)
    FrameLayout mLayoutBackground;

    @BindView(R.id.tv_total_stroke)
    FontTextView mTvStroke;

    @BindView(R.id.tv_hand_type)
    FontTextView mTvHandType;

    @BindView(R.id.heatmap)
    HeatMapView mHeatMapView;

    @BindView(R.id.layout_avg_ball_spin)
    StaticItemView mShotsTvSpeed;

    @BindView(R.id.layout_sweet_spot)
    StaticItemView mShotsTvSpin;

    @BindView(R.id.layout_max_speed)
    StaticItemView mShotsTvSpinType;

    @BindView(R.id.layout_avg_speed)
    StaticItemView mShotsTvHeaviness;

    public LastSwingDetailDialog(@NonNull Context context) {
        super(context, R.style.theme_common_dialog);
        // Inflated without a parent and bound before setContentView, so the bound fields exist
        // when the window and heat map are set up below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_last_swing, null);
        ButterKnife.bind(this, view);
        this.context = context;
        setContentView(view);
        setCancelable(true);
        // Pressing back or touching outside the content closes the dialog.
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();

        // A dialog's window can be null, so size and gravity are set only when one exists.
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        // Set up once here because the racket and heat map layout ids are the same for every
        // swing; showSwing only supplies the spots.
        mHeatMapView.setup(R.layout.layout_heatmap_on_racket, R.id.iv_racket, R.id.iv_heatmap, 936f / 1152f, 0.45511112f);
        mHeatMapView.setMapMarginInDp(10);
    }

    public void showSwing(SwingItem swing) {
        mShotsTvSpeed.setTv1Content(context.getResources().getString(R.string.ht_ball_speed));
        // The unit label comes from UnitUtil so that it matches the converted value set below.
        mShotsTvSpeed.setTv2UnitStr(UnitUtil.getUnitLabel(context));
        mShotsTvSpeed.setTv2Content(String.valueOf(Math.round(swing.getSpeed())));
        // This replaces the text from the line above, so the value shown is the speed after
        // UnitUtil conversion, rounded to a whole number.
        mShotsTvSpeed.setTv2Content(String.valueOf(Math.round(UnitUtil.convertSpeed(swing.getSpeed()))));

        mShotsTvSpin.setTv1Content(context.getResources().getString(R.string.ht_ball_spin));
        mShotsTvSpin.setTv2UnitStr(context.getResources().getString(R.string.str_goal_spin_unit));
        String spin = String.valueOf(Math.round(swing.getMaxSpeed()));
        // A value that rounds to zero shows as "-": 0.4 gives "0" and so a dash, while 0.6 gives
        // "1".
        mShotsTvSpin.setTv2Content(spin.equals("0") ? "-" : spin);

        // The value text inside the item is found by id and set to 23dip. Its top margin is
        // changed on the existing layout params object, which takes effect on the next layout
        // pass.
        FontTextView tv2 = (FontTextView) mShotsTvSpinType.findViewById(R.id.shots_value);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv2.getLayoutParams();
        param.topMargin = DisplayUtil.dpToPx(getContext(), 15);
        mShotsTvSpinType.setTv1Content(context.getResources().getString(R.string.ht_spin_type));
        // The swing's score is turned into a swing type display name, then capitalized word by
        // word.
        mShotsTvSpinType.setTv2Content(StringUtil.capitalizeWords(SwingType.getDisplayName(swing.getScore(), getContext().getResources())));
        mShotsTvSpinType.setTv2UnitVisibility(View.GONE);

        mShotsTvHeaviness.setTv1Content(context.getResources().getString(R.string.ht_heavyness));
        String heaviness = String.valueOf(Math.round(swing.getDistance()));
        mShotsTvHeaviness.setTv2Content(heaviness.equals("0") ? "-" : heaviness);
        mShotsTvHeaviness.setTv2UnitVisibility(View.GONE);

        // The strokes string is filled with the swing's duration.
        mTvStroke.setText(context.getResources().getString(R.string.ht_var_strokes, String.valueOf(swing.getDuration())));

        mTvHandType.setText(HandType.getName(swing.getPoints()).toUpperCase());

        mHeatMapView.showSpots(buildHeatSpots(swing));

        // The dp values are converted to pixels, negative ones included. This gives the speed item
        // a -90dp end margin and the spin item a -90dp start margin.
        setHorizontalMargins(mShotsTvSpeed, 0, -90);
        setHorizontalMargins(mShotsTvSpin, -90, 0);
    }

    private void setHorizontalMargins(View view, int start, int end) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginStart(DisplayUtil.dpToPx(getContext(), start));
        layoutParams.setMarginEnd(DisplayUtil.dpToPx(getContext(), end));
        view.setLayoutParams(layoutParams);
    }

    /**
     * Builds a one-element list: the spot's x and y come from the swing's strokes and hits, with a
     * count of 1.
     */
    private List<DailySpot> buildHeatSpots(SwingItem swing) {
        DailySpot spot = new DailySpot();
        spot.setX(swing.getStrokes());
        spot.setY(swing.getHits());
        spot.setCount(1);
        List<DailySpot> spots = new ArrayList<>();
        spots.add(spot);

        return spots;
    }
}

/*
 * Tap-driven serve tag that records a fault on the first serve and a double fault on the second,
 * alternating between the two states with each accepted tap. onClick reports the current serve to
 * the OnTagChangedListener given to bind, then flips firstServe and refreshes the texts. A flash
 * animation and inverted colors run while the animating flag blocks further taps, until
 * resetRunnable clears it 200 ms later. setEnabled(true) and reset both return the tag to the
 * first-serve state.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.TagEventType;

public class DoubleFaultTagView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.rl_bg)
    RelativeLayout mRlBg;
    @BindView(R.id.tv_title)
    FontTextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    FontTextView mTvSubTitle;

    private Context context;

    private TagEventType eventType;

    private OnTagChangedListener listener;

    /**
     * True from an accepted tap until resetRunnable runs; onClick ignores taps while it is set, so
     * a quick double tap cannot skip a serve.
     */
    private boolean animating = false;

    private boolean firstServe = true;

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            animating = false;
            updateColors();
        }
    };

    public DoubleFaultTagView(Context context) {
        this(context, null);
    }

    public DoubleFaultTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleFaultTagView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.layout_tag_double_fault_view, this);
        ButterKnife.bind(this);

        setOnClickListener(this);
    }


    /**
     * Taps before a listener is bound still toggle the serve state and texts, but nothing is
     * notified.
     */
    public void bind(TagEventType eventType, OnTagChangedListener listener){
        this.eventType = eventType;
        this.listener = listener;
        updateTexts();
    }

    private void updateTexts(){
        if(firstServe){
            mTvSubTitle.setText(R.string.zt_1st_serve);
            mTvTitle.setText(R.string.zt_fault);
        }else{
            mTvSubTitle.setText(R.string.zt_2nd_serve);
            mTvTitle.setText(R.string.ht_tag_double_fault);
        }
    }

    public boolean isSecondServe(){
        return !firstServe;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Re-enabling always starts again from the first serve. Disabling only dims the view and
        // keeps the current serve state, and onClick ignores taps while disabled.
        if(enabled){
            setAlpha(1f);
            firstServe = true;
            updateTexts();
        }else{
            setAlpha(0.2f);
        }
    }

    @Override
    public void onClick(View v) {
        if(!isEnabled() || animating){
            return;
        }

        animating = true;
        updateColors();

        playFlashAnimation(mRlBg);

        if(listener != null){
            // The listener receives the serve state as it was before this tap: true for the
            // first-serve fault, false for the second-serve double fault.
            listener.onTagChanged(firstServe, eventType);
        }

        firstServe = !firstServe;
        updateTexts();

        // 200 ms matches the flash, a 100 ms fade-in played once more in reverse. Example: a tap
        // at t=0 inverts the colors, the flash ends around t=200, and resetRunnable restores the
        // white background and accepts taps again.
        postDelayed(resetRunnable, 200);
    }

    private void playFlashAnimation(View target){
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(100);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        target.startAnimation(anim);
    }

    /**
     * Swaps background and text colors: dark background with white text while animating, white
     * background with dark text otherwise.
     */
    private void updateColors(){
        if(animating){
            mRlBg.setBackground(context.getDrawable(R.color.grey_black_6));
            mTvTitle.setTextColor(context.getResources().getColor(R.color.white));
            mTvSubTitle.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            mRlBg.setBackground(context.getDrawable(R.color.white));
            mTvTitle.setTextColor(context.getResources().getColor(R.color.grey_black_6));
            mTvSubTitle.setTextColor(context.getResources().getColor(R.color.grey_black_6));
        }
    }

    /**
     * Has no effect on a disabled tag. Otherwise it cancels a pending resetRunnable and stops the
     * flash, so a reset mid-flash leaves white colors and first-serve texts that the delayed
     * callback can no longer change.
     */
    public void reset(){
        if(!isEnabled()){
            return;
        }

        animating = false;
        updateColors();
        firstServe = true;
        updateTexts();
        removeCallbacks(resetRunnable);
        mRlBg.clearAnimation();
    }

    public interface OnTagChangedListener{
        void onTagChanged(boolean firstServe, TagEventType eventType);
    }
}

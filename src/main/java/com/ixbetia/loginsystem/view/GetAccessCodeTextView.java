/*
 * A pill-shaped text button. When tapped, it asks a ValidCallback whether to go ahead, notifies a
 * ClickListener, then disables itself and counts down sixty seconds before it can be tapped again.
 * An RxJava interval drives the countdown on the main thread. The remainingSeconds and
 * subscription fields carry the countdown state between ticks and stopCountdown. Both callbacks
 * are set from outside, but without a ValidCallback that returns true, a tap does nothing.
 */
package com.ixbetia.loginsystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import unnamed.DisplayUtil;
import unnamed.FontLoader;

public class GetAccessCodeTextView extends FontTextView {

    /**
     * The length of one countdown in seconds; remainingSeconds is reset to this whenever a
     * countdown ends.
     */
    private final int totalSeconds = 60;
    private int remainingSeconds = totalSeconds; // default 60s

    private ClickListener clickListener;
    private ValidCallback validCallback;

    // Subscription is used to keep reference to the Timer (interval)
    private Subscription subscription;

    public GetAccessCodeTextView(Context context) {
        super(context);
        initView();
    }

    public GetAccessCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GetAccessCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setValidCallBack(ValidCallback validCallBack) {
        this.validCallback = validCallBack;
    }

    /**
     * Every constructor calls this. Because these setters run after the superclass constructor,
     * they replace any matching text, gravity, background, padding or layout params given in XML.
     */
    private void initView() {
        setGravity(Gravity.CENTER);
        setText(R.string.s_get_access_code);
        setTextAppearance(getContext(), R.style.common_white_10_text);
        setTypeface(FontLoader.getInstance().getTypeface(getContext(), 8));
        setBackgroundResource(R.drawable.layer_white_circle);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        setPadding(DisplayUtil.dpToPx(getContext(), 20.0F), DisplayUtil.dpToPx(getContext(), 9.0F), DisplayUtil.dpToPx(getContext(), 20.0F), DisplayUtil.dpToPx(getContext(), 9.0F));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing ValidCallback blocks the tap just as a callback returning false does,
                // so a host must set one for the button to respond at all.
                if (validCallback != null && validCallback.isValid()) {
                    if (clickListener != null) {
                        clickListener.onClick(getThisTextView());
                    }
                    // The listener runs before the countdown starts, so it still sees the view
                    // enabled and at full opacity.
                    startCountdown();
                }
            }
        });
    }

    private GetAccessCodeTextView getThisTextView() {
        return this;
    }

    /**
     * Disabling the view stops its click listener from firing, so no second interval can start
     * while one is running.
     */
    private void startCountdown() {
        getThisTextView().setAlpha(0.4f);
        getThisTextView().setEnabled(false);

        // The first tick comes one second after subscribing. observeOn moves every tick to the
        // main thread, because the handler changes the view's text, alpha and enabled state.
        subscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Example: starting from 60, the first tick shows 59 and the 59th tick
                        // shows 1. The 60th tick reaches 0, which stops the interval, restores
                        // full opacity and shows the resend text.
                        remainingSeconds = remainingSeconds - 1;
                        String text;
                        if (remainingSeconds > 0) {
                            text = getContext().getString(R.string.s_resend_var, String.valueOf(remainingSeconds));
                        } else {
                            // stopCountdown also resets remainingSeconds to 60 and re-enables the
                            // view, ready for the next tap.
                            stopCountdown();
                            text = getContext().getString(R.string.onboarding_resend_code);
                            getThisTextView().setAlpha(1f);
                        }
                        getThisTextView().setText(text);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Acts only when a live subscription exists, so repeated calls have no further effect.
     */
    private void stopCountdown() {
        // stop this subscription
        if ((subscription != null) && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
            // reset
            remainingSeconds = totalSeconds;
            // re-enable resend button
            getThisTextView().setEnabled(true);
        }
    }

    /**
     * Receives the tapped view after the ValidCallback has allowed the tap and before the
     * countdown begins.
     */
    public interface ClickListener {
        void onClick(GetAccessCodeTextView getAccessCodeTextView);
    }

    /**
     * Asked on every tap; returning false leaves the view's text, alpha and enabled state
     * unchanged.
     */
    public interface ValidCallback {
        boolean isValid();
    }

}

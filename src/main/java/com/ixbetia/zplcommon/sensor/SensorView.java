/*
 * ImageView that shows a sensor-state drawable and reports taps to a SensorCallback. setCallback
 * stores the callback and installs a click listener; each click forwards to onSensorPanelShown,
 * but only while the stored callback is non-null. setDrawableResource swaps the image: it stops a
 * running frame animation on the old drawable and starts the new drawable when that drawable is an
 * AnimationDrawable.
 */
package com.ixbetia.zplcommon.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import unnamed.SensorCallback;

/**
 * sensor view
 */
@SuppressLint("AppCompatCustomView")
public class SensorView extends ImageView {

    private static final String TAG = SensorView.class.getSimpleName();
    private SensorCallback callback;

    public SensorView(Context context) {
        super(context);
    }

    public void setCallback(SensorCallback callback){
        this.callback = callback;
        // The listener reads the field on each click, so calling this with null leaves a listener
        // that does nothing.
        bindClickListener();
    }

    private void bindClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onSensorPanelShown();
                }
            }
        });
    }

    /**
     * 更新前一定要调用stop
     */
    public void setDrawableResource(int drawableResId) {
        // A resource id of 0 is ignored, so the current image and any running animation stay as
        // they are.
        if (drawableResId != 0) {
            Drawable newDrawable = getContext().getDrawable(drawableResId);
            Drawable currentDrawable = getDrawable();
            if (currentDrawable != null && currentDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) currentDrawable).stop();
            }
            setImageDrawable(newDrawable);
            if (newDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) newDrawable).start();
            }
        }
    }
}

/*
 * React Native view manager, used as a single shared instance, that creates SensorView instances
 * under the JS name SensorView. It keeps every live view in a list so that one state change
 * reaches them all. Set the SensorCallback before views are created: createViewInstance gives each
 * new view that callback and the callback's current state drawable, and only logs a warning when
 * none is set. onSensorStateChanged pushes one drawable id to each tracked view, and
 * onDropViewInstance detaches the view's callback and removes the view from the list.
 */
package com.ixbetia.zplcommon.sensor;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import unnamed.Logger;
import unnamed.SensorCallback;

public class SensorViewManager extends SimpleViewManager<SensorView> {

    private static final String REACT_CLASS = "SensorView";
    private static SensorViewManager sInstance = null;
    private static final String TAG = SensorViewManager.class.getSimpleName();

    private final List<SensorView> mSensorViewList = new ArrayList<>();
    private SensorCallback mSensorCallback;

    private SensorViewManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the private
     * constructor makes this the only way to obtain it.
     */
    public static SensorViewManager getInstance() {
        if(sInstance == null) {
            sInstance = new SensorViewManager();
        }

        return sInstance;
    }

    public void setSensorCallback(SensorCallback sensorCallback) {
        mSensorCallback = sensorCallback;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected SensorView createViewInstance(ThemedReactContext reactContext) {
        Logger.logVerbose(TAG, "createViewInstance, create SensorView, mSensorViews.size=%d", mSensorViewList.size());
        SensorView sensorView = new SensorView(reactContext);
        mSensorViewList.add(sensorView);
        if(mSensorCallback != null){
            sensorView.setCallback(mSensorCallback);
            sensorView.setDrawableResource(mSensorCallback.getSensorState());
        }else{
            Logger.logWarn(TAG, "mSensorCallback = null");
        }

        return sensorView;
    }

    /**
     * Views created before the callback was set are included too, so they receive their first
     * drawable here.
     */
    public void onSensorStateChanged(int drawableResId) {
        for(SensorView sensorView : mSensorViewList) {
            sensorView.setDrawableResource(drawableResId);
        }
    }

    /**
     * 表明当前的view 已经完全销毁，这里我们不会再去使用此view，所以这里
     * 1) 我们主动断开callback，降低view被强引用的可能
     * 2) 移除其索引。
     * 两个操作实现，让view完全在当前系统没有任何引用。
     *
     * @param view will destroy instance
     */
    @Override
    public void onDropViewInstance(SensorView view) {
        // 主动断开callback引用
        view.setCallback(null);
        // 从列表中移除已销毁的view
        for (ListIterator<SensorView> iterator = mSensorViewList.listIterator(); iterator.hasNext();){
            SensorView i = iterator.next();
            // Matched by reference identity; the loop stops at the first match, so it removes
            // exactly one entry.
            if(i == view){
                iterator.remove();
                break;
            }
        }
    }
}

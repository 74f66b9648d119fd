/*
 * Locates the device with the AMap (Gaode) SDK, as the fallback GPSService starts when the
 * platform gives no fix. onCreate builds the client with its options and listener, onHandleIntent
 * starts locating and blocks the worker thread until the first callback or 30 seconds, and
 * onDestroy stops and releases the client. Results are only written to the log here.
 */
package com.ixbetia.tennis.feature.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.LocationFormatter;

public class GaodeLocationService extends IntentService {

    private final String tag = "GaodeLocationService";

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    // Opened by the first callback, so onHandleIntent waits for a result, at most 30 s, before the
    // service stops.
    private final CountDownLatch firstResult = new CountDownLatch(1);
    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                Log.d(tag, "onLocationChanged: " + LocationFormatter.format(loc));
            } else {
                Log.d(tag, "定位失败: loc is null");
            }
            // Counting down on a null result as well means a failed attempt also releases the
            // waiting worker.
            firstResult.countDown();
        }
    };

    public GaodeLocationService() {
        super("GaodeLocationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The client needs the service's context, which is attached only after construction.
        initLocation();
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        startLocation();
        try {
            // The return value is ignored, so after a timeout the intent simply ends. The latch
            // starts at one and is never reset, so once opened, later intents handled by the same
            // instance return at once.
            firstResult.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the worker thread still sees the interruption after
            // the wait.
            Thread.currentThread().interrupt();
        }
    }

    //初始化定位
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this);
        //设置定位参数
        locationClient.setLocationOption(buildOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    //构建定位参数
    private AMapLocationClientOption buildOption() {
        // Interval 10 s and HTTP timeout 30 s, both in milliseconds; setOnceLocation(false) keeps
        // the client reporting until stopLocation. The protocol setter is static, so it applies to
        // every client in the process.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        //设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        option.setInterval(10000);
        //设置是否需要显示地址信息
        option.setNeedAddress(true);
        //设置是否只定位一次
        option.setOnceLocation(false);
        //设置是否等待设备wifi刷新
        option.setOnceLocationLatest(false);
        //设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        option.setSensorEnable(false);
        //设置是否开启wifi扫描
        option.setWifiScan(true);
        //设置是否使用缓存
        option.setLocationCacheEnable(true);

        return option;
    }

    //开始定位
    private void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    //停止定位
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }
    //销毁定位
    private void releaseClient() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            // Both fields become null, so a second call is a no-op.
            locationOption = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopping before releasing ends the periodic updates before the client is destroyed.
        stopLocation();
        releaseClient();
    }
}

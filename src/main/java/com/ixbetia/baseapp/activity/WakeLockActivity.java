/*
 * Keeps the screen on, dimmed, while a subclass is resumed. The wake lock is acquired before the
 * base onResume runs and released after the base onPause.
 */
package com.ixbetia.baseapp.activity;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockActivity extends BaseActivity {

    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onResume() {
        acquireWakeLock();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        releaseWakeLock(); // avoid nested acquire()
        PowerManager cPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The timestamped tag differs for each acquisition, and the one-hour timeout lets the lock
        // lapse by itself if it is never released.
        wakeLock = cPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG + System.currentTimeMillis());
        wakeLock.acquire(60 * 60 * 1000L /*60 minutes*/);
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

}

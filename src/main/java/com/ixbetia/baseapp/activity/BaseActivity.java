/*
 * Base for the app's activities that notices when the whole app leaves the foreground and reports
 * when it comes back. onStop asks AppInfo whether the app is still in the foreground. If it is
 * not, onStop sets wasInBackground and calls the overridable onEnterBackground, which resets the
 * sensor connection manager. This activity's next onResume clears the flag and tracks the
 * reactivation event.
 */
package com.ixbetia.baseapp.activity;

import android.os.Bundle;

import com.ixbetia.template.base.activity.TemplateActivity;

import unnamed.AppInfo;
import unnamed.Analytics;
import unnamed.SensorConnectionManager;

public abstract class BaseActivity extends TemplateActivity {
    protected boolean wasInBackground = false;
    private boolean inForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh instance starts as not backgrounded, even when it is recreated from saved state.
        wasInBackground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;

        if (wasInBackground) {
            wasInBackground = false;
            Analytics.trackEvent("event.app_reactive");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // detect if we are in background
        if (!AppInfo.isAppInForeground(getApplicationContext())) {
            wasInBackground = true;
            onEnterBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True between this activity's onResume and onPause.
     */
    public boolean isInForeground() {
        return inForeground;
    }

    public void onEnterBackground() {
        SensorConnectionManager.getInstance().reset();
    }

}

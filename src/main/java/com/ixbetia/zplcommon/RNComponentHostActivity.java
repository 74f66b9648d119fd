/*
 * Hosts one React Native component full screen, taking its registered name and initial props from
 * the launching intent. It runs that component on the application's shared ReactInstanceManager.
 * SceneNavigator starts it. Resume, pause and destroy are passed on to the instance manager so the
 * shared React instance follows this activity's state. Activity results also go to
 * FacebookManager's callback manager when one exists.
 */
package com.ixbetia.zplcommon;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import unnamed.FacebookManager;

public class RNComponentHostActivity extends ReactActivity {

    private ReactRootView rootView;
    private ReactInstanceManager reactInstanceManager;
    private String componentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.componentName = intent.getStringExtra("componentName");
        Bundle initialProps = intent.getBundleExtra("initialProps");

        this.rootView = new ReactRootView(this);
        this.reactInstanceManager = ((ReactApplication) getApplication())
                .getReactNativeHost()
                .getReactInstanceManager();

        // componentName comes straight from the intent and is null if the extra was not set.
        // initialProps may likewise be null.
        rootView.startReactApplication(reactInstanceManager, componentName, initialProps);
        setContentView(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(FacebookManager.getInstance().getCallbackManager() != null){
            FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);}
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The root view is unmounted and its reference dropped first, then the shared instance is
        // told this host is destroyed.
        if (rootView != null) {
            rootView.unmountReactApplication();
            rootView = null;
        }

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
    }
}

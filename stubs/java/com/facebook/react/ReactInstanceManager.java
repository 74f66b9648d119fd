package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's ReactInstanceManager. Creating the context builds a
 * ReactApplicationContext and hands it to every package for its native modules and view managers
 * (with the core UIManager and DeviceEventManager modules beside them); there is no JS engine,
 * so starting a root view records AppRegistry.runApplication on the bridge. Listeners hear of the
 * new context on the main thread. Host lifecycle, activity results and back presses are passed on
 * to the context.
 */
public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;
    private boolean mResumed;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = new ArrayList<>(packages);
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void createReactContextInBackground() {
        // A second call returns silently here; React Native's manager fails an assertion instead.
        if (mHasStartedCreatingInitialContext) {
            return;
        }
        mHasStartedCreatingInitialContext = true;

        // The context is built on the calling thread, unlike React Native, which builds it on a
        // background thread.
        final ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
        modules.add(new UIManagerModule(reactContext, viewManagers));
        modules.add(new DeviceEventManagerModule(reactContext, new DefaultHardwareBackBtnHandler() {
            @Override
            public void invokeDefaultOnBackPressed() {
                invokeDefaultOnBackPressedOfHost();
            }
        }));
        reactContext.initializeWithInstance(new CatalystInstance(modules));
        mCurrentReactContext = reactContext;

        if (mResumed && mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
        for (ReactRootView rootView : mAttachedRootViews) {
            runApplication(rootView);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ReactInstanceEventListener listener : mListeners) {
                    listener.onReactContextInitialized(reactContext);
                }
            }
        });
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    void attachRootView(ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
        if (mCurrentReactContext != null) {
            runApplication(rootView);
        }
    }

    void detachRootView(ReactRootView rootView) {
        if (mAttachedRootViews.remove(rootView) && mCurrentReactContext != null
                && rootView.getRootViewTag() != 0) {
            CatalystInstance catalystInstance = mCurrentReactContext.getCatalystInstance();
            catalystInstance.callFunction("AppRegistry", "unmountApplicationComponentAtRootTag",
                    rootView.getRootViewTag());
            catalystInstance.getNativeModule(UIManagerModule.class).removeRootView(rootView.getRootViewTag());
        }
    }

    private void runApplication(ReactRootView rootView) {
        CatalystInstance catalystInstance = mCurrentReactContext.getCatalystInstance();
        int rootTag = catalystInstance.getNativeModule(UIManagerModule.class).addRootView(rootView);
        rootView.setRootViewTag(rootTag);
        WritableNativeMap appParams = new WritableNativeMap();
        appParams.putDouble("rootTag", rootTag);
        appParams.putMap("initialProps", rootView.getAppPropertiesAsMap());
        catalystInstance.callFunction("AppRegistry", "runApplication", rootView.getJSModuleName(), appParams);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mCurrentActivity = activity;
        mResumed = true;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * Only the current host's pause counts.
     */
    public void onHostPause(Activity activity) {
        // A pause from another activity is ignored silently here; React Native's manager fails an
        // assertion on it.
        if (activity != mCurrentActivity) {
            return;
        }
        mResumed = false;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    /**
     * Only the current host's destruction counts.
     */
    public void onHostDestroy(Activity activity) {
        if (activity != mCurrentActivity) {
            return;
        }
        mResumed = false;
        mCurrentActivity = null;
        mDefaultBackButtonImpl = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Goes to JS as a hardware back press when React runs; else the host handles it at once.
     */
    public void onBackPressed() {
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext == null) {
            invokeDefaultOnBackPressedOfHost();
        } else {
            reactContext.getNativeModule(DeviceEventManagerModule.class).emitHardwareBackPressed();
        }
    }

    private void invokeDefaultOnBackPressedOfHost() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }
}

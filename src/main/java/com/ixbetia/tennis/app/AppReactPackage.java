/*
 * Gives React Native the app's native modules and view managers. Both create methods get the video
 * editor manager through getEditVideoManager, so the same EditVideoManager object appears in both
 * lists. CommonBridge and MatchActionBridge each receive whatever
 * InvitationMatchManager.getInstance returns for the application context. The emitter and the
 * sensor view manager come from their getInstance methods instead of being constructed here.
 */
package com.ixbetia.tennis.app;

import com.airbnb.android.react.maps.gaode.AirGaodeMapManager;
import com.airbnb.android.react.maps.gaode.AirGaodeMapMarkerManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixbetia.zplcommon.CommonBridge;
import com.ixbetia.zplcommon.CommonEventEmitter;
import com.ixbetia.zplcommon.MatchActionBridge;
import com.ixbetia.zplcommon.SceneNavigator;
import com.ixbetia.zplcommon.sensor.SensorViewManager;
import com.ixbetia.zplcommon.video.KTReactVideoViewManager;
import com.ixbetia.zplcommon.video.VideoPlayManager;
import com.ixbetia.zplcommon.video.edit.EditVideoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.InvitationMatchManager;

/**
 * The app's own React Native modules and view managers, handed to React by ZeppApplication's
 * ReactNativeHost. The shared emitter and bridge are created here through their getInstance
 * forms, so native code reaches them through getInstance() once React has started. The video
 * editor's manager is both a view manager and, for exportVideo, a native module.
 */
public class AppReactPackage implements ReactPackage {

    /**
     * Created lazily by whichever create method runs first, with that call's context. It is held
     * so the module list and the view manager list share one object.
     */
    private EditVideoManager editVideoManager;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The bridge gets InvitationMatchManager for the application context, not for the React
        // context.
        modules.add(CommonBridge.getInstance(reactContext,
                InvitationMatchManager.getInstance(reactContext.getApplicationContext())));
        modules.add(CommonEventEmitter.getInstance(reactContext));
        // MatchActionBridge is a new object on each call, unlike CommonBridge, which comes through
        // getInstance.
        modules.add(new MatchActionBridge(reactContext,
                InvitationMatchManager.getInstance(reactContext.getApplicationContext())));
        modules.add(new SceneNavigator(reactContext));
        modules.add(getEditVideoManager(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new KTReactVideoViewManager());
        viewManagers.add(new VideoPlayManager());
        viewManagers.add(SensorViewManager.getInstance());
        viewManagers.add(getEditVideoManager(reactContext));
        viewManagers.add(new AirGaodeMapManager());
        viewManagers.add(new AirGaodeMapMarkerManager());
        return viewManagers;
    }

    /**
     * Once the manager exists, later calls return it and ignore the context they are given.
     */
    private EditVideoManager getEditVideoManager(ReactApplicationContext reactContext) {
        if (editVideoManager == null) {
            editVideoManager = new EditVideoManager(reactContext);
        }
        return editVideoManager;
    }
}

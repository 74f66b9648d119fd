/*
 * Pushes native events to React Native JavaScript through RCTDeviceEventEmitter, each method
 * emitting one fixed event name with an optional payload. Native code reaches it through the
 * static instance, which the one-argument getInstance creates on its first call and the
 * no-argument getInstance then returns. Before that, callers get null. Payloads range from ints,
 * strings and null to maps built here. Scene requests wrap a name and props, setApiHeaders copies
 * the session parameters, and sendInvitations parses a JSON string into a bridge array.
 */
package com.ixbetia.zplcommon;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ArrayConverter;
import unnamed.Logger;
import unnamed.UserSession2;

public class CommonEventEmitter extends ReactContextBaseJavaModule {

    private static final String TAG = CommonEventEmitter.class.getSimpleName();

    private static CommonEventEmitter sInstance;
    private ReactApplicationContext mContext;
    private WritableArray mPenddingMatches;

    private static final String LOGIN_SUCCESS_EVENT = "LoginSuccess";
    private static final String LOGOUT_EVENT = "Logout";
    private static final String ONGOING_MATCH_EVENT = "OnGoingMatch";
    private static final String REFRESH_MATCHES_EVENT = "RefreshMapData";
    private static final String SEND_INVITATION_EVENT = "NotifyMatches";
    private static final String OPEN_SCENE_EVENT = "OpenScene";
    private static final String DISMISS_SCENE_EVENT = "DismissScene";
    private static final String SET_CURRENT_UNIT_EVENT = "SetCurrentUnit";
    private static final String SET_HEADER_EVENT = "SetApiHeaders";
    private static final String UPDATE_SENSOR_EVENT = "UpdateSensorStatus";
    private static final String CHANGE_TAB_EVENT = "ChangeTabEvent";
    private static final String REQUEST_PERMISSION_EVENT = "RequestPermission";
    public static final String CREATE_LOCATION = "createLocation";

    public CommonEventEmitter(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    public static CommonEventEmitter getInstance() {
        return sInstance;
    }

    /**
     * Creates the emitter on the first call only; later calls keep the first context and ignore
     * the argument.
     */
    public static CommonEventEmitter getInstance(ReactApplicationContext reactContext) {
        if (sInstance == null) {
            sInstance = new CommonEventEmitter(reactContext);
        }

        return sInstance;
    }

    @Override
    public String getName() {
        return "CommonEventEmitter";
    }

    public void loginSuccess(int loginStatus) {
        Logger.logDebug(TAG, "loginSuccess");
        // JS listeners subscribe by the string LoginSuccess, and the int status is the whole
        // payload.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(LOGIN_SUCCESS_EVENT, loginStatus);
    }

    public void logout() {
        Logger.logDebug(TAG, "logout");
        // The payload is null, so listeners get only the event.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(LOGOUT_EVENT, null);
    }

    public void openScene(String sceneName, WritableMap initialProps) {
        Logger.logDebug(TAG, "openScene");

        WritableMap params = new WritableNativeMap();
        // JS receives an object with a sceneName string and a props map.
        params.putString("sceneName", sceneName);
        params.putMap("props", initialProps);

        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(OPEN_SCENE_EVENT, params);
    }

    public void openScene(String sceneName) {
        // Sends an empty props map rather than null, so JS always finds a props object.
        openScene(sceneName, new WritableNativeMap());
    }

    public void dismissScene(String sceneName) {
        Logger.logDebug(TAG, "dismissScene");
        // The payload is the bare scene name, such as userPicker sent from CommonBridge.addPlayer.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(DISMISS_SCENE_EVENT, sceneName);
    }

    public void setCurrentUnit(int unitId) {
        Logger.logDebug(TAG, "setCurrentUnit");
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(SET_CURRENT_UNIT_EVENT, unitId);
    }

    public void setApiHeaders() {
        Logger.logDebug(TAG, "setApiHeaders");
        WritableMap res = new WritableNativeMap();
        // Rebuilt from the session on every call, so JS gets the current parameters rather than
        // those CommonBridge exported as constants.
        for (Map.Entry<String, String> entry : UserSession2.getInstance().getParams().entrySet()) {
            res.putString(entry.getKey(), entry.getValue());
        }

        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(SET_HEADER_EVENT, res);
    }

    public void sendInvitations(String matchesJson) {
        Logger.logDebug(TAG, "sendInvitations");

        try {
            // A malformed string throws JSONException, whose stack trace is printed, and nothing
            // is emitted. A valid array is converted through ArrayConverter and wrapped under a
            // matches key.
            JSONArray matchArray = new JSONArray(matchesJson);
            if(matchArray != null){
                WritableArray matches = ArrayConverter.toWritableArray(ArrayConverter.toObjectArray(matchArray));
                WritableMap map = new WritableNativeMap();
                map.putArray("matches", matches);
                Logger.logDebug(TAG, "sendInvitation");
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(SEND_INVITATION_EVENT, map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void updateSensorState(int sate) {
        // The int state is emitted as is, without the debug log the other emitters write.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(UPDATE_SENSOR_EVENT, sate);
    }

    public void refreshMatches() {
        Logger.logDebug(TAG, "refreshMatches");
        // The payload is an empty string; listeners act on the event alone.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(REFRESH_MATCHES_EVENT, "");
    }

    public void tabChanged(int position){
        Logger.logDebug(TAG, "tabChanged");
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(CHANGE_TAB_EVENT, position);
    }

    public void requestPermission(){
        Logger.logDebug(TAG, "requestPermission");
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(REQUEST_PERMISSION_EVENT, null);
    }

    public void crateLocation(ReadableMap ret) {
        // The map is forwarded unchanged under the createLocation event.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(CREATE_LOCATION, ret);
    }
}

/*
 * Implementations get the bridge's arguments raw, as a ReadableMap, an id string or a status
 * string, and read the keys themselves. Methods that open screens also take an Activity or Context
 * for that purpose. Only two methods hand something back: handleBridgeShare through the Promise it
 * is given, and getEmptyArray through its return value.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

/**
 * What React Native's CommonBridge asks the app to do (InvitationMatchManager does it): start,
 * join, continue and answer matches, open native screens, share and play videos. The comment at
 * each method names the bridge method that calls it.
 */
public interface RnBridgeCallback {
    /** showsRecords */
    void startMatchFromMap(Context context, ReadableMap map);

    /** join */
    void openJoinMatch(Context context, ReadableMap map);

    /** reject */
    void respondToInvitation(ReadableMap response);

    /** openPermissionSettings */
    void clearInvitations();

    /** openMatchReportDetail */
    void onSkip(ReadableMap map);

    /** goGameHistoryPage */
    void onDismiss(ReadableMap map);

    /** continueMatch */
    void continueMatch(ReadableMap params, Activity activity);

    /** venueCreated */
    void updateLocation(Context context, ReadableMap map);

    /** openSetting */
    void openSettingsPage();

    /** openEquipment */
    void openUserRacketsFromMap(ReadableMap map);

    /** openMatches */
    void openMatchHistoryFromMap(ReadableMap map);

    /** logout */
    void logoutAndOpenSplash(Activity activity);

    /**
     * The only share target that is also handed the calling Activity.
     */
    void shareToFacebook(ReadableMap map, Activity activity);

    /**
     * The Instagram, Twitter and Snapchat shares get the map alone, and which keys they read is
     * left to the implementation.
     */
    void shareToInstagram(ReadableMap map);

    void shareToTwitter(ReadableMap map);

    void shareToSnapchat(ReadableMap map);

    /** shareToMore */
    void share(ReadableMap map);

    /** shareVideo */
    void handleBridgeShare(ReadableMap map, Promise promise);

    /** effectVideoSaved */
    void handleBridgeAction(ReadableMap params);

    /** goBadgePage */
    void onIdle(ReadableMap map);

    /** goSensorManagerment */
    void openSensorManagerFromMap(ReadableMap map);

    /** goGameCapturePage */
    void requestCameraPermission(ReadableMap map);

    /** addPlayer */
    void addPlayerToMatch(ReadableMap map);

    /** chooseScorekeeper */
    void updatePlayerInfo(ReadableMap map);

    /** closeCurrentPage */
    void onSessionEnd();

    /** closeRNComponent */
    void onStatusChanged(String status);

    /** matches */
    WritableArray getEmptyArray();

    /** playFullScreenVideoWithName */
    void playVideoFromMap(ReadableMap map, Activity activity);

    /** startRequestVenuesList */
    void onRecordingStarted();

    /** finishRequestVeneueList */
    void onRecordingStopped(Context context, ReadableMap map);

    /** openMatchReport */
    void openMatchReportById(String id);

    /** rejectGameInvitedInNotification */
    void onAbort(ReadableMap map);

    /** joinedMatchAsPlayer */
    void openMatch(String matchId);

    /** joinedMatchAsScoreKeeper */
    void reopenMatch(String matchId);

    /** openEditScore */
    void resumeMatch(Context context, String matchId);

    /** openAddFeed */
    void openAlbumPicker(Activity activity);

    /**
     * Mirrors Activity.onActivityResult, passing requestCode, resultCode and data through
     * unchanged, so the implementation can match a result to the screen it started, for example
     * the one opened by openAlbumPicker.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /** showToast */
    void onShareResult(Context context, String result);

    /** updateFocusedVenueInfo */
    void onActionChanged(ReadableMap params);
}

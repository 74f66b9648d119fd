/*
 * A lazily created singleton that turns React Native share maps into SnsEntity data for
 * SocialShareManager, and posts VideoRefreshEvent on the bus when a video was saved.
 */
package unnamed;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.ixbetia.snslib.SnsEntity;
import com.ixbetia.tennis.app.ZeppApplication;

import de.greenrobot.event.EventBus;

/**
 * The share requests React Native sends with a reply: a video share is handed to the system share
 * sheet like the other shares (image, text, and the local file or the link), then the promise is
 * resolved. A video saved by the editor makes the open video lists reload.
 */
public class ShareBridgeHandler {
    private static ShareBridgeHandler instance;

    public static ShareBridgeHandler getInstance() {
        if (instance == null) {
            instance = new ShareBridgeHandler();
        }
        return instance;
    }

    public void handleBridgeShare(ReadableMap map, Promise promise) {
        String localPath = ReadableMapUtil.getStringOrNull(map, "localPath");
        // A non-empty localPath replaces url, so the local video file is shared in preference to
        // its link; keys missing from the map stay null.
        SnsEntity entity = new SnsEntity.Builder()
                .setImage(ReadableMapUtil.getStringOrNull(map, "image"))
                .setText(ReadableMapUtil.getStringOrNull(map, "text"))
                .setUrl(!TextUtils.isEmpty(localPath) ? localPath : ReadableMapUtil.getStringOrNull(map, "url"))
                .build();
        SocialShareManager.getInstance().share(ZeppApplication.getAppContext(), entity.getShareData());
        // Resolves true once share has returned, whatever the user then does in the share sheet.
        promise.resolve(true);
    }

    public void handleBridgeAction(ReadableMap params) {
        // params is ignored, and every call posts the same event.
        EventBus.getDefault().post(new VideoRefreshEvent());
    }
}

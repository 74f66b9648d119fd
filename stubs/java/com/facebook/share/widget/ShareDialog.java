package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's ShareDialog. A link can always be shown (the web dialog);
 * photos and videos need the Facebook app. show() asks the Facebook host to post (an activity
 * started for result with FacebookSdk.ACTION_SHARE and the content's URIs and texts) and its
 * answer reaches the registered callback.
 */
public class ShareDialog {

    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED,
    }

    private static final String FACEBOOK_APP = "com.facebook.katana";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(FacebookSdk.SHARE_REQUEST_CODE,
                new CallbackManager.ResultHandler() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        String error = data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_ERROR);
                        if (error != null) {
                            callback.onError(new FacebookException(error));
                        } else if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Sharer.Result(data == null ? null
                                    : data.getStringExtra(FacebookSdk.EXTRA_POST_ID)));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * The mode is ignored: a link passes in every mode, and other content passes whenever the
     * Facebook app is installed, while the SDK's check depends on the mode.
     */
    public boolean canShow(ShareContent content, Mode mode) {
        if (content == null) {
            return false;
        }
        return content instanceof ShareLinkContent || isFacebookAppInstalled();
    }

    private boolean isFacebookAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The mode is ignored here; the SDK uses it to choose the native, web or feed dialog.
     */
    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(FacebookSdk.ACTION_SHARE);
        if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            intent.putExtra("video", video.getVideo().getLocalUrl());
            intent.putExtra("title", video.getContentTitle());
            intent.putExtra("description", video.getContentDescription());
        } else if (content instanceof SharePhotoContent) {
            ArrayList<android.net.Uri> photos = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                photos.add(photo.getImageUrl());
            }
            intent.putParcelableArrayListExtra("photos", photos);
        } else if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra("link", link.getContentUrl());
            intent.putExtra("title", link.getContentTitle());
            intent.putExtra("description", link.getContentDescription());
        }
        activity.startActivityForResult(intent, FacebookSdk.SHARE_REQUEST_CODE);
    }
}

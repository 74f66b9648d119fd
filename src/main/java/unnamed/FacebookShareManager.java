/*
 * Shares a video, photo or link through the Facebook SDK share dialog, and initializes the SDK
 * with an app id. One shared instance from getInstance owns the CallbackManager that each dialog
 * registers its callback with. The host activity has to forward its activity results to that
 * manager for the callback to run. Errors reach the caller's failure callback as
 * FAILURE_TYPE_ERROR, while a cancel or a success reports nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Map;

public class FacebookShareManager {

  private final static String LOG_TAG = FacebookShareManager.class.getSimpleName();
  private CallbackManager callbackManager;

  public FacebookShareManager() {
    callbackManager = CallbackManager.Factory.create();
  }

  public static void init(Context context, String appId) {
    // Does nothing for an empty app id or when the SDK is already initialized, so only the first
    // call made with an id takes effect.
    if (TextUtils.isEmpty(appId) || FacebookSdk.isInitialized()) {
      return;
    }
    FacebookSdk.setApplicationId(appId);
    FacebookSdk.sdkInitialize(context);
    AppEventsLogger.activateApp(context);
  }

  public static FacebookShareManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public CallbackManager getCallbackManager() {
    return callbackManager;
  }

  public void shareToFacebook(final Activity context, Map<String, String> params,
      final SocialShareManager.ShareFailureCallback failureCallback) {
    ShareDialog shareDialog = new ShareDialog(context);
    FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
      @Override
      public void onSuccess(Sharer.Result result) {
        handleSuccess(result);
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onError(FacebookException error) {
        error.printStackTrace();
        failureCallback.onFailure(SocialShareManager.FAILURE_TYPE_ERROR);
      }

      public void handleSuccess(Sharer.Result result) {

      }
    };
    shareDialog.registerCallback(getCallbackManager(), shareCallback);

    String imageUrl = params.get(SocialShareManager.URL_ITEM_IMAGE);
    String videoUrl = params.get(SocialShareManager.URL_ITEM_VIDEO);
    String webPage = params.get(SocialShareManager.URL_ITEM_WEBPAGE);
    String description = params.get(SocialShareManager.URL_ITEM_DESCRIPTION);
    String title = params.get(SocialShareManager.URL_ITEM_NAME);

    // Content is chosen in the order video, image, web page, and the first non-empty entry wins,
    // so an image is ignored whenever a video path is given. If none of the three is set, content
    // stays null.
    ShareContent content = null;
    if (!TextUtils.isEmpty(videoUrl)) {
      // The video entry is taken as a local file path and is shared through a FileProviderUtil
      // URI.
      File file = new File(videoUrl);
      ShareVideo shareVideo = new ShareVideo.Builder()
          .setLocalUrl(FileProviderUtil.getFileUri(context, file))
          .build();
      content = new ShareVideoContent.Builder()
          .setVideo(shareVideo)
          .setContentTitle(title)
          .setContentDescription(description)
          .build();
    } else if (!TextUtils.isEmpty(imageUrl)) {
      // A URL starting with http is passed through as it is, and anything else is read as a local
      // file path.
      Uri fileUri = SocialShareManager.isHttpUrl(imageUrl) ? Uri.parse(imageUrl)
          : Uri.fromFile(new File(imageUrl));
      SharePhoto photo = new SharePhoto.Builder().setImageUrl(fileUri).build();
      content = new SharePhotoContent.Builder().addPhoto(photo).build();
    } else if (!TextUtils.isEmpty(webPage)) {
      content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(webPage))
          .setContentTitle(title)
          .setContentDescription(description)
          .build();
    }
    boolean canShow = shareDialog.canShow(content, ShareDialog.Mode.AUTOMATIC);
    Logger.logInfo(LOG_TAG, "shareToFacebook, shareDialog canShow=%b", canShow);
    // When the dialog cannot show the content, this throws instead of calling failureCallback.
    // SocialShareManager.shareToFacebookSdk turns such an exception into a fallback to the
    // Facebook app.
    if (!canShow) {
      throw new RuntimeException("shareToFacebook shareDialog can not show");
    }
    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
  }

  /**
   * The instance is created when this holder class is first loaded, which happens on the first
   * getInstance call.
   */
  static class SingletonHolder {

    public static FacebookShareManager INSTANCE = new FacebookShareManager();

    private SingletonHolder() {
    }
  }
}

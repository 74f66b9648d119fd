/*
 * Shares a parameter map, whose image, video, web page, description and title entries are keyed by
 * the URL_ITEM constants. It can share to any app through a chooser, to a named app through an
 * explicit ACTION_SEND intent, or through the Facebook SDK dialog. Each app-specific method first
 * checks that the app is installed and reports FAILURE_TYPE_NOT_INSTALLED otherwise. It then runs
 * loadImageIfNeeded on the io scheduler, and builds and starts the intent on the main thread. init
 * has to run first, since it sets the temporary image path and, with an app id, the Facebook
 * manager.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.CallbackManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SocialShareManager {

  public static final int FAILURE_TYPE_NOT_INSTALLED = 1;
  public static final int FAILURE_TYPE_ERROR = 2;
  public static final String URL_ITEM_IMAGE = "imageurl";
  public static final String URL_ITEM_VIDEO = "videourl";
  public static final String URL_ITEM_WEBPAGE = "webpage";
  public static final String URL_ITEM_DESCRIPTION = "description";
  public static final String URL_ITEM_NAME = "title";
  public static final String PACKAGE_TWITTER = "com.twitter.android";
  public static final String ACTIVITY_INFO_TWITTER =
      "com.twitter.android.composer.ComposerShareActivity";
  public static final String PACKAGE_INS = "com.instagram.android";
  public static final String ACTIVITY_INFO_INS =
      "com.instagram.android.activity.ShareHandlerActivity";
  public static final String PACKAGE_SNAPCHAT = "com.snapchat.android";
  public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
  private final String logTag = getClass().getSimpleName();
  private FacebookShareManager facebookManager;
  private String imagePath;

  public SocialShareManager() {

  }

  public static SocialShareManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
    try {
      // Flags of 0 ask for no extra package details, and a NameNotFoundException is the only sign
      // used for a missing app.
      packageManager.getPackageInfo(packagename, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void init(Context context, String facebookAppId) {
    // Without a Facebook app id, facebookManager stays null, so shareToFacebookSdk and
    // getCallbackManager need an id here.
    if (!TextUtils.isEmpty(facebookAppId)) {
      FacebookShareManager.init(context, facebookAppId);
      facebookManager = FacebookShareManager.getInstance();
    }
    // Every downloaded web image is written to this one file in the external cache, so successive
    // shares overwrite it.
    imagePath = context.getExternalCacheDir() + "/img_temp.jpg";
  }

  private Intent buildShareIntent(Context context, String packageName, String activityInfo,
      Map<String, String> params) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // A package together with an activity name addresses that activity directly, and a package
    // alone restricts the intent to that app. With no package the intent is left open for the
    // chooser, and an activity name given without a package is ignored.
    if (!TextUtils.isEmpty(packageName) && TextUtils.isEmpty(activityInfo)) {
      intent.setPackage(packageName);
    } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityInfo)) {
      intent.setClassName(packageName, activityInfo);
    }

    String videoUrl = params.get(SocialShareManager.URL_ITEM_VIDEO);
    // A video is used only when its file exists. Otherwise the code falls through to the image,
    // web page and description cases in that order.
    if (!TextUtils.isEmpty(videoUrl) && FileUtils.fileExists(videoUrl)) {
      intent.setType("video/*");
      File file = new File(videoUrl);
      attachFile(context, intent, file);
    } else if (!TextUtils.isEmpty(params.get(SocialShareManager.URL_ITEM_IMAGE))) {
      // The image case also carries the description as text. The image path is treated as a local
      // file without an existence check, which holds once loadImageIfNeeded has replaced a web URL
      // with the saved file.
      intent.putExtra(Intent.EXTRA_TEXT, params.get(SocialShareManager.URL_ITEM_DESCRIPTION));

      String imageUrl = params.get(SocialShareManager.URL_ITEM_IMAGE);
      intent.setType("image/*");
      File f = new File(imageUrl);
      attachFile(context, intent, f);
    } else if (!TextUtils.isEmpty(params.get(SocialShareManager.URL_ITEM_WEBPAGE))) {
      intent.setType("text/plain");
      String webpage = params.get(SocialShareManager.URL_ITEM_WEBPAGE);
      intent.putExtra(Intent.EXTRA_TEXT, webpage);
    } else {
      // The last case sends only the description, which may be null when the map lacks it.
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, params.get(SocialShareManager.URL_ITEM_DESCRIPTION));
    }
    return intent;
  }

  private void attachFile(Context context, Intent intent, File f) {
    String path = f.getAbsolutePath();
    final String localPath =
        context.getExternalCacheDir() + File.separator + StringUtil.getLastSegment(path);
    // Files inside the app's private data directory are copied to the external cache under the
    // same file name so the receiving app can read them. For example, dataDir/files/a.mp4 becomes
    // externalCache/a.mp4. A file already at that cache path is not copied again, and if the copy
    // returns -1 the original path is kept.
    if (path.startsWith(context.getApplicationInfo().dataDir)
        && !TextUtils.equals(path, localPath)) {
      if (FileUtils.copyFile(path, localPath) != -1) {
        path = localPath;
      }
    }
    f = new File(path);
    // From Android N, a file URI placed in an intent raises FileUriExposedException, so a
    // FileProvider content URI is used and the intent is passed on to
    // FileProviderUtil.attachFileUri. Older versions take the plain file URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getFileUri(context, f));
      FileProviderUtil.attachFileUri(context, f, intent);
    } else {
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
    }
  }

  /**
   * For an http image URL, this downloads the image on the subscribing scheduler, saves it, and
   * rewrites the image entry of the caller's own map to the local path, or clears it when the
   * image could not be fetched or saved. Otherwise it emits params unchanged.
   */
  private Observable<Map<String, String>> loadImageIfNeeded(final Map<String, String> params) {
    String imageUrl = params.get(SocialShareManager.URL_ITEM_IMAGE);
    Observable<Map<String, String>> originObservable = Observable.just(params);
    if (StringUtil.isHttpUrl(imageUrl)) {
      originObservable = Observable.just(imageUrl)
          .map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String url) {
              return downloadBitmap(url);
            }
          })
          .map(new Func1<Bitmap, Map<String, String>>() {
            @Override
            public Map<String, String> call(Bitmap bitmap) {
              // The last download is removed first, since saveBitmap keeps a file already there.
              // An image that could not be fetched or saved is left out of the share.
              FileUtils.deleteFile(imagePath);
              params.put(SocialShareManager.URL_ITEM_IMAGE,
                  FileUtils.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.JPEG) ? imagePath : null);
              return params;
            }
          });
    }
    return originObservable;
  }

  private void shareWithPreHandle(final Context context, final Map<String, String> params,
      final String packageName, final String activityInfo) {
    // subscribeOn moves the optional download off the main thread, and observeOn brings the result
    // back so the intent is started on the main thread.
    loadImageIfNeeded(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Map<String, String>>() {
          @Override
          public void call(Map<String, String> params) {
            boolean success = false;
            Intent intent = buildShareIntent(context, packageName, activityInfo, params);
            try {
              // The chooser is used only for an untargeted intent that some activity resolves. A
              // targeted intent, or an untargeted one that nothing resolves, is started directly,
              // and a missing activity then lands in the catch below.
              if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(activityInfo)
                  && intent.resolveActivity(context.getPackageManager()) != null) {
                intent = Intent.createChooser(intent,
                    context.getString(com.ixbetia.snslib.R.string.s_share));
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the share
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
              } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
              }
              success = true;
            } catch (ActivityNotFoundException e) {
              e.printStackTrace();
              try {
                // The retry rebuilds the intent with the package only, so if the named activity
                // class is gone, the app's own ACTION_SEND handler is tried. For an untargeted
                // intent the retry is the same intent and fails the same way.
                Intent shareIntent = buildShareIntent(context, packageName, null, params);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
                Logger.logInfo(logTag, "shareWithPreHandle, package=%s, retry with no activityInfo",
                    packageName);
                success = true;
              } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
              }
            } finally {
              // Whether or not the share started, the result is logged at error level.
              Logger.logError(logTag, "shareWithPreHandle, share result = %b", success);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // Errors from the download or save steps end here and are only printed, and no failure
            // callback is reached.
            throwable.printStackTrace();
          }
        });
  }

  public void share(Context context, final Map<String, String> params) {
    // Untargeted share, where the user picks the app from a chooser titled with the s_share
    // string, and no failure is reported to the caller.
    shareWithPreHandle(context, params, null, null);
  }

  public void shareToTwitter(Context context, final Map<String, String> params,
      final ShareFailureCallback failureCallback) {
    boolean isInstalled =
        isPackageInstalled(SocialShareManager.PACKAGE_TWITTER, context.getPackageManager());
    if (!isInstalled) {
      failureCallback.onFailure(FAILURE_TYPE_NOT_INSTALLED);
    } else {
      // This targets Twitter's composer activity by class name, and the catch in
      // shareWithPreHandle retries with the package alone.
      shareWithPreHandle(context, params, SocialShareManager.PACKAGE_TWITTER,
          SocialShareManager.ACTIVITY_INFO_TWITTER);
    }
  }

  public void shareToInstagram(Context context, final Map<String, String> params,
      final ShareFailureCallback failureCallback) {
    boolean isInstalled =
        isPackageInstalled(SocialShareManager.PACKAGE_INS, context.getPackageManager());
    if (!isInstalled) {
      failureCallback.onFailure(FAILURE_TYPE_NOT_INSTALLED);
    } else {
      shareWithPreHandle(context, params, SocialShareManager.PACKAGE_INS,
          SocialShareManager.ACTIVITY_INFO_INS);
    }
  }

  public void shareToSnapchat(Context context, final Map<String, String> params,
      final ShareFailureCallback failureCallback) {
    boolean isInstalled =
        isPackageInstalled(SocialShareManager.PACKAGE_SNAPCHAT, context.getPackageManager());
    if (!isInstalled) {
      failureCallback.onFailure(FAILURE_TYPE_NOT_INSTALLED);
    } else {
      // Snapchat is addressed by package only, so the system picks that app's ACTION_SEND handler.
      shareWithPreHandle(context, params, SocialShareManager.PACKAGE_SNAPCHAT, null);
    }
  }

  public void shareToFacebookApp(Context context, final Map<String, String> params,
      final SocialShareManager.ShareFailureCallback failureCallback) {
    boolean isInstalled =
        SocialShareManager.isPackageInstalled(SocialShareManager.PACKAGE_FACEBOOK,
            context.getPackageManager());
    if (!isInstalled) {
      failureCallback.onFailure(SocialShareManager.FAILURE_TYPE_NOT_INSTALLED);
    } else {
      // The Facebook app is addressed by package only, with the same install check and intent
      // building as the other apps.
      shareWithPreHandle(context, params, SocialShareManager.PACKAGE_FACEBOOK, null);
    }
  }

  public void shareToFacebookSdk(final Activity activity, final Map<String, String> params,
      final SocialShareManager.ShareFailureCallback failureCallback) {
    boolean isInstalled =
        SocialShareManager.isPackageInstalled(SocialShareManager.PACKAGE_FACEBOOK,
            activity.getPackageManager());
    if (!isInstalled) {
      failureCallback.onFailure(SocialShareManager.FAILURE_TYPE_NOT_INSTALLED);
      return;
    }
    // An exception thrown inside shareToFacebook, such as the one raised when the dialog cannot
    // show, is routed by RxJava's safe subscriber to the error action below. That action falls
    // back to shareToFacebookApp, passing the same map, which may already hold the saved image
    // path.
    loadImageIfNeeded(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Map<String, String>>() {
          @Override
          public void call(Map<String, String> params) {
            facebookManager.shareToFacebook(activity, params, failureCallback);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
            shareToFacebookApp(activity, params, failureCallback);
          }
        });
  }

  public CallbackManager getCallbackManager() {
    return facebookManager.getCallbackManager();
  }

  public static boolean isHttpUrl(String url) {
    // This is a prefix check only, so https URLs match as well, and a null url throws.
    return url.startsWith("http");
  }

  /**
   * This is a blocking call made with a new OkHttpClient each time, so it has to run off the main
   * thread, as loadImageIfNeeded's io scheduler ensures. It returns null for a non-2xx response,
   * for an IOException, or for data BitmapFactory cannot decode.
   */
  public Bitmap downloadBitmap(String urlStr) {
    OkHttpClient okHttpClient = new OkHttpClient();
    Request request = new Request.Builder().url(urlStr).build();
    Bitmap bitmap = null;
    try {
      Response response = okHttpClient.newCall(request).execute();
      if (response.isSuccessful()) {
        InputStream inputStream = response.body().byteStream();
        bitmap = BitmapFactory.decodeStream(inputStream);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  public interface ShareFailureCallback {

    /**
     * errorCode receives FAILURE_TYPE_NOT_INSTALLED or FAILURE_TYPE_ERROR from this class and from
     * FacebookShareManager.
     */
    void onFailure(int errorCode);
  }

  /**
   * The instance is created when this holder class is first loaded, on the first getInstance call.
   */
  static class SingletonHolder {

    public static SocialShareManager INSTANCE = new SocialShareManager();

    private SingletonHolder() {
    }
  }
}

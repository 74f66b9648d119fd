/*
 * Launches the camera, gallery and crop screens for picking images or videos, and turns their
 * results into a file path delivered to a PickResultListener. An open call stores crop,
 * square-ratio and media-type settings on the singleton, checks runtime permissions, then starts
 * the camera or a gallery intent. The host must forward its onActivityResult here, where those
 * same settings decide whether the picked file goes to a crop screen or straight to the listener.
 * The camera writes to a temp file named from captureTime, which is set when the capture intent is
 * built and read again when the result arrives. setImageDir must be called first, since the temp
 * file and the crop folder are built under imageDir.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ixbetia.image_picker.CropImageActivity;
import com.ixbetia.image_picker.R;
import com.ixbetia.offset_calculator.CalcOffsetActivity;

import java.io.File;

/**
 * A single shared instance keeps the settings of the latest open call, so a new open call made
 * before the previous result arrives changes how that result is handled.
 */
public class ImagePicker {

    private static final String TAG = ImagePicker.class.getSimpleName();

    /**
     * Media-type values passed to the four-argument open calls; galleryIntent and
     * contentPickIntent use them to choose the intent and MIME types.
     */
    private static final int IMAGE = 2;
    private static final int VIDEO = 1;
    private static final int IMAGE_AND_VIDEO = 3;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so each launch
     * must use the matching code.
     */
    private static final int REQ_OPEN_CAMERA = 0;
    private static final int REQ_OPEN_GALLERY = 1;
    private static final int REQ_CROP_IMAGE = 2;
    private static final int REQ_OPEN_CROP_VIDEO = 3;

    private static ImagePicker instance = null;

    /**
     * Absolute path of the "images" subfolder set by setImageDir; null until setImageDir is
     * called.
     */
    private String imageDir;

    /**
     * Set by every open call and read when the result arrives: cropEnabled sends picks to a crop
     * screen, squareRatio picks the video crop ratio, and mediaType picks the gallery intent.
     */
    private boolean cropEnabled = false;
    /**
     * Timestamp taken when the camera intent is built; it names the temp file the camera writes
     * and onActivityResult reads, e.g. 12345 gives "12345_temp_img.jpg".
     */
    private long captureTime;
    private int mediaType = IMAGE;
    private boolean squareRatio = false;

    private ImagePicker() {

    }

    /**
     * Lazily creates the instance on the first call; later calls return the same object together
     * with its stored settings.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * Stores a subfolder of dir, e.g. "/data/app" becomes "/data/app/images"; the folder itself is
     * created later by FileUtils.ensureDir in createCameraIntent or cropImage.
     */
    public void setImageDir(String dir) {
        imageDir = new File(dir, "images").getAbsolutePath();
    }

    /**
     * The two-argument overloads always pick images only, with no square ratio.
     */
    public void openCamera(final Activity activity, final boolean cropEnabled) {
        openCamera(activity, cropEnabled, false, IMAGE);
    }

    public void openCamera(final Fragment fragment, final boolean cropEnabled) {
        openCamera(fragment, cropEnabled, false, IMAGE);
    }

    public void openGallery(final Activity activity, final boolean cropEnabled) {
        openGallery(activity, cropEnabled, false, IMAGE);
    }

    public void openGallery(final Fragment fragment, final boolean cropEnabled) {
        openGallery(fragment, cropEnabled, false, IMAGE);
    }

    /**
     * Settings are saved on the singleton before launching because galleryIntent and
     * onActivityResult read them later, after the permission request or the picker returns.
     */
    public void openCamera(
            final Activity activity, final boolean cropEnabled, final boolean squareRatio, final int mediaType) {
        this.cropEnabled = cropEnabled;
        this.squareRatio = squareRatio;
        this.mediaType = mediaType;
        checkPermissionAndOpen(activity, null, REQ_OPEN_CAMERA);
    }

    public void openCamera(
            final Fragment fragment, final boolean cropEnabled, final boolean squareRatio, final int mediaType) {
        this.cropEnabled = cropEnabled;
        this.squareRatio = squareRatio;
        this.mediaType = mediaType;
        checkPermissionAndOpen(null, fragment, REQ_OPEN_CAMERA);
    }

    public void openGallery(
            final Activity activity, final boolean cropEnabled, final boolean squareRatio, final int mediaType) {
        this.cropEnabled = cropEnabled;
        this.squareRatio = squareRatio;
        this.mediaType = mediaType;
        checkPermissionAndOpen(activity, null, REQ_OPEN_GALLERY);
    }

    public void openGallery(
            final Fragment fragment, final boolean cropEnabled, final boolean squareRatio, final int mediaType) {
        this.cropEnabled = cropEnabled;
        this.squareRatio = squareRatio;
        this.mediaType = mediaType;
        checkPermissionAndOpen(null, fragment, REQ_OPEN_GALLERY);
    }

    /**
     * Uses activity when it is set and the fragment's activity otherwise, so at least one must be
     * non-null. Camera launches need CAMERA and WRITE_EXTERNAL_STORAGE, gallery launches only
     * WRITE_EXTERNAL_STORAGE. When the permissions are already held the launch happens at once;
     * otherwise it happens in onAllGranted after the request.
     */
    private void checkPermissionAndOpen(final Activity activity, final Fragment fragment, final int type) {
        Context c = activity == null ? fragment.getActivity() : activity;
        if (type == REQ_OPEN_CAMERA) {
            final Context context = c;
            String permissions[] = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!PermissionRequester.getInstance(context).hasPermissions(context, permissions)) {
                PermissionRequester.getInstance(context).requestPermissions(context,
                        new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onAllGranted() {
                                if (activity != null) {
                                    startCamera(activity);
                                } else {
                                    startCamera(fragment);
                                }
                            }

                            // The camera branch shows the same storage-permission dialog from this
                            // callback as the gallery branch.
                            @Override
                            public void onPermissionResult(Permission permission) {
                                showStoragePermissionDialog(context);
                            }
                        }, permissions);
            } else {
                if (activity != null) {
                    startCamera(activity);
                } else {
                    startCamera(fragment);
                }
            }
        } else {
            final Context context = c;
            String permissions[] = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!PermissionRequester.getInstance(context).hasPermissions(context, permissions)) {
                PermissionRequester.getInstance(context).requestPermissions(context,
                        new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onAllGranted() {
                                if (activity != null) {
                                    startGallery(activity);
                                } else {
                                    startGallery(fragment);
                                }
                            }

                            @Override
                            public void onPermissionResult(Permission permission) {
                                showStoragePermissionDialog(context);
                            }
                        }, permissions);
            } else {
                if (activity != null) {
                    startGallery(activity);
                } else {
                    startGallery(fragment);
                }
            }
        }
    }

    /**
     * The result reaches the activity's onActivityResult under REQ_OPEN_CAMERA; if no camera app
     * can be started, the failure is only logged and the listener hears nothing.
     */
    public void startCamera(final Activity activity) {
        startForResult(activity, createCameraIntent(activity), REQ_OPEN_CAMERA);
    }

    /**
     * The intent is built with the fragment's activity as context but started from the fragment,
     * so the result arrives in the fragment's onActivityResult.
     */
    public void startCamera(final Fragment fragment) {
        startForResult(fragment, createCameraIntent(fragment.getActivity()), REQ_OPEN_CAMERA);
    }

    /**
     * Any exception while starting the ACTION_PICK intent, such as no matching app, falls back to
     * the more general GET_CONTENT intent with the same request code.
     */
    public void startGallery(final Activity activity) {
        try {
            activity.startActivityForResult(galleryIntent(), REQ_OPEN_GALLERY);
        }catch (Exception e)
        {
            activity.startActivityForResult(contentPickIntent(), REQ_OPEN_GALLERY);
        }
    }

    public void startGallery(final Fragment fragment) {
        try {
            fragment.startActivityForResult(galleryIntent(), REQ_OPEN_GALLERY);
        }catch (Exception e)
        {
            fragment.startActivityForResult(contentPickIntent(), REQ_OPEN_GALLERY);
        }
    }

    /**
     * Builds a pick intent for the current media type.
     * @return intent for start activity, or null for an unknown media type
     */
    public Intent galleryIntent() {
        Intent intent = null;
        if (mediaType == IMAGE) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else if (mediaType == VIDEO) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else if (mediaType == IMAGE_AND_VIDEO) {
            // For images and videos together, GET_CONTENT carries both MIME types in
            // EXTRA_MIME_TYPES instead of using a single MediaStore collection URI.
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*, image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
        }
        return intent;
    }

    /**
     * Builds a get-content intent for the current media type.
     * @return ContentIntent for start activity
     */
    public Intent contentPickIntent() {
        // Unlike galleryIntent this never returns null; an unknown media type just leaves the type
        // unset.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (mediaType == IMAGE) {
            intent.setType("image/*");
        } else if (mediaType == VIDEO) {
            intent.setType("video/*");
        } else if (mediaType == IMAGE_AND_VIDEO) {
            intent.setType("video/*, image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
        }
        return intent;
    }

    /**
     * Builds an ACTION_IMAGE_CAPTURE intent and, when external storage is mounted, creates the
     * image folder and attaches the temp file through FileProviderUtil and a FileProvider URI as
     * EXTRA_OUTPUT. When storage is not mounted, a warning is logged and the intent is still
     * returned, with no output file attached.
     */
    private Intent createCameraIntent(Context context) {
        Intent intent = null;
        try {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // captureTime must be set before the temp name is built, because getTempFileName reads
            // it both here and in onActivityResult.
            this.captureTime = System.currentTimeMillis();
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                FileUtils.ensureDir(getImageDirPath(), false);
                File imageFile = new File(getImageDirPath(), getTempFileName());
                Intent cameraIntent = FileProviderUtil.attachFileUri(context, imageFile, intent);
                // FileProvider.getUriForFile throws IllegalArgumentException unless the file lies
                // under a path configured for this authority.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context, FileProviderUtil.getAuthority(context), imageFile));
                cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                Logger.logWarn(TAG, "start camera fail");
            }
        } catch (ActivityNotFoundException anfe) {
            Logger.logWarn(TAG, "start camera fail");
        }
        return intent;
    }

    /**
     * Shared by both camera start paths; a missing target app is logged instead of thrown.
     */
    private void startForResult(Fragment fragment, Intent intent, int reqOpenCamera) {
        try {
            fragment.startActivityForResult(intent, reqOpenCamera);
        } catch (ActivityNotFoundException anfe) {
            Logger.logWarn(TAG, "start camera fail");
        }
    }

    private void startForResult(Activity activity, Intent intent, int reqOpenCamera) {
        try {
            activity.startActivityForResult(intent, reqOpenCamera);
        } catch (ActivityNotFoundException anfe) {
            Logger.logWarn(TAG, "start camera fail");
        }
    }

    /**
     * Always ends with a separator, e.g. "/data/app/images/", so callers can append a file name
     * directly.
     */
    public String getImageDirPath() {
        return imageDir + File.separator;
    }

    @NonNull public String getTempFileName() {
        return captureTime + "_temp_img.jpg"; //$NON-NLS-1$
    }

    /**
     * Resolves a MediaStore file path for an image URI. A null cursor falls back to the URI path.
     * An empty DATA value falls back to the document lookup. A path not ending in "jpg" (any case)
     * is renamed on disk by replacing its last four characters, e.g. "/x/a.png" becomes
     * "/x/a.jpg", and the new path is returned, or the original path if the rename fails.
     */
    public String resolveImagePath(final Context context, final Uri imageUri) {
        Cursor cursor = null;
        try {
            @SuppressWarnings("deprecation")
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor == null) {
                return imageUri.getPath();
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            String targetImagePath = cursor.getString(columnIndex);
            if (TextUtils.isEmpty(targetImagePath)) {
                targetImagePath = getImagePathFromDocument(context, imageUri);
            }
            if (TextUtils.isEmpty(targetImagePath)) {
                return imageUri.getPath();
            }
            if (targetImagePath.toLowerCase().endsWith("jpg")) {
                return targetImagePath;
            }
            File imageFile = new File(targetImagePath);
            targetImagePath =
                    targetImagePath.substring(0, targetImagePath.length() - 4) + ".jpg";
            if (!imageFile.renameTo(new File(targetImagePath))) {
                return imageFile.getPath();
            }
            return targetImagePath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up a document URI's file path in the external images collection. The part of the
     * document id after the first colon is used as _ID, e.g. "image:42" queries _ID 42, and an id
     * with no colon is used whole. Returns null for non-document URIs or when no row matches.
     */
    public String getImagePathFromDocument(final Context context, final Uri imageUri) {
        Cursor cursor = null;
        try {
            String targetImagePath = null;
            if (DocumentsContract.isDocumentUri(context, imageUri)) {
                String wholeID = DocumentsContract.getDocumentId(imageUri);
                String id = wholeID.substring(wholeID.indexOf(':') + 1);
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                String sel = MediaStore.Images.Media._ID + "=?";
                cursor = context.getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, sel, new String[] { id }, null);
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst()) {
                    targetImagePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return targetImagePath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same lookup as getImagePathFromDocument, run against the external video collection; picked
     * videos try this first and fall back to getPathFromCursor when it returns an empty result.
     */
    public String getVideoPathFromDocument(final Context context, final Uri videoUri) {
        Cursor cursor = null;
        try {
            String targetImagePath = null;
            if (DocumentsContract.isDocumentUri(context, videoUri)) {
                String wholeID = DocumentsContract.getDocumentId(videoUri);
                String id = wholeID.substring(wholeID.indexOf(':') + 1);
                String[] filePathColumn = { MediaStore.Video.Media.DATA };
                String sel = MediaStore.Video.Media._ID + "=?";
                cursor = context.getContentResolver().
                        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn, sel, new String[] { id }, null);
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst()) {
                    targetImagePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return targetImagePath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the DATA column of the URI's first row with no document fallback and no renaming; a
     * null cursor yields the URI's own path.
     */
    public String getPathFromCursor(final Context context, final Uri imageUri) {
        Cursor cursor = null;
        try {
            @SuppressWarnings("deprecation")
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor == null) {
                return imageUri.getPath();
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            String targetImagePath = cursor.getString(columnIndex);
            return targetImagePath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Call this method when activity onActivityResult called
     * @param activity the calling activity
     * @param listener receives the picked file or the cancellation
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            PickResultListener listener) {
        Logger.logVerbose(TAG, "onActivityResult req=%d, res=%d", requestCode, resultCode);
        // A non-OK result counts as a cancellation for every request code, before the request code
        // is examined.
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancelled(requestCode);
        } else if (requestCode == REQ_OPEN_CAMERA || requestCode == REQ_OPEN_GALLERY) {
            if (requestCode == REQ_OPEN_CAMERA) {
                // Rebuilds the camera's output path from the current imageDir and captureTime, so
                // neither may change between launch and result.
                Uri uri = Uri.fromFile(new File(getImageDirPath(), getTempFileName()));
                String imagePath = uri.getPath();
                if (cropEnabled) {
                    cropImage(activity, uri);
                } else {
                    listener.onResult(requestCode, uri, imagePath, true);
                }
            } else if (requestCode == REQ_OPEN_GALLERY) {
                // When DeviceInfo.isMiui() is true, the branch is chosen by the result's MIME type
                // rather than the URI text, and the image path passed on is the content URI string
                // itself, not a file path.
                if (DeviceInfo.isMiui()) {
                    if (!TextUtils.isEmpty(data.getType()) && data.getType().contains("image")) {
                        String imagePath = data.getData().toString();
                        if (cropEnabled) {
                            cropImage(activity, imagePath);
                        } else {
                            listener.onResult(requestCode, null, imagePath, true);
                        }
                    } else {
                        String videoPath = getVideoPathFromDocument(activity, data.getData());
                        if (TextUtils.isEmpty(videoPath)) {
                            videoPath = getPathFromCursor(activity, data.getData());
                        }
                        VideoInfo record = LegacyFrameExtractor.getVideoInfo(videoPath);
                        // A video is accepted only if getTimeMillis() is at most 30000 and both
                        // width and height are at least 720; e.g. 20000 at 1280x720 passes, while
                        // 1280x640 fails on height. Rejected videos show a snackbar and are
                        // reported as cancelled.
                        if (record.getTimeMillis() <= 1000 * 30L && record.getWidth() >= 720 && record.getHeight() >= 720) {
                            if (cropEnabled) {
                                openVideoCropper(activity, videoPath);
                            } else {
                                listener.onResult(requestCode, null, videoPath, true);
                            }
                        } else {
                            SnackbarUtil.showSnackbar(activity, activity.getString(R.string.s_gallery_video_can_not_use), null);
                            listener.onCancelled(requestCode);
                        }
                    }
                } else {
                    Uri uri = data.getData();
                    // Here the media kind comes from the URI text: "image" is checked first, then
                    // "video"; a URI that contains neither triggers no listener method.
                    if (uri.toString().contains("image")) {
                        // Resolved only when no cropping follows, so the crop screen still
                        // reads the original file.
                        if (cropEnabled) {
                            cropImage(activity, uri);
                        } else {
                            String imagePath = resolveImagePath(activity, uri);
                            listener.onResult(requestCode, uri, imagePath, true);
                        }
                    } else if (uri.toString().contains("video")) {
                        String videoPath = getVideoPathFromDocument(activity, uri);
                        if (TextUtils.isEmpty(videoPath)) {
                            videoPath = getPathFromCursor(activity, uri);
                        }

                        VideoInfo record = LegacyFrameExtractor.getVideoInfo(videoPath);
                        // Same 30000 and 720-by-720 limits as the isMiui branch above.
                        if (record.getTimeMillis() <= 1000 * 30L && record.getWidth() >= 720 && record.getHeight() >= 720) {
                            if (cropEnabled) {
                                openVideoCropper(activity, videoPath);
                            } else {
                                listener.onResult(requestCode, uri, videoPath, true);
                            }
                        } else {
                            SnackbarUtil.showSnackbar(activity, activity.getString(R.string.s_gallery_video_can_not_use), null);
                            listener.onCancelled(requestCode);
                        }
                    }
                }
            }
        } else if (requestCode == REQ_CROP_IMAGE) {
            // The crop screen returns its output URI in the result data, which is resolved to a
            // file path the same way as an uncropped gallery image.
            Uri imageUri = data.getData();
            String imagePath = resolveImagePath(activity, imageUri);
            listener.onResult(requestCode, imageUri, imagePath, true);
        } else if (requestCode == REQ_OPEN_CROP_VIDEO)
        {
            // The video cropper returns a path in the "output_path" extra; this is the only result
            // reported with needModify false, and its URI is null.
            String videoPath = data.getStringExtra("output_path");
            listener.onResult(requestCode, null, videoPath, false);
        }
    }

    /**
     * Always started from the activity, so its result reaches the activity's onActivityResult even
     * when the pick began from a fragment.
     */
    private void openVideoCropper(Activity activity, String videoPath) {
        Intent openCropper = new Intent(activity, CalcOffsetActivity.class);
        openCropper.putExtra("key_video_local_path", videoPath);
        // Square mode asks for a width-to-height ratio of 1.0; otherwise the ratio is 16/9, about
        // 1.78, and a border color from resources is added.
        if (squareRatio) {
            openCropper.putExtra("key_video_desired_width_height_rate", 1f);
        } else {
            openCropper.putExtra("key_video_desired_width_height_rate", (float) 16 / 9);
            openCropper.putExtra("key_video_border_color", activity.getResources().getColor(R.color.tennis_green));
        }
        openCropper.putExtra("key_use_crop", true);
        activity.startActivityForResult(openCropper, REQ_OPEN_CROP_VIDEO);
    }

    /**
     * Accepts a URI string, such as the content URI from the isMiui branch, and parses it back
     * into a Uri.
     */
    public void cropImage(final Activity activity, final String imagePath) {
        cropImage(activity, Uri.parse(imagePath));
    }

    public void cropImage(final Activity activity, final Uri imageUri) {
        // The crop screen writes its output into the image folder, which a gallery pick has not
        // created yet.
        FileUtils.ensureDir(getImageDirPath(), false);
        Intent intent = new Intent(activity, CropImageActivity.class);
        // The source URI travels in the "uri" extra, and the crop result comes back under
        // REQ_CROP_IMAGE.
        intent.putExtra("uri", imageUri);
        activity.startActivityForResult(intent, REQ_CROP_IMAGE);
    }

    /**
     * Passes the system cancel text and the go-to-settings text to showConfirmDialogSwapped in
     * that order; the settings navigation is wired to onCancel, and onConfirm does nothing.
     */
    private void showStoragePermissionDialog(final Context context) {
        String title = context.getString(R.string.s_use_storage_with_zepp);
        String message = context.getString(R.string.s_allow_the_zepp_app_to_store_data);
        String confirmStr = context.getString(R.string.str_grant_go_setting);
        DialogUtils.showConfirmDialogSwapped(context, title, message,
                context.getString(android.R.string.cancel), confirmStr,
                new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        AppSettingsNavigator.openAppSettings(context);
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
    }

    /**
     * onResult receives the request code, a URI that may be null, a file path or URI string, and
     * needModify, which is false only for video-crop output; onCancelled receives the request code
     * of a non-OK or rejected result.
     */
    public interface PickResultListener {
        void onResult(int reqCode, Uri uri, String filePath, boolean needModify);

        void onCancelled(int reqCode);
    }
}

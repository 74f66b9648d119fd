/*
 * Lets the user pick one photo or video, either from a grid of album items passed in the intent or
 * from the camera or gallery, and hands it back to the caller as an AlbumItem with result code 20.
 * onCreate reads the launch options and preselects the first item, and taps on the grid move a
 * single checked selection and refresh the preview. Confirming, a camera result or a gallery pick
 * either returns the item as it is or first uploads the local file through UploadManager, whose
 * callback then calls returnResult. The needUpload, galleryPending and isPhotoUpload fields carry
 * state between the click handlers, the pick callback and returnResult.
 */
package com.ixbetia.sharelibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import unnamed.AlbumGridAdapter;
import unnamed.DialogUtils;
import unnamed.DisplayUtil;
import unnamed.FileUtils;
import unnamed.ImagePicker;
import unnamed.LegacyFrameExtractor;
import unnamed.Logger;
import unnamed.Permission;
import unnamed.PermissionRequester;
import unnamed.SnackbarUtil;
import unnamed.StringUtil;
import unnamed.UploadManager;
import unnamed.UploadRequest;
import unnamed.UploadResult;

public class ShareLibActivity extends Activity implements View.OnClickListener,
	AdapterView.OnItemClickListener {

	private static final String logTag = ShareLibActivity.class.getSimpleName();

	private View closeButton;
	private View nextButton;
	private View noVideoLayout;
	private View videosLayout;
	private GridView gridView;
	private WithLoadingVideoView videoPlayView;
	private View cameraButton;
	private View galleryButton;
	private ImageView previewImage;
	/**
	 * Read from the "data" extra; the grid, adapter and preselection are only set up when this
	 * list is non-empty.
	 */
	private List<AlbumItem> albumItems;
	private AlbumGridAdapter albumAdapter;
	/**
	 * Null when nothing is checked, in which case confirmSelection shows a snackbar instead of
	 * returning anything.
	 */
	private AlbumItem selectedItem;
	/**
	 * Only value 1 is tested anywhere. It selects the square preview and is also passed to
	 * ImagePicker.openGallery as a boolean.
	 */
	private int previewVideoSizeMode;
	private Bundle cameraArguments;
	/**
	 * Overwritten by the "camera_class" extra, which is null when absent; the camera click tests
	 * it with TextUtils.isEmpty, which accepts null.
	 */
	private String cameraClassName = "";
	private boolean inactiveFlag = false;
	private boolean useSystemCamera = true;
	/**
	 * When false, grid items are returned without uploading, but gallery picks still upload
	 * because galleryPending forces it.
	 */
	private boolean needUpload = true;
	/**
	 * Set from an upload callback. In returnResult, true attaches localImagePath, and false copies
	 * the video id and local image path from selectedItem.
	 */
	private boolean isPhotoUpload = false;
	/**
	 * Local path of the last gallery image, stored just before uploadPhoto so that returnResult
	 * can attach it.
	 */
	private String localImagePath;
	/**
	 * Holds only the most recent dialog from showLoading; hideLoading dismisses that one.
	 */
	private Dialog loadingDialog;
	/**
	 * Default 2 applies when the intent has no extra. The value is only forwarded to
	 * ImagePicker.openGallery.
	 */
	private int systemLibSupportType = 2;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_lib);
		closeButton = findViewById(R.id.iv_close);
		nextButton = findViewById(R.id.btn_next);
		noVideoLayout = findViewById(R.id.ll_no_video);
		videosLayout = findViewById(R.id.ll_videos);
		videoPlayView = findViewById(R.id.video_play_view);
		gridView = findViewById(R.id.grid_view);
		cameraButton = findViewById(R.id.btn_camera);
		galleryButton = findViewById(R.id.btn_gallery);
		previewImage = findViewById(R.id.iv_preview);
		closeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			// Each extra left out falls back to the default written here. cameraClassName and
			// cameraArguments become null instead.
			previewVideoSizeMode = intent.getIntExtra("preview_video_size_mode", 0);
			// Unchecked cast, so the extra must hold a serialized List of AlbumItem.
			albumItems = (List<AlbumItem>) intent.getSerializableExtra("data");
			useSystemCamera = intent.getBooleanExtra("is_use_system_camera", true);
			cameraClassName = intent.getStringExtra("camera_class");
			cameraArguments = intent.getBundleExtra("camera_class_argument");
			systemLibSupportType = intent.getIntExtra("param_system_lib_support_type", 2);
			needUpload = intent.getBooleanExtra("param_need_upload", true);
		}

		if (albumItems != null && albumItems.size() > 0) {
			noVideoLayout.setVisibility(View.GONE);
			videosLayout.setVisibility(View.VISIBLE);
			// The first item is checked by default, so Next works without a tap on the grid.
			selectedItem = albumItems.get(0);
			selectedItem.setChecked(true);
			showSelectedPreview();
			albumAdapter = new AlbumGridAdapter(this, albumItems);
			gridView.setAdapter(albumAdapter);
			gridView.setOnItemClickListener(this);
		}
	}

	/**
	 * Shows either the image view or the video view for selectedItem, which must not be null, and
	 * sizes the visible view with applyAspectLayout.
	 */
	private void showSelectedPreview() {
		if (selectedItem.isPhoto()) {
			videoPlayView.setVisibility(View.GONE);
			previewImage.setVisibility(View.VISIBLE);
			applyAspectLayout(previewImage);
			String photoUrl = selectedItem.getPhotoUrl();
			// Remote http URLs load directly; any other value is treated as a local file path.
			if (StringUtil.isHttpUrl(photoUrl)) {
				Picasso.with(this).load(photoUrl).into(previewImage);
			} else {
				Picasso.with(this).load(new File(photoUrl)).into(previewImage);
			}
		} else {
			videoPlayView.setVisibility(View.VISIBLE);
			previewImage.setVisibility(View.GONE);
			// With an empty video URL the video view is made visible but keeps its previous source
			// and size.
			if (!TextUtils.isEmpty(selectedItem.getVideoUrl())) {
				videoPlayView.setSource(selectedItem.getVideoUrl());
				videoPlayView.setRepeat(false);
				applyAspectLayout(videoPlayView);
			}
		}
	}

	// Square preview in mode 1, otherwise 16:9 at full screen width
	private void applyAspectLayout(View view) {
		// The cast requires the view's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (previewVideoSizeMode == 1) {
			layoutParams.width = DisplayUtil.getScreenWidth(this);
			layoutParams.height = DisplayUtil.getScreenWidth(this);
		} else {
			layoutParams.width = DisplayUtil.getScreenWidth(this);
			// Integer math: a 1080-pixel screen gives 1080 * 9 / 16 = 607, with 607.5 truncated.
			layoutParams.height = DisplayUtil.getScreenWidth(this) * 9 / 16;
		}

		view.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_close) {
			finish();
		} else if (v.getId() == R.id.btn_next) {
			confirmSelection();
		} else if (v.getId() == R.id.btn_camera) {
			// The custom camera class is used only when the system camera is turned off and a
			// class name was given; otherwise ImagePicker opens the system camera.
			if (!useSystemCamera && !TextUtils.isEmpty(cameraClassName)) {
				openCamera();
			} else {
				ImagePicker.getInstance().openCamera(this, true);
			}
		} else if (v.getId() == R.id.btn_gallery) {
			if (!needUpload) {
				// Makes the pick callback upload the file even though needUpload is false. It is
				// cleared on a result or on cancel.
				galleryPending = true;
			}
			ImagePicker.getInstance().openGallery(this, true, previewVideoSizeMode == 1, systemLibSupportType);
		}
	}

	private void openCamera() {
		// The permission check runs on a worker thread; startCameraActivity posts back to the UI
		// thread before it starts the activity.
		Thread initialThread = new Thread() {
			@Override
			public void run() {
				if (!PermissionRequester.getInstance(ShareLibActivity.this).hasPermissions(ShareLibActivity.this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
					final String title = getString(R.string.s_use_video_with_zepp);
					final String message = getString(R.string.s_give_the_zepp_app_permission_to);
					PermissionRequester.getInstance(ShareLibActivity.this).requestPermissions(ShareLibActivity.this, new PermissionRequester.PermissionCallback() {
						@Override
						public void onAllGranted() {
							startCameraActivity();
						}

						@Override
						public void onPermissionResult(Permission permission) {
							// Runs for results that are not all granted. The dialog's cancel
							// callback opens the app settings, and its confirm callback does
							// nothing.
							DialogUtils.showConfirmDialogSwapped(ShareLibActivity.this, title, message,
								getString(R.string.s_cancel).toUpperCase(), getString(R.string.str_grant_go_setting).toUpperCase(),
								new DialogUtils.ConfirmCallback() {
									@Override
									public void onConfirm() {

									}

									@Override
									public void onCancel() {
										openAppSettings();
									}
								});
						}
					}, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
				} else {
					startCameraActivity();
				}
			}
		};
		initialThread.start();
	}

	/**
	 * Opens this app's details page in system settings, in a new task that is kept out of history
	 * and recents.
	 */
	private void openAppSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	private void startCameraActivity() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClassName(ShareLibActivity.this, cameraClassName);
				if (cameraArguments != null) {
					intent.putExtras(cameraArguments);
				}
				// onActivityResult matches request code 30 to read the custom camera's extras.
				startActivityForResult(intent, 30);
			}
		});
	}

	/**
	 * Decides whether the selected item can be returned as it is or must be uploaded first, in
	 * which case the upload callback returns it.
	 */
	private void confirmSelection() {
		if (selectedItem == null) {
			SnackbarUtil.showSnackbar(this, "you must choose one video or image", getWindow().getDecorView());
		} else {
			if (needUpload) {
				if (selectedItem.isPhoto()) {
					// A photo already at an http URL is returned directly; a local photo is
					// uploaded and returned from the upload callback.
					if (StringUtil.isHttpUrl(selectedItem.getPhotoUrl())) {
						returnResult(false, selectedItem.getObjectId(), null, selectedItem.getPhotoUrl(), selectedItem.getImageFileKey(), "");
					} else {
						uploadPhoto(false, selectedItem.getPhotoUrl());
					}
				} else {
					// A video with a file key or a positive sid counts as already uploaded. For
					// example, sid 0 with an empty key starts an upload, with the thumbnail
					// renamed to end in jpg.
					if (!TextUtils.isEmpty(selectedItem.getVideoFileKey()) || selectedItem.getSid() > 0) {
						returnResult(true, selectedItem.getObjectId(), selectedItem.getVideoUrl(), selectedItem.getVideoThumbUrl(), selectedItem.getVideoFileKey(), selectedItem.getVideoFullPath());
					} else {
						showLoading();
						uploadVideo(false, selectedItem.getObjectId(), selectedItem.getVideoUrl(),
							ensureJpgPath(selectedItem.getVideoThumbUrl()));
					}
				}
			} else {
				// Without upload, the selected item itself is returned unchanged.
				Intent intent = new Intent();
				intent.putExtra("data", selectedItem);
				setResult(20, intent);
				finish();
			}
		}

	}

	// Renames the file to carry a ".jpg" suffix if it lacks one
	private String ensureJpgPath(final String photoPath) {
		if (TextUtils.isEmpty(photoPath)) {
			return "";
		}

		String retPhotoPath = photoPath;
		// The suffix test ignores case and needs no dot: "clip.JPG" stays as it is, while
		// "thumb.png" becomes "thumb.png.jpg". The new path is returned whatever renameTo reports.
		if (!photoPath.toLowerCase().endsWith("jpg")) {
			File file = new File(photoPath);
			retPhotoPath = photoPath + ".jpg";
			File newFile = new File(retPhotoPath);
			file.renameTo(newFile);
		}
		return retPhotoPath;
	}

	/**
	 * Sends the video and one thumbnail, which is registered under both the thumbnail and
	 * screenshot names. The listener calls returnResult only on success; on failure it just logs
	 * after dismissing the loading dialog.
	 */
	private void uploadVideo(final boolean isVideoUpload, final Long objectId, final String videoUrl, String thumbnailUrl) {
		UploadRequest uploadRequest = new UploadRequest();
		uploadRequest.setType("feed_video");
		uploadRequest.addFile(videoUrl, "video");
		if (TextUtils.isEmpty(thumbnailUrl)) {
			// Without a thumbnail, one is cut from the video and saved as a JPEG in the cache
			// directory.
			thumbnailUrl = createThumbnail(videoUrl);
		}
		uploadRequest.addFile(thumbnailUrl, "thumbnail");
		uploadRequest.addFile(thumbnailUrl, "screenshot");
		uploadRequest.setCompressEnabled(true);
		uploadRequest.setCacheEnabled(false);
		final String finalThumbnailUrl = thumbnailUrl;
		uploadRequest.setListener(new UploadManager.UploadListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(long uploadedSize) {
				Logger.logDebug(logTag, "upload uploadedSize:" + uploadedSize);
			}

			@Override
			public void onResult(UploadResult result) {
				hideLoading();
				if (result.success) {
					Logger.logDebug(logTag, "upload success");
					// Stores the caller's flag. True comes from a gallery pick and false from a
					// grid item, which decides what returnResult copies.
					isPhotoUpload = isVideoUpload;
					String thumbnailUrl = "";
					// An empty thumbnail path stays empty; otherwise its uploaded URL is looked up
					// in taskData by the local path.
					if (TextUtils.isEmpty(finalThumbnailUrl)) {
						thumbnailUrl = finalThumbnailUrl;
					} else {
						thumbnailUrl = result.taskData.get(finalThumbnailUrl);
					}
					// With a file key, the local path is reported as the video URL. Otherwise the
					// uploaded URL is looked up in taskData by that local path.
					if (!TextUtils.isEmpty(result.fileKey)) {
						returnResult(true, objectId, videoUrl, thumbnailUrl, result.fileKey, videoUrl);
					} else {
						returnResult(true, objectId, result.taskData.get(videoUrl), thumbnailUrl, result.fileKey, videoUrl);
					}
				} else {
					Logger.logDebug(logTag, "upload failed");
				}
			}
		});
		UploadManager.getInstance().upload(uploadRequest);
	}

	private String createThumbnail(String videoUrl) {
		// The frame at time 500 is saved in the cache directory under a name built from the
		// current time in milliseconds.
		Bitmap bitmap = LegacyFrameExtractor.getFrameAtTime(videoUrl, 500L);
		String thumbnailUrl = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
		FileUtils.saveBitmap(bitmap, thumbnailUrl, Bitmap.CompressFormat.JPEG);
		return thumbnailUrl;
	}

	/**
	 * Uploads one local photo. On success, returnResult receives the uploaded URL, found in
	 * taskData by the local path, as the thumbnail URL.
	 */
	private void uploadPhoto(final boolean isPhotoUpload, final String photoUrl) {
		UploadRequest uploadRequest = new UploadRequest();
		uploadRequest.setType("feed_photo");
		uploadRequest.addFile(photoUrl, "photo");
		uploadRequest.setCompressEnabled(true);
		uploadRequest.setCacheEnabled(false);
		uploadRequest.setListener(new UploadManager.UploadListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(long uploadedSize) {

			}

			@Override
			public void onResult(UploadResult result) {
				hideLoading();
				if (result.success) {
					Logger.logDebug(logTag, "upload success");
					// Writes the field, which the parameter of the same name shadows.
					ShareLibActivity.this.isPhotoUpload = isPhotoUpload;
					returnResult(false, null, null, result.taskData.get(photoUrl), result.fileKey, "");
				} else {
					Logger.logDebug(logTag, "upload failed");
				}
			}
		});
		UploadManager.getInstance().upload(uploadRequest);
	}

	/**
	 * Builds a fresh AlbumItem, returns it with result code 20 and finishes. Video results get a
	 * video key and URL; others are marked as photos with an image key. When isPhotoUpload is
	 * false, selectedItem must be non-null, because its fields are copied.
	 */
	private void returnResult(boolean isVideoUpload, Long objectId, String videoUrl, String thumbnailUrl,
																														 String fileKey, String videoFullLocalPath) {
		Intent intent = new Intent();
		AlbumItem item = new AlbumItem();
		item.setVideoThumbUrl(thumbnailUrl);
		if (isVideoUpload) {
			item.setVideoFileKey(fileKey);
		} else {
			item.setPhoto(true);
			item.setImageFileKey(fileKey);
		}
		if (isVideoUpload) {
			item.setVideoUrl(videoUrl);
		}
		if (isPhotoUpload) {
			item.setImageLocalPath(localImagePath);
		} else {
			item.setVideoId(selectedItem.getVideoId());
			item.setImageLocalPath(selectedItem.getImageLocalPath());
		}
		// An empty path leaves the item's video full path unset.
		if (!TextUtils.isEmpty(videoFullLocalPath)) {
			item.setVideoFullPath(videoFullLocalPath);
		}
		item.setObjectId(objectId);
		intent.putExtra("data", item);
		setResult(20, intent);
		finish();
	}

	private boolean galleryPending = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only a successful result for request 30 is read as the custom camera's output; every
		// other result, including a cancelled camera, goes to ImagePicker.
		if (requestCode == 30 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			AlbumItem item = new AlbumItem();
			// A "meida_type" of 1, which is also the default, means video; any other value marks a
			// photo.
			item.setPhoto(data.getIntExtra("meida_type", 1) == 1 ? false : true);
			item.setVideoThumbUrl(data.getStringExtra("thumbnail"));
			item.setVideoUrl(data.getStringExtra("video_url"));
			// The same file key is set as both the image and the video key, and the video URL
			// doubles as the full path.
			item.setImageFileKey(data.getStringExtra("file_key"));
			item.setVideoFileKey(data.getStringExtra("file_key"));
			item.setVideoFullPath(data.getStringExtra("video_url"));
			intent.putExtra("data", item);
			setResult(20, intent);
			finish();
		} else {
			ImagePicker.getInstance().onActivityResult(this, requestCode, resultCode, data,
				new ImagePicker.PickResultListener() {
					@Override
					public void onResult(int requestCode, Uri fileUri, String selectedFilePath, boolean isImage) {
						// With needUpload false, only picks not started from the gallery button,
						// such as the ImagePicker camera, skip the upload and are returned
						// directly.
						if (needUpload || galleryPending) {
							galleryPending = false;
							if (isImage) {
								showLoading();
								localImagePath = selectedFilePath;
								uploadPhoto(true, selectedFilePath);
							} else {
								showLoading();
								uploadVideo(true, null, selectedFilePath, "");
							}
						} else {
							Intent intent = new Intent();
							AlbumItem item = new AlbumItem();
							if (isImage) {
								item.setPhoto(true);
								item.setImageLocalPath(selectedFilePath);
								item.setVideoThumbUrl(selectedFilePath);
							} else {
								// A picked video gets a cached JPEG thumbnail from createThumbnail
								// before it is returned.
								String thumbnailUrl = createThumbnail(selectedFilePath);
								item.setVideoThumbUrl(thumbnailUrl);
								item.setVideoFullPath(selectedFilePath);
								item.setVideoUrl(selectedFilePath);
							}
							intent.putExtra("data", item);
							setResult(20, intent);
							finish();
						}
					}

					@Override
					public void onCancelled(int requestCode) {
						// Cleared so that a later pick not started from the gallery button follows
						// needUpload again.
						galleryPending = false;
					}
				});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the checked item unchecks it and leaves selectedItem null while the preview
		// stays. Tapping another item clears every check first, so at most one item is checked.
		if (albumAdapter.getAlbumItem(position).isChecked()) {
			albumAdapter.getAlbumItem(position).setChecked(false);
			selectedItem = null;
		} else {
			for (AlbumItem item : albumAdapter.getItems()) {
				item.setChecked(false);
			}
			selectedItem = albumAdapter.getAlbumItem(position);
			selectedItem.setChecked(true);
			showSelectedPreview();
		}
		albumAdapter.notifyDataSetChanged();
	}

	private void showLoading() {
		loadingDialog = DialogUtils.showLoadingDialog(this);
	}

	/**
	 * Does nothing when no dialog was shown or it is already closed.
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}

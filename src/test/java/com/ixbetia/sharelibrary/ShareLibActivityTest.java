/*
 * Drives the album picker through its ways of ending: a local file is uploaded by
 * FileUploaderService before it is returned, a remote item is returned as chosen, and a camera's
 * reply is turned into an item. Each case ends with result code 20 and the AlbumItem in the "data"
 * extra. The tests start the upload service by hand and idle the main looper, so the service's
 * reply reaches the picker before the result is read. The camera and gallery tests grant
 * permissions first, so no request dialog blocks the flow.
 */
package com.ixbetia.sharelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ixbetia.fileuploader.FileUploaderService;
import com.ixbetia.offset_calculator.CalcOffsetActivity;
import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The media picker hands back the chosen album item, or what the custom camera captured, as an
 * AlbumItem with result code 20.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLibActivityTest {

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Test
    public void aLocalPhotoIsUploadedAndHandedBackWithItsUrl() throws Exception {
        // The upload talks to BackendStandIn as a signed-in user, and signedInUser also starts
        // that server for this test.
        AppTestKit.signedInUser("pia@example.com");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "serve.png");
        FileOutputStream out = new FileOutputStream(file);
        // A real PNG is written, not an empty file, so the photo can be read and uploaded as an
        // image.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AlbumItem photo = new AlbumItem();
        // This item has a local path and no file key. In the chosen-item test, the photo has a
        // remote URL and a key, and it is returned without an upload.
        photo.setPhoto(true);
        photo.setPhotoUrl(file.getPath());
        ArrayList<AlbumItem> items = new ArrayList<>();
        items.add(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLibActivity.class);
        intent.putExtra("data", items);
        ShareLibActivity picker = AppTestKit.open(ShareLibActivity.class, intent);

        picker.findViewById(R.id.btn_next).performClick();
        // Next starts the upload service instead of finishing. Robolectric records the start but
        // does not run the service.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileUploaderService.class.getName(), upload.getComponent().getClassName());
        // Runs the service's work on this thread, from create through handleIntent to destroy, as
        // the system would.
        Robolectric.buildIntentService(FileUploaderService.class, upload).create().handleIntent().destroy();
        // The service's reply reaches the picker through posted main-thread work, so the looper
        // must run before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(20, shadowOf(picker).getResultCode());
        AlbumItem uploaded = (AlbumItem) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertTrue(uploaded.isPhoto());
        // The key was issued by the backend. The assertion message prints it if the check fails.
        assertTrue(uploaded.getImageFileKey(), uploaded.getImageFileKey().startsWith("fk"));
        // The thumbnail URL lies under the uploads path for that key, so the picker took it from
        // the upload and not from the local file.
        assertTrue(uploaded.getVideoThumbUrl(), uploaded.getVideoThumbUrl()
                .startsWith("http://api-host.example/uploads/" + uploaded.getImageFileKey() + "/photo"));
    }

    @Test
    public void aLocalVideoIsUploadedAndHandedBackWithItsUploadedThumbnail() throws Exception {
        AppTestKit.signedInUser("pia@example.com");
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rally.mp4");
        // The clip itself can be empty; only the thumbnail has to be a real JPEG.
        new FileOutputStream(clip).close();
        File thumb = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rally.jpg");
        FileOutputStream out = new FileOutputStream(thumb);
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        AlbumItem video = new AlbumItem();
        video.setVideoUrl(clip.getPath());
        video.setVideoThumbUrl(thumb.getPath());
        ArrayList<AlbumItem> items = new ArrayList<>();
        items.add(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLibActivity.class);
        intent.putExtra("data", items);
        ShareLibActivity picker = AppTestKit.open(ShareLibActivity.class, intent);

        picker.findViewById(R.id.btn_next).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Same flow as the photo: the service start is run by hand, and the looper is idled so its
        // reply lands.
        Robolectric.buildIntentService(FileUploaderService.class, upload).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(20, shadowOf(picker).getResultCode());
        AlbumItem uploaded = (AlbumItem) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertFalse(uploaded.isPhoto());
        // For a video, the key goes to getVideoFileKey.
        assertTrue(uploaded.getVideoFileKey(), uploaded.getVideoFileKey().startsWith("fk"));
        // A thumbnail URL under the video key shows that the local JPEG was uploaded as well.
        assertTrue(uploaded.getVideoThumbUrl(), uploaded.getVideoThumbUrl()
                .startsWith("http://api-host.example/uploads/" + uploaded.getVideoFileKey() + "/"));
    }

    @Test
    public void theChosenAlbumItemIsHandedBackAndNothingWithoutAChoice() {
        AlbumItem photo = new AlbumItem();
        photo.setPhoto(true);
        // A remote URL with a file key already set, so this item is returned as it is.
        photo.setPhotoUrl("http://cdn.example/ace.jpg");
        photo.setImageFileKey("img-key");
        photo.setObjectId(5L);
        AlbumItem video = new AlbumItem();
        video.setVideoUrl("http://cdn.example/rally.mp4");
        ArrayList<AlbumItem> items = new ArrayList<>();
        items.add(photo);
        items.add(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLibActivity.class);
        intent.putExtra("data", items);
        ShareLibActivity picker = AppTestKit.open(ShareLibActivity.class, intent);
        GridView grid = picker.findViewById(R.id.grid_view);

        // Tapping the preselected item clears the choice: Next then returns nothing.
        grid.performItemClick(null, 0, 0);
        // With no item chosen, Next does nothing, so the picker stays open.
        picker.findViewById(R.id.btn_next).performClick();
        assertFalse(picker.isFinishing());

        // A second tap on the same cell chooses it again.
        grid.performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_next).performClick();

        // The picker finishes right after the click with no service run, which shows that no
        // upload took place.
        assertTrue(picker.isFinishing());
        assertEquals(20, shadowOf(picker).getResultCode());
        AlbumItem chosen = (AlbumItem) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertTrue(chosen.isPhoto());
        // The chosen photo's URL comes back in the thumbnail field, and the key and object id come
        // through unchanged.
        assertEquals("http://cdn.example/ace.jpg", chosen.getVideoThumbUrl());
        assertEquals("img-key", chosen.getImageFileKey());
        assertEquals(Long.valueOf(5L), chosen.getObjectId());
    }

    @Test
    public void theCustomCamerasCaptureIsHandedBack() throws Exception {
        // Granted up front so the picker opens the camera straight away instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Bundle cameraArguments = new Bundle();
        cameraArguments.putInt("mode", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLibActivity.class);
        intent.putExtra("is_use_system_camera", false);
        // With the system camera off, the picker starts the activity named here. It passes the
        // argument bundle's entries as extras, as the mode check below shows.
        intent.putExtra("camera_class", "com.ixbetia.camera.CaptureActivity");
        intent.putExtra("camera_class_argument", cameraArguments);
        ShareLibActivity picker = AppTestKit.open(ShareLibActivity.class, intent);

        picker.findViewById(R.id.btn_camera).performClick();
        // await idles the main looper until a start appears, because the launch may wait behind
        // posted work.
        ShadowActivity.IntentForResult camera = AppTestKit.await("the camera",
                () -> shadowOf(picker).getNextStartedActivityForResult());
        // 30 is the request code the picker uses for this camera, and receiveResult below answers
        // it.
        assertEquals(30, camera.requestCode);
        assertEquals("com.ixbetia.camera.CaptureActivity", camera.intent.getComponent().getClassName());
        assertEquals(2, camera.intent.getIntExtra("mode", 0));

        // Plays back the camera's reply. A meida_type of 1 with a video URL, a thumbnail and a key
        // yields a video item that carries those three values.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putExtra("meida_type", 1)
                .putExtra("video_url", "/sdcard/capture.mp4")
                .putExtra("thumbnail", "/sdcard/capture.jpg")
                .putExtra("file_key", "vid-key"));

        assertEquals(20, shadowOf(picker).getResultCode());
        AlbumItem captured = (AlbumItem) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertFalse(captured.isPhoto());
        assertEquals("/sdcard/capture.mp4", captured.getVideoUrl());
        assertEquals("/sdcard/capture.jpg", captured.getVideoThumbUrl());
        assertEquals("vid-key", captured.getVideoFileKey());
    }

    @Test
    public void cameraTakesAPhotoAndGalleryPicksAShortVideoForTheFrameCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLibActivity.class);
        // Support type 3 lets the camera take photos and the gallery offer videos, as the two
        // checks below show.
        intent.putExtra("param_system_lib_support_type", 3);
        ShareLibActivity picker = AppTestKit.open(ShareLibActivity.class, intent);

        picker.findViewById(R.id.btn_camera).performClick();
        // The system camera is asked for a still image.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        picker.findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertTrue(Arrays.asList(gallery.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("video/*"));

        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/rally.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        // The shadow's metadata is keyed by the path string, which must match the path the picker
        // gets from the returned file Uri.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // Picking the 10-second 1280x720 video from the gallery leads to the frame crop screen,
        // which receives the file's local path.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CalcOffsetActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(video.getPath(), crop.getStringExtra("key_video_local_path"));
    }
}

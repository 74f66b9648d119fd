package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.ixbetia.image_picker.CropImageActivity;
import com.ixbetia.image_picker.R;

import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a photo and cropping it to the 720 square, and which gallery videos are taken. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;
    private String picked;
    private Integer cancelled;

    private final ImagePicker.PickResultListener listener = new ImagePicker.PickResultListener() {
        @Override
        public void onResult(int reqCode, Uri uri, String filePath, boolean needModify) {
            picked = filePath;
        }

        @Override
        public void onCancelled(int reqCode) {
            cancelled = reqCode;
        }
    };

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aCameraPhotoIsCroppedToA720Square() throws Exception {
        ImagePicker.getInstance().openCamera(host, true);
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app writes its photo where it was told.
        File photo = new File(ImagePicker.getInstance().getImageDirPath(), ImagePicker.getInstance().getTempFileName());
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        ImagePicker.getInstance().onActivityResult(host, 0, Activity.RESULT_OK, null, listener);
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.tv_crop).performClick();
        for (int i = 0; i < 200 && !cropper.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        ShadowActivity result = shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        ImagePicker.getInstance().onActivityResult(host, 2, Activity.RESULT_OK, result.getResultIntent(), listener);

        File cropped = new File(picked);
        assertTrue(cropped.getName().endsWith("_temp_img_cropped.jpg"));
        assertTrue(cropped.length() > 0);
    }

    private Intent galleryVideo(String name, String millis, String width, String height) throws Exception {
        File video = new File(app.getFilesDir(), "video/" + name);
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        return new Intent().setData(Uri.fromFile(video));
    }

    @Test
    public void galleryVideosAreTakenUpTo30SecondsAndFrom720PixelsOnBothSides() throws Exception {
        ImagePicker.getInstance().openGallery(host, false, false, 2);

        ImagePicker.getInstance().onActivityResult(host, 1, Activity.RESULT_OK,
                galleryVideo("long.mp4", "30001", "1280", "720"), listener);
        assertEquals(Integer.valueOf(1), cancelled);
        assertNull(picked);

        ImagePicker.getInstance().onActivityResult(host, 1, Activity.RESULT_OK,
                galleryVideo("small.mp4", "10000", "1280", "640"), listener);
        assertNull(picked);

        ImagePicker.getInstance().onActivityResult(host, 1, Activity.RESULT_OK,
                galleryVideo("fits.mp4", "30000", "1280", "720"), listener);
        assertTrue(picked.endsWith("fits.mp4"));
    }
}

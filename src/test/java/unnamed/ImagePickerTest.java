/*
 * Drives the ImagePicker singleton through two flows and checks what reaches its result listener.
 * The camera flow needs a fixed order: openCamera starts a capture intent, the test writes the
 * photo at the picker's temp path, onActivityResult with request code 0 starts CropImageActivity,
 * the test drags and crops there, and the crop's result goes back with request code 2. The gallery
 * flow passes a file URI with request code 1 and relies on shadowed video metadata. The listener
 * records into picked and cancelled, which start null because each test gets a fresh instance.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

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
import java.util.Arrays;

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

    /**
     * Keeps only the file path of a result and the request code of a cancel; the tests read these
     * fields as soon as onActivityResult returns, so they expect the listener to have been called
     * by then.
     */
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
        // Set before any picker call, so the picker sees mounted storage and the camera and
        // storage permissions already granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aCameraPhotoIsCroppedToA720SquareWhereTheUserMovedIt() throws Exception {
        ImagePicker.getInstance().openCamera(host, true);
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app writes its photo where it was told.
        File photo = new File(ImagePicker.getInstance().getImageDirPath(), ImagePicker.getInstance().getTempFileName());
        FileOutputStream out = new FileOutputStream(photo);
        // A 1000x800 white photo whose leftmost 200 columns are red, so where the crop starts
        // shows up in the colour of the result.
        Bitmap shot = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        int[] band = new int[200 * 800];
        Arrays.fill(band, Color.RED);
        shot.setPixels(band, 0, 200, 0, 0, 200, 800);
        // Saved as JPEG at quality 90, which shifts colours slightly; that is why the check on the
        // result uses loose thresholds.
        shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // Request code 0 with no data: the picker reads the photo from its own temp path and
        // answers by starting the crop screen.
        ImagePicker.getInstance().onActivityResult(host, 0, Activity.RESULT_OK, null, listener);
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The user drags the photo right, as far as it goes: the crop then starts at its left edge.
        View cropView = cropper.findViewById(R.id.crop_view);
        // A 400 px drag to the right, from x 100 to 500 at a constant y, sent as down, move and up
        // events in time order.
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 200, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, 200, 0));
        cropper.findViewById(R.id.tv_crop).performClick();
        // Polls until the activity is finishing, so its result code and intent are set before they
        // are read.
        AppTestKit.await("the crop", cropper::isFinishing);
        ShadowActivity result = shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // Handing the crop result back with request code 2 is what makes the picker call onResult
        // with the cropped file.
        ImagePicker.getInstance().onActivityResult(host, 2, Activity.RESULT_OK, result.getResultIntent(), listener);

        File cropped = new File(picked);
        assertTrue(cropped.getName().endsWith("_temp_img_cropped.jpg"));
        // A fifth into the crop is 160 px into the photo, in its red band (centred it would be 260).
        int pixel = BitmapFactory.decodeFile(picked).getPixel(144, 360);
        // The red and green limits allow for JPEG drift, and the pixel's hex value is the failure
        // message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    private Intent galleryVideo(String name, String millis, String width, String height) throws Exception {
        // An empty file under the app's files directory. Only its path matters, because the
        // metadata below is registered against that path on the shadow retriever.
        File video = new File(app.getFilesDir(), "video/" + name);
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        // The picked video reaches the picker as a file URI in the intent's data.
        return new Intent().setData(Uri.fromFile(video));
    }

    @Test
    public void galleryVideosAreTakenUpTo30SecondsAndFrom720PixelsOnBothSides() throws Exception {
        ImagePicker.getInstance().openGallery(host, false, false, 2);

        // 30001 ms is one past the 30 second limit, so the picker cancels with request code 1 and
        // records no path.
        ImagePicker.getInstance().onActivityResult(host, 1, Activity.RESULT_OK,
                galleryVideo("long.mp4", "30001", "1280", "720"), listener);
        assertEquals(Integer.valueOf(1), cancelled);
        assertNull(picked);

        // Within the time limit but only 640 px high, so it is refused. Cancelled still holds 1
        // from the step before, so only picked is checked.
        ImagePicker.getInstance().onActivityResult(host, 1, Activity.RESULT_OK,
                galleryVideo("small.mp4", "10000", "1280", "640"), listener);
        assertNull(picked);

        // Exactly 30000 ms at 1280x720 is taken, so both limits are inclusive, and the picked
        // file's path reaches onResult.
        ImagePicker.getInstance().onActivityResult(host, 1, Activity.RESULT_OK,
                galleryVideo("fits.mp4", "30000", "1280", "720"), listener);
        assertTrue(picked.endsWith("fits.mp4"));
    }
}

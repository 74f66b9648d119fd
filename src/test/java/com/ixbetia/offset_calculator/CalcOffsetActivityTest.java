/*
 * Tests the activity that picks a crop of one video frame. videoIntent writes an empty clip file
 * and registers shadow metadata for its path (1600x900, 4000 ms long) with a single 1600x900 frame
 * at 500 ms, then passes the path, the wanted width-to-height ratio and the frame time as extras.
 * Results are read from the finished activity's result code and its x_offset and y_offset extras.
 */
package com.ixbetia.offset_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Choosing the part of a wide video frame to keep as a square: the crop starts centred and the
 * offset comes back in frame pixels; cancel returns code 3.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcOffsetActivityTest {

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    private Intent videoIntent() throws Exception {
        return videoIntent(1.0f);
    }

    private Intent videoIntent(float ratio) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The file only has to exist; the shadow retriever answers from the metadata and frame
        // registered for its path, so its content is never read.
        new FileOutputStream(video).close();
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1600");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "900");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // The frame is registered at 500000 µs to match the 500 ms extra below, so the activity
        // has to convert milliseconds to microseconds to find it.
        ShadowMediaMetadataRetriever.addFrame(source, 500000, Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalcOffsetActivity.class);
        intent.putExtra("key_video_local_path", video.getAbsolutePath());
        intent.putExtra("key_video_desired_width_height_rate", ratio);
        intent.putExtra("key_video_frame_at_time_in_millis", 500L);
        return intent;
    }

    @Test
    public void squareCropOfAWideFrameStartsCentred() throws Exception {
        CalcOffsetActivity activity = Robolectric.buildActivity(CalcOffsetActivity.class, videoIntent()).setup().get();
        // The frame is decoded off the main thread; the crop is laid over it and centred after.
        final CalcOffsetLayout layout = (CalcOffsetLayout) activity.findViewById(R.id.calc_offset_view);
        // Polls until the layout reports landscape with a positive x offset, since the frame
        // arrives after setup returns.
        AppTestKit.awaitFrames("the crop centred on the frame", () ->
                layout.getOrientation() == CalcOffsetLayout.ORIENTATION_LANDSCAPE && layout.getOffsets()[0] > 0);
        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // A ratio of 1 gives a 900x900 crop of the 1600x900 frame; centred it starts at (1600 −
        // 900) / 2 = 350, with 2 pixels allowed for rounding from view to frame pixels, and y is 0
        // because the crop spans the full height.
        assertEquals(350, result.getIntExtra("x_offset", -1), 2);
        assertEquals(0, result.getIntExtra("y_offset", -1));
    }

    @Test
    public void doneBeforeTheCropIsShownIsIgnored() throws Exception {
        CalcOffsetActivity activity = Robolectric.buildActivity(CalcOffsetActivity.class, videoIntent()).setup().get();
        // Clicked right after setup, before the frame and crop are shown, so there is nothing to
        // return and the activity keeps running.
        activity.findViewById(R.id.btn_done).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelReturnsCodeThree() throws Exception {
        CalcOffsetActivity activity = Robolectric.buildActivity(CalcOffsetActivity.class, videoIntent()).setup().get();
        activity.findViewById(R.id.btn_cancel).performClick();
        // Code 3 is distinct from RESULT_OK (−1) and RESULT_CANCELED (0), so the caller can tell a
        // cancel from a back press.
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNarrowCropOfAWideFrameStartsCentred() throws Exception {
        // A ratio of 0.5 makes the crop 0.5 × 900 = 450 pixels wide, leaving (1600 − 450) / 2 =
        // 575 on each side when centred.
        CalcOffsetActivity activity = Robolectric.buildActivity(CalcOffsetActivity.class, videoIntent(0.5f)).setup().get();
        final CalcOffsetLayout layout = (CalcOffsetLayout) activity.findViewById(R.id.calc_offset_view);
        AppTestKit.awaitFrames("the crop centred on the frame", () ->
                layout.getOrientation() == CalcOffsetLayout.ORIENTATION_LANDSCAPE && layout.getOffsets()[0] > 0);
        activity.findViewById(R.id.btn_done).performClick();
        // a 450x900 crop of the 1600x900 frame, centred
        assertEquals(575, shadowOf(activity).getResultIntent().getIntExtra("x_offset", -1), 2);
    }
}

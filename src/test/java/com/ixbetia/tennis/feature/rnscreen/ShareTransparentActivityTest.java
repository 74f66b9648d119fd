/*
 * Drives ShareTransparentActivity the way AppNavigator.shareVideo launches it for a result, and
 * checks the JSON it hands to ShareToFeedActivity through the static shareData. Each test builds a
 * Video with video() and creates thumbnail files at paths derived from that video's created time.
 * It opens the share screen with open(), then uses started() to scan the activities the screen
 * launched. A video with an http URL is shared at once. A video with only a local file goes
 * through FileUploaderService first, which the test runs by hand. A file URL ends with
 * RESULT_CANCELED and no feed screen.
 */
package com.ixbetia.tennis.feature.rnscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.fileuploader.FileUploaderService;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppNavigator;
import unnamed.VideoPathUtils;

/**
 * Sharing an uploaded video opens the share screen with the video's share data; a video that is
 * not on the web is not shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTransparentActivityTest {

    /**
     * A bare Activity opened in setUp that acts as the caller, so the for-result intent from
     * AppNavigator.shareVideo is queued on it.
     */
    private Activity launcher;

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
        launcher = AppTestKit.open(Activity.class, null);
    }

    @Test
    public void anUploadedVideoOpensTheShareScreenWithItsData() throws Exception {
        Video video = video("http://cdn.example/rally.mp4");
        // The path comes from the same 1500000000000L created time that video() sets, so the
        // screen finds this file and reports its absolute path as image_local_path.
        File thumbnail = new File(VideoPathUtils.getLargeThumbPath(RuntimeEnvironment.getApplication(), 1500000000000L));
        thumbnail.getParentFile().mkdirs();
        thumbnail.createNewFile();

        ShareTransparentActivity share = open(video);

        assertTrue(started(share, ShareToFeedActivity.class));
        // Each key traces back to a field set in video(): the URL, the file id, the location's
        // name and venue id, and the large thumbnail URL.
        JSONObject data = new JSONObject(ShareToFeedActivity.shareData);
        assertEquals("http://cdn.example/rally.mp4", data.getString("video_url"));
        assertEquals("file-9", data.getString("video_file_key"));
        assertEquals("Park Courts", data.getString("location_text"));
        assertEquals(12, data.getLong("venue_id"));
        assertEquals("http://cdn.example/rally.jpg", data.getString("video_thumbnail_url"));
        assertEquals(thumbnail.getAbsolutePath(), data.getString("image_local_path"));
        // The share screen returns RESULT_OK to its caller and finishes once it has started the
        // feed screen.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }

    @Test
    public void aVideoOnlyOnTheDeviceIsUploadedAndThenShared() throws Exception {
        AppTestKit.signedInUser("pia@example.com");
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rally.mp4");
        new FileOutputStream(clip).close();
        // Both the large and the small thumbnail for the same created time are written as small
        // decodable JPEGs, unlike the empty file that the other tests create.
        for (String path : new String[] {
                VideoPathUtils.getLargeThumbPath(RuntimeEnvironment.getApplication(), 1500000000000L),
                VideoPathUtils.getSmallThumbPath(RuntimeEnvironment.getApplication(), 1500000000000L)}) {
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // With no URL but a local path, the video cannot be shared as it stands and has to be
        // uploaded first.
        Video video = video(null);
        video.setLocalPath(clip.getPath());

        ShareTransparentActivity share = open(video);
        // The upload service is started asynchronously, so the test waits for its intent to appear
        // in the application's started-service queue. It then runs that IntentService
        // synchronously.
        Intent upload = AppTestKit.await("the file upload to start",
                () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Robolectric.buildIntentService(FileUploaderService.class, upload).create().handleIntent().destroy();
        // The share only completes after the upload result comes back, so finishing is awaited
        // rather than asserted straight away.
        AppTestKit.await("the share to finish", share::isFinishing);

        assertTrue(started(share, ShareToFeedActivity.class));
        JSONObject data = new JSONObject(ShareToFeedActivity.shareData);
        // The URL is assigned by the test server under its uploads path, so only the prefix is
        // checked; the actual URL is the failure message.
        assertTrue(data.getString("video_url"), data.getString("video_url").startsWith("http://api-host.example/uploads/"));
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void aVideoNotOnTheWebIsNotShared() throws Exception {
        File thumbnail = new File(VideoPathUtils.getLargeThumbPath(RuntimeEnvironment.getApplication(), 1500000000000L));
        thumbnail.getParentFile().mkdirs();
        thumbnail.createNewFile();

        // A file URL counts as not on the web: the feed screen must not start and the caller gets
        // RESULT_CANCELED.
        ShareTransparentActivity share = open(video("file:///sdcard/rally.mp4"));

        assertTrue(!started(share, ShareToFeedActivity.class));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
    }

    private ShareTransparentActivity open(Video video) {
        // shareVideo must use startActivityForResult with request code 1. The captured intent is
        // then used to open the share screen, so the test covers the navigator's real extras.
        AppNavigator.shareVideo(launcher, video);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return AppTestKit.open(ShareTransparentActivity.class, started.intent);
    }

    private static boolean started(Activity activity, Class<?> screen) {
        // Drains the activity's started-activity queue until the wanted class turns up. Drained
        // entries are gone, so a later call on the same activity only sees starts made after this
        // one.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                intent = shadowOf(activity).getNextStartedActivity()) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every video gets file id file-9, sId 33, created time 1500000000000L, a large thumbnail URL
     * and venue 12. The URL may be null, which sends the share down the upload path.
     */
    private static Video video(String url) {
        Location park = new Location();
        park.setVenueId(12);
        park.setName("Park Courts");
        Video video = new Video();
        video.setVideoUrl(url);
        video.setFileId("file-9");
        video.setSId(33);
        video.setClientCreatedTime(1500000000000L);
        video.setLargeThumbUrl("http://cdn.example/rally.jpg");
        video.setLocation(park);
        return video;
    }
}

/*
 * Saves a video row for local match id 77, with its video and two thumbnail files on disk, and
 * starts UploadVideoService through AppNavigator. It then follows the chain to
 * FileUploaderService. Each service is run synchronously by Robolectric once its intent shows up
 * in the application's started-service queue. The test polls the repository until the row gains
 * its remote video and thumbnail URLs.
 */
package com.ixbetia.tennis.feature.service;

import android.content.Intent;

import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.fileuploader.FileUploaderService;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppNavigator;
import unnamed.SharedPrefs;
import unnamed.VideoPathUtils;
import unnamed.VideoRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A match's recorded videos are uploaded by UploadVideoService, as AppNavigator starts it. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoServiceTest {

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    /**
     * Creates the parent directories and writes 4096 zero bytes, so each file exists with a
     * non-zero size.
     */
    static void write(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[4096]);
        out.close();
    }

    @Test
    public void aMatchsVideosAreUploadedWithTheirThumbnails() throws Exception {
        AppTestKit.signedInUser("uploader@example.com");
        SharedPrefs.getInstance().putBoolean(R.string.pref_only_sync_wifi, false);
        long createdAt = System.currentTimeMillis();
        // All three paths derive from the same createdAt, and the video path also takes the 1
        // given to setVideoType. The service can therefore match this row to its files.
        write(VideoPathUtils.getVideoPath(AppTestKit.app(), 1, createdAt));
        write(VideoPathUtils.getLargeThumbPath(AppTestKit.app(), createdAt));
        write(VideoPathUtils.getSmallThumbPath(AppTestKit.app(), createdAt));
        Video video = new Video();
        video.setVideoType(1);
        video.setClientCreatedTime(createdAt);
        video.setLMatchId(77L);
        final long id = new VideoRepository().saveVideo(video);

        // 77L is the local match id set on the saved video, so this is the match whose videos are
        // uploaded.
        AppNavigator.startUploadVideoService(AppTestKit.app(), 77L);
        Intent upload = shadowOf(AppTestKit.app()).getNextStartedService();
        assertEquals(UploadVideoService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildIntentService(UploadVideoService.class, upload).create().handleIntent();

        // UploadVideoService hands the files to FileUploaderService asynchronously, so the test
        // waits for that intent before running it.
        Intent files = AppTestKit.await("the file upload to start", () -> shadowOf(AppTestKit.app()).getNextStartedService());
        assertEquals(FileUploaderService.class.getName(), files.getComponent().getClassName());
        Robolectric.buildIntentService(FileUploaderService.class, files).create().handleIntent().destroy();

        // Rereads the row on each poll and yields null until the video URL is set, so the wait
        // ends only when the upload has written back.
        Video uploaded = AppTestKit.await("the video's urls",
                () -> new VideoRepository().getVideo(id).getVideoUrl() != null ? new VideoRepository().getVideo(id) : null);
        assertTrue(uploaded.getVideoUrl().startsWith("http"));
        assertTrue(uploaded.getThumbUrl().startsWith("http"));
        assertTrue(uploaded.getLargeThumbUrl().startsWith("http"));
    }
}

package com.ixbetia.fileuploader;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import serverstandin.BackendStandIn;
import unnamed.FileDownloader;
import unnamed.LoginService;
import unnamed.LoginSession;
import unnamed.UploadManager;
import unnamed.UploadRequest;
import unnamed.UploadResult;
import unnamed.UserParser;
import unnamed.UserSessionManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload client: UploadManager queues a task, FileUploaderService registers it with the file
 * service, PUTs the file to the presigned target and commits it; FileDownloader reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderServiceTest {

    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0).proxyThisJvm();
        app = RuntimeEnvironment.getApplication();
        backend.addUser("uma@example.com", "pw", "uma", "Uma", "Park");
        // signIn's response is read by blocking on its first emission. The parsed user, together
        // with the session's access token, becomes the current session that the uploader runs
        // under.
        String json = LoginService.getInstance().signIn("uma@example.com", "pw", 3).toBlocking().first().getSignInResp();
        UserSessionManager.getInstance().login(UserParser.parseUser(json), LoginSession.getInstance().getAccessToken());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private File photo() throws Exception {
        File file = new File(app.getFilesDir(), "cover.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 40 by 30 PNG gives the uploader a real image to compress. For PNG the quality argument
        // of 100 has no effect, because that format is lossless.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Queues the photos under the profile as one task and runs the upload service the way the
     * system would.
     */
    private UploadResult upload(String profile, File... files) {
        // A one-element array lets the anonymous listener hand the result back. Because the
        // service runs synchronously below, the result is set before the method returns, or stays
        // null if onResult never fires.
        final UploadResult[] result = new UploadResult[1];
        UploadRequest request = new UploadRequest();
        request.setType(profile);
        for (File file : files) {
            request.addFile(file.getPath(), "photo");
        }
        request.setListener(new UploadManager.UploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress) {
            }

            @Override
            public void onResult(UploadResult uploadResult) {
                result[0] = uploadResult;
            }
        });
        UploadManager.getInstance().upload(request);
        // UploadManager only asks for the service to start and the start is recorded, so the
        // intent is taken and the service is built and run by hand through create, handleIntent
        // and destroy.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FileUploaderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(FileUploaderService.class, started).create().handleIntent().destroy();
        return result[0];
    }

    /**
     * Upload and download: the photo's compressed copy lands at the presigned target and is
     * served at the URL the result maps the photo's path to.
     */
    @Test
    public void uploadsToThePresignedTargetAndServesTheFile() throws Exception {
        File photo = photo();
        UploadResult result = upload("feed_photo", photo);
        assertTrue(result.success);
        // The URL mapped to the photo's path must sit under the uploads path, followed by the file
        // key and the field name "photo" given to addFile.
        assertTrue(result.fileKey, result.fileKey.startsWith("fk"));
        String url = result.taskData.get(photo.getPath());
        assertTrue(url, url.startsWith("http://api-host.example/uploads/" + result.fileKey + "/photo"));

        File folder = new File(app.getCacheDir(), "downloads");
        assertTrue(new FileDownloader(null).downloadFile(folder.getPath(), url, "copy.jpg"));
        // The uploader sends a compressed JPEG copy from its cache directory rather than the PNG.
        // The copy's name is the original name plus "compressed.jpg", for example cover.png
        // becomes cover.pngcompressed.jpg, and the downloaded bytes are compared with that copy.
        byte[] sent = Files.readAllBytes(new File(UploadManager.getInstance().getCacheDir() + photo.getName() + "compressed.jpg").toPath());
        assertArrayEquals(sent, Files.readAllBytes(new File(folder, "copy.jpg").toPath()));
    }

    /**
     * A registration the file service refuses (body status not 200) is retried, then reported
     * as failed.
     */
    @Test
    public void refusedRegistrationEndsInAFailedResult() throws Exception {
        // "feed_unknown" is a profile type the file service refuses, so the task ends in a failed
        // result after its retries.
        UploadResult result = upload("feed_unknown", photo());
        assertFalse(result.success);
    }

    /**
     * A queued file that is gone from the disk when the service runs ends its task with a failed
     * result.
     */
    @Test
    public void aMissingFileEndsInAFailedResult() throws Exception {
        // The second file is never written, so one missing file fails the whole task.
        // assertNotNull shows that onResult was still called.
        UploadResult result = upload("feed_photo", photo(), new File(app.getFilesDir(), "gone.png"));
        assertNotNull(result);
        assertFalse(result.success);
    }
}

/*
 * Exercises the SocialShareManager singleton under Robolectric through its sharing paths: the
 * generic share sheet, a fetched remote image, named apps that must be installed, and the Facebook
 * dialog. setUp re-initialises the singleton with the application, writes a three-byte image into
 * the files dir and builds the params map with its path and a description. Each test calls a share
 * method and then reads the next started activity through awaitStarted, which waits for it via
 * AppTestKit.await. Failure codes are collected in order by one shared callback, and the screens
 * are closed after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.rnscreen.ShareToFeedActivity;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sharing an image: the system share sheet gets a readable copy, named apps need to be installed,
 * and the Facebook dialog's answer comes back through the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialShareManagerTest {

    private Application app;
    private Map<String, String> params;
    /**
     * Codes are appended in call order, and the tests read them by index, so every failure
     * reported earlier in a test shifts the index of later ones.
     */
    private final List<Integer> failures = new ArrayList<>();
    private final SocialShareManager.ShareFailureCallback onFailure = new SocialShareManager.ShareFailureCallback() {
        @Override
        public void onFailure(int errorCode) {
            failures.add(errorCode);
        }
    };

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        // The manager is a singleton shared by every test, so it is initialised again before each
        // one.
        SocialShareManager.getInstance().init(app, "100000000000000");
        // The three bytes only give the file some content; the share sheet test expects a copy of
        // it under the same name in the external cache dir.
        File image = new File(app.getFilesDir(), "rally.jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();
        params = new HashMap<>();
        params.put(SocialShareManager.URL_ITEM_IMAGE, image.getAbsolutePath());
        params.put(SocialShareManager.URL_ITEM_DESCRIPTION, "Great rally");
    }

    @Test
    public void theShareSheetGetsAReadableCopyOfTheImage() throws Exception {
        SocialShareManager.getInstance().share(app, params);

        Intent sent = awaitStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("Great rally", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the provider, not a plain file path.
        assertEquals("com.ixbetia.tennis.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("rally.jpg"));
        assertTrue(new File(app.getExternalCacheDir(), "rally.jpg").exists());
    }

    @Test
    public void aFetchedImageReplacesTheLastOneAndOneNotFetchedIsLeftOut() throws Exception {
        AppTestKit.server();
        // The cached file is pre-filled with three bytes, so a length above 3 later shows that the
        // fetched image overwrote it.
        File last = new File(app.getExternalCacheDir(), "img_temp.jpg");
        FileOutputStream out = new FileOutputStream(last);
        out.write(new byte[]{9, 9, 9});
        out.close();
        params.put(SocialShareManager.URL_ITEM_IMAGE, "http://maps.test/maps/static?center=1,2");
        SocialShareManager.getInstance().share(app, params);

        Intent sent = awaitStarted();
        assertEquals("image/*", sent.getType());
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("img_temp.jpg"));
        assertTrue(last.length() > 3);

        // A URL that yields no image makes the share fall back to text/plain with only the
        // description and no stream extra.
        params.put(SocialShareManager.URL_ITEM_IMAGE, "http://maps.test/files/gone.jpg");
        SocialShareManager.getInstance().share(app, params);

        sent = awaitStarted();
        assertEquals("text/plain", sent.getType());
        assertEquals("Great rally", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void namedAppsAreUsedOnlyWhenInstalled() throws Exception {
        SocialShareManager.getInstance().shareToTwitter(app, params, onFailure);
        assertEquals(SocialShareManager.FAILURE_TYPE_NOT_INSTALLED, (int) failures.get(0));
        // When the app is missing, the failure is reported and no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        install(SocialShareManager.PACKAGE_TWITTER);
        SocialShareManager.getInstance().shareToTwitter(app, params, onFailure);

        assertEquals(SocialShareManager.ACTIVITY_INFO_TWITTER, awaitStarted().getComponent().getClassName());
        // The installed share adds no further failure, so the count is still the single
        // not-installed entry.
        assertEquals(1, failures.size());

        install(SocialShareManager.PACKAGE_SNAPCHAT);
        SocialShareManager.getInstance().shareToSnapchat(app, params, onFailure);
        // Snapchat is targeted by package, whereas Twitter is targeted by a component class name.
        assertEquals(SocialShareManager.PACKAGE_SNAPCHAT, awaitStarted().getPackage());
    }

    @Test
    public void facebookDialogAnswersThroughTheShareScreen() throws Exception {
        // The Facebook share is started from an opened screen, because its answer arrives as an
        // activity result on that screen.
        Activity screen = AppTestKit.open(ShareToFeedActivity.class, null);
        SocialShareManager.getInstance().shareToFacebookSdk(screen, params, onFailure);
        assertEquals(SocialShareManager.FAILURE_TYPE_NOT_INSTALLED, (int) failures.get(0));

        install(SocialShareManager.PACKAGE_FACEBOOK);
        SocialShareManager.getInstance().shareToFacebookSdk(screen, params, onFailure);
        ShadowActivity.IntentForResult dialog = AppTestKit.await("the Facebook dialog",
                () -> shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(FacebookSdk.ACTION_SHARE, dialog.intent.getAction());
        assertEquals(FacebookSdk.SHARE_REQUEST_CODE, dialog.requestCode);

        // The result code is RESULT_OK, yet the error extra alone makes the manager report
        // FAILURE_TYPE_ERROR, which is recorded at index 1 after the earlier not-installed
        // failure.
        shadowOf(screen).receiveResult(dialog.intent, Activity.RESULT_OK,
                new Intent().putExtra(FacebookSdk.EXTRA_ERROR, "post failed"));

        assertEquals(SocialShareManager.FAILURE_TYPE_ERROR, (int) failures.get(1));
    }

    /**
     * Registering the PackageInfo with the shadow package manager makes later installed checks see
     * the package.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent awaitStarted() throws Exception {
        return AppTestKit.await("an activity started", () -> shadowOf(app).getNextStartedActivity());
    }
}

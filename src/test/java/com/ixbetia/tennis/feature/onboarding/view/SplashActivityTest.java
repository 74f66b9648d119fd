/*
 * Tests the launch path: the manifest's launcher intent must resolve to SplashActivity, which
 * hands off to the login screen or the main screen depending on the stored session. It also
 * unpacks the theme audio. launchAndAwaitNext grants permissions, builds the launcher intent,
 * opens the splash and waits for the screen it starts.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.Manifest;
import android.content.Intent;

import com.ixbetia.loginsystem.activity.LoginActivity;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.ThemeAudio;
import unnamed.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the manifest's Application and launcher activity, as a launcher opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        // Logging out clears the session that one test stores, so the next launch does not land on
        // the main screen because of it.
        UserSessionManager.getInstance().logout();
        AppTestKit.closeAll();
    }

    private Intent launchAndAwaitNext() throws Exception {
        // Granted before the launch, so the splash does not wait on a permission request.
        shadowOf(AppTestKit.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The intent comes from the package manager, so the test checks the manifest's launcher
        // entry rather than naming the activity itself.
        Intent launch = AppTestKit.app().getPackageManager().getLaunchIntentForPackage(AppTestKit.app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The splash starts the next screen after some delay, so it is awaited.
        return AppTestKit.awaitStarted(AppTestKit.open(SplashActivity.class, launch));
    }

    @Test
    public void withNoUserStoredTheLaunchLandsOnTheLoginScreen() throws Exception {
        assertTrue(AppTestKit.app() instanceof ZeppApplication);
        Intent next = launchAndAwaitNext();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = AppTestKit.open(LoginActivity.class, next);
        assertTrue(login.findViewById(com.ixbetia.loginsystem.R.id.btn_login_by_account).isShown());
    }

    @Test
    public void withAStoredSessionTheLaunchLandsOnTheMainScreen() throws Exception {
        AppTestKit.signedInUser("start@example.com");
        assertEquals(MainActivity.class.getName(), launchAndAwaitNext().getComponent().getClassName());
    }

    @Test
    public void theStartUnpacksTheThemeMusicWhereTheThemesLookForIt() throws Exception {
        launchAndAwaitNext();
        // The file is polled, since it need not exist at the moment the next screen starts.
        AppTestKit.await("the theme music",
                () -> new File(ThemeAudio.getAudioPath(AppTestKit.app(), "T2_Audience_Good_1")).exists());
    }
}

/*
 * Opens SettingActivity through Navigator.openSettings, the path the other setting tests reuse. It
 * checks which screen each row starts, the version label, and the terms link. opens clicks a row
 * and pops the next started activity from the settings screen's queue, so each call sees only the
 * start caused by its own click.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.content.Intent;
import android.widget.TextView;

import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppInfo;
import unnamed.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings menu opens each screen, shows the version and opens the terms page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /** Opened as the React Native bridge does, through Navigator.openSettings. */
    static SettingActivity openSettings() throws Exception {
        Navigator.openSettings(AppTestKit.app());
        // The navigator is given the application context, so the intent lands on the application's
        // queue rather than an activity's.
        Intent intent = shadowOf(AppTestKit.app()).getNextStartedActivity();
        return AppTestKit.open(SettingActivity.class, intent);
    }

    static String opens(SettingActivity settings, int row) throws Exception {
        settings.findViewById(row).performClick();
        // An await satisfied at once, used to let queued work from the click run before the
        // started intent is read.
        AppTestKit.await("a quiet looper", () -> true);
        // Removes the intent from the queue; if a row starts nothing, this throws on null instead
        // of returning a name.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreenAndTheVersionShows() throws Exception {
        AppTestKit.signedInUser("settings1@example.com");
        SettingActivity settings = openSettings();
        assertEquals(MyAccountActivity.class.getName(), opens(settings, R.id.item_account));
        assertEquals(UnitsActivity.class.getName(), opens(settings, R.id.item_units));
        assertEquals(CameraSettingActivity.class.getName(), opens(settings, R.id.item_camera_setting));
        assertEquals(StorageSyncActivity.class.getName(), opens(settings, R.id.item_storage_sync));
        assertEquals(FeedbackActivity.class.getName(), opens(settings, R.id.item_feedback));
        assertEquals(HelpActivity.class.getName(), opens(settings, R.id.item_help));
        assertEquals(com.ixbetia.bleui.activity.SensorManagerActivity.class.getName(), opens(settings, R.id.item_sensor));

        String version = ((TextView) settings.findViewById(R.id.tv_version)).getText().toString();
        // Contains is used rather than equals, so the label may carry other text around the
        // version and build.
        assertTrue(version, version.contains("1.5.0 Build: " + AppInfo.getBuildVersion(settings)));
    }

    @Test
    public void theTermsRowOpensTheTermsPage() throws Exception {
        AppTestKit.signedInUser("settings2@example.com");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_terms).performClick();
        // The terms row starts its intent through the application, not the settings screen, as an
        // ACTION_VIEW on the URL held in a string resource.
        Intent web = shadowOf(AppTestKit.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(settings.getString(R.string.zepp_terms_web_url), web.getDataString());
    }
}

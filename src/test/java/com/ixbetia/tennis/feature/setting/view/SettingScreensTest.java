/*
 * Opens the units, camera, storage and sync, feedback and help screens from the settings menu and
 * checks what each one saves. openFromSettings signs in a new user with a unique email and then
 * defers to openFromSignedInSettings, which opens settings, clicks a row and opens the screen with
 * the intent that the click started. choose clicks a TextRadioButton's inner container.
 * Preferences and the current user are read back after Back or after the screen finishes, since
 * that is when these screens commit.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.react.ReactRootView;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndSwitchItem;
import com.ixbetia.toolbox.util.UnitUtil;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.SharedPrefs;
import unnamed.UserSessionManager;
import unnamed.VideoRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Units, camera capture, storage and sync, feedback and help, each opened from the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    static <A extends android.app.Activity> A openFromSettings(Class<A> type, int row) throws Exception {
        // System.nanoTime makes each email unique, so every test works with a backend user of its
        // own.
        AppTestKit.signedInUser("screens" + System.nanoTime() + "@example.com");
        return openFromSignedInSettings(type, row);
    }

    /**
     * Split out so that a test can sign in, store data, and only then open the screen, as the
     * storage test does.
     */
    static <A extends android.app.Activity> A openFromSignedInSettings(Class<A> type, int row) throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        settings.findViewById(row).performClick();
        return AppTestKit.open(type, org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity());
    }

    static void choose(android.app.Activity screen, int radioButton) {
        ((TextRadioButton) screen.findViewById(radioButton)).findViewById(R.id.rl_item_container).performClick();
    }

    @Test
    public void unitsAreSavedOnTheUserAndAppliedOnBack() throws Exception {
        UnitsActivity units = openFromSettings(UnitsActivity.class, R.id.item_units);
        UnitUtil.UNIT before = UnitUtil.getUnit();
        // Picks whichever unit is not current, so the change is visible either way; for example,
        // METRIC before means IMPERIAL is chosen and then expected.
        UnitUtil.UNIT other = before == UnitUtil.UNIT.IMPERIAL ? UnitUtil.UNIT.METRIC : UnitUtil.UNIT.IMPERIAL;
        choose(units, other == UnitUtil.UNIT.IMPERIAL ? R.id.trb_imperial : R.id.trb_metric);
        units.onBackPressed();
        AppTestKit.await("the units screen to close", units::isFinishing);
        assertEquals(other, UnitUtil.getUnit());
        // The user keeps the unit as the enum's ordinal.
        assertEquals(other.ordinal(), UserSessionManager.getInstance().getCurrentUser().getUnit());
    }

    @Test
    public void captureSettingsAreKeptOnBack() throws Exception {
        CameraSettingActivity camera = openFromSettings(CameraSettingActivity.class, R.id.item_camera_setting);
        choose(camera, R.id.trb_10s);
        choose(camera, R.id.trb_manual_240fps);
        camera.onBackPressed();
        // Checked right after onBackPressed with no wait, so Back must save these settings
        // synchronously.
        assertTrue(camera.isFinishing());
        assertEquals(10, SharedPrefs.getInstance().getInt(R.string.pref_capture_length, 0));
        assertEquals(2, SharedPrefs.getInstance().getInt(R.string.pref_manual_capture_quality, 0));
        // trb_10s stores 10 as the capture length and trb_manual_240fps stores 2. The smart
        // capture quality is not touched here and reads 1.
        assertEquals(1, SharedPrefs.getInstance().getInt(R.string.pref_smart_capture_quality, 0));
    }

    static Video localVideo(File dir, long createdAt) throws Exception {
        // Each file is named after its created time and holds 2048 bytes; its row is saved with
        // video type 1.
        File file = new File(dir, createdAt + ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        Video video = new Video();
        video.setLocalPath(file.getPath());
        video.setClientCreatedTime(createdAt);
        video.setVideoType(1);
        new VideoRepository().saveVideo(video);
        return video;
    }

    @Test
    public void storageDeletesAllVideosAndKeepsTheWifiChoice() throws Exception {
        AppTestKit.signedInUser("storage" + System.nanoTime() + "@example.com");
        File dir = AppTestKit.app().getFilesDir();
        // Created times of 1000L and now give one very old video and one current one; both must be
        // deleted.
        Video first = localVideo(dir, 1000L);
        Video second = localVideo(dir, System.currentTimeMillis());
        final StorageSyncActivity storage = openFromSignedInSettings(StorageSyncActivity.class, R.id.item_storage_sync);

        storage.findViewById(R.id.item_manage_video).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.ll_more_dialog_container)).getChildAt(0).performClick();
        // An empty page 0 means no rows are left; the files are then checked separately on disk.
        AppTestKit.await("the videos to be gone", () -> new VideoRepository().loadVideoPage(0).toBlocking().first().isEmpty());
        assertFalse(new File(first.getLocalPath()).exists());
        assertFalse(new File(second.getLocalPath()).exists());

        // The switch is the first child of the item's right placeholder.
        ShSwitchView wifiOnly = (ShSwitchView) ((NameAndSwitchItem) storage.findViewById(R.id.item_sync_setting))
                .getRlRightPlaceholder().getChildAt(0);
        boolean before = wifiOnly.isOn();
        wifiOnly.performClick();
        storage.onBackPressed();
        assertTrue(storage.isFinishing());
        // The default passed is the old value. If Back saved nothing, the read returns before, and
        // the assertion against !before fails.
        assertEquals(!before, SharedPrefs.getInstance().getBoolean(R.string.pref_only_sync_wifi, before));
    }

    @Test
    public void feedbackIsSentOnlyWhenWritten() throws Exception {
        final FeedbackActivity feedback = openFromSettings(FeedbackActivity.class, R.id.item_feedback);
        // Submit stays disabled until the feedback text is non-empty.
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The serve speed looks great");
        assertTrue(feedback.findViewById(R.id.btn_submit).isEnabled());
        feedback.findViewById(R.id.btn_submit).performClick();
        AppTestKit.await("the feedback to be sent", feedback::isFinishing);
        // The test server keeps the feedback it receives, and the first entry's feedback field
        // must hold the text exactly.
        assertEquals("The serve speed looks great", AppTestKit.server().feedback().get(0).get("feedback").getAsString());
    }

    @Test
    public void helpShowsTheHelpComponent() throws Exception {
        HelpActivity help = openFromSettings(HelpActivity.class, R.id.item_help);
        ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
        // Opened from the settings row, the help screen must run the same component as when
        // Navigator.openHelp opens it.
        assertEquals("HelpComponent", ((ReactRootView) content.getChildAt(0)).getJSModuleName());
    }
}

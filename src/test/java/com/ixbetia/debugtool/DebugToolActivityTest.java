/*
 * Checks two developer screens under Robolectric. The first test logs a user in, opens the sensor
 * algorithm screen, pastes hex text and reads the parse output. The other two change settings on
 * the tool screen, take it through pause, stop and destroy, and build a fresh instance. What
 * persisted is seen only in that second instance, so a value counts as kept only if it survives
 * the full teardown of the first.
 */
package com.ixbetia.debugtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbetia.baseapp.data.dbentity.User;

import net.micode.fileexplorer.FileExplorerTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sensorstandin.VirtualSensor;
import unnamed.BleUtils;
import unnamed.UserSessionManager;

/**
 * The developer screens: pasted swing data run through the swing algorithm, and the settings
 * that survive leaving the tool screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolActivityTest {

    @Test
    public void pastedTrackingDataIsParsedAndWrongLengthsAreRefused() {
        // A user with an id and a height is put in the session before the algorithm screen is
        // built, so the screen starts with a current user.
        User user = new User();
        user.setSId(7);
        user.setHeight(175);
        UserSessionManager.getInstance().login(user, "_session=x");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugTennisSensorAlgoActivity.class);
        intent.putExtra("platform_version", "1.1.49");
        DebugTennisSensorAlgoActivity activity = Robolectric.buildActivity(DebugTennisSensorAlgoActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_algo_data);
        TextView result = (TextView) activity.findViewById(R.id.tv_parse_result);

        // Four hex digits are far shorter than a tracking record, so the parse is refused and the
        // result view stays empty rather than showing partial output.
        input.setText("AABB");
        activity.findViewById(R.id.btn_parse_algo_data).performClick();
        assertEquals("", result.getText().toString());

        // VirtualSensor builds a serve tracking record, which is turned into plain hex as if
        // pasted; its 150f argument is the value the output later reports as ballSpeed=150.0.
        input.setText(BleUtils.bytesToHexPlain(VirtualSensor.tracking(3, true, 150f, 400, 10, 10, 0)));
        // The count view follows the text as it is set, before the parse button is clicked.
        assertEquals("294.0", ((TextView) activity.findViewById(R.id.tv_algo_data_cnt)).getText().toString());
        activity.findViewById(R.id.btn_parse_algo_data).performClick();
        String text = result.getText().toString();
        assertTrue(text, text.contains("Tracking Result"));
        assertTrue(text, text.contains("type=SERVE"));
        assertTrue(text, text.contains("ballSpeed=150.0"));
    }

    @Test
    public void settingsAreKeptAndTheFileExplorerOpensTheAppData() {
        ActivityController<DebugToolActivity> controller = Robolectric.buildActivity(DebugToolActivity.class).setup();
        DebugToolActivity activity = controller.get();
        // A fresh screen starts with swing logging off, so the checked state seen later can only
        // have come from storage.
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_swing_log)).isChecked());
        ((CheckBox) activity.findViewById(R.id.cb_swing_log)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_min_available_space)).setText("512");
        // The first instance is torn down completely before the second is built, so the second can
        // only show values that were stored.
        controller.pause().stop().destroy();

        DebugToolActivity again = Robolectric.buildActivity(DebugToolActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_swing_log)).isChecked());
        assertEquals("512", ((EditText) again.findViewById(R.id.et_min_available_space)).getText().toString());
        // Only that the data-usage line is non-empty is checked, because its figure depends on
        // traffic counters outside the test.
        assertTrue(((TextView) again.findViewById(R.id.tv_today_data_usage_all)).getText().toString().length() > 0);

        again.findViewById(R.id.bt_data_data).performClick();
        Intent explorer = shadowOf(again).getNextStartedActivity();
        assertEquals(FileExplorerTabActivity.class.getName(), explorer.getComponent().getClassName());
        // The explorer must open at the parent of the files directory, the app's whole data
        // folder, passed in the "intentDir" extra.
        assertEquals(again.getFilesDir().getParent(), explorer.getStringExtra("intentDir"));
    }

    @Test
    public void aClearedNumberFieldKeepsItsStoredValueWhenLeaving() {
        ActivityController<DebugToolActivity> controller = Robolectric.buildActivity(DebugToolActivity.class).setup();
        DebugToolActivity activity = controller.get();
        // The stored seconds value is read from the field first, so the test needs no knowledge of
        // the default.
        String seconds = ((EditText) activity.findViewById(R.id.et_camera_seconds)).getText().toString();
        ((EditText) activity.findViewById(R.id.et_camera_seconds)).setText("");
        ((EditText) activity.findViewById(R.id.et_min_available_space)).setText("256");
        controller.pause().stop().destroy();

        DebugToolActivity again = Robolectric.buildActivity(DebugToolActivity.class).setup().get();
        // Clearing the field and leaving does not overwrite the stored number, so the old value
        // comes back. The other field, edited at the same time, is still saved as "256".
        assertEquals(seconds, ((EditText) again.findViewById(R.id.et_camera_seconds)).getText().toString());
        assertEquals("256", ((EditText) again.findViewById(R.id.et_min_available_space)).getText().toString());
    }
}

/*
 * Tests the page of a connected sensor. setUp signs in with the VirtualSensor's address, sets its
 * battery to 64, connects, opens the sensor manager and taps the first sensor, so that page holds
 * the view of the fragment tagged "SensorOperateFragment". clickAction taps an action by position
 * once its row is laid out. Renames are counted from frames with 36 at index 2, which shows that a
 * rejected name sends nothing. Forgetting is checked in the connection manager, registry, sensor,
 * backend settings, session user and database.
 */
package com.ixbetia.bleui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import unnamed.AppNavigator;
import unnamed.SensorConnectionManager;
import unnamed.SensorRegistry;
import unnamed.UserSessionManager;

/**
 * The page of a connected sensor: battery, rename and forget.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorOperateFragmentTest {
    private SensorTestSupport support;
    private SensorManagerActivity activity;
    /**
     * Root view of the operate fragment, looked up after the tap and idle in setUp.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        support = SensorTestSupport.start();
        support.signIn(SensorTestSupport.MAC);
        // Set before connecting so the app reads 64, which the battery text check expects.
        support.sensor.battery = 64;
        support.connect();
        AppNavigator.openSensorManager(RuntimeEnvironment.getApplication(), support.user.getSId(),
                SensorTestSupport.MAC, SensorManagerActivity.FROM_MANAGE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(SensorManagerActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_listview);
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the fragment transaction run so findFragmentByTag finds the page.
        SensorTestSupport.idle();
        page = activity.getFragmentManager().findFragmentByTag("SensorOperateFragment").getView();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private void clickAction(final int position) {
        final RecyclerView actions = (RecyclerView) page.findViewById(R.id.rv_listview);
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return actions.findViewHolderForAdapterPosition(position) != null;
            }
        });
        actions.findViewHolderForAdapterPosition(position).itemView.performClick();
        SensorTestSupport.idle();
    }

    /**
     * Counts over everything the sensor received since connecting; the first check expects 0, so
     * no earlier frame may carry 36 at index 2.
     */
    private int renameCommands() {
        int n = 0;
        for (byte[] frame : support.sensor.received) {
            if (frame[2] == 36) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void showsBatteryAndRenamesWithAValidName() {
        // The text ends in " 64 %": the battery set in setUp, with a space before the sign.
        assertTrue(((TextView) page.findViewById(R.id.tv_battery)).getText().toString().endsWith(" 64 %"));

        clickAction(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("bad name!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SensorTestSupport.idle();
        assertEquals(0, renameCommands());

        clickAction(1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(" Base_1 ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Base_1".equals(SensorRegistry.getInstance().getSensorName(SensorTestSupport.MAC));
            }
        });
        // Exactly one rename frame: the rejected name sent none and the valid one sent one.
        assertEquals(1, renameCommands());
        assertEquals("Base_1", support.sensor.getName());
    }

    @Test
    public void forgetDisconnectsAndClearsTheAddress() throws Exception {
        // Action 0 opens the dialog that holds tv_forget_sensor.
        clickAction(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_forget_sensor).performClick();
        SensorTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits on both the app and the backend, since the backend is updated by its own
                // request; the backend then holds an empty string rather than no key, or get()
                // would return null.
                return !SensorConnectionManager.getInstance().containsAddress(SensorTestSupport.MAC)
                        && "".equals(support.backendSettings().get("sensor_address").getAsString());
            }
        });
        assertNull(SensorRegistry.getInstance().getSensor(SensorTestSupport.MAC));
        assertFalse(support.sensor.isConnected());
        // The address is cleared to "" rather than null, in the session user and in the stored row
        // alike.
        assertEquals("", UserSessionManager.getInstance().getCurrentUser().getSensorAddress());
        assertEquals("", DBManager.getInstance().queryUserById(support.user.getSId()).getSensorAddress());
    }
}

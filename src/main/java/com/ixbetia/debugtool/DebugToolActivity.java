/*
 * Debug settings screen that mirrors flags and numbers kept by DeviceUtils, shows today's data
 * usage, and opens either the app's system details page or a file browser on its data folders.
 * onCreate binds the views, hides or shows three option containers by package name, and wires each
 * checkbox to its DeviceUtils setter. onResume reloads every stored value into the widgets and
 * starts the usage refresh, onPause writes the two numeric fields back, and onDestroy stops the
 * refresh. Because onResume sets the checkboxes after their listeners are attached, a reload that
 * changes a box also calls its setter with the value just read.
 */
package com.ixbetia.debugtool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import net.micode.fileexplorer.FileExplorerTabActivity;

import unnamed.DataUsageUtils;
import unnamed.DeviceUtils;

public class DebugToolActivity extends Activity implements View.OnClickListener {

    /**
     * The message code that triggers a usage refresh; onResume posts it and the handler reposts it
     * for itself.
     */
    private final int updateMessageId = 1;
    private TextView todayDataUsageText;
    private CheckBox leakCheckBox;
    private CheckBox swingLogCheckBox;
    private CheckBox firmwareEntryCheckBox;
    private CheckBox fakeDataCheckBox;
    private CheckBox crashLogCheckBox;
    private EditText minAvailableSpaceInput;
    private EditText cameraSecondsInput;
    /**
     * Created during activity construction with no explicit looper, so it uses the main thread's
     * looper and handleMessage can update views directly.
     */
    private Handler usageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case updateMessageId:
                    // The three strings are passed in order as the format arguments of
                    // data_usage_total, so the array must hold at least three entries.
                    String[] usages = DataUsageUtils.getTodayDataUsage(getApplicationContext());
                    todayDataUsageText.setText(getResources().getString(R.string.data_usage_total, usages[0],
                            usages[1], usages[2]));
                    // Reposts itself, so the text refreshes every 5000 ms until onDestroy removes
                    // the pending messages.
                    usageHandler.sendEmptyMessageDelayed(updateMessageId, 5000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_tool);

        todayDataUsageText = (TextView) findViewById(R.id.tv_today_data_usage_all);

        View leakLeft = findViewById(R.id.container_leak);
        View swingLeft = findViewById(R.id.container_swing_log);
        View logLeft = findViewById(R.id.container_firmware_entry);
        minAvailableSpaceInput = (EditText) findViewById(R.id.et_min_available_space);
        cameraSecondsInput = (EditText) findViewById(R.id.et_camera_seconds);


        // Only the first package name hides the leak, swing-log and firmware-entry containers; the
        // other two branches both leave them visible, so any other package shows them too.
        if (getPackageName().equals("com.ixbetia.bristol")) {
            leakLeft.setVisibility(View.GONE);
            swingLeft.setVisibility(View.GONE);
            logLeft.setVisibility(View.GONE);
        } else if (getPackageName().equals("com.ixbetia.zgolf") || getPackageName().equals("com.ixbetia.baseball")) {
            leakLeft.setVisibility(View.VISIBLE);
            swingLeft.setVisibility(View.VISIBLE);
            logLeft.setVisibility(View.VISIBLE);
        } else {
            leakLeft.setVisibility(View.VISIBLE);
            swingLeft.setVisibility(View.VISIBLE);
            logLeft.setVisibility(View.VISIBLE);
        }


        leakCheckBox = (CheckBox) findViewById(R.id.cb_leak);
        swingLogCheckBox = (CheckBox) findViewById(R.id.cb_swing_log);
        firmwareEntryCheckBox = (CheckBox) findViewById(R.id.cb_firmware_entry);
        fakeDataCheckBox = (CheckBox) findViewById(R.id.cb_firmware_file_fake_data);
        crashLogCheckBox = (CheckBox) findViewById(R.id.cb_show_crash_log);

        findViewById(R.id.bt_clear_data).setOnClickListener(this);
        findViewById(R.id.bt_data_data).setOnClickListener(this);
        findViewById(R.id.bt_data_db).setOnClickListener(this);

        findViewById(R.id.tv_firmware_entry).setOnClickListener(this);

        // Each listener writes the new state straight to DeviceUtils, so a toggle is stored at
        // once rather than on pause.
        leakCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DeviceUtils.setLeakEnabled(DebugToolActivity.this, b);
            }
        });

        swingLogCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DeviceUtils.setSwingLogEnabled(DebugToolActivity.this, b);
            }
        });

        firmwareEntryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DeviceUtils.setFirmwareEntryEnabled(DebugToolActivity.this, b);
            }
        });

        fakeDataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DeviceUtils.setFirmwareFileFakeDataEnabled(DebugToolActivity.this, b);
            }
        });

        crashLogCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DeviceUtils.setShowCrashLogEnabled(DebugToolActivity.this, b);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from storage on every return to the screen; a box whose stored state differs
        // from its current one fires its listener, which writes the same value back.
        leakCheckBox.setChecked(DeviceUtils.isLeakEnabled(this));
        swingLogCheckBox.setChecked(DeviceUtils.isSwingLogEnabled(this));
        firmwareEntryCheckBox.setChecked(DeviceUtils.isFirmwareEntryEnabled(this));
        fakeDataCheckBox.setChecked(DeviceUtils.isFirmwareFileFakeDataEnabled(this));
        crashLogCheckBox.setChecked(DeviceUtils.isShowCrashLogEnabled(this));

        // Triggers an immediate refresh; later updates come from the handler's own 5000 ms repost.
        usageHandler.sendEmptyMessage(updateMessageId);

        // Shown as plain decimal text so that onPause can parse it back with Integer.valueOf.
        minAvailableSpaceInput.setText(String.valueOf(DeviceUtils.getMinAvailableSpace(this)));
        cameraSecondsInput.setText(String.valueOf(DeviceUtils.getCameraSeconds(this)));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both inputs are parsed as integers and stored on every pause; a field that does not hold
        // an integer keeps its stored value. onResume reloads them, so edits survive leaving the screen.
        try {
            DeviceUtils.setMinAvailableSpace(this, Integer.valueOf(minAvailableSpaceInput.getText().toString()));
        } catch (NumberFormatException ignored) {
        }
        try {
            DeviceUtils.setCameraSeconds(this, Integer.valueOf(cameraSecondsInput.getText().toString()));
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending message and callback, which ends the 5000 ms loop
        // before the field is cleared.
        usageHandler.removeCallbacksAndMessages(null);
        usageHandler = null;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.bt_clear_data) {

            // Opens the system details page for this package, where the user can clear its data.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);

        } else if (view.getId() == R.id.bt_data_data) {
            Intent intent = new Intent(this, FileExplorerTabActivity.class);
            // Starts the file browser at the parent of getFilesDir(), the app's private data
            // directory.
            intent.putExtra("intentDir", getFilesDir().getParent());
            startActivity(intent);
        } else if (view.getId() == R.id.bt_data_db) {
            // Opens the same browser on the databases folder inside that data directory.
            String dir = getFilesDir().getParent() + File.separator + "databases";
            Intent intent = new Intent(this, FileExplorerTabActivity.class);
            intent.putExtra("intentDir", dir);
            startActivity(intent);
        }
    }


}

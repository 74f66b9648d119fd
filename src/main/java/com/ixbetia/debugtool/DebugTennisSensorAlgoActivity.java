/*
 * Lets a tester paste a text payload, checks that half its length matches one of three accepted
 * counts, and passes it to the parser held by AlgoManager's singleton. The result is shown with a
 * timestamp. onCreate binds the views and reads two version strings from the launching intent, and
 * onResume copies them to the screen. A text watcher keeps a live count of half the length, and
 * onClick clears or parses. Lengths are compared as length / 2.0f, so an odd character count gives
 * a fractional value that matches none of the accepted counts.
 */
package com.ixbetia.debugtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import unnamed.AlgoManager;

public class DebugTennisSensorAlgoActivity extends Activity implements View.OnClickListener {

    private TextView sensorVersionText;

    private TextView platformVersionText;

    private TextView algoDataCountText;

    private Button clearButton;

    private EditText algoDataInput;

    private TextView parseResultText;


    /**
     * Read from the "sensor_version" extra in onCreate and shown in onResume; stays null when the
     * intent lacks that extra.
     */
    private String sensorVersion;

    private String platformVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_sensor_algo);

        sensorVersionText = (TextView) findViewById(R.id.tv_sensor_version);
        platformVersionText = (TextView) findViewById(R.id.tv_platform_version);
        algoDataCountText = (TextView) findViewById(R.id.tv_algo_data_cnt);
        clearButton = (Button) findViewById(R.id.btn_clear_algo_data);
        algoDataInput = (EditText) findViewById(R.id.et_algo_data);
        parseResultText = (TextView) findViewById(R.id.tv_parse_result);

        clearButton.setOnClickListener(this);

        findViewById(R.id.btn_parse_algo_data).setOnClickListener(this);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Extras are read here, before any onResume, so the version fields are already set when
        // they are displayed.
        Intent intent = getIntent();
        if (intent != null) {
            sensorVersion = intent.getStringExtra("sensor_version");
            platformVersion = intent.getStringExtra("platform_version");
        }


        algoDataInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts two characters per unit, so 12 characters show as "6.0" and 13 as "6.5".
                float dataSize = s.toString().length() / 2.0f;

                algoDataCountText.setText(dataSize + "");

            }
        });
    }

    /**
     * Accepts only non-empty text whose halved length is exactly 14646, 294 or 606; for example
     * 588 characters give 294 and pass, while 589 give 294.5 and fail.
     */
    private boolean isValidDataLength(String algoDataContent) {

        if (TextUtils.isEmpty(algoDataContent)) {
            return false;

        }

        float dataCount = algoDataContent.length() / 2.0f;

        if (dataCount == 14646 || dataCount == 294 || dataCount == 606) {

            return true;
        } else {

            return false;
        }

    }

    /**
     * True only for the largest accepted size, 29292 characters; null or any other length sends
     * parsing to parseTracking instead.
     */
    private boolean is3DData(String algoDataContent) {
        boolean is3DAlgo = false;

        if (algoDataContent != null && (algoDataContent.length() / 2.0f) == 14646) {
            is3DAlgo = true;
        }

        return is3DAlgo;
    }


    @Override
    protected void onResume() {

        super.onResume();

        // An empty or missing version leaves whatever the layout already shows instead of blanking
        // it.
        if (!TextUtils.isEmpty(sensorVersion)) {
            sensorVersionText.setText(sensorVersion);
        }

        if (!TextUtils.isEmpty(platformVersion)) {
            platformVersionText.setText(platformVersion);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void showKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_clear_algo_data) {

            algoDataInput.setText("");
            parseResultText.setText("");

        } else if (v.getId() == R.id.btn_parse_algo_data) {

            showKeyboard();

            // Checks run in order: empty input and a wrong length each show a long toast and
            // return before the parser is touched.
            String algoContent = algoDataInput.getText().toString();

            if (TextUtils.isEmpty(algoContent)) {
                Toast.makeText(this, "请输入假数据", Toast.LENGTH_LONG).show();
                return;
            }

            if (!isValidDataLength(algoContent)) {
                Toast.makeText(this, "发现假数据的长度不对，请检查!", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(this, "Running...", Toast.LENGTH_SHORT).show();


            // When AlgoManager has no parser, the "Running..." toast still appears but the result
            // view is left unchanged.
            if (AlgoManager.getInstance().getAlgoParser() != null) {

                if (is3DData(algoContent)) {

                    String result3D = AlgoManager.getInstance().getAlgoParser().parse3D(algoContent);

                    // Each result is prefixed by the current date and a label naming which parser
                    // call produced it.
                    parseResultText.setText(new Date().toString() + "\n3D Result：\n" + result3D);
                } else {
                    String result = AlgoManager.getInstance().getAlgoParser().parseTracking(algoContent);
                    parseResultText.setText(new Date().toString() + "\nTracking Result：\n" + result);
                }


            }

        }
    }
}

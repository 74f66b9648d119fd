/*
 * Lets the user pick a capture length and a quality level for manual and smart video, and hands
 * those picks to the settings presenter on leaving. The picks live in three int fields. onCreate
 * binds the views, builds the presenter, labels the options and attaches the group listeners, then
 * reads the stored values from SharedPrefs and checks the matching positions. Each group listener
 * rewrites its field whenever its checked position changes. The back arrow and the back key both
 * save, and the screen closes only when onSaveSuccess calls finish.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.MvpContracts.SettingsPresenter;
import unnamed.MvpContracts.SettingsView;
import unnamed.SettingsPresenterImpl;
import unnamed.SharedPrefs;
import unnamed.SnackbarUtil;

public class CameraSettingActivity extends BaseActivity implements SettingsView {

    @BindView(R.id.iv_top_bar_left)
    ImageView mIvTopBarLeft;

    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTopBarTitle;

    @BindView(R.id.tv_top_bar_right)
    FontTextView mTvTopBarRight;

    @BindView(R.id.tv_length)
    FontTextView mTvLength;

    @BindView(R.id.trb_5s)
    TextRadioButton mTrb5s;

    @BindView(R.id.trb_10s)
    TextRadioButton mTrb10s;

    @BindView(R.id.rg_length)
    TextRadioGroup mRgLength;

    @BindView(R.id.tv_video)
    FontTextView mTvVideo;

    @BindView(R.id.trb_manual_30fps)
    TextRadioButton mTrbManual30fps;

    @BindView(R.id.trb_manual_240fps)
    TextRadioButton mTrbManual240fps;

    @BindView(R.id.rg_manual_video)
    TextRadioGroup mRgManualVideo;

    @BindView(R.id.tv_smart_video)
    FontTextView mTvSmartVideo;

    @BindView(R.id.trb_smart_30fps)
    TextRadioButton mTrbSmart30fps;

    @BindView(R.id.trb_smart_240fps)
    TextRadioButton mTrbSmart240fps;

    @BindView(R.id.rg_smart_video)
    TextRadioGroup mRgSmartVideo;


    @BindView(R.id.tv_video_desc)
    FontTextView mTvVideoDesc;

    /**
     * Created once in onCreate and reused across every resume/pause cycle; it is started in
     * onResume and destroyed in onPause.
     */
    SettingsPresenter presenter;

    /**
     * Seconds of capture, 5 or 10 as set by the length group; a stored value is kept as read until
     * the group changes.
     */
    private int captureLength;
    /**
     * Quality codes for the manual and smart groups: position 0 maps to 1 and position 1 maps to
     * 2.
     */
    private int manualQuality;
    private int smartQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);
        ButterKnife.bind(this);
        presenter = new SettingsPresenterImpl(this);
        initTopBar();
        // Must run after ButterKnife.bind because it touches the bound views; its listeners are
        // attached before loadCaptureSettings sets the checked positions.
        setupCaptureOptions();
        loadCaptureSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.destroy();
    }

    private void loadCaptureSettings() {
        // Passes 5, 1 and 1 alongside the keys; the values read here are the ones saved if the
        // user changes nothing.
        captureLength = SharedPrefs.getInstance().getInt(R.string.pref_capture_length, 5);
        manualQuality = SharedPrefs.getInstance().getInt(R.string.pref_manual_capture_quality, 1);
        smartQuality = SharedPrefs.getInstance().getInt(R.string.pref_smart_capture_quality, 1);

        // Any length other than 5 checks position 1. A stored 10 shows the 10-second option, and
        // so does a stored 7, while captureLength stays 7 until the group changes. The quality
        // groups map 1 to position 0 and anything else to position 1.
        mRgLength.setCheckedPosition(captureLength == 5 ? 0 : 1);
        mRgManualVideo.setCheckedPosition(manualQuality == 1 ? 0 : 1);
        mRgSmartVideo.setCheckedPosition(smartQuality == 1 ? 0 : 1);
    }

    private void setupCaptureOptions() {
        mTrb5s.setTitleStr(getString(R.string.s_var_seconds, 5));
        mTrb5s.centerTitle();
        mTrb10s.setTitleStr(getString(R.string.s_var_seconds, 10));
        mTrb10s.centerTitle();

        mTrbManual30fps.centerTitle();
        mTrbManual240fps.centerTitle();
        mTrbSmart30fps.centerTitle();
        mTrbSmart240fps.centerTitle();

        // Builds three lines, the second and third starting with a middle dot and a space as
        // bullets.
        mTvVideoDesc.setText(getString(R.string.s_5seconds_highlight) + "\n" + "\u00B7 " + getString(R.string.s_5mb_with) + "\n" + "\u00B7 " + getString(R.string.s_25mb_with));

        mRgLength.setOnGroupCheckedChangeListener(new TextRadioGroup.OnGroupCheckedChangeListener() {
            @Override
            public void onGroupCheckedChanged(TextRadioGroup group, int id) {
                // Position 0 means 5 seconds; every other position means 10.
                if (id == 0) {
                    captureLength = 5;
                } else {
                    captureLength = 10;
                }

            }
        });

        mRgManualVideo.setOnGroupCheckedChangeListener(new TextRadioGroup.OnGroupCheckedChangeListener() {
            @Override
            public void onGroupCheckedChanged(TextRadioGroup group, int id) {
                if (id == 0) {
                    manualQuality = 1;
                } else {
                    manualQuality = 2;
                }
            }
        });

        mRgSmartVideo.setOnGroupCheckedChangeListener(new TextRadioGroup.OnGroupCheckedChangeListener() {
            @Override
            public void onGroupCheckedChanged(TextRadioGroup group, int id) {
                if (id == 0) {
                    smartQuality = 1;
                } else {
                    smartQuality = 2;
                }
            }
        });
    }

    private void initTopBar() {
        mTvTopBarTitle.setVisibility(View.VISIBLE);
        mTvTopBarTitle.setText(R.string.s_camera_settings);

        mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
        mIvTopBarLeft.setVisibility(View.VISIBLE);


        mTvTopBarRight.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onBackClick(View view) {
        saveCaptureSettings();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key saves instead of closing; the
        // activity finishes only through onSaveSuccess.
        saveCaptureSettings();
    }

    private void saveCaptureSettings() {
        // Sends the current fields, which hold the last group choices or, if there were none, the
        // values read from SharedPrefs.
        presenter.saveCaptureSettings(captureLength, manualQuality, smartQuality);
    }

    @Override
    public void bindPresenter(SettingsPresenter presenter) {
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    @Override
    public void showError(String error) {
        SnackbarUtil.showSnackbar(this, error, null);
    }

}

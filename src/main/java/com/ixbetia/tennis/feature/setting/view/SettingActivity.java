/*
 * Shows the settings screen as a list of rows, with each row opening a further screen or a web
 * page. onCreate inflates the layout, binds the fields and click handlers with ButterKnife, then
 * fills the top bar and the rows. onResume refreshes the units row each time the screen comes to
 * the front. Every row inside the settings list is set to non-edit mode once, during creation.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;
import com.ixbetia.toolbox.util.UnitUtil;

import unnamed.AppInfo;
import unnamed.AppNavigator;
import unnamed.Navigator;
import unnamed.StringUtil;
import unnamed.UserSessionManager;
import unnamed.WebUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_top_bar_left) ImageView mIvTopBarLeft;

    @BindView(R.id.tv_top_bar_title) FontTextView mTvTopBarTitle;

    @BindView(R.id.tv_top_bar_right) FontTextView mTvTopBarRight;

    @BindView(R.id.item_account) NameAndArrowWithMsgItem mItemAccount;

    @BindView(R.id.item_units) NameAndArrowWithMsgItem mItemUnits;

    @BindView(R.id.item_camera_setting) NameAndArrowWithMsgItem mItemCameraSetting;

    @BindView(R.id.item_feedback) NameAndArrowWithMsgItem mItemFeedback;

    @BindView(R.id.item_help) NameAndArrowWithMsgItem mItemHelp;

    @BindView(R.id.item_terms) NameAndArrowWithMsgItem mItemTerms;

    @BindView(R.id.item_sensor) NameAndArrowWithMsgItem mItemSensor;

    @BindView(R.id.item_privacy) NameAndArrowWithMsgItem mItemPrivacy;

    @BindView(R.id.tv_version) FontTextView mTvVersion;

    @BindView(R.id.sv_setting) ScrollView mScrollView;

    @BindView(R.id.ll_settings) LinearLayout mLlSettings;

    @BindView(R.id.item_storage_sync) NameAndArrowWithMsgItem mItemStorageSync;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because binding looks up views in the inflated content.
        // setupTopBar and initViews read the bound fields, so they must come after this call or
        // they would hit null fields.
        ButterKnife.bind(this);
        setupTopBar();
        initViews();
    }

    /**
     * The units label is read from UnitUtil.getUnit() on every resume rather than once in
     * onCreate. That way a change made while another screen was in front, such as the units screen
     * from onUnitsClick, shows when this one returns.
     */
    @Override protected void onResume() {
        super.onResume();
        // 更新计量单位
        mItemUnits.setMsgText(
                UnitUtil.getUnit() == UnitUtil.UNIT.IMPERIAL ? StringUtil.capitalizeWords(getString(R.string.s_unit_imperial))
                        : StringUtil.capitalizeWords(getString(R.string.s_unit_metric)));
    }

    private void initViews() {
        // The literal and the build version from AppInfo form one string, which fills the
        // placeholder in str_var_help_version.
        String version = "1.5.0" + " Build: " + AppInfo.getBuildVersion(getApplicationContext());
        mTvVersion.setText(getResources().getString(R.string.str_var_help_version, version));

        mItemUnits.setColors(getResources().getColor(R.color.grey_black_6_alpha_40),
                getResources().getColor(R.color.zepp_green_light));
        mItemHelp.setTitle(StringUtil.capitalizeWords(getString(R.string.str_common_help)));
        mItemFeedback.setTitle(StringUtil.capitalizeWords(getString(R.string.str_feedback_title)));

        // These rows show only a title. The units row keeps its message area because onResume
        // writes the current unit there.
        mItemAccount.setMsgVisibility(View.GONE);
        mItemSensor.setMsgVisibility(View.GONE);
        mItemCameraSetting.setMsgVisibility(View.GONE);
        mItemStorageSync.setMsgVisibility(View.GONE);
        mItemPrivacy.setMsgVisibility(View.GONE);
        mItemHelp.setMsgVisibility(View.GONE);
        mItemFeedback.setMsgVisibility(View.GONE);
        mItemTerms.setMsgVisibility(View.GONE);

        disableItemEditing();
    }

    /**
     * 将所有设置项设为非编辑状态。
     */
    private void disableItemEditing() {
        // Only direct children of mLlSettings are checked. A row nested inside another layout, or
        // a child of another type, keeps its current edit state.
        int cnt = mLlSettings.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View view = mLlSettings.getChildAt(i);
            if (view instanceof NameAndArrowWithMsgItem) {
                ((NameAndArrowWithMsgItem) view).setIsEdit(false);
            }
        }
    }

    private void setupTopBar() {
        mTvTopBarTitle.setVisibility(View.VISIBLE);
        mTvTopBarTitle.setText(R.string.str_common_header_settings);
        mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
        mIvTopBarLeft.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_top_bar_left) public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.item_account) public void onMyAccountClick(View view) {
        Navigator.openMyAccount(this);
        // Called right after the navigation call, so the slide-in animation applies to the screen
        // just opened. The same pair is used by the other row handlers except the sensor and terms
        // ones.
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    @OnClick(R.id.item_sensor) public void onMySensorClick(View view) {
        // Expects a signed-in current user. Its id and sensor address are passed on with
        // FROM_MANAGE, and no custom transition is set for this screen.
        AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(),
                UserSessionManager.getInstance().getCurrentUser().getSensorAddress(), SensorManagerActivity.FROM_MANAGE);
    }

    @OnClick(R.id.item_units) public void onUnitsClick(View view) {
        Navigator.openUnits(this);
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    @OnClick(R.id.item_camera_setting) public void onCameraSettingClick(View view) {
        Navigator.openCameraSettings(this);
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    @OnClick(R.id.item_storage_sync) public void onStorageSyncClick(View view) {
        Navigator.openStorageSync(this);
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    @OnClick(R.id.item_feedback) public void onFeedbackClick(View view) {
        Navigator.openFeedback(this);
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    @OnClick(R.id.item_help) public void onHelpClick(View view) {
        Navigator.openHelp(this);
        overridePendingTransition(R.anim.slide_in_right, R.anim.amin_stay);
    }

    /**
     * Takes no View, so the binding calls it with no argument. The page opens through WebUtils
     * using the application context and the URL from resources.
     */
    @OnClick(R.id.item_terms) public void onClickTerms() {
        WebUtils.openUrl(getApplicationContext(), getResources().getString(R.string.zepp_terms_web_url));
    }

}

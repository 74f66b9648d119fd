/*
 * Connects SettingActivity to its inflated layout: the constructor finds each required view by id,
 * casts it into the activity's field and, for nine of them, installs a click listener that calls
 * the matching handler. Five views, among them the top bar's right text and the privacy row, are
 * bound as fields only. unbind undoes this in reverse: it nulls the fields, detaches the nine
 * listeners and drops the target. The constructor needs the layout already inflated. unbind is
 * allowed once, and a second call throws.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Stays set until unbind, which uses its null value to detect that the bindings are already
     * cleared.
     */
    protected T target;

    /**
     * These views are kept only so unbind can remove their click listeners. The views bound
     * without a listener need no entry here.
     */
    private View topBarLeftView;
    private View accountView;
    private View cameraSettingView;
    private View unitsView;
    private View sensorView;
    private View storageSyncView;
    private View feedbackView;
    private View helpView;
    private View termsView;

    /**
     * Must run on the main thread. A missing id or a view of the wrong class throws, and no field
     * after that point gets bound.
     */
    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message built from the description string, naming both the
        // field and the handler tied to this id.
        view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
        target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
        topBarLeftView = view;
        // The debouncing listener drops further clicks on debounced views until the main thread
        // runs its posted re-enable, so a double tap on back calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        // The title, right-hand text, version, scroll and list views need no click handling, so a
        // combined lookup and cast is enough.
        target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
        target.mTvTopBarRight = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight'",
            FontTextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", FontTextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_setting, "field 'mScrollView'", ScrollView.class);
        target.mLlSettings = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'mLlSettings'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.item_account, "field 'mItemAccount' and method 'onMyAccountClick'");
        target.mItemAccount = Utils.castView(view, R.id.item_account, "field 'mItemAccount'", NameAndArrowWithMsgItem.class);
        accountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyAccountClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_sensor, "field 'mItemSensor' and method 'onMySensorClick'");
        target.mItemSensor = Utils.castView(view, R.id.item_sensor, "field 'mItemSensor'", NameAndArrowWithMsgItem.class);
        sensorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMySensorClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_units, "field 'mItemUnits' and method 'onUnitsClick'");
        target.mItemUnits = Utils.castView(view, R.id.item_units, "field 'mItemUnits'", NameAndArrowWithMsgItem.class);
        unitsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnitsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_camera_setting, "field 'mItemCameraSetting' and method 'onCameraSettingClick'");
        target.mItemCameraSetting = Utils.castView(view, R.id.item_camera_setting, "field 'mItemCameraSetting'",
            NameAndArrowWithMsgItem.class);
        cameraSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCameraSettingClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_storage_sync, "field 'mItemStorageSync' and method 'onStorageSyncClick'");
        target.mItemStorageSync = Utils.castView(view, R.id.item_storage_sync, "field 'mItemStorageSync'",
            NameAndArrowWithMsgItem.class);
        storageSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStorageSyncClick(v);
            }
        });
        // The privacy row is bound without a listener, so taps on it do not reach the activity
        // through this binding.
        target.mItemPrivacy = Utils.findRequiredViewAsType(source, R.id.item_privacy, "field 'mItemPrivacy'",
            NameAndArrowWithMsgItem.class);
        view = Utils.findRequiredView(source, R.id.item_help, "field 'mItemHelp' and method 'onHelpClick'");
        target.mItemHelp = Utils.castView(view, R.id.item_help, "field 'mItemHelp'", NameAndArrowWithMsgItem.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_feedback, "field 'mItemFeedback' and method 'onFeedbackClick'");
        target.mItemFeedback = Utils.castView(view, R.id.item_feedback, "field 'mItemFeedback'", NameAndArrowWithMsgItem.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedbackClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_terms, "field 'mItemTerms' and method 'onClickTerms'");
        target.mItemTerms = Utils.castView(view, R.id.item_terms, "field 'mItemTerms'", NameAndArrowWithMsgItem.class);
        termsView = view;
        // onClickTerms declares no View parameter, so the listener calls it without passing the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTerms();
            }
        });
    }

    /**
     * Checks the target before clearing anything, so a repeated call throws rather than touching
     * views that are already released.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field bound in the constructor is nulled here, including those that have no
        // listener.
        target.mIvTopBarLeft = null;
        target.mTvTopBarTitle = null;
        target.mTvTopBarRight = null;
        target.mTvVersion = null;
        target.mScrollView = null;
        target.mLlSettings = null;
        target.mItemAccount = null;
        target.mItemSensor = null;
        target.mItemUnits = null;
        target.mItemCameraSetting = null;
        target.mItemStorageSync = null;
        target.mItemPrivacy = null;
        target.mItemHelp = null;
        target.mItemFeedback = null;
        target.mItemTerms = null;

        // Each listener captures target, so detaching it stops the views from keeping the activity
        // alive. Nulling the field then releases the view from this binding.
        topBarLeftView.setOnClickListener(null);
        topBarLeftView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        sensorView.setOnClickListener(null);
        sensorView = null;
        unitsView.setOnClickListener(null);
        unitsView = null;
        cameraSettingView.setOnClickListener(null);
        cameraSettingView = null;
        storageSyncView.setOnClickListener(null);
        storageSyncView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        termsView.setOnClickListener(null);
        termsView = null;

        // Cleared last; the next unbind sees null and throws at the check above.
        this.target = null;
    }
}

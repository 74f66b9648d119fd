/*
 * Connects MyAccountActivity to its inflated layout: the constructor finds each required view by
 * id in source, casts it to the declared type and stores it in the matching target field. For nine
 * of these views it also installs a click listener that forwards the tap to the matching target
 * handler. unbind undoes all of this by clearing the target's view fields, detaching the nine
 * listeners and dropping the target. The constructor must run once, after the layout exists.
 * unbind may be called once, and a second call throws.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
    /**
     * Held from construction until unbind; a null value here is how unbind tells that the bindings
     * were already cleared.
     */
    protected T target;

    /**
     * Each of these nine fields keeps a view that received a click listener, so unbind can detach
     * every listener without searching the hierarchy again.
     */
    private View topBarLeftView;
    private View logOutView;
    private View topBarRightView;
    private View handedView;
    private View genderView;
    private View heightView;
    private View weightView;
    private View avatarView;
    private View changePwdView;

    /**
     * Runs on the main thread because it sets listeners on views. If any id is absent from source,
     * or a view is not of the requested class, the call throws and the constructor stops partway.
     */
    @UiThread
    public MyAccountActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the exception message that names the field and method
        // when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
        target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
        topBarLeftView = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread runs its posted re-enable step, so a quick double tap calls onBackClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call; it is used for views
        // that need no click handler.
        target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight' and method 'onClickTopBarRight'");
        target.mTvTopBarRight = Utils.castView(view, R.id.tv_top_bar_right, "field 'mTvTopBarRight'",
            FontTextView.class);
        topBarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTopBarRight(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onAvatarClick'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatarClick(v);
            }
        });
        // The camera icon gets a field but no listener, so taps on it are not forwarded by this
        // binding; only the avatar view reaches onAvatarClick.
        target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
        target.mTvPlayerInfo = Utils.findRequiredViewAsType(source, R.id.tv_player_info, "field 'mTvPlayerInfo'",
            FontTextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_my_account, "field 'mScrollView'",
            ScrollView.class);
        target.mLlMyAccount = Utils.findRequiredViewAsType(source, R.id.ll_my_account, "field 'mLlMyAccount'",
            LinearLayout.class);
        target.mItemFirstName = Utils.findRequiredViewAsType(source, R.id.item_first_name, "field 'mItemFirstName'",
            NameAndArrowWithMsgItem.class);
        target.mTvAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'mTvAccountInfo'",
            FontTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_change_pwd, "field 'mBtnChangePwd' and method 'onChangePwdClick'");
        target.mBtnChangePwd = Utils.castView(view, R.id.btn_change_pwd, "field 'mBtnChangePwd'", FontTextView.class);
        changePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangePwdClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_log_out, "field 'mBtnLogOut' and method 'onLogoutClick'");
        target.mBtnLogOut = Utils.castView(view, R.id.btn_log_out, "field 'mBtnLogOut'", FontTextView.class);
        logOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClick(v);
            }
        });
        target.mItemLastName = Utils.findRequiredViewAsType(source, R.id.item_last_name, "field 'mItemLastName'",
            NameAndArrowWithMsgItem.class);
        target.mItemUsername = Utils.findRequiredViewAsType(source, R.id.item_username, "field 'mItemUsername'",
            NameAndArrowWithMsgItem.class);
        view = Utils.findRequiredView(source, R.id.item_gender, "field 'mItemGender' and method 'onGenderClick'");
        target.mItemGender = Utils.castView(view, R.id.item_gender, "field 'mItemGender'", NameAndArrowWithMsgItem.class);
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGenderClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_handed, "field 'mItemHanded' and method 'onHandedClick'");
        target.mItemHanded = Utils.castView(view, R.id.item_handed, "field 'mItemHanded'", NameAndArrowWithMsgItem.class);
        handedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandedClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_height, "field 'mItemHeight' and method 'onHeightClick'");
        target.mItemHeight = Utils.castView(view, R.id.item_height, "field 'mItemHeight'", NameAndArrowWithMsgItem.class);
        heightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeightClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_weight, "field 'mItemWeight' and method 'onWeightClick'");
        target.mItemWeight = Utils.castView(view, R.id.item_weight, "field 'mItemWeight'", NameAndArrowWithMsgItem.class);
        weightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeightClick(v);
            }
        });
        // Email, phone, Facebook and WeChat rows get fields only, so no click on them is forwarded
        // to the activity here.
        target.mItemEmail = Utils.findRequiredViewAsType(source, R.id.item_email, "field 'mItemEmail'", NameAndArrowWithMsgItem.class);
        target.mItemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'mItemPhone'", NameAndArrowWithMsgItem.class);
        target.mItemFacebook = Utils.findRequiredViewAsType(source, R.id.item_facebook, "field 'mItemFacebook'",
            NameAndArrowWithMsgItem.class);
        target.mItemWechat = Utils.findRequiredViewAsType(source, R.id.item_wechat, "field 'mItemWechat'", NameAndArrowWithMsgItem.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mContainer'", FrameLayout.class);
    }

    /**
     * Reads the target into a local and checks it first, so a repeated unbind fails with a clear
     * message instead of clearing fields a second time.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every view field bound in the constructor, including those without listeners, so
        // the activity stops holding references to its views.
        target.mIvTopBarLeft = null;
        target.mTvTopBarTitle = null;
        target.mTvTopBarRight = null;
        target.mIvAvatar = null;
        target.mIvCamera = null;
        target.mTvPlayerInfo = null;
        target.mScrollView = null;
        target.mLlMyAccount = null;
        target.mItemFirstName = null;
        target.mTvAccountInfo = null;
        target.mBtnChangePwd = null;
        target.mBtnLogOut = null;
        target.mItemLastName = null;
        target.mItemUsername = null;
        target.mItemGender = null;
        target.mItemHanded = null;
        target.mItemHeight = null;
        target.mItemWeight = null;
        target.mItemEmail = null;
        target.mItemPhone = null;
        target.mItemFacebook = null;
        target.mItemWechat = null;
        target.mContainer = null;

        // Each anonymous listener captures target, so removing it stops the view hierarchy from
        // holding the activity. The fields are then nulled so this binding also lets go of the
        // views.
        topBarLeftView.setOnClickListener(null);
        topBarLeftView = null;
        topBarRightView.setOnClickListener(null);
        topBarRightView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        changePwdView.setOnClickListener(null);
        changePwdView = null;
        logOutView.setOnClickListener(null);
        logOutView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        handedView.setOnClickListener(null);
        handedView = null;
        heightView.setOnClickListener(null);
        heightView = null;
        weightView.setOnClickListener(null);
        weightView = null;

        // Cleared last, so that the next unbind call hits the null check and throws.
        this.target = null;
    }
}

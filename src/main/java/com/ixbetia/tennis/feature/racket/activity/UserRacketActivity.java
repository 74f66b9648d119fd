/*
 * Shows a user's rackets as a swipeable pager with page dots, brand and model text, a set-current
 * button and a mount-type row, and falls back to a generic racket when there are none. onCreate
 * binds the views and asks the presenter for rackets, and the presenter answers through the
 * RacketView callbacks such as showRacketList, onRacketDeleted and onCurrentRacketSet. racketList
 * and currentRacket are shared state: click handlers and callbacks treat currentRacket as the
 * racket on screen, and the page listener, deletion and list loading keep it in step with the
 * pager. When userId is someone else's, the editing controls are turned off and the screen is
 * view-only.
 */
package com.ixbetia.tennis.feature.racket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.baseapp.view.DotsView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;

import java.util.List;

import unnamed.AppNavigator;
import unnamed.DisplayUtil;
import unnamed.Navigator;
import unnamed.UserRacketContract;
import unnamed.RacketPagerAdapter;
import unnamed.RacketPresenterImpl;
import unnamed.UserSessionManager;

public class UserRacketActivity extends BaseActivity implements UserRacketContract.RacketView {

    @BindView(R.id.iv_top_bar_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTitle;
    @BindView(R.id.iv_top_bar_right)
    ImageView mIvRight;

    @BindView(R.id.vp_user_rackets)
    ViewPager mViewPager;
    @BindView(R.id.dots_view)
    DotsView mDotsView;

    @BindView(R.id.tv_brand)
    FontTextView mTvBrand;

    @BindView(R.id.tv_model)
    FontTextView mTvModel;

    @BindView(R.id.rl_default_racket)
    RelativeLayout mRlDefaultRacket;

    @BindView(R.id.iv_defalut_racket)
    ImageView mIvDefaultRacket;

    @BindView(R.id.tv_set_current)
    FontTextView mTvSetCurrentBtn;

    @BindView(R.id.ll_mount_type)
    LinearLayout mLlMountType;

    @BindView(R.id.iv_mount_type)
    ImageView mIvMountType;

    @BindView(R.id.tv_mount_type)
    FontTextView mTvMountType;

    @BindView(R.id.fl_racket)
    FrameLayout mFlRacket;

    /**
     * Created in onCreate; bindPresenter ignores its argument, so this instance is the only
     * presenter used.
     */
    private UserRacketContract.RacketPresenter presenter;

    private RacketPagerAdapter pagerAdapter;

    /**
     * Last list passed to showRacketList; the pager adapter gets the same list, and
     * onRacketDeleted removes from it in place before handing it back to the adapter.
     */
    private List<UserRacket> racketList;

    /**
     * Racket on the visible page; stays null until a non-empty list arrives, and also after the
     * generic racket is shown.
     */
    private UserRacket currentRacket;

    private long userId;

    /**
     * Racket id returned by the add flow; when nonzero, showRacketList selects the page whose
     * racket id matches it.
     */
    private long pendingRacketId;

    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_racket);
        ButterKnife.bind(this);

        // A missing extra yields 0, which isCurrentUser treats as the signed-in user.
        userId = getIntent().getLongExtra("user_id", 0);

        mIvLeft.setImageResource(R.drawable.topnav_back);
        mIvLeft.setVisibility(View.VISIBLE);

        requestCode = 10001;

        mTvTitle.setText(isCurrentUser()?R.string.ht_my_racquets:R.string.s_racquet);
        mIvRight.setImageResource(R.drawable.topnav_more);
        mIvRight.setVisibility(View.VISIBLE);

        presenter = new RacketPresenterImpl(this);

            // current user/ default user
        if (isCurrentUser()) {
                // load rackets from bag if current user
                presenter.loadRackets(false);

                // refresh rackets info if current user
                presenter.loadRackets(true);

            } else {
                // load rackets from remote if other user
                showLoading();
                presenter.loadRacketList(userId, true);

                // disable edit function to admire others racket
                disableEditControls();
            }
    }

    /**
     * Must run after ButterKnife.bind, because attaching click listeners there makes these views
     * clickable; INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    private void disableEditControls() {
        mTvSetCurrentBtn.setVisibility(View.INVISIBLE);

        mIvRight.setImageDrawable(null);
        mIvRight.setBackground(null);
        mIvRight.setClickable(false);
        mIvRight.setEnabled(false);

        mTvMountType.setCompoundDrawables(null, null, null, null);
        mLlMountType.setClickable(false);
    }

    private boolean isCurrentUser() {
        // True when userId matches the signed-in user's id, or is 0 because no user_id extra was
        // passed.
        return userId == UserSessionManager.getInstance().getCurrentUser().getSId() || userId == 0;
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickLeft() {
        finish();
    }

    @OnClick(R.id.iv_top_bar_right)
    public void onClickRight() {
        showMoreMenu();
    }

    @OnClick(R.id.tv_set_current)
    public void onClickSetCurrent() {
        // updateSetCurrentButton disables the button when the shown racket is already current, so
        // a tap then sends no request.
        if (mTvSetCurrentBtn.isEnabled()) {
            showLoading();
            presenter.setCurrentRacket(currentRacket.getUser_racket_id());
        }
    }

    @OnClick(R.id.ll_mount_type)
    public void onClickSetMountType() {
        if (currentRacket != null) {
            AppNavigator.openSelectMount(this,
                    userId,
                    currentRacket.getRacket_id(),
                    currentRacket.getUser_racket_id(),
                    currentRacket.getMount_type(),
                    SelectMountActivity.FROM_USER_RACKET);
        }
    }

    private void showMoreMenu() {
     // Mode 0 (only "add") applies when a loaded list has 0 or 1 racket, so removal is offered
     // only while at least two exist. A list that has not loaded yet (null) gets only "add".
     int buttonMode = racketList==null||racketList.size()<2?0:1;
        // One button in mode 0 and two in mode 1; button 0 is always "add" and button 1 "remove".
        final CommonMoreDialog dialog = new CommonMoreDialog(this, buttonMode ==0?1:2);
        dialog.setButtonText(0, getString(R.string.ht_add_racquet));
        dialog.setButtonTextColor(0, R.color.common_blue);
        dialog.setButtonClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAddRacket();
            }
        });

        if (buttonMode != 0) {
            dialog.setButtonText(1, getString(R.string.ht_remove_racquet));
            dialog.setButtonTextColor(1, R.color.common_red);
            dialog.setButtonClickListener(1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    // Loading is hidden again by onRacketDeleted or onDeleteRacketFailed.
                    presenter.deleteRacket(currentRacket.getUser_racket_id());
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    public void openAddRacket() {
        Navigator.openAddRacket(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the returned racket id only when data is present, otherwise the earlier value
        // stays, then reloads the list so showRacketList can jump to that racket.
        if (requestCode == 100020) {
            if (data != null) {
                pendingRacketId = data.getLongExtra("racket_id", 0);
            }

            presenter.loadRackets(false);

        }// show mount type info if set
        else if (requestCode == 100031
                && data != null) {
            // The picked mount type, 0 if absent, is written into currentRacket and shown
            // directly, without reloading the list.
            int type = data.getIntExtra("mount_type", 0);
            if (currentRacket != null) {
                currentRacket.setMount_type(type);
                showMountType(type);
            }
        }

    }

    @Override
    public void bindPresenter(UserRacketContract.RacketPresenter presenter) {

    }

    @Override
    public void showRacketList(List<UserRacket> racketList) {
        // Clears loading shown in onCreate for other users, or after a reload.
        hideLoadingDialog();
        this.racketList = racketList;
        if (racketList == null || racketList.size() == 0) {
            showDefaultRacket();
        } else {
            // hide defalte racket
            mViewPager.setVisibility(View.VISIBLE);
            mRlDefaultRacket.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);

            // show racket list pager
            mViewPager.setPageMargin(DisplayUtil.dpToPx(this, -132));
            // A new adapter is built on each call, so a reload replaces every page.
            pagerAdapter = new RacketPagerAdapter(this, racketList);
            mViewPager.setAdapter(pagerAdapter);
            mDotsView.setDrawables(R.drawable.dot_focused, R.drawable.dot_normal);
            mDotsView.setNumberOfPage(racketList.size());
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mDotsView.updateSelection(position);
                    currentRacket = UserRacketActivity.this.racketList.get(position);
                    showRacketInfo();
                    // A racket counts as current when its user racket id equals the signed-in
                    // user's current racket id.
                    updateSetCurrentButton(currentRacket.getUser_racket_id() == UserSessionManager.getInstance().getCurrentUser().getCurrent_racket());
                    showMountType(currentRacket.getMount_type());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // show current selected racket
            currentRacket = racketList.get(0);
                // show newly added racket if exists
                if (pendingRacketId != 0) {
                    // There is no break, so if several rackets share the racket id, the last match
                    // ends up selected; the match is on racket id, not user racket id.
                    for (int i = 0; i < racketList.size(); i++) {
                        if (racketList.get(i).getRacket_id() == pendingRacketId) {
                            mViewPager.setCurrentItem(i, true);
                            currentRacket = racketList.get(i);
                        }
                    }
                }

            // Applied directly rather than left to the page listener, which is not reached for the
            // initial page 0.
            showRacketInfo();
            updateSetCurrentButton(currentRacket.getUser_racket_id() == UserSessionManager.getInstance().getCurrentUser().getCurrent_racket());
            showMountType(currentRacket.getMount_type());
        }
    }

    private void showMountType(int type) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mFlRacket.getLayoutParams();
        // The row is hidden when the signed-in user's sensor address is empty, or when viewing
        // another user's racket with type 0; a hidden row gives the racket frame a 60dp bottom
        // margin instead.
        if (UserSessionManager.isSensorAddressEmpty(UserSessionManager.getInstance().getCurrentUser())
                ||(!isCurrentUser() && type == 0))
            {
            mLlMountType.setVisibility(View.GONE);

            params.setMargins(0,0,0, DisplayUtil.dpToPx(this,60));

            mFlRacket.setLayoutParams(params);
            return;
        }

        mLlMountType.setVisibility(View.VISIBLE);

        params.setMargins(0,0,0,0);

        mFlRacket.setLayoutParams(params);

        // Example: 2 shows pro, 4 shows insert and 1 shows flex; any other value leaves the
        // previous icon and text in place.
        switch (type) {
            case 0:
            case 2:
                mIvMountType.setImageResource(R.drawable.mounttype_pro);
                mTvMountType.setText(R.string.s_pro_mount);
                break;
            case 3:
            case 4:
                mIvMountType.setImageResource(R.drawable.mounttype_insert);
                mTvMountType.setText(R.string.s_insert_mount);
                break;
            case 1:
                mIvMountType.setImageResource(R.drawable.mounttype_flex);
                mTvMountType.setText(R.string.s_flex_mount);
                break;
            default:
                //NOP
                break;
        }

    }

    /**
     * The enabled state set here is what onClickSetCurrent checks before sending a request.
     */
    private void updateSetCurrentButton(boolean isCurrent) {
        if (isCurrent) {
            mTvSetCurrentBtn.setTextColor(getResources().getColor(R.color.white_gray_color));
            mTvSetCurrentBtn.setText(R.string.ht_current_racquet);
            mTvSetCurrentBtn.setEnabled(false);
        } else {
            mTvSetCurrentBtn.setTextColor(getResources().getColor(R.color.zepp_green));
            mTvSetCurrentBtn.setText(R.string.ht_set_current_racquet);
            mTvSetCurrentBtn.setEnabled(true);
        }
    }

    private void showDefaultRacket() {
        // hide racket list pager
        mViewPager.setVisibility(View.GONE);
        mTvBrand.setText(R.string.s_generic);
        mTvModel.setText(R.string.s_generic);
        mRlDefaultRacket.setVisibility(View.VISIBLE);
        mIvDefaultRacket.setImageResource(R.drawable.racket_0_1);
        // The generic racket is shown as current, so the set-current button is disabled.
        updateSetCurrentButton(true);
        // Type 0 shows the pro mount unless showMountType's hiding rules apply.
        showMountType(0);
    }

    @Override
    public void onRacketDeleted(long easeId) {
        hideLoadingDialog();
        // Position is read before removal so that a neighbour can be chosen afterwards.
        int curPos = mViewPager.getCurrentItem();
        // List.remove(Object) removes the first element equal to the racket on screen.
        racketList.remove(currentRacket);
        if (racketList.size() == 0) {
            showDefaultRacket();
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mRlDefaultRacket.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);

            pagerAdapter.setRackets(racketList);
            pagerAdapter.notifyDataSetChanged();
            mDotsView.setNumberOfPage(racketList.size());
            // Example: with three rackets, deleting index 1 leaves two and keeps index 1, the
            // following racket; deleting index 2 gives 2 % 2 = 0, wrapping to the first.
            int newPos = curPos % racketList.size();
            currentRacket = racketList.get(newPos);
            mViewPager.setCurrentItem(newPos);
            mDotsView.updateSelection(newPos);
            showRacketInfo();
            updateSetCurrentButton(currentRacket.getUser_racket_id() == UserSessionManager.getInstance().getCurrentUser().getCurrent_racket());
            showMountType(currentRacket.getMount_type());

            // make the only remaining racket the current one
            if (racketList.size() == 1) {
                showLoading();
                presenter.setCurrentRacket(racketList.get(0).getUser_racket_id());
            }
        }
    }

    /**
     * Not part of the overridden callbacks here; it only clears the loading dialog.
     */
    public void onAllSaved() {
        hideLoadingDialog();
    }

    @Override
    public void onCurrentRacketSet(long easeId) {
        hideLoadingDialog();
        updateSetCurrentButton(true);
        // Updates the button and the racket object in place; the list is not reloaded.
        currentRacket.setCurrent(true);
    }

    @Override
    public void onCurrentRacketFailed() {
        hideLoadingDialog();
    }

    @Override
    public void onDeleteRacketFailed() {
        hideLoadingDialog();
    }

    private void showRacketInfo() {
        // Relies on currentRacket being non-null; each caller sets it just before.
        mTvBrand.setText(currentRacket.getMaker_name());
        mTvModel.setText(currentRacket.getModel_name());
    }
}

/*
 * Shows and edits the signed-in user's account profile: the presenter loads the user, showUserInfo
 * copies it into an AccountModel and fills the rows, and later edits go into that model and the
 * changeFlag bit set. Text rows are compared against the model only when Done is tapped. Picker
 * rows (gender, handed, height, weight) set their flag as soon as a value is chosen. Done runs
 * saveAccount, which first uploads a newly picked avatar and re-enters itself from
 * onAvatarUpdated, then sends the flagged fields. A change-password fragment can sit on the back
 * stack over the form; while it is shown, the title and Done button are switched.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.setting.view.model.AccountModel;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;

import unnamed.AppNavigator;
import unnamed.AvatarLoader;
import unnamed.DeviceInfo;
import unnamed.GenderPicker;
import unnamed.HandGenderDialog;
import unnamed.HeightPicker;
import unnamed.ImagePicker;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.MvpContracts;
import unnamed.SidePicker;
import unnamed.SnackbarUtil;
import unnamed.StringUtil;
import unnamed.UserSessionManager;
import unnamed.WeightPicker;
import unnamed.WheelPickerDialog;
import unnamed.AccountPresenterImpl;

/**
 * Acts as the presenter's AccountView; most handlers dereference accountModel, so they assume
 * showUserInfo has already run.
 */
public class MyAccountActivity extends BaseActivity implements MvpContracts.AccountView
{

	/**
	 * 更改标记，标识哪些字段被修改了，以对应的哪一位为标识
	 *
	 * @see #FLAG_FIRST_NAME
	 */
	private int changeFlag;


	/**
	 * Each field gets its own bit, so several edits combine, e.g. first name plus gender gives
	 * 0b1010 = 10.
	 */
	private static final int FLAG_USER_NAME = 1 << 0;
	private static final int FLAG_FIRST_NAME = 1 << 1;
	private static final int FLAG_LAST_NAME = 1 << 2;
	private static final int FLAG_GENDER = 1 << 3;
	private static final int FLAG_HANDED = 1 << 4;
	private static final int FLAG_HEIGHT = 1 << 5;
	private static final int FLAG_WEIGHT = 1 << 6;

	@BindView(R.id.ll_my_account)
	LinearLayout mLlMyAccount;

	@BindView(R.id.iv_avatar)
	ImageView mIvAvatar;

	@BindView(R.id.iv_camera)
	ImageView mIvCamera;

	// Item
	@BindView(R.id.item_first_name)
	NameAndArrowWithMsgItem mItemFirstName;

	@BindView(R.id.item_last_name)
	NameAndArrowWithMsgItem mItemLastName;

	@BindView(R.id.item_username)
	NameAndArrowWithMsgItem mItemUsername;

	@BindView(R.id.item_gender)
	NameAndArrowWithMsgItem mItemGender;

	@BindView(R.id.item_handed)
	NameAndArrowWithMsgItem mItemHanded;

	@BindView(R.id.item_height)
	NameAndArrowWithMsgItem mItemHeight;

	@BindView(R.id.item_weight)
	NameAndArrowWithMsgItem mItemWeight;

	@BindView(R.id.item_email)
	NameAndArrowWithMsgItem mItemEmail;

	@BindView(R.id.item_phone)
	NameAndArrowWithMsgItem mItemPhone;

	@BindView(R.id.item_facebook)
	NameAndArrowWithMsgItem mItemFacebook;

	@BindView(R.id.item_wechat)
	NameAndArrowWithMsgItem mItemWechat;

	@BindView(R.id.iv_top_bar_left)
	ImageView mIvTopBarLeft;

	@BindView(R.id.tv_top_bar_title)
	FontTextView mTvTopBarTitle;

	@BindView(R.id.btn_log_out)
	FontTextView mBtnLogOut;

	// 用户信息
	@BindView(R.id.tv_account_info)
	FontTextView mTvAccountInfo;

	// player信息
	@BindView(R.id.tv_player_info)
	FontTextView mTvPlayerInfo;

	@BindView(R.id.sv_my_account)
	ScrollView mScrollView;

	@BindView(R.id.btn_change_pwd)
	FontTextView mBtnChangePwd;

	@BindView(R.id.tv_top_bar_right)
	FontTextView mTvTopBarRight;

	@BindView(R.id.fl_container)
	FrameLayout mContainer;

	/**
	 * Set only by loadModel; it holds the values to be sent and is also updated directly by the
	 * picker dialogs.
	 */
	private AccountModel accountModel;

	private MvpContracts.AccountPresenter presenter;

	private CommonMoreDialog moreDialog;

	/**
	 * A non-empty value makes saveAccount upload the avatar before sending any field changes.
	 */
	private String avatarPath; // 拍照或者相册得到的头像的本地路径，有可能为null

	/**
	 * The most recently opened picker dialog; the picker callbacks dismiss whatever this field
	 * holds when they fire.
	 */
	private Dialog dialog = null;
	private WeightPicker weightHelper;
	private HeightPicker heightHelper;
	private SidePicker handedHelper;
	private GenderPicker genderHelper;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_account);
		ButterKnife.bind(this);

		// The user load is asked for right away; the result comes back through showUserInfo.
		presenter = new AccountPresenterImpl(this);
		presenter.start();
		presenter.loadUserInfo();

		setupTopBar();
		setupInputs();

		// When the change-password fragment leaves the stack by any route (system back, a pop),
		// this restores the Done button hidden by onChangePwdClick and resets the title.
		getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
		{
			@Override
			public void onBackStackChanged()
			{
				if(getFragmentManager().getBackStackEntryCount() == 0)
				{
					mTvTopBarRight.setVisibility(View.VISIBLE);
					setTopBarTitle(getString(R.string.str_common_myaccount));
				}
			}
		});
	}

	/**
	 * Builds a fresh model from the loaded user, including session id and auth token, which
	 * saveAccount later passes to the avatar upload.
	 */
	private void loadModel(final User user)
	{
		accountModel = new AccountModel();
		accountModel.setSId(user.getSId());
		accountModel.setUserName(user.getUserName());
		accountModel.setFirstName(user.getFirstName());
		accountModel.setLastName(user.getLastName());
		accountModel.setGender(user.getGender());
		accountModel.setHanded(user.getHanded());
		accountModel.setHeight(user.getHeight());
		accountModel.setWeight(user.getWeight());
		accountModel.setAvatar(user.getAvatar());
		accountModel.setToken(user.getAuthToken());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		presenter.destroy();
	}


	/**
	 * enableEditItems must run before the four setIsEdit(false) calls below, because it sets
	 * isEdit true on the first seven item rows and would otherwise undo them.
	 */
	private void setupInputs()
	{
		// 设置是编辑状态
		enableEditItems();

		// 设置非编辑状态
		disableEditItems();

		mItemGender.setIsEdit(false);
		mItemHanded.setIsEdit(false);
		mItemHeight.setIsEdit(false);
		mItemWeight.setIsEdit(false);
		mItemHanded.setTitle(StringUtil.capitalizeWords(getString(R.string.str_common_handed)));
		mItemHanded.setHint(StringUtil.capitalizeWords(getString(R.string.str_common_handed)));

		mItemGender.setTitle(StringUtil.capitalizeWords(getString(R.string.str_common_gender)));
		mItemGender.setHint(StringUtil.capitalizeWords(getString(R.string.str_common_gender)));

		final EditText et_first_name = mItemFirstName.getEditText();
		final EditText et_last_name = mItemLastName.getEditText();
		final EditText et_user_name = mItemUsername.getEditText();

		// The keyboard action chains focus first name, then last name, then username; the last one
		// hides the keyboard instead of moving on.
		et_first_name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		et_first_name.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if(actionId == EditorInfo.IME_ACTION_NEXT)
				{
					et_last_name.requestFocus();
					handled = true;
				}

				return handled;
			}
		});
		et_last_name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		et_last_name.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if(actionId == EditorInfo.IME_ACTION_NEXT)
				{
					et_user_name.requestFocus();
					handled = true;
				}

				return handled;
			}
		});
		et_user_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
		et_user_name.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					KeyboardUtils.hideKeyboard(MyAccountActivity.this);
					handled = true;
				}
				return handled;
			}
		});
	}

	private void addChangeFlag(int flag)
	{
		changeFlag |= flag;
		Logger.logDebug(tag, "mChangeFlag turns to be " + Integer.toBinaryString(changeFlag));
	}

	/**
	 * Tests one bit, e.g. changeFlag 0b1010 with FLAG_GENDER (0b1000) gives 8 > 0, so true.
	 */
	private boolean hasChangeFlag(int flag)
	{
		return (changeFlag & flag) > 0;
	}

	private boolean noChanges()
	{
		return changeFlag == 0;
	}

	/**
	 * 编辑item
	 */
	private void enableEditItems()
	{
		// Only NameAndArrowWithMsgItem children are counted; the eighth such item makes count++ ==
		// 7 true and stops the loop, so exactly the first seven items in layout order become
		// editable.
		final int childCount = mLlMyAccount.getChildCount();
		int count = 0;
		for(int i = 0; i < childCount; i++)
		{
			final View view = mLlMyAccount.getChildAt(i);
			if(!(view instanceof NameAndArrowWithMsgItem))
			{
				continue;
			}
			if(count++ == 7)
			{
				return;
			}
			final NameAndArrowWithMsgItem item = (NameAndArrowWithMsgItem) view;
			item.setIsEdit(true);
			item.setArrowVisibility(View.GONE);
		}
	}

	/**
	 * 不可编辑item
	 */
	private void disableEditItems()
	{
		// Complements enableEditItems: the first seven items are skipped, and every later item is
		// made read-only and greyed through setColors.
		final int childCount = mLlMyAccount.getChildCount();
		int count = 0;
		for(int i = 0; i < childCount; i++)
		{
			final View view = mLlMyAccount.getChildAt(i);
			if(!(view instanceof NameAndArrowWithMsgItem))
			{
				continue;
			}

			count += 1;
			// 前7项是编辑状态的
			if(count <= 7)
			{
				continue;
			}
			final NameAndArrowWithMsgItem item = (NameAndArrowWithMsgItem) view;
			item.setIsEdit(false);
			item.setArrowVisibility(View.GONE);
			item.setColors(
					getResources().getColor(R.color.grey_black_6_alpha_40),
					getResources().getColor(R.color.zepp_green_light)
			);
		}

	}

	/**
	 * Picker helpers are created here, so the picker dialogs and applyChangesToModel rely on this
	 * having run; getGenderValue and getHandedValue read accountModel, so loadModel must come
	 * first.
	 */
	private void showUser(final User user)
	{
		initHelpers();
		AvatarLoader.loadLargeAvatar(this, mIvAvatar, user.getAvatar(), AvatarLoader.getUserDisplayName(user));

		String firstName = user.getFirstName();
		String lastName = user.getLastName();
		String userName = user.getUserName();

		mItemFirstName.setMsgText(firstName);
		mItemLastName.setMsgText(lastName);
		mItemUsername.setMsgText(userName);

		// A gender of -1 counts as unset, which leaves the row's hint in place; a set value clears
		// the hint and right-aligns the text.
		if(user.getGender() != -1)
		{
			mItemGender.setHint("");
			mItemGender.getEditText().setGravity(Gravity.END);
			mItemGender.setMsgText(genderHelper.getDisplayText(getGenderValue()));
		}

		// For handedness the unset value is 0 rather than -1.
		if(user.getHanded() != 0)
		{
			mItemHanded.setHint("");
			mItemHanded.getEditText().setGravity(Gravity.END);
			mItemHanded.setMsgText(handedHelper.getDisplayText(getHandedValue()));
		}

		if(!isHeightEmpty())
		{
			int height = (int) user.getHeight();
			String heightVal = heightHelper.formatValue(height);
			mItemHeight.setMsgText(heightVal);
		}

		if(!isWeightEmpty())
		{
			int weight = (int) user.getWeight();
			String string = weightHelper.formatValue(weight);
			mItemWeight.setMsgText(string);
		}

		// 从Facebook登陆
		if(user.getLoginFromType() == 3)
		{
			mBtnChangePwd.setVisibility(View.GONE);
			mItemFacebook.setVisibility(View.VISIBLE);
			mItemFacebook.setMsgText(getResources().getString(R.string.s_connect_facebook));
		}
		// 从微信登陆
		else if(user.getLoginFromType() == 4)
		{
			mBtnChangePwd.setVisibility(View.GONE);
			mItemWechat.setVisibility(View.VISIBLE);
			mItemWechat.setMsgText(getResources().getString(R.string.s_connect_wechat));
		}
		// 从普通方式登陆，显示邮箱或者手机号
		else
		{
			mBtnChangePwd.setVisibility(View.VISIBLE);

			if(!TextUtils.isEmpty(user.getEmail()))
			{
				mItemEmail.setVisibility(View.VISIBLE);
				mItemEmail.setMsgText(user.getEmail());
			}
			if(!TextUtils.isEmpty(user.getPhoneNumber()))
			{
				mItemPhone.setVisibility(View.VISIBLE);
				mItemPhone.setMsgText(user.getPhoneNumber());
			}
		}
	}

	private void setupTopBar()
	{
		mTvTopBarTitle.setVisibility(View.VISIBLE);
		mTvTopBarTitle.setText(R.string.str_common_myaccount);
		mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
		mIvTopBarLeft.setVisibility(View.VISIBLE);

		mTvTopBarRight.setVisibility(View.VISIBLE);
		mTvTopBarRight.setText(R.string.s_done);
	}

	private void setTopBarTitle(String title)
	{
		mTvTopBarTitle.setText(title);
	}

	/**
	 * Creates new helpers on each call, so reloading the user replaces them.
	 */
	private void initHelpers()
	{
		handedHelper = new SidePicker(this);
		genderHelper = new GenderPicker(this);
		heightHelper = new HeightPicker(this);
		weightHelper = new WeightPicker(this);
	}


	@OnClick(R.id.iv_avatar)
	public void onAvatarClick(View v)
	{
		showAvatarDialog();
	}

	/**
	 * The two-button sheet is built once and reused on later taps.
	 */
	private void showAvatarDialog()
	{
		if(moreDialog == null)
		{
			moreDialog = new CommonMoreDialog(this, 2, CommonMoreDialog.ButtonTextColorMode.SAME_TEXT_COLOR);
			moreDialog.setButtonText(0, getResources().getText(R.string.str_my_account_camera).toString());
			moreDialog.setButtonClickListener(0, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ImagePicker.getInstance().openCamera(MyAccountActivity.this, true);
					dismissAvatarDialog();
					// Discards any picked but not yet uploaded avatar; if the user then cancels
					// the picker, saveAccount goes straight to field changes.
					avatarPath = null; // 清空头像地址
				}
			});
			moreDialog.setButtonText(1, getResources().getText(R.string.str_my_account_photos).toString());
			moreDialog.setButtonClickListener(1, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ImagePicker.getInstance().openGallery(MyAccountActivity.this, true);
					dismissAvatarDialog();
					avatarPath = null; // 清空头像地址
				}
			});
		}

		moreDialog.show();
	}

	private void dismissAvatarDialog()
	{
		if(moreDialog != null)
		{
			if(moreDialog.isShowing())
			{
				moreDialog.dismiss();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results are handed to ImagePicker, which calls back only for its own picks; a success
		// stores the local path and previews it with the model's name.
		ImagePicker.getInstance().onActivityResult(this, requestCode, resultCode, data, new ImagePicker.PickResultListener()
		{
			@Override
			public void onResult(int rc, Uri uri, String path, boolean isKitKatOrLater)
			{
				Logger.logInfo(tag, "ImagePicker onSuccess, reqCode=%d", rc);

				avatarPath = path;
				AvatarLoader.loadLargeAvatar(MyAccountActivity.this, mIvAvatar, avatarPath,
						AvatarLoader.joinName(accountModel.getFirstName(), accountModel.getLastName()));
			}

			@Override
			public void onCancelled(int rc)
			{
				Logger.logError(tag, "ImagePicker onFail, reqCode=%d", rc);
			}
		});
	}

	@OnClick(R.id.iv_top_bar_left)
	public void onBackClick(View v)
	{
		finish();
	}

	@OnClick(R.id.tv_top_bar_right)
	public void onClickTopBarRight(View view)
	{
		saveAccount();
	}

	/**
	 * Three cases in order: with the change-password fragment on the stack, Done only pops it.
	 * With no pending avatar, the text edits are flagged and the update is sent, or the screen
	 * closes when nothing changed. Otherwise the avatar is uploaded first and onAvatarUpdated
	 * calls back in here.
	 */
	private void saveAccount()
	{
		if(getFragmentManager().getBackStackEntryCount() > 0)
		{
			mContainer.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_right));
			getFragmentManager().popBackStack();
			setTopBarTitle(getString(R.string.str_common_myaccount));
		}
		else if(TextUtils.isEmpty(avatarPath))
		{
			Logger.logWarn(tag, "uploadAvatar fail, avatar path empty");
			// Text rows are compared only now, while picker rows set their flags when a value is
			// chosen.
			markChangedFields();
			if(!noChanges())
			{
				applyChangesToModel();
				presenter.updateUserInfo(accountModel, changeFlag);
			}
			else
			{
				finish();
			}
		}
		else
		{
			// The same device id string is passed with every upload, together with the session id
			// and token taken from the model.
			presenter.uploadAvatar(accountModel.getSId(), accountModel
					.getToken(), avatarPath, DeviceInfo.getDeviceId(this, "ZeppTennis"));
		}


	}

	/**
	 * 比较输入框内容与AccountModel，标记被修改过的字段
	 */
	private void markChangedFields()
	{
		if(!TextUtils.equals(mItemFirstName.getMsg(), accountModel.getFirstName()))
		{
			addChangeFlag(FLAG_FIRST_NAME);
		}

		if(!TextUtils.equals(mItemLastName.getMsg(), accountModel.getLastName()))
		{
			addChangeFlag(FLAG_LAST_NAME);
		}

		if(!TextUtils.equals(mItemUsername.getMsg(), accountModel.getUserName()))
		{
			addChangeFlag(FLAG_USER_NAME);
		}
	}

	@OnClick(R.id.item_gender)
	public void onGenderClick(View item)
	{
		// Type 2 selects gender options; the listener below ignores callbacks of any other type.
		Integer gender = getGenderValue();
		dialog = new HandGenderDialog(this);
		HandGenderDialog dialog = (HandGenderDialog) this.dialog;
		dialog.showOptions(2, gender);
		dialog.showDialog();
		dialog.setOnSelectListener(new HandGenderDialog.OnSelectListener()
		{
			@Override
			public void onSelected(final int type, final int val)
			{
				if(type == 2)
				{
					accountModel.setGender(val);
					MyAccountActivity.this.dialog.dismiss();
					// Choosing -1 still stores it and sets the flag, but leaves the old text in
					// the row.
					if(val != -1)
					{
						mItemGender.setMsgText(genderHelper.getDisplayText(val));
					}

					addChangeFlag(FLAG_GENDER);
				}
			}
		});
	}

	@NonNull
	private Integer getGenderValue()
	{
		Integer gender = accountModel.getGender();
		if(gender != null && gender != -1)
		{
			return gender;
		}
		return 0;
	}

	@OnClick(R.id.item_handed)
	public void onHandedClick(View item)
	{
		Integer handedNum = getHandedValue();
		dialog = new HandGenderDialog(this);
		HandGenderDialog dialog = (HandGenderDialog) this.dialog;
		dialog.showOptions(1, handedNum);
		dialog.showDialog();
		dialog.setOnSelectListener(new HandGenderDialog.OnSelectListener()
		{
			@Override
			public void onSelected(final int type, final int val)
			{
				if(type == 1)
				{
					accountModel.setHanded(val);
					MyAccountActivity.this.dialog.dismiss();
					// A value of 0 is stored and flagged but leaves the row text unchanged.
					if(val != 0)
					{
						mItemHanded.setMsgText(handedHelper.getDisplayText(val));
					}

					addChangeFlag(FLAG_HANDED);
				}
			}
		});
	}

	@NonNull
	private Integer getHandedValue()
	{
		// Null or 0 (unset) becomes 2 as the dialog's default selection.
		Integer val = accountModel.getHanded();
		if(val == null || val == 0)
		{
			return 2;
		}
		return val;
	}

	@OnClick(R.id.item_height)
	public void onHeightClick(View item)
	{
		final WheelPickerDialog heightDialog = new WheelPickerDialog(this);
		dialog = heightDialog;
		heightDialog.setCancelVisible(false);
		// An empty string is passed as the initial value when no height is stored.
		heightDialog.showPicker(
				2,
				isHeightEmpty() ?
						"" :
						heightHelper.formatValue((int) accountModel.getHeight())
		);
		heightDialog.showFullWidth();
		heightDialog.setOnPickListener(new WheelPickerDialog.OnPickListener()
		{
			@Override
			public void onPick(Object val, int type)
			{
				if(val != null)
				{
					final String height = val.toString();
					// The picked display string is converted back to a number through the dialog's
					// own lookup, and that number is what the model keeps.
					int value = heightDialog.indexOfHeight(height);

					Logger.logInfo(tag, "on click height=%d", value);
					accountModel.setHeight(value);
					MyAccountActivity.this.dialog.dismiss();
					if(value != 0)
					{
						mItemHeight.setMsgText(height);
					}

					addChangeFlag(FLAG_HEIGHT);
				}
			}
		});
	}

	/**
	 * The stored height is truncated to int before the zero test, so 0.5 counts as empty.
	 */
	private boolean isHeightEmpty()
	{
		Integer height = (int) accountModel.getHeight();
		return height == null || height == 0;
	}

	@OnClick(R.id.item_weight)
	public void onWeightClick(View item)
	{
		final WheelPickerDialog weightDialog = new WheelPickerDialog(this);
		dialog = weightDialog;
		weightDialog.setCancelVisible(false);
		weightDialog.showPicker(
				3,
				isWeightEmpty() ?
						"" :
						weightHelper.formatValue((int) accountModel.getWeight())
		);
		weightDialog.showFullWidth();
		weightDialog.setOnPickListener(new WheelPickerDialog.OnPickListener()
		{
			@Override
			public void onPick(Object val, int type)
			{
				if(val != null)
				{
					// Unlike the height callback, this casts directly, so the picker value must be
					// a String here.
					final String weightString = (String) val;
					Logger.logInfo(tag, "on click val=%s", val);
					int value = weightDialog.indexOfWeight(weightString);
					Logger.logInfo(tag, "on click weightValue=%d", value);

					accountModel.setWeight(value);
					MyAccountActivity.this.dialog.dismiss();
					if(value != 0)
					{
						mItemWeight.setMsgText(weightString);
					}

					addChangeFlag(FLAG_WEIGHT);
				}
			}
		});
	}

	private boolean isWeightEmpty()
	{
		Integer weight = (int) accountModel.getWeight();
		return weight == null || weight == 0;
	}

	/**
	 * Copies flagged row values into the model. Gender and handedness are read back from the
	 * displayed text through the helpers, which overrides the value the dialog stored.
	 */
	private void applyChangesToModel()
	{
		if(hasChangeFlag(FLAG_FIRST_NAME))
		{
			accountModel.setFirstName(mItemFirstName.getMsg());
		}
		if(hasChangeFlag(FLAG_LAST_NAME))
		{
			accountModel.setLastName(mItemLastName.getMsg());
		}
		if(hasChangeFlag(FLAG_USER_NAME))
		{
			accountModel.setUserName(mItemUsername.getMsg());
		}
		if(hasChangeFlag(FLAG_GENDER))
		{
			accountModel.setGender(genderHelper.getValueForText(mItemGender.getMsg()));
		}
		if(hasChangeFlag(FLAG_HANDED))
		{
			accountModel.setHanded(handedHelper.getValueForText(mItemHanded.getMsg()));
		}
		// Height and weight are copied only when the displayed text parses above zero; otherwise
		// the dialog's stored value stays as it is.
		if(hasChangeFlag(FLAG_HEIGHT) && heightHelper.parseValue(
				mItemHeight.getMsg()) > 0)
		{
			accountModel.setHeight(heightHelper.parseValue(mItemHeight.getMsg()));
		}
		if(hasChangeFlag(FLAG_WEIGHT) && weightHelper.parseValue(
				mItemWeight.getMsg()) > 0)
		{
			accountModel.setWeight(weightHelper.parseValue(mItemWeight.getMsg()));
		}
	}


	@OnClick(R.id.btn_log_out)
	public void onLogoutClick(View view)
	{
		showLogoutConfirm();
	}

	@OnClick(R.id.btn_change_pwd)
	public void onChangePwdClick(View v)
	{
		// Hidden so that Done cannot be used while the password form is open; onPasswordChanged or
		// the back-stack listener shows it again.
		mTvTopBarRight.setVisibility(View.INVISIBLE);
		showChangePwd();
	}

	/**
	 * Left empty: the presenter is created directly in onCreate.
	 */
	@Override
	public void bindPresenter(MvpContracts.AccountPresenter presenter)
	{

	}

	@Override
	public void showLoading()
	{
		showLoadingDialog();
	}

	@Override
	public void hideLoading()
	{
		dismissLoadingDialog();
	}

	@Override
	public void showError(String error)
	{
		SnackbarUtil.showSnackbar(this, error, null);
	}

	/**
	 * Closes the screen only after the presenter reports the update went through; on failure
	 * showError leaves the form open with its edits.
	 */
	@Override public void onUpdateSuccess()
	{
		this.finish();
	}

	/**
	 * Clearing avatarPath first is required, because otherwise the saveAccount call here would
	 * take the upload branch again and loop.
	 */
	@Override public void onAvatarUpdated(String url)
	{
		avatarPath = null;
		accountModel.setAvatar(url);
		saveAccount();
	}

	@Override public void onPasswordChanged()
	{
		// Popping here also fires the back-stack listener, which sets the same visibility and
		// title.
		getFragmentManager().popBackStack();
		mTvTopBarRight.setVisibility(View.VISIBLE);
		SnackbarUtil.showSnackbar(this, getString(R.string.s_change_pwd_success), null);
		Logger.logDebug(tag, "vChangePwdSuccess");

		setTopBarTitle(getString(R.string.str_common_myaccount));
	}

	@Override public void showUserInfo(User user)
	{
		// loadModel must run before showUser, since showUser reads the model through
		// getGenderValue and getHandedValue.
		loadModel(user);
		showUser(user);
	}

	/**
	 * 显示退出帐号对话框
	 */
	private void showLogoutConfirm()
	{
		final String title = getResources().getString(R.string.str_common_logout);
		final String msg = getResources().getString(R.string.s_logout_tip);
		final String logout = getResources().getString(R.string.str_common_logout);

		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.showConfirmDialog(title, msg, logout, new ConfirmDialog.ButtonListener()
		{
            @Override
            public void onConfirm()
            {
                // The session is cleared first; the splash is then opened with NEW_TASK and
                // CLEAR_TASK, so no earlier screen stays on the back stack.
                UserSessionManager.getInstance().logout();
                finish();

                // 清空任务栈并重新打开应用
                AppNavigator.openSplash(MyAccountActivity.this,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                confirmDialog.dismiss();
            }

            // Left empty: this confirmation has no second action.
            @Override
            public void onSecondButton()
            {

            }

            @Override
            public void onCancel()
            {
                confirmDialog.dismiss();
            }
        });

		confirmDialog.show();
	}

	private void showChangePwd()
	{
		// The title is changed here, and the back-stack listener or onPasswordChanged resets it.
		setTopBarTitle(getString(R.string.str_common_changepassword));

		ChangePwdFragment changePwd = new ChangePwdFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(mContainer.getId(), changePwd, ChangePwdFragment.class
				.getSimpleName());
		// Putting the fragment on the back stack lets saveAccount detect it by entry count and
		// lets back navigation remove it.
		transaction.addToBackStack(ChangePwdFragment.class.getSimpleName());
		transaction.commit();
		mContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
	}

	public MvpContracts.AccountPresenter getPresenter()
	{
		return presenter;
	}

}

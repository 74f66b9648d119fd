/*
 * Profile completion screen where the user fills in handedness, height and weight before
 * continuing. HandGenderPresenter loads the user for the intent's id and hands it back through
 * showUser, which fills in any non-zero values. Tapping a row or its field opens a picker, and the
 * choice is written into the shared user object and shown in the matching field. Each field update
 * re-evaluates the Done button, which stays disabled until all three fields have text, and Done
 * saves the user through the presenter. onSaved may then open the main screen, and it closes this
 * one.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.AppNavigator;
import unnamed.HandGenderContract;
import unnamed.HandGenderDialog;
import unnamed.HandGenderPresenter;
import unnamed.Logger;
import unnamed.StringUtil;
import unnamed.SnackbarUtil;
import unnamed.HeightPicker;
import unnamed.WeightPicker;
import unnamed.SidePicker;
import unnamed.UserSessionManager;
import unnamed.WheelPickerDialog;

public class CompleteProfileActivity extends BaseActivity implements HandGenderContract.View {

    @BindView(R.id.tv_top_bar_title) FontTextView mTvTopBarTitle;
    @BindView(R.id.rl_gender) RelativeLayout mRlGender;
    @BindView(R.id.tv_gender) FontTextView mTvGender;
    @BindView(R.id.et_gender) FontEditText mEtGender;
    @BindView(R.id.rl_handed) RelativeLayout mRlHanded;
    @BindView(R.id.tv_handed) FontTextView mTvHanded;
    @BindView(R.id.et_handed) FontEditText mEtHanded;
    @BindView(R.id.tv_height) FontTextView mTvHeight;
    @BindView(R.id.et_height) FontEditText mEtHeight;
    @BindView(R.id.tv_weight) FontTextView mTvWeight;
    @BindView(R.id.et_weight) FontEditText mEtWeight;
    @BindView(R.id.rl_height) RelativeLayout mRlHeight;
    @BindView(R.id.rl_age) RelativeLayout mRlAge;
    @BindView(R.id.rl_weight) RelativeLayout mRlWeight;
    @BindView(R.id.btn_done) FontButton mBtnDone;
    @BindView(R.id.tv_age) FontTextView mTvAge;
    @BindView(R.id.et_age) FontEditText mEtAge;



    /**
     * Created in onCreate for the intent's user id; bindPresenter can replace it.
     */
    private HandGenderContract.Presenter presenter;
    /**
     * The loaded user shared by every picker. Picks change it in place, and Done saves this same
     * object.
     */
    private User user;
    private Dialog pickerDialog;//currently shown picker dialog
    private int jumpType;//defaults to 1; 2 opens the main screen after saving
    /**
     * These turn stored numbers into the text shown in the fields, both in showUser and after a
     * pick.
     */
    private SidePicker handedFormatter;
    private HeightPicker heightFormatter;
    private WeightPicker weightFormatter;
    /**
     * picker types
     */
    private final int handedType = 1;
    /**
     * Final ints with literal initializers are constant expressions, which is what lets showPicker
     * and setFieldText use them as case labels.
     */
    private final int heightType = 2;
    private final int weightType = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing user_id extra gives 0, which is passed to the presenter unchanged.
        long userId = intent.getLongExtra("user_id", 0l);
        jumpType = intent.getIntExtra("jump_type", 1);
        presenter = new HandGenderPresenter(this, userId);
        // user stays null until showUser runs. The picker handlers ignore clicks until then, and
        // onDoneClick relies on loadUser having delivered a user.
        presenter.start();
        presenter.loadUser();
        initFormatters();
        showTitle();
        initHints();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFormatters() {
        handedFormatter = new SidePicker(getApplicationContext());
        heightFormatter = new HeightPicker(getApplicationContext());
        weightFormatter = new WeightPicker(getApplicationContext());
    }

    private void initHints() {
        // Done starts disabled. Only handed, height and weight count toward enabling it; the
        // gender views just get capitalised labels and hints.
        mBtnDone.setEnabled(false);
        mEtGender.setHint(StringUtil.capitalizeWords(getText(R.string.str_common_gender).toString()));
        mTvGender.setText(StringUtil.capitalizeWords(getText(R.string.str_common_gender).toString()));
        mTvHanded.setText(StringUtil.capitalizeWords(getString(R.string.str_common_handed)));
        mEtHanded.setHint(StringUtil.capitalizeWords(getString(R.string.str_common_handed)));
    }

    private void showTitle(){
        mTvTopBarTitle.setVisibility(View.VISIBLE);
        mTvTopBarTitle.setText(R.string.s_complete_profile);
    }


    @Override
    public void onBackPressed() {
        //Back press is disabled on this screen
    }

    @OnClick(R.id.btn_done)
    public void onDoneClick(View view){
        presenter.saveUser(user);
    }

    /**
     * Tapping the field itself behaves exactly like tapping its row.
     */
    @OnClick(R.id.et_handed)
    public void onHandedEtClick(View view){
        onHandedItemClick(view);
    }

    @OnClick(R.id.rl_handed)
    public void onHandedItemClick(View view){
        if (user == null) return;
        showPicker(handedType, user.getHanded());
    }

    @OnClick(R.id.et_height)
    public void onHeightEtClick(View view){
        onHeightItemClick(view);
    }

    @OnClick(R.id.rl_height)
    public void onHeightItemClick(View view){
        if (user == null) return;
        showPicker(heightType, (int)user.getHeight());
    }

    @OnClick(R.id.et_weight)
    public void onWeightEtClick(View view){
        onWeightItemClick(view);
    }

    @OnClick(R.id.rl_weight)
    public void onWeightItemClick(View view){
        if (user == null) return;
        showPicker(weightType, (int)user.getWeight());
    }


    @Override
    public void bindPresenter(HandGenderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * index picks the picker type and containValue is the user's current value for it; any other
     * index shows nothing. Each branch stores its dialog in pickerDialog so that the listener can
     * dismiss it.
     */
    public void showPicker(Integer index, Integer containValue){
        switch (index){
            case handedType:
                HandGenderDialog handGenderDialog = new HandGenderDialog(this);
                pickerDialog = handGenderDialog;
                int defaultHand = containValue;
                // A handedness of 0 means unset, so the dialog preselects option 2 instead. For
                // example, a stored 0 opens with 2 selected, while a stored 1 opens with 1.
                if(isHandedUnset()){
                    defaultHand = 2;
                }
                handGenderDialog.showOptions(1, defaultHand);
                handGenderDialog.showDialog();
                handGenderDialog.setOnSelectListener(new HandGenderDialog.OnSelectListener() {
                    @Override
                    public void onSelected(int type, int item) {
                        // Only selections of type 1, the option group shown above, are applied.
                        // Any other type is ignored and the dialog stays open.
                        switch (type){
                            case 1:
                                user.setHanded(item);
                                pickerDialog.dismiss();
                                setFieldText(handedType,handedFormatter.getDisplayText(item));
                                break;
                        }
                    }
                });
                break;
            case heightType:
                WheelPickerDialog picker = new WheelPickerDialog(this);
                pickerDialog = picker;
                picker.setCancelVisible(false);
                // An unset height of 0 opens the wheel with an empty preset instead of a formatted
                // value.
                picker.showPicker(2, isHeightUnset() ? "" : heightFormatter.formatValue(containValue));
                picker.showFullWidth();
                picker.setOnPickListener(new WheelPickerDialog.OnPickListener() {
                    @Override
                    public void onPick(Object o, int userPickType) {
                        if (o != null){
                            String height = o.toString();
                            // The picked label is mapped back to an index, and that index, not the
                            // label, becomes the stored height.
                            int indexHeight = picker.indexOfHeight(height);
                            Logger.logInfo(tag, "height_value= " + indexHeight);
                            user.setHeight(indexHeight);
                            pickerDialog.dismiss();
                            // Index 0 counts as no choice. The user's height is still set to 0,
                            // but the field keeps its old text, so the Done state does not change.
                            boolean isHeightUnchecked = (0 == indexHeight);
                            if(!isHeightUnchecked){
                                setFieldText(heightType, height);
                            }
                        }

                    }
                });
                break;
            case weightType:
                WheelPickerDialog picker1 = new WheelPickerDialog(this);
                pickerDialog = picker1;
                picker1.setCancelVisible(false);
                // This follows the same flow as height. A weight of 0 opens with an empty preset,
                // the picked label's index is stored, and index 0 leaves the field text unchanged.
                picker1.showPicker(3, isWeightUnset() ? "" : weightFormatter.formatValue(containValue));
                picker1.showFullWidth();
                picker1.setOnPickListener(new WheelPickerDialog.OnPickListener() {
                    @Override
                    public void onPick(Object o, int userPickType) {
                        if (o != null){
                            String weight = o.toString();
                            int indexWeight = picker1.indexOfWeight(weight);
                            Logger.logInfo(tag, "weight_value= " + indexWeight);
                            user.setWeight(indexWeight);
                            pickerDialog.dismiss();
                            boolean isWeightUnchecked = (0 == indexWeight);
                            if(!isWeightUnchecked){
                                setFieldText(weightType, weight);
                            }

                        }
                    }
                });
                break;
        }
    }

    /**
     * Whether the handed value has not been set yet.
     */
    private boolean isHandedUnset(){
        // 0 means unset. These checks read user, so they run only after showUser has stored one,
        // or behind the null guards in the click handlers.
        return 0 == user.getHanded();
    }

    private boolean isHeightUnset(){
        return 0 == user.getHeight();
    }

    private boolean isWeightUnset(){
        return 0 == user.getWeight();
    }

    /**
     * An index other than the three types writes nothing, but Done is refreshed in every case.
     */
    public void setFieldText(Integer index, String valueText){
        switch (index){
            case handedType:
                mEtHanded.setText(valueText);
                break;
            case heightType:
                mEtHeight.setText(valueText);
                break;
            case weightType:
                mEtWeight.setText(valueText);
                break;
        }
        refreshDoneButton();
    }

    @Override
    public void onSaved() {
        // jumpType 2 also opens the main screen, and every value closes this screen.
        switch (jumpType){
            case 2:
                AppNavigator.openMainActivity((Context) this, 2);
                break;
        }
        finish();
    }

    public void refreshDoneButton(){

        String handText = mEtHanded.getText().toString();
        String heightText = mEtHeight.getText().toString();
        String weightText = mEtWeight.getText().toString();

        boolean handUnChecked = TextUtils.isEmpty(handText);
        boolean heightUnChecked = TextUtils.isEmpty(heightText);
        boolean weightUnChecked = TextUtils.isEmpty(weightText);

        // All three texts must be non-empty. For example, handed and height filled with weight
        // still empty leaves Done disabled.
        boolean buttonEnable = !handUnChecked && !heightUnChecked && !weightUnChecked;
        mBtnDone.setEnabled(buttonEnable);
    }

    @Override
    public void showError() {
        // Shows a snackbar with the network error string and no action.
        SnackbarUtil.showSnackbar(this, getResources().getString(R.string.s_network_error), null);
    }

    @Override
    public void showUser(User user) {
        this.user = user;
        // A zero value is left blank so its field keeps its hint. Each non-zero value goes through
        // setFieldText, which refreshes Done.
        if(!isHandedUnset()){
            setFieldText(handedType,handedFormatter.getDisplayText(this.user.getHanded()));
        }
        if(!isHeightUnset()){
            setFieldText(heightType, heightFormatter.formatValue((int) this.user.getHeight()));
        }
        if(!isWeightUnset()){
            setFieldText(weightType, weightFormatter.formatValue((int) this.user.getWeight()));
        }
        // When the loaded user is not the signed-in user, the title shows their name. This
        // comparison needs a current user in the session.
        if(this.user.getSId() != UserSessionManager.getInstance().getCurrentUser().getSId()){
            mTvTopBarTitle.setText(String.format(getString(R.string.zt_complete_users_profile), this.user.getName()));
        }
    }
}

/*
 * A bottom-anchored, full-width dialog where the user picks between two options: handedness (type
 * 1) or gender (type 2). showOptions sets the title and binds the two icons and labels into the
 * HandGenderView together with the current value, and showDialog sizes and shows the window.
 * Pressing done reads the view's value and passes it, with the type, to the OnSelectListener, then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.HandGenderView;

public class HandGenderDialog extends Dialog {
    Context context;
    View contentView;
    TextView titleView;
    TextView doneButton;
    HandGenderView handGenderView;

    OnSelectListener selectListener;

    int selectedType; // 1 handed, 2 gender

    public HandGenderDialog(Context context) {
        super(context, R.style.select_dialog);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        // showDialog sets the width and height on the window instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_hand_gender, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.large_title);
        handGenderView = (HandGenderView) contentView.findViewById(R.id.hand_gender_view);
        doneButton = (TextView) contentView.findViewById(R.id.done);
        doneButton.setText(StringUtil.capitalizeWords(getContext().getResources().getString(R.string.s_done)));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 1 and 2 reach the listener. Any other type, or a missing listener,
                // just dismisses; the dialog closes in every case.
                int value = handGenderView.getValue();
                if (selectedType==1) {
                    if (selectListener != null) {
                        selectListener.onSelected(selectedType,value);
                    }
                } else if (selectedType == 2) {
                    if (selectListener != null) {
                        selectListener.onSelected(selectedType,value);
                    }
                }
                dismiss();
            }
        });

    }

    /**
     * Should be called before showing, because the done button reports selectedType. A type other
     * than 1 or 2 leaves the title and options as the last call set them.
     */
    public void showOptions(int type, int value) {
        this.selectedType = type;
        titleView.setAllCaps(true);
        if (type==1) {
            titleView.setText(R.string.str_common_handed);
            // The first option's icon is passed in its selected state and the second in its
            // unselected state. The type and value go to the view along with them.
            handGenderView.bindOptions("",R.drawable.hand_left_selected,StringUtil.capitalizeWords(getContext().getString(com.ixbetia.ble.R.string.str_common_left)),R.drawable.hand_right_unselected,StringUtil.capitalizeWords(getContext().getString(com.ixbetia.ble.R.string.str_common_right)),type,value);
        } else if (type==2) {
            titleView.setText(R.string.str_common_gender);
            handGenderView.bindOptions("",R.drawable.male_selected,StringUtil.capitalizeWords(getContext().getString(com.ixbetia.ble.R.string.str_common_male)),R.drawable.female_unselected,StringUtil.capitalizeWords(getContext().getString(com.ixbetia.ble.R.string.str_common_female)),type,value);
        }
    }

    public void showDialog() {
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        // The window's attributes are edited in place to full width and wrap-content height, along
        // the bottom edge, and then passed to onWindowAttributesChanged before show.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        // A back press or a touch outside closes the dialog without calling the listener.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the type (1 or 2) and the value read from the HandGenderView.
     */
    public interface OnSelectListener {
        void onSelected(int type ,int value);
    }
}

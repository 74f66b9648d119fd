/*
 * Bottom-anchored dialog holding one wheel picker, used to choose a height or a weight. showPicker
 * fills the wheel with labels from HeightPicker or WeightPicker and preselects the entry matching
 * the current value. Each wheel selection records the item and its position, and Done dismisses
 * the dialog and hands both to the OnPickListener. Cancel or a touch outside dismisses without
 * calling the listener.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class WheelPickerDialog extends Dialog {
    private final View contentView;
    private final TextView titleView;
    private final TextView doneButton;
    private final ImageView cancelButton;
    private final WheelPicker wheelPicker;

    private OnPickListener listener;
    private HeightPicker heightHelper;
    private WeightPicker weightHelper;
    /**
     * The last item and position chosen, preset by showPicker and then overwritten by each wheel
     * selection; Done reports these.
     */
    Object selectedValue;
    int selectedPosition;
    private WheelPicker rootWheelPicker;

    public WheelPickerDialog(Context context) {
        super(context, R.style.select_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.layout_wheel_pick_dialog, null);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // Looked up through the dialog by the same id as wheelPicker below; showPicker reads the
        // label list back through this reference.
        rootWheelPicker = (WheelPicker) findViewById(R.id.wheel_picker);
        titleView = (FontTextView) contentView.findViewById(R.id.large_title);
        cancelButton = (ImageView) contentView.findViewById(R.id.pick_cancel);
        wheelPicker = (WheelPicker) contentView.findViewById(R.id.wheel_picker);
        doneButton =  (TextView) contentView.findViewById(R.id.done);
        doneButton.setText(StringUtil.capitalizeWords(getContext().getResources().getText(R.string.s_done).toString()));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then notifies; if the wheel was never moved, the listener gets
                // the values preset by showPicker, or null and 0 if showPicker was never called.
                dismiss();
                if (listener != null) {
                    listener.onPick(selectedValue, selectedPosition);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object o, int position) {
                selectedValue = o;
                selectedPosition = position;
            }
        });
    }

    public void showFullWidth() {
        Window window = getWindow();
        // Reapplies bottom gravity and a full-width, wrap-content size through the window
        // attributes, then shows the dialog.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void showPicker(int unitType, String curVal) {
        // Only unitType 2 (height) and 3 (weight) are handled; any other value leaves the title
        // and data as they were. The index from findIndex sets both the stored position and the
        // wheel's scroll position, and the label at that index becomes the stored value.
        cancelButton.setImageResource(com.ixbetia.ble.R.drawable.topnav_close_dark);
        switch (unitType) {
            case 2:
                titleView.setText(R.string.str_common_height);
                heightHelper = new HeightPicker(getContext());
                wheelPicker.setData(heightHelper.getLabels());
                selectedPosition = heightHelper.findIndex(curVal);
                selectedValue = rootWheelPicker.getData().get(selectedPosition);
                wheelPicker.setSelectedItemPosition(heightHelper.findIndex(curVal));
                break;

            case 3:
                titleView.setText(R.string.str_common_weight);
                weightHelper = new WeightPicker(getContext());
                wheelPicker.setData(weightHelper.getLabels());
                selectedPosition = weightHelper.findIndex(curVal);
                selectedValue = rootWheelPicker.getData().get(selectedPosition);
                wheelPicker.setSelectedItemPosition(weightHelper.findIndex(curVal));
                break;
        }
    }

    public int indexOfHeight(String height) {
        // Requires showPicker to have been called with the height type, since heightHelper is
        // created only there; otherwise this throws a NullPointerException.
        return heightHelper.parseValue(height);
    }

    public int indexOfWeight(String weight) {
        // Same precondition as indexOfHeight, with the weight type creating weightHelper.
        return weightHelper.parseValue(weight);
    }

    public void setCancelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnPickListener {
        void onPick(Object item, int position);
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }
}

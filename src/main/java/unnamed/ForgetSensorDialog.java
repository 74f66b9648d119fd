/*
 * Bottom-anchored, full-width dialog with two buttons: the forget button runs the caller's click
 * listener and the cancel button only dismisses. It can also be cancelled with back or by touching
 * outside.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.ixbetia.tennis.R;

public class ForgetSensorDialog extends Dialog {

    private Button forgetButton;
    private Button cancelButton;

    /**
     * The listener is attached as is, so pressing forget does not dismiss the dialog; the listener
     * must call dismiss if that is wanted.
     */
    public ForgetSensorDialog(Context context, View.OnClickListener listener){
        super(context, R.style.select_dialog);

        // Inflated with no parent, so the XML root's layout params are dropped; the window layout
        // set below decides the width.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_forgetsensor, null);

        forgetButton = (Button) view.findViewById(R.id.tv_forget_sensor);
        cancelButton = (Button) view.findViewById(R.id.tv_cancel);


        forgetButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                ForgetSensorDialog.this.dismiss();
            }

        });

        setContentView(view);

        setCancelable(true);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (null != window) {
            // Full screen width, height wrapped to the content, pinned to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}

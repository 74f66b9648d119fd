/*
 * Fills each chat row from one IMViewModel: the time line, the joined name and the text. It then
 * aligns the whole row to the message's side.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.im_lib.R;
import com.ixbetia.im_lib.data.IMViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat rows: the sender's name and the text, on the left for others' messages and on the right
 * for the user's own, with the time above when the message shows it.
 */
public class ImMessageAdapter extends SimpleRecyclerAdapter<IMViewModel> {

    public ImMessageAdapter(Context context, List<IMViewModel> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindItem(BaseViewHolder v, IMViewModel message) {
        TextView time = v.getView(R.id.tv_time);
        // The time is formatted even when hidden, as year-month-day hours:minutes in the default
        // locale and time zone.
        time.setVisibility(message.isShowTime ? View.VISIBLE : View.GONE);
        time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(message.timeStamp)));

        // A last name with no first name leaves a leading space, which trim removes; when both
        // names are empty the name is empty.
        String name = (TextUtils.isEmpty(message.firstName) ? "" : message.firstName)
                + (TextUtils.isEmpty(message.lastName) ? "" : " " + message.lastName);
        v.setText(R.id.tv_name, name.trim());
        v.setText(R.id.tv_content, message.msg);
        ((LinearLayout) v.getRootView()).setGravity(message.isLeft ? Gravity.START : Gravity.END);
    }
}

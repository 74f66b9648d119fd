/*
 * Keeps a list of item views and routes their clicks. setItems stores the views, and
 * bindClickListeners then attaches one click handler per index. Each click goes through clickItem
 * to selectItem and then to the listener. setItems does not add the views to this layout.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbetia.baseapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of StaticItemViews of which one is selected at a time. Clicking an item selects it (its
 * title in the highlight colour, the others' in the plain one) and tells the listener its index.
 */
public class StaticItemGroup extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int selItemIndex);
    }

    /**
     * Never null: the list starts empty, and setItems swaps a null argument for an empty list.
     */
    private List<StaticItemView> items = new ArrayList<>();
    private OnItemSelectedListener listener;

    public StaticItemGroup(Context context) {
        super(context);
    }

    public StaticItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the list without rebinding clicks, so bindClickListeners must run again after this
     * call.
     */
    public void setItems(List<StaticItemView> items) {
        this.items = items == null ? new ArrayList<StaticItemView>() : items;
    }

    public void bindClickListeners() {
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(index);
                }
            });
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public List<StaticItemView> getChildViewList() {
        // Returns the stored list itself, so changes to it change the group.
        return items;
    }

    public void clickItem(int index) {
        // An out-of-range index is ignored and the listener is not called; for example, index 3
        // with three items does nothing.
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectItem(getContext(), index);
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    /**
     * Shows the item as selected without telling the listener.
     */
    public void selectItem(Context context, int index) {
        for (int i = 0; i < items.size(); i++) {
            // An index outside the list, such as -1, leaves every item unselected.
            boolean selected = i == index;
            StaticItemView item = items.get(i);
            item.setChecked(selected);
            item.setSelected(selected);
            item.setTv1Color(context.getResources().getColor(selected ? R.color.zepp_green : R.color.grey_black_6));
        }
    }
}

/*
 * A filter button that opens a dropdown list in a PopupWindow under an anchor view and, at the
 * same time, shows a separate expand view sized to that anchor. Callers supply the items and
 * optional parallel values, build the list with setSelectListView, then wire the button with
 * setupExpandTrigger; the popup shows whichever list was built last. Choosing a row updates the
 * button text, closes the popup and the expand view, and reports the row's value or text to the
 * OnItemSelectListener. The toggle, the touch interceptor and the row clicks share popupWindow,
 * expandedView and the button's selected state.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.baseapp.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;

public class ExpandableButton extends RelativeLayout {
	private Context context;
	public Button filterButton;
	/**
	 * Set back to null whenever the popup is closed through the button or a row. The toggle relies
	 * on this to tell an open popup from a closed one.
	 */
	public PopupWindow popupWindow = null;
	private View expandedView;
	private LinearLayout selectList;
	private List<String> items;
	private List<String> values;
	/**
	 * Used as scratch space while the rows are built, then set to the chosen item's text on each
	 * selection.
	 */
	private String selectedText;
	private OnItemSelectListener itemSelectListener;


  public ExpandableButton(final Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    items = new ArrayList<String>();
    values = new ArrayList<String>();
    this.context = context;
    requestDisallowInterceptTouchEvent(true);
    initView(context);
  }

  private void initView(Context context) {
    View componentView = View.inflate(context, R.layout.layout_expandable_button, null);
    addView(componentView);

    filterButton = (Button) componentView.findViewById(R.id.btn_filter);
    items.clear();
  }

	public interface OnItemSelectListener {
		void onItemSelect(String choice);
	}


  /**
   * The toggle closes only when a popup exists and the expand view is still shown. A popup
   * dismissed by an outside touch keeps popupWindow set, but the touch interceptor hides the
   * expand view, so the next click opens it again.
   */
  public void setupExpandTrigger(final View anchorView, final View expandView) {
    expandedView = expandView;
    filterButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow != null && expandedView.getVisibility() != GONE) {
          popupWindow.dismiss();
          expandView.setVisibility(GONE);
          popupWindow = null;
          filterButton.setSelected(false);
        } else {
          showPopup(v);
          adjustExpandedHeight(anchorView, expandView);
          filterButton.setSelected(true);
        }

      }
    });
  }

  /**
   * Replaces only the item texts; values keeps its previous contents. Nothing changes on screen
   * until setSelectListView rebuilds the list.
   */
  public void setData(List<String> itemsFilter) {
    this.items = itemsFilter;
  }

  public void setItems(List<String> choices, List<String> values) {
    this.items = choices;
    this.values = values;
  }

  /**
   * The same selectList view is reused for every popup, so it is first detached from the previous
   * popup's container, because a view can have only one parent. Any popup that is still open is
   * dismissed before the new one is created.
   */
  public void showPopup(View anchorView) {

    if (selectList != null) {
      if (selectList.getParent() != null) {
        ViewGroup parent = (ViewGroup) selectList.getParent();
        parent.removeAllViews();
      }
    }

    if (popupWindow != null) {
      popupWindow.dismiss();
      popupWindow = null;
    }

    popupWindow = new PopupWindow(selectList, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(false);
    // The dropdown matches the width of the view it was opened from.
    popupWindow.setWidth(anchorView.getWidth());
    popupWindow.setOutsideTouchable(true);

    // Returns false, so touches still reach the popup and its rows. It only hides the expand view
    // and unselects the button on a finger-up or an outside touch.
    popupWindow.setTouchInterceptor(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_OUTSIDE == event.getAction()) {
          expandedView.setVisibility(View.GONE);
          filterButton.setSelected(false);
        }

        return false;
      }
    });

    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_edittext));
    // Drops the list 2 dp below the anchor's bottom edge.
    popupWindow.showAsDropDown(anchorView, 0, DisplayUtil.dpToPx(context, 2f));
  }

  /**
   * Call this after setting the items and before the first popup is shown; filterIndex marks the
   * row that starts out checked.
   */
  public void setSelectListView(int filterIndex) {
    selectList = buildSelectList(filterIndex);
  }

	/**
	 * Gives the expand view full width and a height equal to the anchor's bottom edge within its
	 * parent, then shows it. For example, an anchor whose bottom is at 480 px yields an expand
	 * view 480 px tall.
	 */
	private void adjustExpandedHeight(View anchorView, View expandView) {
    int bottom = anchorView.getBottom();
    ViewGroup.LayoutParams params = null;

    if (anchorView instanceof LinearLayout) {
      params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    } else if (anchorView instanceof RelativeLayout) {
      params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    params.height = bottom;
    expandView.setLayoutParams(params);

    expandView.setVisibility(View.VISIBLE);
  }

	/**
	 * Creates one row per item, in item order. The last row hides its divider, and the row at
	 * selectIndex shows the check icon; an index outside the items marks no row. An empty or null
	 * item list yields an empty container.
	 */
	private LinearLayout buildSelectList(int selectIndex) {
		final LinearLayout selectList = (LinearLayout) View.inflate(context, R.layout.layout_linear, null);
		selectList.removeAllViews();
		selectList.setOrientation(LinearLayout.VERTICAL);
		if (items != null && items.size() > 0) {
			// Shared by every row's click handler, so a click can clear all check icons before
			// marking the chosen row.
			final ImageView[] icons = new ImageView[items.size()];
			for (int position = 0; position < items.size(); position++) {
				ItemHolder holderRef = null;

				if (items != null)
					selectedText = items.get(position);
        if (holderRef == null) {
          final View rootView = View.inflate(context, R.layout.item_compare_select_view, null);
          holderRef = new ItemHolder(rootView);
          rootView.setTag(holderRef);
        }
				if (position == items.size() - 1) {
					holderRef.bottomLine.setVisibility(GONE);
				}
        if (position == selectIndex) {
          holderRef.selectIcon.setImageResource(R.drawable.dropdown_selected);
        }
        icons[position] = holderRef.selectIcon;

				holderRef.nameText.setText(selectedText);
				final ItemHolder finalHolderRef = holderRef;
				final int finalHolderPosition = position;
				holderRef.rootView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						for (ImageView item : icons) {
							item.setImageResource(0);
						}

						finalHolderRef.selectIcon.setImageResource(R.drawable.dropdown_selected);
						popupWindow.dismiss();
						popupWindow = null;
						selectedText = items.get(finalHolderPosition);
						filterButton.setText(selectedText);
						filterButton.setSelected(false);
						expandedView.setVisibility(View.GONE);

            // With items ["All","Wins"] and values ["0","1"], tapping the second row shows "Wins"
            // on the button and passes "1" to the listener. An empty or null values list passes
            // the item text instead. A non-empty values list must be at least as long as the item
            // list.
            String valueToSend = items.get(finalHolderPosition);
            if (itemSelectListener != null) {
              if (values != null && values.size() > 0)
								valueToSend = values.get(finalHolderPosition);
              itemSelectListener.onItemSelect(valueToSend);
            }
					}
				});
				selectList.addView(holderRef.rootView);
			}
		}
		return selectList;
	}

	/**
	 * Groups the views of one inflated row so the builder can set them up.
	 */
	class ItemHolder {
		View rootView;
		TextView nameText;
		ImageView selectIcon;
		View bottomLine;

		public ItemHolder(View view) {
			rootView = view;
			nameText = (TextView) view.findViewById(R.id.tv_item_name);
			selectIcon = (ImageView) view.findViewById(R.id.iv_select);
			bottomLine = view.findViewById(R.id.bottom_line);
		}
	}

  public void setOnItemSelectListener(OnItemSelectListener listener) {
    itemSelectListener = listener;
  }
}

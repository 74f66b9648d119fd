/*
 * Abstract frame container that inflates a shared item layout into itself, keeps its left and
 * right placeholders and bottom divider, and reads optional title, description, hint and drawable
 * attributes from XML. Every constructor leads to the three-argument one, which inflates views and
 * then reads attributes, so views and fields are both set before a subclass constructor body runs.
 * Getters expose the placeholders and divider.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixbetia.baseapp.R;

/**
 * Top level view,It has 3 sections, every section are customized by subclass .
 */
public abstract class CommonItemVIew extends FrameLayout
{

   RelativeLayout leftPlaceholder;
   RelativeLayout rightPlaceholder;
   View           bottomLine;

   protected String title;
   protected String desc;
   protected String hint;
   protected int    drawableResId;

   public CommonItemVIew(Context context)
   {
      this(context, null, 0);
   }

   public CommonItemVIew(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public CommonItemVIew(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      initViews();
      loadAttributes(context, attrs);
   }

   private void loadAttributes(Context context, AttributeSet attrs)
   {
      // With no AttributeSet, as from the one-argument constructor, title, desc and hint stay null
      // and drawableResId stays 0.
      if (attrs != null)
      {
         TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);
         title = typedArray.getString(R.styleable.CommonItemView_item_title);
         desc = typedArray.getString(R.styleable.CommonItemView_item_desc);
         hint = typedArray.getString(R.styleable.CommonItemView_item_hint);

         // A missing drawable attribute returns the default 0, which names no resource.
         drawableResId = typedArray.getResourceId(R.styleable.CommonItemView_item_drawable, 0);

         // All values are copied into fields first, since the TypedArray must not be used after
         // recycling.
         typedArray.recycle();
      }
   }

   private void initViews()
   {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      // attachToRoot is true, so the layout's children become this view's children and
      // findViewById below finds them.
      inflater.inflate(R.layout.layout_common_item, this, true);
      leftPlaceholder = ((RelativeLayout) findViewById(R.id.rl_left_placeholder));
      rightPlaceholder = ((RelativeLayout) findViewById(R.id.rl_right_placeholder));
      bottomLine = findViewById(R.id.bottom_line);
      bottomLine.setBackgroundColor(getResources().getColor(R.color.black_20_alpha));
   }

   public RelativeLayout getRlLeftPlaceholder()
   {
      return leftPlaceholder;
   }

   public RelativeLayout getRlRightPlaceholder()
   {
      return rightPlaceholder;
   }

   public View getBottomLine()
   {
      return bottomLine;
   }
}

/*
 * Non-cancelable tip dialog with a description, a button that dismisses it, and two optional
 * triangle images. The constructor inflates and binds the layout and sizes the window, so the text
 * setters work before showing. Callers set text, then call showTopTriangle or showBottomTriangle,
 * which show the dialog, reveal one triangle and apply pixel margins.
 */
package com.ixbetia.baseapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.R;

public class CommonTipsDialog extends Dialog
{
   @BindView(R.id.btn_continue)
   Button mBtnContinue;
   @BindView(R.id.iv_tips_triangle)
   ImageView mIvTriangle;
   @BindView(R.id.iv_bottom_triangle)
   ImageView mIvBottomTriangle;
   @BindView(R.id.tv_desc)
   TextView mTvDesc;
   @BindView(R.id.layout_root)
   LinearLayout mLayoutRoot;


   private Context context;

   public CommonTipsDialog(Context context, int gravity)
   {
      super(context, R.style.TaskConnectSensorDialog);
      // Kept for setupLayout, which inflates with it while this constructor is still running.
      this.context = context;

      setupLayout(gravity);
   }


   @OnClick(R.id.btn_continue)
   public void onOkayClick()
   {
      dismiss();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
   }

   void setupLayout(int gravity)
   {
      View view = View.inflate(context, R.layout.layout_common_tips, null);
      setContentView(view);
      // Binding must follow inflation and come before the field access below, or the bound fields
      // would still be null.
      ButterKnife.bind(this, view);

      Window window = getWindow();
      window.setGravity(gravity);
      WindowManager.LayoutParams lp = window.getAttributes();
      // Full width, wrapped height; the edited attributes take effect through
      // onWindowAttributesChanged below.
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      // Both triangles start hidden; a show method reveals one.
      mIvTriangle.setVisibility(View.GONE);
      mIvBottomTriangle.setVisibility(View.GONE);
      onWindowAttributesChanged(lp);
      // Back presses and outside touches won't close it; only the button's dismiss does.
      setCancelable(false);
   }

   public void setDescription(String desc)
   {
      mTvDesc.setText(desc);
   }

   /**
    * This overload keeps styling spans in the text.
    */
   public void setDescription(Spanned desc)
   {
      mTvDesc.setText(desc);
   }

   public void setButtonText(String text)
   {
      mBtnContinue.setText(text);
   }

   public void showTopTriangle(int offsetX, int offsetY)
   {
      // Shows first, then reveals the triangle; offsetX 40 puts it 40 px from its parent's left,
      // and offsetY 100 pushes the whole root layout 100 px down.
      super.show();
      mIvTriangle.setVisibility(View.VISIBLE);
      ((ViewGroup.MarginLayoutParams) mIvTriangle.getLayoutParams()).leftMargin = offsetX;
      ((ViewGroup.MarginLayoutParams) mLayoutRoot.getLayoutParams()).topMargin = offsetY;
   }

   public void showBottomTriangle(int offsetX, int offsetY)
   {
      super.show();
      // Unlike the top variant, both offsets go to the triangle itself, with offsetY as its bottom
      // margin.
      mIvBottomTriangle.setVisibility(View.VISIBLE);
      ((ViewGroup.MarginLayoutParams) mIvBottomTriangle.getLayoutParams()).leftMargin = offsetX;
      ((ViewGroup.MarginLayoutParams) mIvBottomTriangle.getLayoutParams()).bottomMargin = offsetY;
   }
}

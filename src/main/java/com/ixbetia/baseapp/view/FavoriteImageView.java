/*
 * An ImageView that shows one of two drawables, chosen by its favorite flag, and loads each one
 * through Picasso.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixbetia.baseapp.R;

public class FavoriteImageView extends ImageView{

  private boolean favorite = false;

  public FavoriteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public FavoriteImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FavoriteImageView(Context context) {
    this(context, null);
  }


  /**
   * Stores the flag and loads favorites when it is true or addtofavorite when it is false,
   * replacing whatever image this view showed before.
   */
  public void setFavorite(boolean bFav) {
    favorite = bFav;

    if (bFav) {
      Picasso.with(getContext()).load(R.drawable.favorites).into(this);
    } else {
      Picasso.with(getContext()).load(R.drawable.addtofavorite).into(this);
    }
  }
}

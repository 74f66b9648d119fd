/*
 * Shows one avatar for singles, or two for doubles, by toggling between two child layouts found
 * inside this view. setUsers looks up the child views and fills them. setAvatarVisible relies on
 * the fields setUsers assigns, so it must be called after setUsers at least once.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.tennis.R;

import unnamed.AvatarLoader;

public class MatchUserView extends RelativeLayout {
  /**
   * These stay null until setUsers runs.
   */
  RelativeLayout singleUserView;
  RelativeLayout doubleUserView;
  ImageView singleUserAvatar;
  ImageView doubleUserAvatar1;
  ImageView doubleUserAvatar2;

  public MatchUserView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setUsers(int matchType, @NonNull String avatar1, @Nullable String avatar2, String name1, String name2) {
    // The lookups search this view's children and are repeated on every setUsers call.
    singleUserView = (RelativeLayout) findViewById(R.id.single_user_view);
    doubleUserView = (RelativeLayout) findViewById(R.id.double_user_view);
    singleUserAvatar = (ImageView) findViewById(R.id.game_prepare_signle_user_iv);
    doubleUserAvatar1 = (ImageView) findViewById(R.id.game_prepare_double_user_iv_01);
    doubleUserAvatar2 = (ImageView) findViewById(R.id.game_prepare_double_user_iv_02);

    // Any match type other than doubles takes the single layout, and avatar2 and name2 are
    // ignored.
    if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
      singleUserView.setVisibility(GONE);
      doubleUserView.setVisibility(VISIBLE);

      // Empty URLs become null before loading; avatar1 is checked too, despite its annotation.
      avatar1 = TextUtils.isEmpty(avatar1) ? null : avatar1;
      AvatarLoader.loadSmallAvatar(getContext(), doubleUserAvatar1, avatar1, name1);
      avatar2 = TextUtils.isEmpty(avatar2) ? null : avatar2;
      AvatarLoader.loadSmallAvatar(getContext(), doubleUserAvatar2, avatar2, name2);
    } else {
      singleUserView.setVisibility(VISIBLE);
      doubleUserView.setVisibility(GONE);
      avatar1 = TextUtils.isEmpty(avatar1) ? null : avatar1;
      AvatarLoader.loadSmallAvatar(getContext(), singleUserAvatar, avatar1, name1);
    }
  }

  /**
   * Uses all three avatar fields, so setUsers must already have run.
   */
  public void setAvatarVisible(boolean visible) {
    singleUserAvatar.setVisibility(visible ? View.VISIBLE : View.GONE);
    doubleUserAvatar1.setVisibility(visible ? View.VISIBLE : View.GONE);
    doubleUserAvatar2.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

}

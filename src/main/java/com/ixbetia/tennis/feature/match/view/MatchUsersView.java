/*
 * Shows the two sides of a match, host and opponent, with up to two avatars each, side names and a
 * serve marker. Slot positions are fixed: 1 and 2 are host, 3 and 4 are opponent. updateUsers
 * splits the players into sides with TeamSplitter, loads each avatar, sets the names, and makes
 * every empty slot report a tap to OnAddUserClickListener with its position. setMatchUsers adapts
 * MatchUser records into PlayerState and then calls updateUsers. supportAddPlayer changes the
 * default image and whether empty slots are tappable, so it must be set before updateUsers to take
 * effect.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meg7.widget.CircleImageView;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarLoader;
import unnamed.PlayerState;
import unnamed.MatchSideInfo;
import unnamed.TeamSplitter;

public class MatchUsersView extends LinearLayout {
  @BindView(R.id.iv_host_play1)              CircleImageView mIvHost1;
  @BindView(R.id.iv_host_play2)              CircleImageView mIvHost2;
  @BindView(R.id.iv_opponent_play1)          CircleImageView mIvOpponent1;
  @BindView(R.id.iv_opponent_play2)          CircleImageView mIvOpponent2;
  @BindView(R.id.tv_host_name)               FontTextView    mTvHostName;
  @BindView(R.id.tv_opponent_name)           FontTextView    mTvOpponentName;
  @BindView(R.id.iv_host_serve)              ImageView       mIvHostServe;
  @BindView(R.id.iv_opponent_serve)          ImageView       mIvOpponentServe;
  /**
   * Optional; while it is null, taps on empty slots do nothing.
   */
  private   OnAddUserClickListener           addUserClickListener;
  /**
   * 是否支持添加player
   * */
  private boolean supportAddPlayer = true;

  /**
   * Both shorter constructors chain to the three-argument one, which does the inflation.
   */
  public MatchUsersView(Context context) {
    this(context, null);
  }

  public MatchUsersView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MatchUsersView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflating with this view as the root attaches the layout as children, so bind(this) can find
    // the views among them.
    inflate(context, R.layout.layout_match_users, this);
    ButterKnife.bind(this);
  }

  public void updateUsers(int matchType, List<PlayerState> players) {
    // Match types other than singles or doubles leave the second-slot visibility as it was.
    if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
      mIvHost2.setVisibility(View.GONE);
      mIvOpponent2.setVisibility(View.GONE);
    } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
      mIvHost2.setVisibility(View.VISIBLE);
      mIvOpponent2.setVisibility(View.VISIBLE);
    }

    Pair<MatchSideInfo, MatchSideInfo> sides = TeamSplitter.splitByTeam(players, matchType, false);
    if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
      // host
      loadAvatar(sides.first.getPlayer1Avatar(), hasUserAtPosition(1, players), mIvHost1, sides.first.getPlayer1Info());
      // opponent
      loadAvatar(sides.second.getPlayer1Avatar(), hasUserAtPosition(3, players), mIvOpponent1, sides.second.getPlayer1Info());
    } else {
      // first player of each side
      loadAvatar(sides.first.getPlayer1Avatar(), hasUserAtPosition(1, players), mIvHost1, sides.first.getPlayer1Info());
      loadAvatar(sides.second.getPlayer1Avatar(), hasUserAtPosition(3, players), mIvOpponent1, sides.second.getPlayer1Info());
      // second player of each side
      loadAvatar(sides.first.getPlayer2Avatar(), hasUserAtPosition(2, players), mIvHost2, sides.first.getPlayer2Info());
      loadAvatar(sides.second.getPlayer2Avatar(), hasUserAtPosition(4, players), mIvOpponent2, sides.second.getPlayer2Info());
    }

    mTvHostName.setText(sides.first.getDisplayName());
    mTvOpponentName.setText(sides.second.getDisplayName());

    // In singles, slots 2 and 4 are hidden (GONE), so their listeners cannot fire.
    setAddUserClickable(1, mIvHost1, !hasUserAtPosition(1, players));
    setAddUserClickable(3, mIvOpponent1, !hasUserAtPosition(3, players));
    setAddUserClickable(2, mIvHost2, !hasUserAtPosition(2, players));
    setAddUserClickable(4, mIvOpponent2, !hasUserAtPosition(4, players));
  }

  /**
   * A linear scan that returns false for an empty list. Each element's matchUser must be non-null.
   */
  private boolean hasUserAtPosition(int position, List<PlayerState> users) {
    boolean has = false;
    for (int i = 0; i < users.size(); i++) {
      if (users.get(i).matchUser.getPosition() == position) {
        has = true;
        break;
      }
    }
    return has;
  }

  /**
   * Copies the avatar and name fields into PlayerState wrappers. Each MatchUser must return a
   * non-null getUser().
   */
  public void setMatchUsers(int matchType, List<MatchUser> xUsers) {
    // Only the avatar and name fields are copied; everything else comes from the PlayerState
    // constructor.
    List<PlayerState> users = new ArrayList<>();
    for (MatchUser matchUser : xUsers) {
      PlayerState mu = new PlayerState(matchUser);
      mu.avatarUrl = matchUser.getUser().getAvatar();
      mu.displayName = matchUser.getUser().getName();
      mu.firstName = matchUser.getUser().getFirstName();
      mu.lastName = matchUser.getUser().getLastName();
      users.add(mu);
    }

    updateUsers(matchType, users);
  }

  /**
   * There are three cases. A non-empty URL goes to the loader. An empty URL for an occupied
   * position still goes to the loader, along with the display name. An empty URL for an empty
   * position gets the default drawable.
   */
  private void loadAvatar(String avatar, boolean hasUserBySensor, ImageView imageView, String displayName) {
    if (TextUtils.isEmpty(avatar)) {
      if (hasUserBySensor) {
        AvatarLoader.loadAvatar(getContext(), imageView, avatar, displayName);
      } else {
        imageView.setImageResource(getDefaultAvatar());
      }
    } else {
      AvatarLoader.loadAvatar(getContext(), imageView, avatar, displayName);
    }
  }

  private int getDefaultAvatar() {
    // The default drawable changes with supportAddPlayer: with adding enabled, empty slots get the
    // add-icon variant.
    return supportAddPlayer ? R.drawable.defaultplayer_withaddicon : R.drawable.portrait_default;
  }

  /**
   * Null hides both markers but keeps their space (INVISIBLE); true or false shows exactly one
   * marker.
   */
  public void setServe(Boolean isHost) {
    if (isHost == null) {
      mIvHostServe.setVisibility(View.INVISIBLE);
      mIvOpponentServe.setVisibility(View.INVISIBLE);
    } else if (isHost) {
      mIvHostServe.setVisibility(View.VISIBLE);
      mIvOpponentServe.setVisibility(View.INVISIBLE);
    } else {
      mIvHostServe.setVisibility(View.INVISIBLE);
      mIvOpponentServe.setVisibility(View.VISIBLE);
    }
  }

  private void setAddUserClickable(final int position, CircleImageView imageView, boolean canAdd) {
    // A slot is tappable only when it is empty and adding players is enabled; otherwise any
    // earlier listener is removed.
    if (canAdd && supportAddPlayer) {
      imageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is read at tap time, so it can be set after updateUsers.
          if (addUserClickListener != null) {
            addUserClickListener.onAddUserClick(position);
          }
        }
      });
    } else {
      imageView.setOnClickListener(null);
    }
  }

  public void setOnAddUserClickListener(OnAddUserClickListener addUserClickListener) {
    this.addUserClickListener = addUserClickListener;
  }

  public void hideNames() {
    mTvHostName.setVisibility(View.GONE);
    mTvOpponentName.setVisibility(View.GONE);
  }

  public void showNames() {
    mTvHostName.setVisibility(View.VISIBLE);
    mTvOpponentName.setVisibility(View.VISIBLE);
  }

  public void setSupportAddPlayer(boolean supportAddPlayer) {
    // Takes effect on the next updateUsers call.
    this.supportAddPlayer = supportAddPlayer;
  }

  public void setEnableServeIcon(boolean isEnableServeIcon) {
    // Only hides the markers (GONE); passing true does not show them, but a later setServe call
    // will.
    if (!isEnableServeIcon) {
      mIvHostServe.setVisibility(View.GONE);
      mIvOpponentServe.setVisibility(View.GONE);
    }
  }

  /**
   * Receives the slot position 1 to 4 of an empty slot that was tapped.
   */
  public interface OnAddUserClickListener {
    /**
     * @param position users position
     * @see com.ixbetia.tennis.feature.match.view.MatchUsersView
     */
    void onAddUserClick(int position);
  }
}

/*
 * Shows the players on one side of a tennis match, as either a single player or a doubles pair,
 * each with an avatar, a name and an icon for the player's sensor connection. The constructor
 * inflates the layout and binds its views once. setMatchType then picks which row is visible, and
 * setPlayers fills its slots, so setMatchType must be called first. An empty slot gets a
 * placeholder avatar whose click reports the slot number to the add-player listener. A filled slot
 * gets its avatar and a sensor icon through updateSensor, which sizes the icon with
 * applySensorSize.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meg7.widget.CircleImageView;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;

import java.util.List;

import unnamed.AvatarLoader;
import unnamed.DisplayUtil;
import unnamed.ImageLoader;
import unnamed.PlayerState;
import unnamed.SensorIconResolver;
import unnamed.SensorRegistry;

public class PlayerWithSensorView extends RelativeLayout {
  /**
   * Views of the singles row; they stay null until the constructor's bind call fills them.
   */
  @BindView(R.id.ll_single)
  LinearLayout mLlSingle;
  @BindView(R.id.iv_single_avatar)
  CircleImageView mIvSingleAvatar;
  @BindView(R.id.iv_single_sensor)
  ImageView mIvSingleSensor;
  @BindView(R.id.tv_single_name)
  TextView mTvSingleName;
  /**
   * Views of the doubles row: the first slot goes with positions 1 and 3 and add-player number 1,
   * the second slot with number 2.
   */
  @BindView(R.id.ll_doubles)
  LinearLayout mLlDoubles;
  @BindView(R.id.iv_double_first_avatar)
  CircleImageView mIvDoubleFirstAvatar;
  @BindView(R.id.iv_double_first_sensor)
  ImageView mIvDoubleFirstSensor;
  @BindView(R.id.tv_double_first_name)
  TextView mTvDoubleFirstName;
  @BindView(R.id.iv_double_second_avatar)
  CircleImageView mIvDoubleSecondAvatar;
  @BindView(R.id.iv_double_second_sensor)
  ImageView mIvDoubleSecondSensor;
  @BindView(R.id.tv_double_second_name)
  TextView mTvDoubleSecondName;
  /**
   * Containers around each sensor icon; updateSensor hides these and attaches click handlers to
   * them rather than to the icon.
   */
  @BindView(R.id.rl_single_sensor)
  RelativeLayout mRlSingleSensor;
  @BindView(R.id.rl_double_first_sensor)
  RelativeLayout mRlDoubleFirstSensor;
  @BindView(R.id.rl_double_second_sensor)
  RelativeLayout mRlDoubleSecondSensor;

  /**
   * Match type last given to setMatchType; setPlayers compares it to the single and double values
   * and does nothing for any other value.
   */
  private int matchType;

  public interface OnSensorClickListener {
    /**
     * Receives the connection state and sensor address as they were when the row was last filled,
     * not the live state.
     */
    void onSensorClick(ConnState connState, String sensorAddr);
  }

  /**
   * Null until setOnClickSensor is called; click handlers read it at click time, so it may be set
   * after setPlayers.
   */
  private OnSensorClickListener sensorListener;

  public interface OnAddPlayerListener {
    /**
     * Called with 1 for the singles slot or the first doubles slot, and 2 for the second doubles
     * slot.
     */
    void onAddPlayerClick(int position);
  }

  private OnAddPlayerListener addPlayerListener;

  /**
   * Only affects captions on empty slots: false gives the opponent caption, and true gives the
   * partner caption in doubles.
   */
  private boolean host;

  public PlayerWithSensorView(Context context) {
    this(context, null);
  }

  public PlayerWithSensorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerWithSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout must already be attached as children of this view before binding, because binding
    // looks the views up by id inside it.
    inflate(context, R.layout.layout_player_with_sensor, this);
    ButterKnife.bind(this);
  }

  public void setOnClickSensor(OnSensorClickListener onSensorClick) {
    this.sensorListener = onSensorClick;
  }

  public void setOnClickAddPlayer(OnAddPlayerListener onAddPlayerClickListener) {
    this.addPlayerListener = onAddPlayerClickListener;
  }

  public void setHost(boolean host) {
    this.host = host;
  }

  /**
   * The singles row shows only for the single-match value; every other value shows the doubles
   * row.
   */
  public void setMatchType(int matchType) {
    this.matchType = matchType;
    if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
      mLlSingle.setVisibility(VISIBLE);
      mLlDoubles.setVisibility(GONE);
    } else {
      mLlDoubles.setVisibility(VISIBLE);
      mLlSingle.setVisibility(GONE);
    }
  }

  /**
   * Fills the visible row from the list; call it again after any player or connection change,
   * because sensor clicks report the state captured here. In either match type a null list throws.
   */
  public void setPlayers(List<PlayerState> players) {
    if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
      if (players.size() == 1) {
        AvatarLoader.loadAvatar(getContext(), mIvSingleAvatar, players.get(0).avatarUrl,
            AvatarLoader.joinName(players.get(0).firstName, players.get(0).lastName));
        updateSensor(mRlSingleSensor, mIvSingleSensor, players.get(0));
        mTvSingleName.setText(players.get(0).displayName);
        // Clearing the listener stops a filled avatar from still opening the add-player flow set
        // by an earlier empty state.
        mIvSingleAvatar.setOnClickListener(null);
      } else {
        // Zero players or more than one give an add-player placeholder; when host is true the name
        // text keeps what it had, and the sensor row is not touched.
        ImageLoader.loadResourceImage(getContext(), mIvSingleAvatar,
            R.drawable.defaultplayer_withaddicon, true);
        if (!host) {
          mTvSingleName.setText(R.string.addplayer_sidetitle_opponent);
        }
        mIvSingleAvatar.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
            if (addPlayerListener != null) {
              addPlayerListener.onAddPlayerClick(1);
            }
          }
        });
      }
    } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
      if (players.size() == 1) {
        // positions 1 and 3 belong to the first slot of a doubles team
        boolean first = players.get(0).matchUser.getPosition() == 1 || players.get(0).matchUser.getPosition() == 3;
        // For example, a player at position 3 fills the first slot and the second becomes a
        // placeholder reporting 2; any position other than 1 or 3 does the reverse.
        AvatarLoader.loadAvatar(getContext(), first ? mIvDoubleFirstAvatar : mIvDoubleSecondAvatar,
            players.get(0).avatarUrl, AvatarLoader.joinName(players.get(0).firstName, players.get(0).lastName));
        updateSensor(first ? mRlDoubleFirstSensor : mRlDoubleSecondSensor,
            first ? mIvDoubleFirstSensor : mIvDoubleSecondSensor, players.get(0));
        if (first) {
          mTvDoubleFirstName.setText(players.get(0).displayName);
          mIvDoubleFirstAvatar.setOnClickListener(null);
          ImageLoader.loadResourceImage(getContext(), mIvDoubleSecondAvatar,
              R.drawable.defaultplayer_withaddicon, true);
          if (!host) {
            mTvDoubleSecondName.setText(R.string.addplayer_sidetitle_opponent);
          } else {
            mTvDoubleSecondName.setText(R.string.zt_partner);
          }
          mIvDoubleSecondAvatar.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              if (addPlayerListener != null) {
                addPlayerListener.onAddPlayerClick(2);
              }
            }
          });
        } else {
          mTvDoubleSecondName.setText(players.get(0).displayName);
          mIvDoubleSecondAvatar.setOnClickListener(null);
          ImageLoader.loadResourceImage(getContext(), mIvDoubleFirstAvatar,
              R.drawable.defaultplayer_withaddicon, true);
          if (!host) {
            mTvDoubleFirstName.setText(R.string.addplayer_sidetitle_opponent);
          } else {
            mTvDoubleFirstName.setText(R.string.zt_partner);
          }
          mIvDoubleFirstAvatar.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
              if (addPlayerListener != null) {
                addPlayerListener.onAddPlayerClick(1);
              }
            }
          });
        }
      } else if (players.size() == 2) {
        // Two players are placed in list order whatever their positions, and both avatars lose
        // their add-player handlers.
        AvatarLoader.loadAvatar(getContext(), mIvDoubleFirstAvatar, players.get(0).avatarUrl,
            AvatarLoader.joinName(players.get(0).firstName, players.get(0).lastName));
        updateSensor(mRlDoubleFirstSensor, mIvDoubleFirstSensor, players.get(0));

        AvatarLoader.loadAvatar(getContext(), mIvDoubleSecondAvatar, players.get(1).avatarUrl,
            AvatarLoader.joinName(players.get(1).firstName, players.get(1).lastName));
        updateSensor(mRlDoubleSecondSensor, mIvDoubleSecondSensor, players.get(1));

        mTvDoubleFirstName.setText(players.get(0).displayName);
        mTvDoubleSecondName.setText(players.get(1).displayName);

        mIvDoubleFirstAvatar.setOnClickListener(null);
        mIvDoubleSecondAvatar.setOnClickListener(null);
      } else {
        // No players or more than two: both slots become placeholders, and their sensor rows are
        // not updated here.
        ImageLoader.loadResourceImage(getContext(), mIvDoubleFirstAvatar,
            R.drawable.defaultplayer_withaddicon, true);
        if (!host) {
          mTvDoubleFirstName.setText(R.string.addplayer_sidetitle_opponent);
        } else {
          mTvDoubleFirstName.setText(R.string.zt_partner);
        }
        ImageLoader.loadResourceImage(getContext(), mIvDoubleSecondAvatar,
            R.drawable.defaultplayer_withaddicon, true);
        if (!host) {
          mTvDoubleSecondName.setText(R.string.addplayer_sidetitle_opponent);
        } else {
          mTvDoubleSecondName.setText(R.string.zt_partner);
        }
        mIvDoubleFirstAvatar.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
            if (addPlayerListener != null) {
              addPlayerListener.onAddPlayerClick(1);
            }
          }
        });
        mIvDoubleSecondAvatar.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
            if (addPlayerListener != null) {
              addPlayerListener.onAddPlayerClick(2);
            }
          }
        });
      }
    }
  }

  /**
   * An empty or null address hides the row and removes its click handler. Otherwise the row is
   * shown, its click reports the state and address read at this call, and the icon comes from the
   * resolver for the sensor's type, address and state.
   */
  private void updateSensor(RelativeLayout sensorLayout, ImageView sensorIv, PlayerState player) {
    final String sensorAddress = player.matchUser.getSensorAddress();
    final ConnState connState = player.connState;
    if (TextUtils.isEmpty(sensorAddress)) {
      sensorLayout.setOnClickListener(null);
      sensorLayout.setVisibility(GONE);
    } else {
      sensorLayout.setVisibility(VISIBLE);
      // Drops any animation left on the icon by an earlier binding before a new image is set.
      sensorIv.clearAnimation();
      sensorIv.setAnimation(null);
      sensorLayout.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          if (sensorListener != null) {
            sensorListener.onSensorClick(connState, sensorAddress);
          }
        }
      });
      ZeppSensor sensor = SensorRegistry.getInstance().getSensor(sensorAddress);
      // The type defaults according to which app is running and is replaced by the registered
      // sensor's own type when the registry knows the address.
      ZeppSensor.SensorType type;
      if (ZeppApplication.isZeppTennisApp()) {
        type = ZeppSensor.SensorType.ZEPP_SENSOR;
      } else {
        type = ZeppSensor.SensorType.HEAD_SENSOR;
      }
      if (sensor != null) {
        type = sensor.getSensorType();
      }
      int imageRes =
          SensorIconResolver.getInstance().getStateIcon(type, sensorAddress, connState);
      // The connecting icon may be an animation list; it is started only after setImageResource so
      // the drawable fetched is the new one, and any other drawable is shown still.
      if (connState == ConnState.CONNECTING) {
        sensorIv.setImageResource(imageRes);
        sensorLayout.setVisibility(VISIBLE);
        Drawable drawable = sensorIv.getDrawable();
        if (drawable instanceof AnimationDrawable) {
          AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
          animationDrawable.start();
        }
      } else {
        sensorLayout.setVisibility(VISIBLE);
        sensorIv.setImageResource(imageRes);
      }
      applySensorSize(sensorIv, type);
    }
  }

  /**
   * Sets the icon to 31 dp square for ZEPP_SENSOR and 25 dp for HEAD_SENSOR; other types keep
   * their current size. The cast requires the icon's parent to be a RelativeLayout.
   */
  private void applySensorSize(ImageView sensorIv, ZeppSensor.SensorType sensorType) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sensorIv.getLayoutParams();
    if (sensorType == ZeppSensor.SensorType.ZEPP_SENSOR) {
      params.width = DisplayUtil.dpToPx(getContext(), 31.0F);
      params.height = DisplayUtil.dpToPx(getContext(), 31.0F);
    } else if (sensorType == ZeppSensor.SensorType.HEAD_SENSOR) {
      params.width = DisplayUtil.dpToPx(getContext(), 25.0F);
      params.height = DisplayUtil.dpToPx(getContext(), 25.0F);
    }
    // Reassigning the params makes the size change trigger a new layout.
    sensorIv.setLayoutParams(params);
  }
}

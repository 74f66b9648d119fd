/*
 * Shows one player as a vertical stack of a circular avatar, a name and a sensor-status icon, and
 * forwards clicks on the avatar and the icon to an OnPlayerClickListener. The constructor inflates
 * the layout and binds the three view fields before anything touches them, then applies size code
 * 0. Callers fill the view through setPlayerInfo or setAvatarAndName. They drive the icon through
 * updateSensorState or onSensorStateChanged, which also record the last ConnState for
 * getConnState.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meg7.widget.CircleImageView;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;

import unnamed.AvatarLoader;
import unnamed.DisplayUtil;
import unnamed.PlayerState;
import unnamed.SensorIconResolver;
import unnamed.SensorRegistry;

public class PlayerContainer extends LinearLayout {

    @BindView(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @BindView(R.id.ftv_name)
    FontTextView mFtvName;
    @BindView(R.id.iv_sensor)
    ImageView mIvSensor;
    /**
     * Holds the last state passed to updateSensorState and stays DISCONNECTED until the first
     * call.
     */
    private ConnState connState = ConnState.DISCONNECTED;
    /**
     * May be null; both click handlers check it before calling, so a click with no listener set
     * does nothing.
     */
    private OnPlayerClickListener clickListener;

    public void setOnItemClickLisenter(OnPlayerClickListener listener) {
        this.clickListener = listener;
    }

    public void setTextColor(int color) {
        mFtvName.setTextColor(color);
    }

    public interface OnPlayerClickListener {
        void onAvatarClick();

        void onSensorClick();
    }

    public PlayerContainer(Context context) {
        this(context, null);
    }

    public PlayerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * GONE takes the icon out of the layout, not just out of sight; any later updateSensorState
     * call makes it VISIBLE again, since every branch there sets VISIBLE.
     */
    public void setSensorIconShow(boolean isShow) {
        if (isShow) {
            mIvSensor.setVisibility(View.VISIBLE);
        } else {
            mIvSensor.setVisibility(View.GONE);
        }
    }


    /**
     * The order matters: inflate must add the child views before ButterKnife.bind looks them up,
     * and setPCSize and the click listeners need the bound fields, which would still be null
     * before bind.
     */
    public PlayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);

        setOrientation(VERTICAL);
        inflate(context, R.layout.include_player_container, this);
        setGravity(Gravity.CENTER);

        ButterKnife.bind(this);
        setPCSize(0);

        mCivAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onAvatarClick();
                }
            }
        });

        mIvSensor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onSensorClick();
                }
            }
        });
    }


    public @interface PCSIZE {
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * Sizes the avatar and the name by a size code. Code 0 gives a 48 dp square avatar and 13 sp
     * text, and code 1 gives width, height and text size 0. Any other value gives 96 dp and 17 sp.
     * The dp values go through DisplayUtil.dpToPx, and the avatar's own layout params are changed
     * and set back so it lays out again.
     */
    public void setPCSize(@PCSIZE int size) {
        int width, height;
        int fontSize = 0;
        ViewGroup.LayoutParams lp = mCivAvatar.getLayoutParams();
        switch (size) {
            case 0:
                width = DisplayUtil.dpToPx(getContext(), 48);
                height = DisplayUtil.dpToPx(getContext(), 48);
                fontSize = 13;
                break;
            case 1:
                width = height = 0;
                break;
            default:
                width = DisplayUtil.dpToPx(getContext(), 96);
                height = DisplayUtil.dpToPx(getContext(), 96);
                fontSize = 17;
                break;
        }
        lp.width = width;
        lp.height = height;

        mFtvName.setTextSize(fontSize);
        mCivAvatar.setLayoutParams(lp);
    }

    /**
     * The name is set at once; loading the avatar image is left to AvatarLoader, which gets the
     * URL and the invite code.
     */
    public void setPlayerInfo(String avatarUrl, String playerName, String inviteCode) {
        mFtvName.setText(playerName);
        AvatarLoader.loadSmallAvatar(mCivAvatar.getContext(), mCivAvatar, avatarUrl, inviteCode);
    }

    public void setAvatarAndName(@DrawableRes int drawableId, String name) {
        mFtvName.setText(name);
        mCivAvatar.setImageResource(drawableId);
    }

    public void setAvatarAndNameWithFlag(@DrawableRes int drawableId, String name, boolean showFlag) {
        setAvatarAndName(drawableId, name);
    }

    /**
     * Stores the state, stops any running icon animation, then picks an icon. The sensor type
     * comes from the registry entry for addressSuffix. When there is no entry, it is ZEPP_SENSOR
     * if ZeppApplication.isZeppTennisApp() is true and HEAD_SENSOR otherwise. SensorIconResolver
     * maps the type, the suffix and the state to a drawable. Every branch leaves the icon VISIBLE,
     * even after setSensorIconShow(false).
     */
    public void updateSensorState(ConnState state, String addressSuffix) {
        connState = state;
        mIvSensor.clearAnimation();
        mIvSensor.setAnimation(null);

        ZeppSensor sensor = SensorRegistry.getInstance().getSensor(addressSuffix);
        ZeppSensor.SensorType defultType;

        if (ZeppApplication.isZeppTennisApp()) {
            defultType = ZeppSensor.SensorType.ZEPP_SENSOR;
        } else {
            defultType = ZeppSensor.SensorType.HEAD_SENSOR;
        }

        ZeppSensor.SensorType boardType = sensor != null ? sensor.getSensorType() : defultType;
        int resId = SensorIconResolver.getInstance().getStateIcon(boardType, addressSuffix, state);
        if (state == ConnState.CONNECTED) {
            mIvSensor.setImageResource(resId);
            mIvSensor.setVisibility(View.VISIBLE);
        } else if (state == ConnState.CONNECTING) {
            mIvSensor.setImageResource(resId);
            mIvSensor.setVisibility(View.VISIBLE);
            // Only a frame-animation drawable can be started; for any other drawable the icon
            // stays still.
            if (mIvSensor.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mIvSensor.getDrawable()).start();
            }
        } else if (state == ConnState.DISCONNECTED) {
            mIvSensor.setImageResource(resId);
            mIvSensor.setVisibility(View.VISIBLE);
        } else {
            // For states other than the three above, a null or empty suffix shows the fixed
            // not-connected drawable instead of the resolved one; TextUtils.isEmpty treats null as
            // empty.
            if (!TextUtils.isEmpty(addressSuffix)) {
                mIvSensor.setVisibility(View.VISIBLE);
                mIvSensor.setImageResource(resId);
            } else {
                mIvSensor.setVisibility(View.VISIBLE);
                mIvSensor.setImageResource(R.drawable.sensor_notconnected);
            }
        }
    }

    /**
     * Reads the state and the match user's sensor address from info, so info and its matchUser
     * must be non-null.
     */
    public void onSensorStateChanged(PlayerState info) {
        updateSensorState(info.connState, info.matchUser.getSensorAddress());
    }

    public ConnState getConnState() {
        return connState;
    }
}

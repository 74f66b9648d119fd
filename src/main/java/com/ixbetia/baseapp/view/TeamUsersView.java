/*
 * Shows either one user avatar or a pair of them, using two containers from an inflated layout.
 * setUserIds stores the ids and picks which container is visible, and setImageUrls loads avatars
 * through AvatarLoader into the matching image views. Passing TAG_SINGLE_TYPE as the second
 * argument selects single mode in both methods. The ids should be set before the URLs, because the
 * loads read the stored id fields.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbetia.baseapp.R;

import unnamed.AvatarLoader;

public class TeamUsersView extends RelativeLayout {
    /**
     * Sentinel passed as the second id or URL to mean single mode; a real second value equal to
     * this string would also select single mode.
     */
    private static final String TAG_SINGLE_TYPE = "TAG_SINGLE_TYPE";

    private String firstUserId;
    private String secondUserId;
    private String firstImageUrl;
    private String secondImageUrl;

    private RelativeLayout singleUserLayout;
    private RelativeLayout doubleUserLayout;
    private ImageView singleImageView;
    private ImageView doubleFirstImageView;
    private ImageView doubleSecondImageView;

    public TeamUsersView(Context context) {
        this(context, null);
    }

    public TeamUsersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamUsersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null root and then added as this view's only child.
        View view = View.inflate(context, R.layout.layout_team_users, null);
        singleUserLayout = (RelativeLayout) view.findViewById(R.id.rl_single_user);
        doubleUserLayout = (RelativeLayout) view.findViewById(R.id.rl_double_user);
        singleImageView = (ImageView) view.findViewById(R.id.iv_single);
        doubleFirstImageView = (ImageView) view.findViewById(R.id.iv_double_first);
        doubleSecondImageView = (ImageView) view.findViewById(R.id.iv_double_second);
        addView(view);
    }


    public void setSingleUserId(String userId) {
        setUserIds(userId, TAG_SINGLE_TYPE);
    }

    /**
     * In single mode only firstUserId is written, so secondUserId keeps whatever an earlier double
     * call stored.
     */
    public void setUserIds(String firstUserId, String secondUserId) {
        if (TAG_SINGLE_TYPE.equals(secondUserId)) {
            singleUserLayout.setVisibility(VISIBLE);
            doubleUserLayout.setVisibility(GONE);
            this.firstUserId = firstUserId;
        } else {
            singleUserLayout.setVisibility(GONE);
            doubleUserLayout.setVisibility(VISIBLE);
            this.firstUserId = firstUserId;
            this.secondUserId = secondUserId;
        }
    }

    public void setSingleImageUrl(String firstAvatar) {
        setImageUrls(firstAvatar, TAG_SINGLE_TYPE);
    }

    /**
     * The mode is decided again from secondAvatar alone, so it can disagree with the container
     * setUserIds made visible and load into a hidden one; single mode uses the small avatar loader
     * and double mode the normal one.
     */
    public void setImageUrls(String firstAvatar, String secondAvatar) {
        if (TAG_SINGLE_TYPE.equals(secondAvatar)) {
            this.firstImageUrl = firstAvatar;
            AvatarLoader.loadSmallAvatar(getContext(), singleImageView, firstUserId, this.firstImageUrl);
        } else {
            this.firstImageUrl = firstAvatar;
            this.secondImageUrl = secondAvatar;
            AvatarLoader.loadAvatar(getContext(), doubleFirstImageView, firstUserId, this.firstImageUrl);
            AvatarLoader.loadAvatar(getContext(), doubleSecondImageView, secondUserId, this.secondImageUrl);
        }
    }
}

/*
 * A panel inside the match setup screen that offers two actions. Tapping the hide area asks the
 * host activity to hide the panel, and tapping the player area starts playback of the video at a
 * fixed storage path. The host reference is captured in onAttach, so the panel works only when a
 * MatchSetupActivity hosts it.
 */
package com.ixbetia.tennis.feature.match_setup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_setup.activity.MatchSetupActivity;

import unnamed.BaseFragment2;
import unnamed.StoragePaths;
import unnamed.Navigator;

/**
 * Smart point capture panel of the match setup screen; it can be hidden or play its video.
 */
public class SmartPointCaptureFragment extends BaseFragment2 {

    /**
     * Set in onAttach; the hide click depends on it being assigned.
     */
    private MatchSetupActivity matchSetupActivity;

    public SmartPointCaptureFragment() {
    }

    public static SmartPointCaptureFragment newInstance() {
        SmartPointCaptureFragment f = new SmartPointCaptureFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_point_capture, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if any other activity hosts this fragment.
        matchSetupActivity = (MatchSetupActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick(R.id.rl_hide)
    public void onClickHide() {
        matchSetupActivity.hideSmartPointFragment();
    }

    @OnClick(R.id.rl_player)
    public void onClickPlay() {
        Navigator.playVideo(getActivity(), StoragePaths.SMART_POINT_CAPTURE_VIDEO);
    }

}

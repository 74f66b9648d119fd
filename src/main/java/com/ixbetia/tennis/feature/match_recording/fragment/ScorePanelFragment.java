/*
 * Shows the match score board in landscape over VideoCaptureActivity and lets the user assign
 * players to its slots. The board is built once from the scores MatchSessionManager holds. Tapping
 * an add-user slot stores that slot's sequence as the pending one and opens the user picker. The
 * PlayerEvent that later arrives on EventBus is written to that pending slot, and then the board
 * redraws its users. The host can also push player refreshes and keyboard visibility changes,
 * which are ignored while the board view is not bound.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.activity.VideoCaptureActivity;
import com.ixbetia.tennis.feature.match_recording.view.ScoreBoardView;

import unnamed.BaseFragment2;
import unnamed.Logger;
import unnamed.MatchSessionManager;
import unnamed.Navigator;
import unnamed.PlayerEvent;
import unnamed.ScoreParser;

public class ScorePanelFragment extends BaseFragment2 {

    @BindView(R.id.score_board_view)
    ScoreBoardView mScoreBoardView;

    private VideoCaptureActivity activity3;

    public static ScorePanelFragment newInstance() {
        ScorePanelFragment fragment = new ScorePanelFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_panel, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity3 = (VideoCaptureActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mScoreBoardView.setIsLandscape(true);
        mScoreBoardView.setupScoreBoard(ScoreParser.parseGames(MatchSessionManager.getInstance().getScores()), true);
        mScoreBoardView.showLeftText();
        mScoreBoardView.setClickListener(new ScoreBoardView.ScoreBoardActionListener() {
            @Override
            public void onLeftClick() {
                activity3.hideScorePanel();
            }

            @Override
            public void onAddUserClick(int seq) {
                // The pending sequence is the only link between this click and the PlayerEvent
                // that answers it, so a second click before the answer arrives changes which slot
                // receives the user.
                MatchSessionManager.getInstance().setPendingSeq(seq);
                Navigator.openUserPicker(activity3);
            }

            @Override
            public void onAddSetClick() {
            }
        });

        mScoreBoardView.centerScores();
        // Registration happens only after the board view is bound, because onEventMainThread
        // writes to mScoreBoardView; it lasts until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so this handler can
     * update views directly. The user in the event goes to whichever sequence is pending when the
     * event arrives and is marked AVAILABLE.
     */
    public void onEventMainThread(PlayerEvent event) {
        int pendingSeq = MatchSessionManager.getInstance().getPendingSeq();
        MatchSessionManager.getInstance().setPlayer(pendingSeq, event.user, ConnState.AVAILABLE);
        mScoreBoardView.refreshMatchUsers();
    }

    public void refreshPlayers() {
        // Covers calls made before onViewCreated binds the board or after its views are released;
        // in that case the request is only logged.
        if (mScoreBoardView == null) {
            Logger.logDebug(className, "ScorePanelFragment in front but mScoreBoardView is null, not refreshPlayers ");
        } else {
            mScoreBoardView.refreshMatchUsers();
        }
    }

    @OnClick(R.id.container_score_panel)
    public void hide() {
        activity3.hideScorePanel();
    }


    /**
     * Passes keyboard visibility on to the board; ignored while the board is not bound.
     */
    public void updateKeyboardState(boolean isShown) {
        if (mScoreBoardView != null) {
            mScoreBoardView.setOnKeyboardChange(isShown);
        }
    }
}

/*
 * Shows a single on/off control for smart rally capture inside VideoCaptureActivity and keeps it
 * in step with the capture mode held by MatchSessionManager. onViewCreated fills in the title and
 * a description chosen by match type, then sets the switch from the current mode. The switch
 * listener either refuses the change or passes it to applySwitchState, which writes the new mode,
 * posts an AutoCaptureSwitchedEvent on the default EventBus and copies the state into
 * RecordSession. onAttach must run before onViewCreated, because the view setup reads strings
 * through the stored activity.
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

import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match.view.ControlLayout;
import com.ixbetia.tennis.feature.match_recording.activity.VideoCaptureActivity;

import unnamed.BaseFragment2;
import unnamed.AutoCaptureSwitchedEvent;
import unnamed.MatchSessionManager;
import unnamed.RecordSession;

public class CaptureSettingFragment extends BaseFragment2 {

    @BindView(R.id.controlLayout)
    ControlLayout mControlLayout;

    /**
     * Host activity, cast in onAttach; attaching to a host of any other type throws
     * ClassCastException there.
     */
    private VideoCaptureActivity activity2;

    /**
     * The arguments bundle is empty; the fragment reads all of its state from the session
     * singletons.
     */
    public static CaptureSettingFragment newInstance() {
        CaptureSettingFragment fragment = new CaptureSettingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_capture_setting, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity2 = (VideoCaptureActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mControlLayout.setTitle(activity2.getString(R.string.smart_rally_capture));

        // Only single and double matches get a description; for any other match type the layout
        // keeps whatever description it already had.
        if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
            mControlLayout.setDescription(activity2.getString(R.string.s_smart_capture_single));
        } else if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
            mControlLayout.setDescription(activity2.getString(R.string.s_smart_capture_double));
        }

        // Modes 2 and 4 are the two values applySwitchState writes for an enabled switch, so the
        // switch shows on for exactly those; 1, 3 and any other mode show off.
        if (MatchSessionManager.getInstance().getCaptureMode() == 2 ||
                MatchSessionManager.getInstance().getCaptureMode() == 4) {
            mControlLayout.turnOn();
        } else {
            mControlLayout.turnOff();
        }

        mControlLayout.setSwitchViewListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean currentState) {
                // Turning the switch off is never refused; only turning it on is checked.
                if (currentState) {
                    // turning the switch on is refused in capture mode 1
                    if (MatchSessionManager.getInstance().getCaptureMode() == 1) {
                        String title = getString(R.string.smartpointfailed_popup_title);
                        String content = getString(R.string.ht_smartpointfailed_popup_text);
                        String buttonOkText = getString(R.string.str_common_got_it);

                        // No button listener is passed, so the dialog only informs; the refused
                        // state is undone by the turnOff call below it.
                        ConfirmDialog dialog = new ConfirmDialog(getActivity());
                        dialog.showConfirmDialog(title, content, buttonOkText, null);
                        dialog.setConfirmButtonsVisible(true);
                        dialog.show();

                        // turn off switch
                        mControlLayout.turnOff();
                        // Returning here skips applySwitchState, so the mode stays 1, no
                        // AutoCaptureSwitchedEvent is posted and RecordSession is left unchanged.
                        return;
                    }
                }

                applySwitchState(currentState);
            }
        });

    }

    /**
     * Maps the switch to a capture mode: on gives 2 when MatchSessionManager reports capture ready
     * and 4 otherwise, and off gives 3. For example, checked=true with capture not ready stores 4,
     * posts AutoCaptureSwitchedEvent(true) and sets smart capture off to false. The mode is
     * written before the event is posted, so subscribers that read the manager see the new mode.
     */
    private void applySwitchState(boolean checked) {
        if (checked) {
            if (MatchSessionManager.getInstance().isCaptureReady()) {
                MatchSessionManager.getInstance().setCaptureMode(2);
            } else {
                MatchSessionManager.getInstance().setCaptureMode(4);
            }
        } else {
            MatchSessionManager.getInstance().setCaptureMode(3);
        }

        EventBus.getDefault().post(new AutoCaptureSwitchedEvent(checked));

        RecordSession.getInstance().setSmartCaptureOff(!checked);
    }

    /**
     * Both the Done text and the outer container close the panel through the host activity; the
     * binding class attaches this method to both views.
     */
    @OnClick({R.id.tv_done, R.id.container_capture_setting})
    public void onClickClose() {
        activity2.hideCaptureSetting();
    }

}

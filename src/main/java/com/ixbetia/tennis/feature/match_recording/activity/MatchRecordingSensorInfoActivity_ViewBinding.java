/*
 * Connects a MatchRecordingSensorInfoActivity to its inflated layout. The constructor finds each
 * required view by id, casts it into the matching activity field, and wires five clickable views
 * to the activity's handlers through debounced listeners. Two pairs of views share a handler: the
 * vs label and the scores icon both call onClickScores, and the end-match and close icons both
 * call onClickEndMatch. unbind reverses the work by clearing the fields and detaching every
 * listener, and it can succeed only once per binding.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.view.PlayerWithSensorView;
import com.ixbetia.tennis.feature.match_recording.view.StrokesView;

public class MatchRecordingSensorInfoActivity_ViewBinding<T extends MatchRecordingSensorInfoActivity> implements Unbinder {

    /**
     * Activity that receives the bound views. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    protected T target;

    /**
     * Clickable views kept only so that unbind can detach their listeners.
     */
    private View tvVsClick;
    private View ivCaptureClick;
    private View ivEndMatchClick;
    private View ivScoresClick;
    /**
     * The close icon is bound only for its click and has no activity field, so this is the only
     * reference unbind has to it.
     */
    private View ivCloseClick;

    @UiThread
    public MatchRecordingSensorInfoActivity_ViewBinding(final T target, View source) {
        // Stored so that unbind can clear the fields it filled. The click listeners below capture
        // the final constructor parameter instead of reading this field.
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout, and the description
        // string names the field in that error, so a layout without the chronometer fails here
        // rather than at first use.
        target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", Chronometer.class);
        target.mHostPlayers = Utils.findRequiredViewAsType(source, R.id.host_players, "field 'mHostPlayers'", PlayerWithSensorView.class);
        // This view is both the mTvVs field and a click target, so it is found untyped once, then
        // cast, then kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_vs, "field 'mTvVs' and method 'onClickScores'");
        target.mTvVs = Utils.castView(view, R.id.tv_vs, "field 'mTvVs'", TextView.class);

        tvVsClick = view;
        // The debounced listener drops a rapid repeat tap, so onClickScores is not run twice for
        // one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScores();
            }
        });

        target.mGuestPlayers = Utils.findRequiredViewAsType(source, R.id.guest_players, "field 'mGuestPlayers'", PlayerWithSensorView.class);
        target.mLlStrokes = Utils.findRequiredViewAsType(source, R.id.ll_strokes, "field 'mLlStrokes'", LinearLayout.class);
        target.mHostStrokes = Utils.findRequiredViewAsType(source, R.id.strokes_host, "field 'mHostStrokes'", StrokesView.class);
        target.mGuestStrokes = Utils.findRequiredViewAsType(source, R.id.strokes_guest, "field 'mGuestStrokes'", StrokesView.class);
        target.mLlCapture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'mLlCapture'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_capture, "field 'mIvCapture' and method 'onClickCapture'");
        target.mIvCapture = Utils.castView(view, R.id.iv_capture, "field 'mIvCapture'", ImageView.class);

        ivCaptureClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCapture();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_end_match, "field 'mIvEndMatch' and method 'onClickEndMatch'");
        target.mIvEndMatch = Utils.castView(view, R.id.iv_end_match, "field 'mIvEndMatch'", ImageView.class);

        ivEndMatchClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEndMatch();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_scores, "field 'mIvScores' and method 'onClickScores'");
        target.mIvScores = Utils.castView(view, R.id.iv_scores, "field 'mIvScores'", ImageView.class);

        ivScoresClick = view;
        // This is a second route to onClickScores; the vs label above calls the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScores();
            }
        });

        // Only the click is requested here, so the view is never cast or stored in the activity.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickEndMatch'");

        ivCloseClick = view;
        // Shares onClickEndMatch with the end-match icon bound above.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEndMatch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields drops the activity's references to views of a layout that may no
        // longer be shown.
        target.mChronometer = null;
        target.mHostPlayers = null;
        target.mTvVs = null;
        target.mGuestPlayers = null;
        target.mLlStrokes = null;
        target.mHostStrokes = null;
        target.mGuestStrokes = null;
        target.mLlCapture = null;
        target.mIvCapture = null;
        target.mIvEndMatch = null;
        target.mIvScores = null;

        // Each anonymous listener captures target, so removing it from its view stops the view
        // tree from holding the activity.
        tvVsClick.setOnClickListener(null);
        tvVsClick = null;
        ivCaptureClick.setOnClickListener(null);
        ivCaptureClick = null;
        ivEndMatchClick.setOnClickListener(null);
        ivEndMatchClick = null;
        ivScoresClick.setOnClickListener(null);
        ivScoresClick = null;
        ivCloseClick.setOnClickListener(null);
        ivCloseClick = null;

        // Cleared last, so that the null check above catches any repeated call.
        this.target = null;
    }

}

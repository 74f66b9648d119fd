/*
 * Binds a MatchScoreRecordingActivity to its layout. Seven views are looked up by id and cast into
 * activity fields, and three of them get debounced click listeners: the top-bar back icon calls
 * onClickTopClose, the advanced-score link calls onClickGotoAdvanced and the score-keeper view
 * calls onClickScoreKeeper. unbind clears the fields, detaches the three listeners and clears
 * target, so it can succeed only once.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.view.ScoreBoardView;
import com.ixbetia.tennis.feature.match_setup.view.ScoreKeeperView;

public class MatchScoreRecordingActivity_ViewBinding<T extends MatchScoreRecordingActivity> implements Unbinder {

    protected T target;

    private View ivLeftClick;
    private View tvGotoAdvancedClick;
    private View scoreKeeperClick;

    @UiThread
    public MatchScoreRecordingActivity_ViewBinding(final T target, View source) {
        // Stored so that unbind can clear the fields; the listeners capture the final parameter
        // instead.
        this.target = target;

        View view;
        // A required lookup throws when the id is absent from the layout, naming the field in the
        // message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
        // Found untyped first because the view is both a field and a click target; castView then
        // throws if the layout declares another type.
        view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onClickTopClose'");
        target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);

        ivLeftClick = view;
        // The debounced listener drops a rapid second tap, so onClickTopClose is not called twice
        // for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTopClose();
            }
        });

        target.mScoreBoardView = Utils.findRequiredViewAsType(source, R.id.score_board_view, "field 'mScoreBoardView'", ScoreBoardView.class);
        target.mTvScoreRecordTip = Utils.findRequiredViewAsType(source, R.id.tv_score_record_tip, "field 'mTvScoreRecordTip'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_goto_advanced, "field 'mTvGotoAdvanced' and method 'onClickGotoAdvanced'");
        target.mTvGotoAdvanced = Utils.castView(view, R.id.tv_goto_advanced, "field 'mTvGotoAdvanced'", FontTextView.class);

        tvGotoAdvancedClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGotoAdvanced();
            }
        });

        view = Utils.findRequiredView(source, R.id.score_keeper, "field 'mScoreKeeperView' and method 'onClickScoreKeeper'");
        target.mScoreKeeperView = Utils.castView(view, R.id.score_keeper, "field 'mScoreKeeperView'", ScoreKeeperView.class);

        scoreKeeperClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScoreKeeper();
            }
        });

        // Bound as a plain View, so any view type in the layout is accepted.
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails here, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mIvLeft = null;
        target.mScoreBoardView = null;
        target.mTvScoreRecordTip = null;
        target.mTvGotoAdvanced = null;
        target.mScoreKeeperView = null;
        target.mVLine = null;

        // Removing the listeners releases the activity captured by each anonymous listener.
        ivLeftClick.setOnClickListener(null);
        ivLeftClick = null;
        tvGotoAdvancedClick.setOnClickListener(null);
        tvGotoAdvancedClick = null;
        scoreKeeperClick.setOnClickListener(null);
        scoreKeeperClick = null;

        // Cleared last, so that the check above catches any second call.
        this.target = null;
    }

}

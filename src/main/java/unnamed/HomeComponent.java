/*
 * Hosts the home React component and walks the user through a chain of first-run guide dialogs. An
 * ActionEvent with a non-empty action, delivered by EventBus on the main thread between onCreate
 * and onDestroy, starts the guide at once when the activity's current tab is 2, or marks it for
 * the next visibility change otherwise. The chain runs welcome video, location, doubles and sensor
 * tips, each opened from the previous dialog's dismiss listener, and the sensor step stores the
 * court-guide preference so later triggers jump to showGuideForState. That method picks a start,
 * continue or invite tip from the invitation manager's action, each gated by its own stored
 * preference.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

import com.ixbetia.baseapp.view.CommonTipsDialog;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.MainActivity;

public class HomeComponent extends ReactFragment implements VisibilityListener {
    /**
     * Set when an ActionEvent arrives while another tab is current; nothing in this class clears
     * it, so every later visibility change repeats the guide check.
     */
    private boolean shouldShowCourtGuide = false;
    /**
     * In-memory guards for the welcome, invite and continue dialogs, kept per fragment instance
     * and separate from the stored preferences.
     */
    private boolean welcomeShown = false;
    private boolean inviteGuideShown = false;
    private boolean continueGuideShown = false;

    @Override
    public String getMainComponentName() {
        return "HomeComponent";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes invitations on every resume, using the activity as the context.
        InvitationMatchManager.getInstance((Context) getActivity()).fetchInvitations();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Uses the application context instead of the activity, and runs whether the flag says
        // shown or hidden, since the argument is not read.
        InvitationMatchManager.getInstance(ZeppApplication.getAppContext()).fetchInvitations();
        if (this.shouldShowCourtGuide) {
            // The stored court-guide flag picks between starting the full chain and going straight
            // to the state-specific tip.
            boolean isShowCourtGuide = SharedPrefs.getInstance().getBoolean((int) R.string.pref_is_show_court_guide, false);
            if (!isShowCourtGuide) {
                showWelcomeGuide();
            } else {
                showGuideForState();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets EventBus call onEventMainThread; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ActionEvent event) {
        // TextUtils.isEmpty treats null and "" alike, so either one is ignored.
        if (!TextUtils.isEmpty(event.action)) {
            MainActivity activity = (MainActivity) getActivity();
            // The guide starts now only when the activity's current tab is 2; on any other tab it
            // waits for onVisibilityChanged through shouldShowCourtGuide. The cast assumes the
            // host is a MainActivity.
            if (activity.getCurrentTab() == 2) {
                boolean isShowCourtGuide = SharedPrefs.getInstance().getBoolean((int) R.string.pref_is_show_court_guide, false);
                if (!isShowCourtGuide) {
                    showWelcomeGuide();
                } else {
                    showGuideForState();
                }
            } else {
                this.shouldShowCourtGuide = true;
            }
        }
    }

    private void showWelcomeGuide() {
        // The court-guide preference is stored only at the end of the chain, so a repeated trigger
        // before then lands here again; this guard keeps it to one video dialog per instance.
        if (!this.welcomeShown) {
            VideoGuideDialog dialog = new VideoGuideDialog(getActivity());
            dialog.playVideo(StoragePaths.VIDEO_PATH);
            dialog.setTitleText(getString(R.string.zt_welcome_to));
            dialog.setDescriptionText(getString(R.string.zt_this_guide_will));
            dialog.setTopButtonText(getString(R.string.s_lets_go));
            dialog.hideBottomButton();
            dialog.show();
            // The flag is set right after show(), and the dismiss listener added next is the only
            // path from the welcome video to the location tip.
            this.welcomeShown = true;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    HomeComponent.this.showLocationGuide();
                }
            });
        }
    }

    private void showLocationGuide() {
        // The three top-pointing tips pass 48 here and the bottom-pointing tips pass 80.
        CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), 48);
        dialog.setDescription(getString(R.string.zt_welcome_location));
        dialog.setButtonText(getString(R.string.zt_continue));
        // Pointer x is half the screen width minus 30dp and y is half the height minus 50dp; with
        // a 1080x1920 screen and dpToPx giving 90 and 150, that is 450 and 810 pixels.
        dialog.showTopTriangle((DisplayUtil.getSystemWidth() / 2) - DisplayUtil.dpToPx(getActivity(), 30.0f), (DisplayUtil.getSystemHeight() / 2) - DisplayUtil.dpToPx(getActivity(), 50.0f));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                HomeComponent.this.showDoublesGuide();
            }
        });
    }

    private void showDoublesGuide() {
        CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), 48);
        // Three localized words are wrapped by StringUtil.toBoldHtml and put into the format
        // string, and Html.fromHtml then renders that markup.
        String doubles = String.format(getString(R.string.zt_var_singles_doubles), new Object[]{StringUtil.toBoldHtml(getString(R.string.zt_practice)), StringUtil.toBoldHtml(getString(R.string.setupgame_single)), StringUtil.toBoldHtml(getString(R.string.setupgame_doubles))});
        dialog.setDescription(Html.fromHtml(doubles));
        dialog.setButtonText(getString(R.string.zt_continue));
        // Same x as the location tip, but y is half the height plus 30dp, so this pointer sits
        // lower on screen than the previous one.
        dialog.showTopTriangle((DisplayUtil.getSystemWidth() / 2) - DisplayUtil.dpToPx(getActivity(), 30.0f), (DisplayUtil.getSystemHeight() / 2) + DisplayUtil.dpToPx(getActivity(), 30.0f));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                HomeComponent.this.showSensorGuide();
            }
        });
    }

    private void showSensorGuide() {
        CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), 48);
        dialog.setDescription(getString(R.string.s_sensor_guide));
        dialog.setButtonText(getString(R.string.zt_continue));
        // The pointer sits 70dp in from the right edge and 80dp down from the top.
        dialog.showTopTriangle(DisplayUtil.getSystemWidth() - DisplayUtil.dpToPx(getActivity(), 70.0f), DisplayUtil.dpToPx(getActivity(), 80.0f));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                // This is the only place that stores the court-guide preference, so until this tip
                // is dismissed, the event and visibility paths go to showWelcomeGuide rather than
                // showGuideForState.
                SharedPrefs.getInstance().putBoolean((int) R.string.pref_is_show_court_guide, true);
                HomeComponent.this.showGuideForState();
            }
        });
    }

    private void showGuideForState() {
        String action = InvitationMatchManager.getInstance().getAction();
        // Null or empty action and "StartGame" both give the start tip; any other unrecognized
        // action shows nothing.
        if (TextUtils.isEmpty(action)) {
            showStartGuide();
        } else if (action.equals("StartGame")) {
            showStartGuide();
        } else if (action.equals("ContinueGame")) {
            showContinueGuide();
        } else if (action.equals("HandleGameInvitation")) {
            showInviteGuide();
        }
    }

    private void showStartGuide() {
        // Unlike the invite and continue tips, this one has no in-memory guard, so it can open
        // again until its dismiss stores the preference.
        boolean isShow = SharedPrefs.getInstance().getBoolean((int) R.string.pref_is_show_start_guide, false);
        if (!isShow) {
            CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), 80);
            dialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_tap_start), new Object[]{StringUtil.toBoldHtml(getString(R.string.str_common_start))})));
            dialog.setButtonText(getString(R.string.str_common_got_it));
            dialog.showBottomTriangle((DisplayUtil.getSystemWidth() / 2) - DisplayUtil.dpToPx(getActivity(), 30.0f), DisplayUtil.dpToPx(getActivity(), 130.0f));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The preference is stored on dismiss rather than on show, so a tip that is
                    // never dismissed appears again on a later call.
                    SharedPrefs.getInstance().putBoolean((int) R.string.pref_is_show_start_guide, true);
                }
            });
        }
    }

    private void showInviteGuide() {
        // Both the instance flag and the stored preference must be unset, and the flag is set
        // right after the listener is attached, so a second call before dismissal opens no
        // duplicate.
        if (!this.inviteGuideShown) {
            boolean isShow = SharedPrefs.getInstance().getBoolean((int) R.string.pref_is_show_invite_guide, false);
            if (!isShow) {
                CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), 80);
                dialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_accept_reject), new Object[]{StringUtil.toBoldHtml(getString(R.string.str_intro_accept)), StringUtil.toBoldHtml(getString(R.string.zt_reject))})));
                dialog.setButtonText(getString(R.string.str_common_got_it));
                dialog.showBottomTriangle((DisplayUtil.getSystemWidth() / 2) - DisplayUtil.dpToPx(getActivity(), 30.0f), DisplayUtil.dpToPx(getActivity(), 130.0f));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SharedPrefs.getInstance().putBoolean((int) R.string.pref_is_show_invite_guide, true);
                    }
                });
                this.inviteGuideShown = true;
            }
        }
    }

    /**
     * Follows the same rules as showInviteGuide, using the continue preference, text and flag.
     */
    private void showContinueGuide() {
        if (!this.continueGuideShown) {
            boolean isShow = SharedPrefs.getInstance().getBoolean((int) R.string.pref_is_show_continue_guide, false);
            if (!isShow) {
                CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), 80);
                dialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_tap_continue), new Object[]{StringUtil.toBoldHtml(getString(R.string.zt_continue))})));
                dialog.setButtonText(getString(R.string.str_common_got_it));
                dialog.showBottomTriangle((DisplayUtil.getSystemWidth() / 2) - DisplayUtil.dpToPx(getActivity(), 30.0f), DisplayUtil.dpToPx(getActivity(), 130.0f));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SharedPrefs.getInstance().putBoolean((int) R.string.pref_is_show_continue_guide, true);
                    }
                });
                this.continueGuideShown = true;
            }
        }
    }
}

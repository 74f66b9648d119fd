/*
 * Drives the match report screen. It sets the top bar icons, builds a video page and a statistics
 * page that share one match id, adds a header fragment, and offers score editing or removal from a
 * more menu. The header fragment's UI type decides which menu buttons appear, so addHeaderFragment
 * must run before onResume, updateTopBarMenu or the menu actions. setMatch supplies the match used
 * by score editing and by the viewing analytics that onDestroy sends, which report time on screen
 * and whether a score edit started.
 */
package com.ixbetia.tennis.feature.match_report.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match_report.fragment.ReportHeaderFragment;
import com.ixbetia.tennis.feature.match_report.fragment.ReportStaticFragment;
import com.ixbetia.tennis.feature.match_report.fragment.ReportVideoFragment;

import java.util.Arrays;

import unnamed.Navigator;
import unnamed.AnalyticsTracker;
import unnamed.LocationRepository;
import unnamed.MatchSessionManager;

public class MatchReportActivity extends BaseMatchReportActivity {

  private boolean editing = false;
  private long startTime = 0L;

  private ReportHeaderFragment headerFragment;

  @Override
  public void loadData() {
    mTvTitle.setText(R.string.gamereport_screentitle_gamereport);
    mIvLeft.setImageResource(R.drawable.topnav_back);
    mIvRight.setImageResource(R.drawable.topnav_share);
  }

  public void setTrackingSource(String trackingSource) {
    this.trackingSource = trackingSource;
  }

  public void setTrackingFlag(boolean trackingFlag) {
    this.trackingFlag = trackingFlag;
  }

  @Override
  protected void onResume() {
    super.onResume();
    updateTopBarMenu();
  }

  public void updateTopBarMenu() {
    // With no UI type the second right button is hidden; any non-null type shows the more icon
    // that opens the menu.
    if (headerFragment.getUiType() == null) {
      hideSecondRightButton();
    } else {
      showSecondRightButton(R.drawable.topnav_more, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showMoreDialog();
        }
      });
    }
  }

  public ReportHeaderFragment.HeaderUiType getHeaderUiType() {
    // Until the header exists, the report is treated as score pending.
    return headerFragment != null ? headerFragment.getUiType()
        : ReportHeaderFragment.HeaderUiType.SCORE_PENDING;
  }

  private void showMoreDialog() {
    ReportHeaderFragment.HeaderUiType type = headerFragment.getUiType();
    // Pending, actionable or confirmed scores can be edited or removed; denied scores and ongoing
    // matches can only be removed; any other type shows no menu.
    if (type == ReportHeaderFragment.HeaderUiType.SCORE_PENDING
        || type == ReportHeaderFragment.HeaderUiType.SCORE_ACTIONS
        || type == ReportHeaderFragment.HeaderUiType.SCORE_CONFIRMED) {
      final CommonMoreDialog dialog =
          new CommonMoreDialog(this, 2,
              CommonMoreDialog.ButtonTextColorMode.LAST_TEXT_COLOR_DIFFER_WITH_OTHERS);
      dialog.setButtonText(0, getResources().getString(R.string.zt_modify_match_score));
      dialog.setButtonClickListener(0, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          modifyScore();
          dialog.dismiss();
        }
      });
      dialog.setButtonText(1, getResources().getString(R.string.zt_remove_from_history));
      dialog.setButtonClickListener(1, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showRemoveConfirm();
          dialog.dismiss();
        }
      });
      dialog.show();
    } else if (type == ReportHeaderFragment.HeaderUiType.SCORE_DENIED
        || type == ReportHeaderFragment.HeaderUiType.MATCH_ONGOING) {
      final CommonMoreDialog dialog =
          new CommonMoreDialog(this, 1,
              CommonMoreDialog.ButtonTextColorMode.LAST_TEXT_COLOR_DIFFER_WITH_OTHERS);
      dialog.setButtonText(0, getResources().getString(R.string.zt_remove_from_history));
      dialog.setButtonClickListener(0, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showRemoveConfirm();
          dialog.dismiss();
        }
      });
      dialog.setButtonTextColor(0, R.color.common_red);
      dialog.show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();
  }

  @Override
  protected void onDestroy() {
    // Analytics are sent only if setMatch was called.
    if (match2 != null) {
      long current = System.currentTimeMillis();
      // Integer division truncates to whole seconds, e.g. 95,400 ms on screen reports 95.
      long stayTime = (current - startTime) / 1000;
      AnalyticsTracker.trackMatchReportViewed(match2.getContext(), match2.getMatchType(), stayTime,
          scoreChanged, trackingSource, trackingFlag);
    }

    super.onDestroy();
  }

  /**
   * Set by modifyScore and never reset, so the analytics event says whether a score edit started
   * during this visit.
   */
  private boolean scoreChanged = false;
  private String trackingSource = "Ignored";
  private boolean trackingFlag = false;
  private Match match2;

  public void setMatch(Match match) {
    match2 = match;
  }

  /**
   * Answers with the editing flag from setEditing, not with any pager state.
   */
  public boolean initViewPager() {
    return editing;
  }

  @Override
  public void loadMatch(long matchId) {
    // The two indicator layouts fix the page count at two; index 0 must stay the video fragment
    // because setVideoTagActive casts it.
    tabItemLayouts = Arrays.asList(R.layout.item_indicator1, R.layout.item_indicator2);

    fragments = new Fragment[tabItemLayouts.size()];

    fragments[0] = ReportVideoFragment.newInstance();
    fragments[1] = ReportStaticFragment.newInstance();

    // Both pages receive the same Bundle instance and so read the same match_id.
    Bundle args = new Bundle();
    args.putLong("match_id", matchId);
    fragments[0].setArguments(args);
    fragments[1].setArguments(args);
  }

  @Override
  public void setVideoTagActive(boolean tagActive) {
    // An active tag hides the playing video first; the video page reloads in both cases.
    if (tagActive) {
      hideVideoPlay();
    }
    ((ReportVideoFragment) fragments[0]).reload();
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
    // Leaving edit mode removes the right-hand top bar buttons.
    if (!editing) {
      hideRightButtons();
    }
  }

  @Override
  public void addHeaderFragment(int container, long matchId) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    headerFragment = ReportHeaderFragment.newInstance();
    Bundle args = new Bundle();
    args.putLong("match_id", matchId);
    headerFragment.setArguments(args);
    ft.add(container, headerFragment);
    // Allowing state loss lets the header be added even after the activity's state was saved,
    // though the transaction can then be lost on restore.
    ft.commitAllowingStateLoss();
  }

  private void showRemoveConfirm() {
    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
    String title = getResources().getString(R.string.zt_remove_from_history);
    confirmDialog.showConfirmDialog(title,
        getResources().getString(R.string.zt_remove_match_confirm),
        title, new ConfirmDialog.ButtonListener() {
          @Override
          public void onConfirm() {
            // Deletion goes through the header fragment's presenter, then the report closes
            // because its match is gone.
            confirmDialog.dismiss();
            headerFragment.getPresenter().deleteMatch(matchId);
            finish();
          }

          @Override
          public void onSecondButton() {
          }

          @Override
          public void onCancel() {
            confirmDialog.dismiss();
          }
        });
    confirmDialog.show();
  }

  public void modifyScore() {
    scoreChanged = true;
    // Needs setMatch first, since the venue id comes from match2; its stored location is given to
    // the match session before the match reopens for scoring.
    MatchSessionManager.getInstance().setLocation(new LocationRepository().getLocation(match2.getVenueId()));
    Navigator.resumeMatch(this, matchId);
  }

  public ViewPager getViewPager() {
    return mViewPager;
  }
}

/*
 * View and presenter pair for a match screen: the view takes a match id or a load error, and the
 * presenter launches a match.
 */
package unnamed;

import android.content.Context;

public interface MatchContract {

  public interface MatchView extends PresenterAttacher<MatchPresenter> {

    void setMatchId(long matchId);

    void showLoadError();
  }

  public interface MatchPresenter extends PresenterLifecycle {

    void launchMatch(Context context, String sport);

  }
}

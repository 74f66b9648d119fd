/*
 * Extends the match view and presenter; the detail presenter adds loading a Match by id and saving
 * one.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;

public interface MatchDetailContract {

  interface MatchDetailView extends MatchContract.MatchView {

  }

  interface MatchDetailPresenter extends MatchContract.MatchPresenter {

    Match loadMatch(long id);

    void saveMatch(Match match);

  }
}

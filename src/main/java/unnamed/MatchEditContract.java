/*
 * Extends the match view and presenter for editing. The presenter loads and saves a match and
 * changes its title or location; the view shows a title or a match and is told when a match is
 * deleted.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;

public interface MatchEditContract {

  public interface MatchEditView extends MatchContract.MatchView {

    void showTitle(String title);

    void showMatch(Match match);

    void onMatchDeleted(long matchId);
  }

  public interface MatchEditPresenter extends MatchContract.MatchPresenter {

    Match getMatch(long matchId);

    void saveMatch(Match match);

    void updateMatchField(long matchId, String newTitle);

    void loadMatchById(long matchId);

    void updateLocation(String location, Location latLng);
  }

}

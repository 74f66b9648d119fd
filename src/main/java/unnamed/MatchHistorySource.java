/*
 * Contract for sources that return one page of matches as an Observable.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;

import java.util.List;

import rx.Observable;

public interface MatchHistorySource {

    Observable<List<Match>> queryPage(int pageIndex);

}

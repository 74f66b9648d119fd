/*
 * A MatchHistorySource singleton that yields no Observable for any page.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.ixbetia.baseapp.data.dbentity.Match;

import java.util.List;

import rx.Observable;

public class EmptyMatchHistorySource implements MatchHistorySource {

    private static final String TAG = EmptyMatchHistorySource.class.getSimpleName();

    @Nullable
    private static EmptyMatchHistorySource instance = null;

    public static EmptyMatchHistorySource getInstance() {
        if (instance == null) {
            instance = new EmptyMatchHistorySource();
        }
        return instance;
    }

    @Override
    public Observable<List<Match>> queryPage(int pageIndex) {
        // Returns null rather than an empty Observable, so a caller that reaches this source
        // through MatchHistoryRepository.getMatches with hasSelection true must check for null
        // before subscribing.
        return null;
    }
}

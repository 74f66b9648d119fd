/*
 * Chooses which MatchHistorySource answers a page request. When hasSelection is set the request
 * goes to the empty source, and otherwise it goes to the database source.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.ixbetia.baseapp.data.dbentity.Match;

import java.util.List;

import rx.Observable;

public class MatchHistoryRepository {

    private static final String TAG = MatchHistoryRepository.class.getSimpleName();

    @NonNull
    private final MatchHistorySource dbSource;

    @NonNull
    private final MatchHistorySource emptySource;

    public MatchHistoryRepository(DbMatchHistorySource dbSource, EmptyMatchHistorySource emptySource) {
        this.dbSource = dbSource;
        this.emptySource = emptySource;
    }

    public Observable<List<Match>> getMatches(int pageIndex, boolean hasSelection) {
        if (hasSelection) {
            // This path can return null, because the empty source returns no Observable.
            return emptySource.queryPage(pageIndex);
        } else {
            // pageIndex is passed on unchanged, and the database source turns it into a page that
            // starts at 1.
            return dbSource.queryPage(pageIndex);
        }
    }
}
